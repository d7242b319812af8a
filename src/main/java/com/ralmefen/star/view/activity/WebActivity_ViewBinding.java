/*
 * Connects WebActivity's WebView and ProgressBar fields to views in its layout by id, and clears
 * them again on unbind after the parent binding's own work.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class WebActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    // Looks views up under the window's decor view, which is the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's required lookup throws if the id is absent or the view has a different type,
    // so a layout change fails at bind time.
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    target.mPbContent = Utils.findRequiredViewAsType(source, R.id.pb_content, "field 'mPbContent'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvContent = null;
    target.mPbContent = null;

    super.unbind();
  }
}
