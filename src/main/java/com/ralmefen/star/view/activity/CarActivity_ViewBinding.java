/*
 * Binds a CarActivity to its views: the constructor finds the loading page, swipe-menu list, price
 * and discount text views by id and stores them in the activity's fields. It then sends taps on
 * the pay button through a debouncing listener to the activity's onClick. unbind undoes this,
 * clearing those fields and the listener before the base binding releases its own views.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;

public class CarActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private CarActivity target;

  private View btnPay;

  public CarActivity_ViewBinding(CarActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public CarActivity_ViewBinding(final CarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    // The pay button has no field on the activity; this reference is kept only so unbind can
    // remove its listener.
    btnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CarActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingPage = null;
    target.mListView = null;
    target.mTvPrice = null;
    target.mTvDiscount = null;

    btnPay.setOnClickListener(null);
    btnPay = null;

    // The base binding is released last, after this class has let go of its own views.
    super.unbind();
  }
}
