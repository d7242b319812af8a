/*
 * Binds a ResetPwdResultFragment to its layout: the icon and tip views are assigned to the
 * fragment's fields. The back button and the back icon each get a debouncing listener that calls
 * the fragment's onClick. unbind detaches both listeners, nulls every field and may run only once.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarFragment_ViewBinding;

public class ResetPwdResultFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private ResetPwdResultFragment target;

  private View btnBack;
  private View ivBack;

  public ResetPwdResultFragment_ViewBinding(final ResetPwdResultFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These required lookups fail with the quoted field description when the id is missing or the
    // view has the wrong type, so the layout must contain both views.
    target.mIvEmo = Utils.findRequiredViewAsType(source, R.id.iv_emo, "field 'mIvEmo'", ImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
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
  }

  @Override
  public void unbind() {
    ResetPwdResultFragment target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvEmo = null;
    target.mTvTip = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    ivBack.setOnClickListener(null);
    ivBack = null;

    super.unbind();
  }
}
