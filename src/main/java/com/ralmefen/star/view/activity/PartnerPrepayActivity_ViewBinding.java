/*
 * Looks up PartnerPrepayActivity's views under a source view, assigns its fields and routes clicks
 * on the save-code and submit buttons to its onClick. unbind undoes all of this and may run once.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class PartnerPrepayActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private PartnerPrepayActivity target;

  /**
   * Holds the save-code button so unbind can remove its listener.
   */
  private View view2131230821;

  /**
   * Holds the submit button; the activity has no field for it, so only this reference lets unbind
   * clear its listener.
   */
  private View view2131230828;

  public PartnerPrepayActivity_ViewBinding(PartnerPrepayActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PartnerPrepayActivity_ViewBinding(final PartnerPrepayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // another type.
    target.mTvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info2, "field 'mTvPayInfo'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'mEtOrderId'", EditText.class);
    target.mEtCreateTime = Utils.findRequiredViewAsType(source, R.id.et_create_time, "field 'mEtCreateTime'", EditText.class);
    target.mEtEndTime = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
    // The view is fetched once and then cast, because the same button both fills mBtnSaveCode and
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.btn_save_code, "field 'mBtnSaveCode' and method 'onClick'");
    target.mBtnSaveCode = Utils.castView(view, R.id.btn_save_code, "field 'mBtnSaveCode'", Button.class);
    view2131230821 = view;
    // The debouncing listener forwards only spaced-out clicks; onClick then applies its own
    // isFastClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartnerPrepayActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayInfo = null;
    target.mEtMoney = null;
    target.mEtOrderId = null;
    target.mEtCreateTime = null;
    target.mEtEndTime = null;
    target.mBtnSaveCode = null;

    // The anonymous listeners capture target, so clearing them drops the views' references to the
    // activity.
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;

    // The parent unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
