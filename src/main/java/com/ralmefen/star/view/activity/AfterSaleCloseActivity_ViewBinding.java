/*
 * Binds AfterSaleCloseActivity's remark field and operate button to the layout, sends button
 * clicks to its onClick, and clears those links in unbind.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class AfterSaleCloseActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private AfterSaleCloseActivity target;

  private View viewBtnOperate;

  public AfterSaleCloseActivity_ViewBinding(AfterSaleCloseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AfterSaleCloseActivity_ViewBinding(final AfterSaleCloseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtCloseRemark = Utils.findRequiredViewAsType(source, R.id.et_close_remark, "field 'mEtCloseRemark'", EditText.class);
    View view;
    // One lookup serves both the mBtnOperate field and the click listener. The view is also kept
    // in viewBtnOperate so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
    // castView throws if the view found under btn_operate is not a Button.
    target.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", Button.class);
    viewBtnOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AfterSaleCloseActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCloseRemark = null;
    target.mBtnOperate = null;

    viewBtnOperate.setOnClickListener(null);
    viewBtnOperate = null;

    // The base class releases its bindings last, after this class has dropped its own references.
    super.unbind();
  }
}
