/*
 * Binds EditProductOrderActivity's contact, phone, address and area views by id in the Butterknife
 * style. It sends clicks from the three area fields, the submit button and the history-address
 * view to target.onClick through debouncing listeners. unbind() clears the bound fields, detaches
 * those five listeners and then unbinds the base title-bar binding.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditProductOrderActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind. A second unbind finds it null and throws.
   */
  private EditProductOrderActivity target;

  /**
   * The five clickable views are kept here so their listeners can be removed in unbind(),
   * including the two that have no field in the activity.
   */
  private View etProvinceView;
  private View etCityView;
  private View etCountyView;
  private View btnSubmitView;
  private View clHistoryAddressView;

  public EditProductOrderActivity_ViewBinding(EditProductOrderActivity target) {
    // Uses the window's decor view as the root, so the content layout must be set first. Otherwise
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditProductOrderActivity_ViewBinding(final EditProductOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    // One lookup feeds both the field and the click listener. The description names both, so a
    // missing id reports both.
    View view = Utils.findRequiredView(source, R.id.et_province, "field 'mEtProvince' and method 'onClick'");
    target.mEtProvince = Utils.castView(view, R.id.et_province, "field 'mEtProvince'", EditText.class);
    etProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mEtCity' and method 'onClick'");
    target.mEtCity = Utils.castView(view, R.id.et_city, "field 'mEtCity'", EditText.class);
    etCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id et_county is bound to the activity field mEtCountry.
    view = Utils.findRequiredView(source, R.id.et_county, "field 'mEtCountry' and method 'onClick'");
    target.mEtCountry = Utils.castView(view, R.id.et_county, "field 'mEtCountry'", EditText.class);
    etCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button and the history-address view are bound only for clicks. The activity has
    // no field for either, so their descriptions mention only the method.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    // Every listener forwards the view it received, and the activity's onClick switches on that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_history_address, "method 'onClick'");
    clHistoryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditProductOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContact = null;
    target.mEtContact = null;
    target.mTvPhone = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtAddress = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtCountry = null;

    // Detaching the listeners drops the references they hold to the activity before the stored
    // views are released.
    etProvinceView.setOnClickListener(null);
    etProvinceView = null;
    etCityView.setOnClickListener(null);
    etCityView = null;
    etCountyView.setOnClickListener(null);
    etCountyView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    clHistoryAddressView.setOnClickListener(null);
    clHistoryAddressView = null;

    // The base binding is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
