/*
 * Binds EditAddressActivity's views. The constructor looks up each required view by id under the
 * source view, casts it, and assigns it to the activity's field. It also attaches a
 * DebouncingOnClickListener to the three area fields and the operate button, each forwarding to
 * the activity's onClick. The clickable views are also kept here so unbind can detach their
 * listeners; unbind then clears the activity fields and defers to the base binding.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditAddressActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private EditAddressActivity target;

  /**
   * Held only so unbind can remove these views' click listeners.
   */
  private View mProvinceView;
  private View mOperateView;
  private View mCountyView;
  private View mCityView;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not of the given class.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtPhone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'mEtPhone2'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    // Area fields are both assigned and clickable, so each view is found once, cast for the field,
    // and kept for unbind.
    View view = Utils.findRequiredView(source, R.id.et_province, "field 'mEtProvince' and method 'onClick'");
    target.mEtProvince = Utils.castView(view, R.id.et_province, "field 'mEtProvince'", EditText.class);
    mProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mEtCity' and method 'onClick'");
    target.mEtCity = Utils.castView(view, R.id.et_city, "field 'mEtCity'", EditText.class);
    mCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_county, "field 'mEtCountry' and method 'onClick'");
    target.mEtCountry = Utils.castView(view, R.id.et_county, "field 'mEtCountry'", EditText.class);
    mCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The button is only a click source and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_operate, "method 'onClick'");
    mOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mEtName = null;
    target.mTvPhone = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtAddress = null;
    target.mEtPhone2 = null;
    target.mEtRemark = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtCountry = null;

    // Listeners are removed before the references are dropped so these views stop calling into the
    // activity.
    mProvinceView.setOnClickListener(null);
    mProvinceView = null;
    mCityView.setOnClickListener(null);
    mCityView = null;
    mCountyView.setOnClickListener(null);
    mCountyView = null;
    mOperateView.setOnClickListener(null);
    mOperateView = null;

    super.unbind();
  }
}
