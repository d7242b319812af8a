/*
 * Binds LoginActivity's phone and password fields, check button and login layout from the view
 * tree, and routes clicks on seven views to the activity's single onClick, which must tell them
 * apart by the clicked view. The superclass binding runs first, so the base title bar's views are
 * bound before these. Each clickable view is kept in a field so unbind can detach its listener.
 * unbind clears this class's references first and then calls super.unbind(), and a second call
 * throws.
 */
package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.BadgeRadioButton;

public class LoginActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private LoginActivity target;

  /**
   * These seven view fields hold one clickable view each, only so that unbind can remove its
   * listener and drop the reference.
   */
  private View view2131230770;

  private View view2131230808;

  private View view2131230807;

  private View view2131230819;

  private View view2131231065;

  private View view2131231064;

  private View view2131230793;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // brb_check is both a field and a click target, so it is found once as a plain View, cast for
    // the field and reused for the listener. The description string only appears in the error
    // thrown when the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.brb_check, "field 'mBrbCheck' and method 'onClick'");
    target.mBrbCheck = Utils.castView(view, R.id.brb_check, "field 'mBrbCheck'", BadgeRadioButton.class);
    view2131230770 = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the view
    // re-enables it, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClLogin = Utils.findRequiredViewAsType(source, R.id.cl_login, "field 'mClLogin'", ConstraintLayout.class);
    // The remaining targets are clicks only, so the found view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "method 'onClick'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "method 'onClick'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "method 'onClick'");
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "method 'onClick'");
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agreenment, "method 'onClick'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtPwd = null;
    target.mBrbCheck = null;
    target.mClLogin = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that reference the activity.
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;

    // The superclass clears its own bindings last, after this class's fields are gone.
    super.unbind();
  }
}
