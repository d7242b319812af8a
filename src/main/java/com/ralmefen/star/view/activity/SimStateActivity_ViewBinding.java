/*
 * Binds the seven text views of SimStateActivity to their ids in the layout and sets them back to
 * null on unbind. It chains to the base title bar binding both times, so the base class's views
 * are handled as well.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class SimStateActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private SimStateActivity target;

  public SimStateActivity_ViewBinding(SimStateActivity target) {
    // Lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SimStateActivity_ViewBinding(SimStateActivity target, View source) {
    // The base binding runs first, so its views are bound before these.
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type,
    // naming the field in the message.
    target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
    target.mTvSimId = Utils.findRequiredViewAsType(source, R.id.tv_sim_id, "field 'mTvSimId'", TextView.class);
    target.mTvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'mTvCycle'", TextView.class);
    target.mTvStartPeriod = Utils.findRequiredViewAsType(source, R.id.tv_start_period, "field 'mTvStartPeriod'", TextView.class);
    target.mTvEndPeriod = Utils.findRequiredViewAsType(source, R.id.tv_end_period, "field 'mTvEndPeriod'", TextView.class);
    target.mTvRechargeStartDate = Utils.findRequiredViewAsType(source, R.id.tv_recharge_start_date, "field 'mTvRechargeStartDate'", TextView.class);
    target.mTvRechargeEndDate = Utils.findRequiredViewAsType(source, R.id.tv_recharge_end_date, "field 'mTvRechargeEndDate'", TextView.class);
  }

  @Override
  public void unbind() {
    SimStateActivity target = this.target;
    // Unbinding twice throws here, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceId = null;
    target.mTvSimId = null;
    target.mTvCycle = null;
    target.mTvStartPeriod = null;
    target.mTvEndPeriod = null;
    target.mTvRechargeStartDate = null;
    target.mTvRechargeEndDate = null;

    // The base class's views are cleared last, after this class's own fields.
    super.unbind();
  }
}
