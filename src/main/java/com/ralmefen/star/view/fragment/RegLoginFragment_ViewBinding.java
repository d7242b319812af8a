/*
 * Binds RegLoginFragment's tip text and password field and routes taps on the login, back,
 * forgot-password and clear views to its onClick, after the base title bar binding has run in
 * super. unbind releases this class's fields and listeners first and then calls super.unbind, the
 * reverse of construction order; calling it twice throws IllegalStateException.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class RegLoginFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private RegLoginFragment target;

  /**
   * The four views below are kept only so unbind can remove their click listeners; none of them is
   * set as a fragment field.
   */
  private View viewBtnLogin;

  private View viewIvBack;

  private View viewBtnForgetPwd;

  private View viewIvClear;

  public RegLoginFragment_ViewBinding(final RegLoginFragment target, View source) {
    // The base binding runs first, so the title bar views are bound before this fragment's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // Each click target gets its own DebouncingOnClickListener; onClick then tells the views apart
    // by id.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "method 'onClick'");
    viewBtnForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mEtPwd = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnForgetPwd.setOnClickListener(null);
    viewBtnForgetPwd = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;

    super.unbind();
  }
}
