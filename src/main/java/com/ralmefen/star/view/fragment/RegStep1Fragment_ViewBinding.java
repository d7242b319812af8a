/*
 * Binds RegStep1Fragment's phone field and routes taps on the next, back and clear views to its
 * onClick, after the base title bar binding has run in super. unbind clears the field and
 * listeners and then calls super.unbind; a second call throws IllegalStateException.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class RegStep1Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private RegStep1Fragment target;

  /**
   * These views are held only so unbind can detach their listeners.
   */
  private View viewBtnNext;

  private View viewIvBack;

  private View viewIvClear;

  public RegStep1Fragment_ViewBinding(final RegStep1Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the layout has no et_phone EditText, instead of
    // leaving the field null.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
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
    RegStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;

    // The base class is unbound last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
