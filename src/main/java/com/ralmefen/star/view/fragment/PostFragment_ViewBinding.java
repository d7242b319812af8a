/*
 * Connects PostFragment's view fields and click handler to its inflated layout with ButterKnife's
 * helpers. The constructor looks up each required view by id and casts it where a field is bound.
 * It gives every clickable view a DebouncingOnClickListener that forwards to PostFragment.onClick,
 * which switches on the view id. References to the clickable views are kept so unbind can detach
 * their listeners; unbind also clears the fragment's view fields and can run only once.
 */
package com.ralmefen.star.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class PostFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PostFragment target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View brbCategoryView;
  private View brbProvinceView;
  private View brbCityView;
  private View brbCountyView;
  private View btnPostView;
  private View btnSearchView;
  private View btnResetView;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // the view has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mSegCtl = Utils.findRequiredViewAsType(source, R.id.segCtl, "field 'mSegCtl'", SegmentControl.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.brb_category, "field 'mBrbCategory' and method 'onClick'");
    target.mBrbCategory = Utils.castView(view, R.id.brb_category, "field 'mBrbCategory'", BadgeRadioButton.class);
    brbCategoryView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, before
    // PostFragment.onClick applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_province, "field 'mBrbProvince' and method 'onClick'");
    target.mBrbProvince = Utils.castView(view, R.id.brb_province, "field 'mBrbProvince'", BadgeRadioButton.class);
    brbProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_city, "field 'mBrbCity' and method 'onClick'");
    target.mBrbCity = Utils.castView(view, R.id.brb_city, "field 'mBrbCity'", BadgeRadioButton.class);
    brbCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_county, "field 'mBrbCounty' and method 'onClick'");
    target.mBrbCounty = Utils.castView(view, R.id.brb_county, "field 'mBrbCounty'", BadgeRadioButton.class);
    brbCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLlSelect'", LinearLayout.class);
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
    // The view with id btn_post fills mBrbPost as a BadgeRadioButton, which the segment listener
    // hides for system posts.
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'mBrbPost' and method 'onClick'");
    target.mBrbPost = Utils.castView(view, R.id.btn_post, "field 'mBrbPost'", BadgeRadioButton.class);
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Search and reset have no field; they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, any later use of the view fields in the fragment sees null.
    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;
    target.mSegCtl = null;
    target.mEtTitle = null;
    target.mBrbCategory = null;
    target.mBrbProvince = null;
    target.mBrbCity = null;
    target.mBrbCounty = null;
    target.mLlSelect = null;
    target.mClTitle = null;
    target.mBrbPost = null;

    // Listeners are removed as well as references, so the views no longer reach the fragment
    // through the forwarding listener.
    brbCategoryView.setOnClickListener(null);
    brbCategoryView = null;
    brbProvinceView.setOnClickListener(null);
    brbProvinceView = null;
    brbCityView.setOnClickListener(null);
    brbCityView = null;
    brbCountyView.setOnClickListener(null);
    brbCountyView = null;
    btnPostView.setOnClickListener(null);
    btnPostView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
