/*
 * Binds the device edit screen's three text fields, operate button and two scan icons into the
 * activity's fields, and routes clicks on the button and both icons to the activity's onClick. The
 * unbind method clears those fields and detaches the listeners, then lets the base binding undo
 * its own work.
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

public class EditDeviceActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
    /**
     * Kept so that unbind can clear the activity's fields. It is set to null on the first unbind
     * to mark the binding as cleared.
     */
    private EditDeviceActivity target;

    /**
     * The views that carry click listeners are kept so unbind can detach their listeners.
     */
    private View viewOperate;
    private View viewScanDevice;
    private View viewScanSim;

    public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
        // Searches the window's decor view, so the content view must already hold every id below,
        // or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public EditDeviceActivity_ViewBinding(final EditDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEtDeviceId = Utils.findRequiredViewAsType(source, R.id.et_device_id, "field 'mEtDeviceId'", EditText.class);
        target.mEtSimId = Utils.findRequiredViewAsType(source, R.id.et_sim_id, "field 'mEtSimId'", EditText.class);
        target.mEtDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'mEtDeviceName'", EditText.class);
        View view;
        // Each of the three clickable views is found once. That one view is cast into the
        // activity's field and also gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
        target.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", Button.class);
        viewOperate = view;
        // The debouncing listener filters rapid repeat clicks before onClick runs, and onClick
        // then also applies its own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan_device, "field 'mIvScanDevice' and method 'onClick'");
        target.mIvScanDevice = Utils.castView(view, R.id.iv_scan_device, "field 'mIvScanDevice'", ImageView.class);
        viewScanDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan_sim, "field 'mIvScanSim' and method 'onClick'");
        target.mIvScanSim = Utils.castView(view, R.id.iv_scan_sim, "field 'mIvScanSim'", ImageView.class);
        viewScanSim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditDeviceActivity target = this.target;
        // A repeated unbind throws instead of failing on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtDeviceId = null;
        target.mEtSimId = null;
        target.mEtDeviceName = null;
        target.mBtnOperate = null;
        target.mIvScanDevice = null;
        target.mIvScanSim = null;

        // Detaching the listeners drops the anonymous listeners, which still reference the
        // activity.
        viewOperate.setOnClickListener(null);
        viewOperate = null;
        viewScanDevice.setOnClickListener(null);
        viewScanDevice = null;
        viewScanSim.setOnClickListener(null);
        viewScanSim = null;

        // The base binding is undone last, matching the reverse of the order used in the
        // constructor.
        super.unbind();
    }
}
