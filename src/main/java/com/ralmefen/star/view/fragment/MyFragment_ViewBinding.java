/*
 * Connects a MyFragment to the views inside an inflated layout and later disconnects it. The
 * constructor looks up each view by resource id under the given root and assigns the ones the
 * fragment keeps to its fields, cast to the declared widget type. It also gives each clickable
 * view a debounced listener that forwards the tap to the fragment's single onClick(View). A
 * reference to every clickable view is kept here, so that unbind can remove those listeners and
 * clear the fragment's fields. Construct once per inflated layout, then call unbind exactly once
 * when the views are discarded.
 */
package com.ralmefen.star.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can keep this object as the handle for tearing the bindings
 * down again.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to detect a second
   * call.
   */
  private MyFragment target;

  /**
   * Each clickable view is kept in its own field because unbind needs the exact instance to detach
   * its listener, including views the fragment never stores.
   */
  private View brbMapTypeView;
  private View tvExtensionView;
  private View tvCouponView;
  private View tvPostView;
  private View tvWalletView;
  private View clApplySpokesmanView;
  private View clAddressView;
  private View brbSpokesmanProtocolView;
  private View brbAgentProtocolView;
  private View brbSpokesmanOrderView;
  private View brbAgentOrderView;
  private View brbSpokesmanStateView;
  private View brbAgentStateView;
  private View brbPublishView;
  private View clAutoLocationView;
  private View clLanguageView;
  private View clUpdateView;
  private View clAgreenmentView;
  private View btnLoginOutView;
  private View brbFlagView;
  private View brbFenceView;
  private View brbOfflineMapView;
  private View brbChargeView;
  private View brbShopView;
  private View brbSaleServiceView;

  /**
   * Binding order follows the statements below; the first id missing from source throws, and the
   * views bound before it keep their assignments and listeners.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view, and its current value is copied into
    // the matching field before the next lookup.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted
    // description appears in that message to name the field and method affected.
    view = Utils.findRequiredView(source, R.id.brb_map_type, "field 'mBrbMapType' and method 'onClick'");
    // castView checks the found view against BadgeRadioButton and throws instead of letting a
    // wrong widget type reach the fragment's field.
    target.mBrbMapType = Utils.castView(view, R.id.brb_map_type, "field 'mBrbMapType'", BadgeRadioButton.class);
    brbMapTypeView = view;
    // DebouncingOnClickListener shares its enabled flag across all instances, so two taps on any
    // of these views before the main thread re-enables it reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Each listener calls the same fragment method with the clicked view, so onClick has to
        // tell the buttons apart, normally by calling getId on the view it receives.
        target.onClick(clicked);
      }
    });
    // The combined find-and-cast helper is used here because this view needs no listener and so no
    // local reference is kept.
    target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
    target.mIvSwitchAutoLocation = Utils.findRequiredViewAsType(source, R.id.iv_switch_auto_location, "field 'mIvSwitchAutoLocation'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The extension, coupon, post and wallet texts repeat the map-type pattern: store the view in
    // a fragment field and also route its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tv_extension, "field 'mTvExtension' and method 'onClick'");
    target.mTvExtension = Utils.castView(view, R.id.tv_extension, "field 'mTvExtension'", TextView.class);
    tvExtensionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onClick'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    tvCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'mTvPost' and method 'onClick'");
    target.mTvPost = Utils.castView(view, R.id.tv_post, "field 'mTvPost'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "field 'mTvWallet' and method 'onClick'");
    target.mTvWallet = Utils.castView(view, R.id.tv_wallet, "field 'mTvWallet'", TextView.class);
    tvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The loading page and refresh layout are only assigned, never given a listener here, so the
    // fragment must drive them itself.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    // The apply-spokesman container is bound as a ConstraintLayout, so a layout that uses another
    // root type for this id fails the cast at bind time.
    view = Utils.findRequiredView(source, R.id.cl_apply_spokesman, "field 'mClApplySpokesman' and method 'onClick'");
    target.mClApplySpokesman = Utils.castView(view, R.id.cl_apply_spokesman, "field 'mClApplySpokesman'", ConstraintLayout.class);
    clApplySpokesmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The spokesman and agent sections, agent text, rating and photo are read-only from this
    // class's point of view: stored but not clickable.
    target.mLlSpokesman = Utils.findRequiredViewAsType(source, R.id.ll_spokesman, "field 'mLlSpokesman'", LinearLayout.class);
    target.mTvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mTvAgent'", TextView.class);
    target.mLlAgent = Utils.findRequiredViewAsType(source, R.id.ll_agent, "field 'mLlAgent'", LinearLayout.class);
    target.mIvRating = Utils.findRequiredViewAsType(source, R.id.iv_rating, "field 'mIvRating'", ImageView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    // From here on, views are looked up only to receive the click listener; the fragment gets no
    // field for them, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.cl_address, "method 'onClick'");
    clAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_spokesman_protocol, "method 'onClick'");
    brbSpokesmanProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_agent_protocol, "method 'onClick'");
    brbAgentProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_spokesman_order, "method 'onClick'");
    brbSpokesmanOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_agent_order, "method 'onClick'");
    brbAgentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_spokesman_state, "method 'onClick'");
    brbSpokesmanStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_agent_state, "method 'onClick'");
    brbAgentStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_publish, "method 'onClick'");
    brbPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Auto-location, language, update and agreement rows are plain click targets; the toggle image
    // shown for auto-location is the separately bound mIvSwitchAutoLocation.
    view = Utils.findRequiredView(source, R.id.cl_auto_location, "method 'onClick'");
    clAutoLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_language, "method 'onClick'");
    clLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_update, "method 'onClick'");
    clUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_agreenment, "method 'onClick'");
    clAgreenmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The logout button follows the same route as every other click, so its handling also lives in
    // the fragment's shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    btnLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_flag, "method 'onClick'");
    brbFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_fence, "method 'onClick'");
    brbFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_offline_map, "method 'onClick'");
    brbOfflineMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_charge, "method 'onClick'");
    brbChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_shop, "method 'onClick'");
    brbShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This is the last lookup; once it succeeds, every field that unbind later dereferences is
    // non-null.
    view = Utils.findRequiredView(source, R.id.brb_sale_service, "method 'onClick'");
    brbSaleServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Must run at most once per binding, after which the fragment's bound fields are null and none
   * of these views forwards clicks to it.
   */
  @Override
  public void unbind() {
    // The field is copied to a local before being cleared, so the rest of the method can still
    // reach the fragment.
    MyFragment target = this.target;
    // A second call fails fast rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as finished even if a later step throws.
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old view hierarchy after the
    // views are gone.
    target.mBrbMapType = null;
    target.mTvLanguage = null;
    target.mIvSwitchAutoLocation = null;
    target.mTvNickName = null;
    target.mTvTime = null;
    target.mTvExtension = null;
    target.mTvCoupon = null;
    target.mTvPost = null;
    target.mTvWallet = null;
    target.mLoadingPage = null;
    target.mRefresh = null;
    target.mClApplySpokesman = null;
    target.mLlSpokesman = null;
    target.mTvAgent = null;
    target.mLlAgent = null;
    target.mIvRating = null;
    target.mIvPhoto = null;

    // Each listener captured the fragment as a final variable, so it must be detached from the
    // view, not just dropped here; otherwise a surviving view would still call onClick on the
    // fragment.
    brbMapTypeView.setOnClickListener(null);
    brbMapTypeView = null;
    tvExtensionView.setOnClickListener(null);
    tvExtensionView = null;
    tvCouponView.setOnClickListener(null);
    tvCouponView = null;
    tvPostView.setOnClickListener(null);
    tvPostView = null;
    tvWalletView.setOnClickListener(null);
    tvWalletView = null;
    clApplySpokesmanView.setOnClickListener(null);
    clApplySpokesmanView = null;
    clAddressView.setOnClickListener(null);
    clAddressView = null;
    brbSpokesmanProtocolView.setOnClickListener(null);
    brbSpokesmanProtocolView = null;
    brbAgentProtocolView.setOnClickListener(null);
    brbAgentProtocolView = null;
    brbSpokesmanOrderView.setOnClickListener(null);
    brbSpokesmanOrderView = null;
    brbAgentOrderView.setOnClickListener(null);
    brbAgentOrderView = null;
    brbSpokesmanStateView.setOnClickListener(null);
    brbSpokesmanStateView = null;
    brbAgentStateView.setOnClickListener(null);
    brbAgentStateView = null;
    brbPublishView.setOnClickListener(null);
    brbPublishView = null;
    clAutoLocationView.setOnClickListener(null);
    clAutoLocationView = null;
    clLanguageView.setOnClickListener(null);
    clLanguageView = null;
    clUpdateView.setOnClickListener(null);
    clUpdateView = null;
    clAgreenmentView.setOnClickListener(null);
    clAgreenmentView = null;
    btnLoginOutView.setOnClickListener(null);
    btnLoginOutView = null;
    brbFlagView.setOnClickListener(null);
    brbFlagView = null;
    brbFenceView.setOnClickListener(null);
    brbFenceView = null;
    brbOfflineMapView.setOnClickListener(null);
    brbOfflineMapView = null;
    brbChargeView.setOnClickListener(null);
    brbChargeView = null;
    brbShopView.setOnClickListener(null);
    brbShopView = null;
    // After this the binding holds no views and no fragment; to reconnect, a new instance must be
    // created from a freshly inflated root.
    brbSaleServiceView.setOnClickListener(null);
    brbSaleServiceView = null;
  }
}
