/*
 * Binds a ResetPwdStep1Fragment to its layout: the phone input is assigned to mEtPhone. The next,
 * back and clear views each get a debouncing click listener that forwards to the fragment's
 * onClick. Those three views are kept so unbind can detach their listeners and null the fragment's
 * field; a second unbind throws.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class ResetPwdStep1Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private ResetPwdStep1Fragment target;

  private View btnNext;
  private View ivBack;
  private View ivClear;

  public ResetPwdStep1Fragment_ViewBinding(final ResetPwdStep1Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The layout is the registration step-one layout, so it must still contain et_phone, btn_next,
    // iv_back and iv_clear. Otherwise this lookup and the ones below fail with their quoted
    // descriptions.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNext = view;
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
    ResetPwdStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;

    // Detaching the listeners stops clicks on a view that outlives the binding from reaching the
    // fragment.
    btnNext.setOnClickListener(null);
    btnNext = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
    ivClear.setOnClickListener(null);
    ivClear = null;

    super.unbind();
  }
}
