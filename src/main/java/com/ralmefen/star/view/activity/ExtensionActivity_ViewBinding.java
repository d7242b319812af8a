/*
 * Fills five of ExtensionActivity's view fields from the window's decor view, or from a given
 * root, and clears them again in unbind; it installs no listeners. A missing view, or one of
 * another type, fails at bind time with the field named, and a second unbind throws. The header
 * texts are not among these fields, because the activity finds them itself in the inflated head
 * layout.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExtensionActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ExtensionActivity target;

  @UiThread
  public ExtensionActivity_ViewBinding(ExtensionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtensionActivity_ViewBinding(ExtensionActivity target, View source) {
    super(target, source);

    this.target = target;

    // mClShare is the view snapshotted for sharing, and the second code text and the barcode image
    // bound below are filled in onEntitySuccess.
    target.mClShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'mClShare'", ConstraintLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mTvExtensionCode2 = Utils.findRequiredViewAsType(source, R.id.tv_extension_code2, "field 'mTvExtensionCode2'", TextView.class);
    target.mIvExtensionCode = Utils.findRequiredViewAsType(source, R.id.iv_extension_code, "field 'mIvExtensionCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExtensionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClShare = null;
    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mTvExtensionCode2 = null;
    target.mIvExtensionCode = null;

    // The base binding is released last, after this class's fields are cleared.
    super.unbind();
  }
}
