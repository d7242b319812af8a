/*
 * Shows a device's id and phone number and the SIM's cycle, period and recharge dates. Both
 * objects are taken as Serializable extras from the intent. Every text view falls back to the
 * no_info string when its value is null or empty, or when the whole object is missing, so no row
 * is left blank.
 */
package com.ralmefen.star.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.surname.manager.FunctionManager;

public class SimStateActivity extends BaseTitleBarActivity {
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_SIM_STATE = "sim_state";

    @BindView(R.id.tv_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.tv_sim_id)
    TextView mTvSimId;
    @BindView(R.id.tv_cycle)
    TextView mTvCycle;
    @BindView(R.id.tv_start_period)
    TextView mTvStartPeriod;
    @BindView(R.id.tv_end_period)
    TextView mTvEndPeriod;
    @BindView(R.id.tv_recharge_start_date)
    TextView mTvRechargeStartDate;
    @BindView(R.id.tv_recharge_end_date)
    TextView mTvRechargeEndDate;

    Device mDevice;
    SimState mSimState;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_sim_state;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // Both extras are optional: getSerializableExtra returns null for an absent key, and the
        // branches below handle that case.
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        mSimState = (SimState) getIntent().getSerializableExtra(EXTRA_SIM_STATE);

        setTitle(getResources().getString(R.string.sim_state));

        if (null != mDevice) {
            // TextUtils.isEmpty treats null and "" alike, so both show the no_info text.
            mTvDeviceId.setText(TextUtils.isEmpty(mDevice.deviceId) ? getResources().getString(R.string.no_info) : mDevice.deviceId);
            mTvSimId.setText(TextUtils.isEmpty(mDevice.phoneNumber) ? getResources().getString(R.string.no_info) : mDevice.phoneNumber);
        } else {
            mTvDeviceId.setText(getResources().getString(R.string.no_info));
            mTvSimId.setText(getResources().getString(R.string.no_info));
        }

        // The five SIM values are shown as the strings they arrive as, with no date parsing here.
        if (null != mSimState) {
            mTvCycle.setText(TextUtils.isEmpty(mSimState.cycle) ? getResources().getString(R.string.no_info) : mSimState.cycle);
            mTvStartPeriod.setText(TextUtils.isEmpty(mSimState.startPeriodStr) ? getResources().getString(R.string.no_info) : mSimState.startPeriodStr);
            mTvEndPeriod.setText(TextUtils.isEmpty(mSimState.endPeriodStr) ? getResources().getString(R.string.no_info) : mSimState.endPeriodStr);
            mTvRechargeStartDate.setText(TextUtils.isEmpty(mSimState.rechargeStartDateStr) ? getResources().getString(R.string.no_info) : mSimState.rechargeStartDateStr);
            mTvRechargeEndDate.setText(TextUtils.isEmpty(mSimState.rechargeEndDateStr) ? getResources().getString(R.string.no_info) : mSimState.rechargeEndDateStr);
        } else {
            mTvCycle.setText(getResources().getString(R.string.no_info));
            mTvStartPeriod.setText(getResources().getString(R.string.no_info));
            mTvEndPeriod.setText(getResources().getString(R.string.no_info));
            mTvRechargeStartDate.setText(getResources().getString(R.string.no_info));
            mTvRechargeEndDate.setText(getResources().getString(R.string.no_info));
        }

    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
    }
}
