/*
 * Binds the after-sale edit screen's text fields and reason container into the activity's fields,
 * and sends clicks on the reason selector and the submit button to the activity's onClick. The
 * base binding runs first in the constructor and last in unbind, so its views are bound before
 * this class's views and cleared after them. The unbind method undoes everything this class set.
 */
package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditAfterSaleActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
    /**
     * Kept so that unbind can clear the activity's fields. Once unbind has run it is null, which
     * marks the binding as used up.
     */
    private EditAfterSaleActivity target;

    /**
     * The views that carry listeners are kept here so unbind can detach them. This matters for the
     * submit button, which has no field on the activity.
     */
    private View viewReasonSelect;
    private View viewSubmit;

    public EditAfterSaleActivity_ViewBinding(EditAfterSaleActivity target) {
        // The window's decor view is used as the search root, so every id below must already be in
        // the activity's content view, or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public EditAfterSaleActivity_ViewBinding(final EditAfterSaleActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEtDeviceId = Utils.findRequiredViewAsType(source, R.id.et_device_id, "field 'mEtDeviceId'", EditText.class);
        target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
        target.mEtCourier = Utils.findRequiredViewAsType(source, R.id.et_courier, "field 'mEtCourier'", EditText.class);
        target.mEtTraceNo = Utils.findRequiredViewAsType(source, R.id.et_trace_no, "field 'mEtTraceNo'", EditText.class);
        target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
        View view;
        // A single lookup serves both the field and the click listener. castView then checks that
        // the view really is an EditText.
        view = Utils.findRequiredView(source, R.id.et_reason_select, "field 'mEtReasonSelect' and method 'onClick'");
        target.mEtReasonSelect = Utils.castView(view, R.id.et_reason_select, "field 'mEtReasonSelect'", EditText.class);
        viewReasonSelect = view;
        // The debouncing listener drops rapid repeat clicks before the activity's onClick sees
        // them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mClReason = Utils.findRequiredViewAsType(source, R.id.cl_reason, "field 'mClReason'", ConstraintLayout.class);
        // The submit button gets only a click listener, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditAfterSaleActivity target = this.target;
        // A second call to unbind throws instead of failing on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtDeviceId = null;
        target.mEtReason = null;
        target.mEtCourier = null;
        target.mEtTraceNo = null;
        target.mEtContact = null;
        target.mEtPhone = null;
        target.mEtAddress = null;
        target.mEtReasonSelect = null;
        target.mClReason = null;

        // Setting the listeners to null drops the anonymous listeners, which still reference the
        // activity.
        viewReasonSelect.setOnClickListener(null);
        viewReasonSelect = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        super.unbind();
    }
}
