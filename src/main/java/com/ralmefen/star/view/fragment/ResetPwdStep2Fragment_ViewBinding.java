/*
 * Binds a ResetPwdStep2Fragment to its layout: the tip text, code input and send button are
 * assigned to the fragment. The send, next, back button, back icon and clear views each get a
 * debouncing listener that forwards to onClick. Those five views are kept so unbind can detach
 * their listeners and null the three fragment fields; calling unbind twice throws.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class ResetPwdStep2Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private ResetPwdStep2Fragment target;

  private View btnSend;
  private View btnNext;
  private View btnBack;
  private View ivBack;
  private View ivClear;

  public ResetPwdStep2Fragment_ViewBinding(final ResetPwdStep2Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    // btn_send serves both as the mBtnSend field and as a click source, so it is looked up once
    // and reused for both.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    // castView fails with the quoted description if the view at btn_send is not a Button.
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    btnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
    ivClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mEtPhoneCode = null;
    target.mBtnSend = null;

    // btnSend is the same view object as the cleared mBtnSend field; its listener is detached
    // here.
    btnSend.setOnClickListener(null);
    btnSend = null;
    btnNext.setOnClickListener(null);
    btnNext = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivClear.setOnClickListener(null);
    ivClear = null;

    // super.unbind runs last, after this class's own views are released.
    super.unbind();
  }
}
