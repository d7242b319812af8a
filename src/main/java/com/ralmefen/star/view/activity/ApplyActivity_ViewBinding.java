/*
 * Wires ApplyActivity to its layout: it looks up each view by id, assigns it to the activity's
 * fields, and sends taps on the checkbox, the three area fields and the submit button to the
 * activity's single onClick. A missing view or a view of the wrong type fails while binding, with
 * the field name in the message. unbind reverses all of this and can run only once.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.BadgeRadioButton;

public class ApplyActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ApplyActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; btn_submit has no field in
   * the activity and is held only by this binding.
   */
  private View mBrbCheckView;
  private View mEtProvinceView;
  private View mEtCityView;
  private View mEtCountyView;
  private View mBtnSubmitView;

  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Binds against the window's decor view, so views are looked up anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    // The base binding runs first, so the title-bar views are set before this screen's views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.brb_check, "field 'mBrbCheck' and method 'onClick'");
    target.mBrbCheck = Utils.castView(view, R.id.brb_check, "field 'mBrbCheck'", BadgeRadioButton.class);
    mBrbCheckView = view;
    // Each click listener is a debouncing one and forwards the clicked view unchanged, so the
    // activity tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    target.mLlForm = Utils.findRequiredViewAsType(source, R.id.ll_form, "field 'mLlForm'", LinearLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_province, "field 'mEtProvince' and method 'onClick'");
    target.mEtProvince = Utils.castView(view, R.id.et_province, "field 'mEtProvince'", EditText.class);
    mEtProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mEtCity' and method 'onClick'");
    target.mEtCity = Utils.castView(view, R.id.et_city, "field 'mEtCity'", EditText.class);
    mEtCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The et_county view is stored in the activity field named mEtCountry.
    view = Utils.findRequiredView(source, R.id.et_county, "field 'mEtCountry' and method 'onClick'");
    target.mEtCountry = Utils.castView(view, R.id.et_county, "field 'mEtCountry'", EditText.class);
    mEtCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    mBtnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrbCheck = null;
    target.mWvContent = null;
    target.mLlForm = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtAddress = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtCountry = null;

    // Listeners are detached before the view references are dropped, so a late tap cannot reach
    // the activity after unbind.
    mBrbCheckView.setOnClickListener(null);
    mBrbCheckView = null;
    mEtProvinceView.setOnClickListener(null);
    mEtProvinceView = null;
    mEtCityView.setOnClickListener(null);
    mEtCityView = null;
    mEtCountyView.setOnClickListener(null);
    mEtCountyView = null;
    mBtnSubmitView.setOnClickListener(null);
    mBtnSubmitView = null;

    // The base unbind runs last, after this screen's own fields and listeners are cleared.
    super.unbind();
  }
}
