/*
 * Binds WXPayActivity's order id and amount fields and routes taps on the operate button to its
 * onClick. The constructor lets the parent bind first, then the fields and the listener are set.
 * unbind clears the fields, detaches the listener and then unbinds the parent. A second unbind
 * call throws.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class WXPayActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private WXPayActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnOperateView;

  @UiThread
  public WXPayActivity_ViewBinding(WXPayActivity target) {
    // Searches under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayActivity_ViewBinding(final WXPayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'mEtOrderId'", EditText.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    View view;
    btnOperateView = view = Utils.findRequiredView(source, R.id.btn_operate, "method 'onClick'");
    // The debouncing listener drops taps that follow too closely, before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXPayActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOrderId = null;
    target.mEtMoney = null;

    // Removing the listener stops later taps from reaching an activity that has already been
    // unbound.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;

    super.unbind();
  }
}
