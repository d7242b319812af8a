/*
 * Connects EditPostActivity to its layout in the Butterknife style. The constructor finds each
 * required view in the source hierarchy by id, stores it in the activity's fields, and attaches a
 * debouncing click listener to eight of those views. Each listener forwards the clicked view to
 * target.onClick, so that one method can switch on the view id. unbind() undoes all of this and
 * then lets the base title-bar binding clear its own views.
 */
package com.ralmefen.star.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.github.chrisbanes.photoview.PhotoView;

public class EditPostActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Kept so that unbind() can clear the activity's fields. It is set to null on the first unbind,
   * and that null is how a repeated unbind is detected.
   */
  private EditPostActivity target;

  /**
   * The clickable views are held here as well as in the activity's fields, so unbind() can still
   * detach their listeners after those fields have been set to null.
   */
  private View etCategoryView;
  private View btnAddView;
  private View btnSubmitView;
  private View rlPreviewView;
  private View imgPreviewView;
  private View etProvinceView;
  private View etCityView;
  private View etCountyView;

  /**
   * Uses the window's decor view as the search root. The activity's content must already be
   * inflated, because each required lookup throws when its id is missing.
   */
  public EditPostActivity_ViewBinding(EditPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPostActivity_ViewBinding(final EditPostActivity target, View source) {
    // The base binding runs first and binds the title-bar views shared by all screens of this
    // kind.
    super(target, source);

    this.target = target;

    // If the id is absent or the view has the wrong type, the lookup throws, and the message names
    // the field given in this description string.
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    // A click-bound view is looked up only once and then used for both the field and the listener.
    // The description names both, so any error points at both uses.
    View view = Utils.findRequiredView(source, R.id.et_category, "field 'mEtCategory' and method 'onClick'");
    target.mEtCategory = Utils.castView(view, R.id.et_category, "field 'mEtCategory'", EditText.class);
    etCategoryView = view;
    // Every listener passes the clicked view on, so target.onClick tells the sources apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'mTvTitle2'", TextView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mRlEmpty'", RelativeLayout.class);
    // The same local variable is reused for each click-bound view. The view is copied into its own
    // field before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preview, "field 'mRlPreview' and method 'onClick'");
    target.mRlPreview = Utils.castView(view, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
    rlPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_preview, "field 'mImgPreview' and method 'onClick'");
    target.mImgPreview = Utils.castView(view, R.id.img_preview, "field 'mImgPreview'", PhotoView.class);
    imgPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_province, "field 'mEtProvince' and method 'onClick'");
    target.mEtProvince = Utils.castView(view, R.id.et_province, "field 'mEtProvince'", EditText.class);
    etProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mEtCity' and method 'onClick'");
    target.mEtCity = Utils.castView(view, R.id.et_city, "field 'mEtCity'", EditText.class);
    etCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_county, "field 'mEtCounty' and method 'onClick'");
    target.mEtCounty = Utils.castView(view, R.id.et_county, "field 'mEtCounty'", EditText.class);
    etCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPostActivity target = this.target;
    // A second call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once they are no longer
    // used.
    target.mTvCategory = null;
    target.mEtCategory = null;
    target.mTvTitle2 = null;
    target.mEtTitle = null;
    target.mTvContent = null;
    target.mEtContent = null;
    target.mRecycleView = null;
    target.mRlEmpty = null;
    target.mBtnAdd = null;
    target.mBtnSubmit = null;
    target.mRlPreview = null;
    target.mImgPreview = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtCounty = null;

    // Each anonymous listener holds a reference to the target activity, so it is detached before
    // the stored view is dropped.
    etCategoryView.setOnClickListener(null);
    etCategoryView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlPreviewView.setOnClickListener(null);
    rlPreviewView = null;
    imgPreviewView.setOnClickListener(null);
    imgPreviewView = null;
    etProvinceView.setOnClickListener(null);
    etProvinceView = null;
    etCityView.setOnClickListener(null);
    etCityView = null;
    etCountyView.setOnClickListener(null);
    etCountyView = null;

    // The base class is unbound last, after this subclass has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
