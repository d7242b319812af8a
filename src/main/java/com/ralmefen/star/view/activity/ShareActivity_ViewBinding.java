/*
 * Connects ShareActivity's two annotated view fields to views in its layout and clears them again
 * on unbind, chaining to the base title bar binding each time.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class ShareActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ShareActivity target;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // With no view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that message.
    target.mTvExtensionCode = Utils.findRequiredViewAsType(source, R.id.tv_extension_code, "field 'mTvExtensionCode'", TextView.class);
    target.mIvExtensionCode = Utils.findRequiredViewAsType(source, R.id.iv_extension_code, "field 'mIvExtensionCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvExtensionCode = null;
    target.mIvExtensionCode = null;

    super.unbind();
  }
}
