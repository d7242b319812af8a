/*
 * Connects each annotated view field of StatusActivity to the view with the matching id. The
 * constructor lets the title-bar parent bind its own views first, then looks up each id under the
 * given root and assigns it to the activity. unbind works in reverse: it nulls the activity's
 * fields before the parent unbinds, and refuses a second call.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StatusActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Holds the activity only until unbind. A null value is how a repeated unbind is detected.
   */
  private StatusActivity target;

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws when the id is missing under source or the view is not of the given class. The quoted
    // text names the field in that error.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'mTvApplyTime'", TextView.class);
    target.mTvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'mTvCheckTime'", TextView.class);
    target.mTvLastOrder = Utils.findRequiredViewAsType(source, R.id.tv_last_order, "field 'mTvLastOrder'", TextView.class);
    target.mTvTotalSale = Utils.findRequiredViewAsType(source, R.id.tv_total_sale, "field 'mTvTotalSale'", TextView.class);
    target.mClLastOrder = Utils.findRequiredViewAsType(source, R.id.cl_last_order, "field 'mClLastOrder'", ConstraintLayout.class);
    target.mClApplyTime = Utils.findRequiredViewAsType(source, R.id.cl_apply_time, "field 'mClApplyTime'", ConstraintLayout.class);
    target.mIvRating = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'mIvRating'", ImageView.class);
    target.mClAddLevel = Utils.findRequiredViewAsType(source, R.id.cl_add_level, "field 'mClAddLevel'", ConstraintLayout.class);
    target.mTvAddLevel = Utils.findRequiredViewAsType(source, R.id.tv_add_level, "field 'mTvAddLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    StatusActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the activity even if a
    // later step fails.
    this.target = null;

    target.mLoadingPage = null;
    target.mRefresh = null;
    target.mTvStatus = null;
    target.mTvApplyTime = null;
    target.mTvCheckTime = null;
    target.mTvLastOrder = null;
    target.mTvTotalSale = null;
    target.mClLastOrder = null;
    target.mClApplyTime = null;
    target.mIvRating = null;
    target.mClAddLevel = null;
    target.mTvAddLevel = null;

    // The parent is unbound last, after this class's own fields, the reverse of the constructor
    // order.
    super.unbind();
  }
}
