/*
 * Wires a RegStep3Fragment to its inflated layout. The constructor fills the two password fields
 * from the source view and attaches a debouncing click listener to the OK, back and two clear
 * views, each forwarding to the fragment's onClick. The view references are kept so unbind can
 * detach those listeners and null the fragment's fields, after which the binding cannot be used
 * again.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class RegStep3Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private RegStep3Fragment target;

  private View btnOk;
  private View ivBack;
  private View ivClearPwd;
  private View ivClearPwd2;

  public RegStep3Fragment_ViewBinding(final RegStep3Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the layout lacks the id or the
    // view is not an EditText. Renaming an id in the layout therefore breaks binding here.
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mEtPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'mEtPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    btnOk = view;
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
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "method 'onClick'");
    ivClearPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd2, "method 'onClick'");
    ivClearPwd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegStep3Fragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.mEtPwd2 = null;

    btnOk.setOnClickListener(null);
    btnOk = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivClearPwd.setOnClickListener(null);
    ivClearPwd = null;
    ivClearPwd2.setOnClickListener(null);
    ivClearPwd2 = null;

    // The base bindings are released only after this class's own references, the reverse of the
    // constructor, which binds the base first.
    super.unbind();
  }
}
