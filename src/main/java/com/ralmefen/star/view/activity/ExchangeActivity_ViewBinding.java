/*
 * Connects ExchangeActivity to its layout. The constructor looks up three EditTexts and two
 * BadgeRadioButtons into the activity's fields. It routes clicks on both radio buttons and on the
 * operate button to the activity's onClick through debouncing listeners. unbind reverses this by
 * nulling the fields and removing the listeners, and a second call throws. The base binding runs
 * first on bind and last on unbind, so the title bar views are set up before this class's own and
 * torn down after them.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.BadgeRadioButton;

public class ExchangeActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ExchangeActivity target;

  private View brbShoppingView;

  private View brbCashView;

  private View btnOperateView;

  @UiThread
  public ExchangeActivity_ViewBinding(ExchangeActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or has another
    // type, rather than leaving a null field.
    target.mEtBalance = Utils.findRequiredViewAsType(source, R.id.et_balance, "field 'mEtBalance'", EditText.class);
    target.mEtExchangeNumber = Utils.findRequiredViewAsType(source, R.id.et_exchange_number, "field 'mEtExchangeNumber'", EditText.class);
    target.mEtCouponNumber = Utils.findRequiredViewAsType(source, R.id.et_coupon_number, "field 'mEtCouponNumber'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.brb_shopping, "field 'mBrbShopping' and method 'onClick'");
    target.mBrbShopping = Utils.castView(view, R.id.brb_shopping, "field 'mBrbShopping'", BadgeRadioButton.class);
    brbShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brb_cash, "field 'mBrbCash' and method 'onClick'");
    target.mBrbCash = Utils.castView(view, R.id.brb_cash, "field 'mBrbCash'", BadgeRadioButton.class);
    brbCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_operate has no field on the activity, so its view is kept here only to clear its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_operate, "method 'onClick'");
    btnOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtBalance = null;
    target.mEtExchangeNumber = null;
    target.mEtCouponNumber = null;
    target.mBrbShopping = null;
    target.mBrbCash = null;

    // Listeners are removed so the views no longer call back into the released activity.
    brbShoppingView.setOnClickListener(null);
    brbShoppingView = null;
    brbCashView.setOnClickListener(null);
    brbCashView = null;
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;

    super.unbind();
  }
}
