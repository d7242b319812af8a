/*
 * Binds the address name field and operate button of an EditFlagActivity, and sends debounced
 * button clicks to its onClick. unbind clears the fields and the listener once, throws on a second
 * call, and then releases the base binding.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditFlagActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private EditFlagActivity target;

  private View operateClickView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public EditFlagActivity_ViewBinding(EditFlagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditFlagActivity_ViewBinding(final EditFlagActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtFlagName = Utils.findRequiredViewAsType(source, R.id.et_flag_name, "field 'mEtFlagName'", EditText.class);
    // One lookup gives the button field and the view whose clicks reach onClick.
    View view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
    target.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", Button.class);
    operateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditFlagActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFlagName = null;
    target.mBtnOperate = null;

    operateClickView.setOnClickListener(null);
    operateClickView = null;

    super.unbind();
  }
}
