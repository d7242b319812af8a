/*
 * Binds RegStep2Fragment's tip, code field and send button, and routes taps on send, next, both
 * back views and clear to its onClick, after super has bound the base title bar views. unbind
 * clears the three fields and five listeners and then calls super.unbind; calling it a second time
 * throws IllegalStateException.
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

public class RegStep2Fragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private RegStep2Fragment target;

  /**
   * Views held only so unbind can remove their click listeners.
   */
  private View viewBtnSend;

  private View viewBtnNext;

  private View viewBtnBack;

  private View viewIvBack;

  private View viewIvClear;

  public RegStep2Fragment_ViewBinding(final RegStep2Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    // btn_send is both the mBtnSend field and a click target, so it is looked up once and cast,
    // and the same View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back and iv_back reach the same onClick branch, and both switch back to page 1.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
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
    RegStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mEtPhoneCode = null;
    // From here on mBtnSend is null, so the countdown in RegStep2Fragment must not tick any more;
    // the fragment cancels it in onDestroy.
    target.mBtnSend = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;

    super.unbind();
  }
}
