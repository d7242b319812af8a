/*
 * Binds the widgets of an EditDevicePhotoActivity to its fields and sends clicks on its album,
 * photo and delete buttons to the activity's onClick. The constructor looks up each view under the
 * given root and fails if one is missing. It stores each view on the target and keeps the three
 * clickable views so that unbind can detach their listeners. unbind works only once: it clears the
 * target's fields and listeners, then lets the base binding release its own views. A second call
 * throws.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditDevicePhotoActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private EditDevicePhotoActivity target;

  private View albumClickView;

  private View photoClickView;

  private View deleteClickView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public EditDevicePhotoActivity_ViewBinding(EditDevicePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditDevicePhotoActivity_ViewBinding(final EditDevicePhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    // One lookup serves both the field and the click target; castView then checks that the view
    // really is a Button.
    View view = Utils.findRequiredView(source, R.id.btn_album, "field 'mBtnAlbum' and method 'onClick'");
    target.mBtnAlbum = Utils.castView(view, R.id.btn_album, "field 'mBtnAlbum'", Button.class);
    albumClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'mBtnPhoto' and method 'onClick'");
    target.mBtnPhoto = Utils.castView(view, R.id.btn_photo, "field 'mBtnPhoto'", Button.class);
    photoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditDevicePhotoActivity target = this.target;
    // A null target means unbind has already run; throwing here stops a second pass from touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mBtnAlbum = null;
    target.mBtnPhoto = null;
    target.mBtnDelete = null;

    albumClickView.setOnClickListener(null);
    albumClickView = null;
    photoClickView.setOnClickListener(null);
    photoClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;

    // The base binding is released last, after this class has cleared its own references.
    super.unbind();
  }
}
