/*
 * Binds the fence name field and operate button of an EditFenceActivity, and sends debounced
 * button clicks to its onClick. unbind must run only once: it clears both fields and the button
 * listener, throws if called again, and finishes by releasing the base binding.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditFenceActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private EditFenceActivity target;

  private View operateClickView;

  /**
   * Takes views from the window's decor view, so the layout must already be set.
   */
  public EditFenceActivity_ViewBinding(EditFenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditFenceActivity_ViewBinding(final EditFenceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtFenceName = Utils.findRequiredViewAsType(source, R.id.et_flag_name, "field 'mEtFenceName'", EditText.class);
    // One lookup gives both the mBtnOperate field and the view that gets the click listener.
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
    EditFenceActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFenceName = null;
    target.mBtnOperate = null;

    operateClickView.setOnClickListener(null);
    operateClickView = null;

    super.unbind();
  }
}
