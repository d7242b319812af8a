/*
 * Connects PartnerPayUploadActivity to its layout. The constructor finds the money, order id, time
 * and image views by id and assigns them to the activity's fields. It gives the select-image and
 * submit buttons debouncing listeners that both call the activity's onClick. unbind nulls those
 * fields, removes both listeners and then clears the superclass's bindings; it may run only once,
 * and a second call throws IllegalStateException.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class PartnerPayUploadActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private PartnerPayUploadActivity target;

  private View viewBtnSelectImg;

  private View viewBtnSubmit;

  public PartnerPayUploadActivity_ViewBinding(PartnerPayUploadActivity target) {
    // Without an explicit root view, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PartnerPayUploadActivity_ViewBinding(final PartnerPayUploadActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtOrderId = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'mEtOrderId'", EditText.class);
    target.mEtCreateTime = Utils.findRequiredViewAsType(source, R.id.et_create_time, "field 'mEtCreateTime'", EditText.class);
    target.mEtEndTime = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    View view;
    // The select-image button is looked up once, then cast to Button for mBtnSelectImg, where it
    // anchors the popup menu, and also given a click listener.
    view = Utils.findRequiredView(source, R.id.btn_select_img, "field 'mBtnSelectImg' and method 'onClick'");
    target.mBtnSelectImg = Utils.castView(view, R.id.btn_select_img, "field 'mBtnSelectImg'", Button.class);
    viewBtnSelectImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button has no field; only its listener is set, and the view is kept so that
    // unbind can remove it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartnerPayUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.mEtMoney = null;
    target.mEtOrderId = null;
    target.mEtCreateTime = null;
    target.mEtEndTime = null;
    target.mImg = null;
    target.mBtnSelectImg = null;

    // Removing the listeners stops clicks on these views from reaching an activity that is no
    // longer bound.
    viewBtnSelectImg.setOnClickListener(null);
    viewBtnSelectImg = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    super.unbind();
  }
}
