/*
 * Connects a WeatherActivity to its layout. The constructor finds each view by id in the source
 * view, casts it and stores it in the activity's fields, and attaches listeners that forward taps
 * on the address and back views to target.onClick. unbind reverses all of this and may be called
 * only once.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WeatherActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. unbind sets it to null, which is how a second call is
   * detected.
   */
  private WeatherActivity target;

  /**
   * Kept only so unbind can detach their click listeners after the activity's fields are cleared.
   */
  private View addressView;
  private View backView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // Without an explicit root, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    // The superclass binding runs first on the same target and source, before the weather views
    // are bound.
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type. The layout must therefore contain every one of these ids.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    View view;
    // tv_address is both a field and a click source. It is found once as a plain View, then cast
    // for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    addressView = view;
    // The debouncing listener suppresses rapid repeat clicks before onClick runs; the activity
    // then applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTvTemperature'", TextView.class);
    target.mTvSkycons = Utils.findRequiredViewAsType(source, R.id.tv_skycons, "field 'mTvSkycons'", TextView.class);
    target.mTvMinuteInfo = Utils.findRequiredViewAsType(source, R.id.tv_minute_info, "field 'mTvMinuteInfo'", TextView.class);
    target.mTvHourInfo = Utils.findRequiredViewAsType(source, R.id.tv_hour_info, "field 'mTvHourInfo'", TextView.class);
    target.mTvCloundRate = Utils.findRequiredViewAsType(source, R.id.tv_cloud_rate, "field 'mTvCloundRate'", TextView.class);
    target.mTvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'mTvAqi'", TextView.class);
    target.mTvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'mTvHumidity'", TextView.class);
    target.mTvPm25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'mTvPm25'", TextView.class);
    target.mTvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'mTvWindSpeed'", TextView.class);
    target.mTvPm10 = Utils.findRequiredViewAsType(source, R.id.tv_pm10, "field 'mTvPm10'", TextView.class);
    target.mTvWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'mTvWindDirection'", TextView.class);
    target.mTvO3 = Utils.findRequiredViewAsType(source, R.id.tv_o3, "field 'mTvO3'", TextView.class);
    target.mTvVisibility = Utils.findRequiredViewAsType(source, R.id.tv_visibility, "field 'mTvVisibility'", TextView.class);
    target.mTvSo2 = Utils.findRequiredViewAsType(source, R.id.tv_so2, "field 'mTvSo2'", TextView.class);
    // iv_back is only a click source, so no field is set for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Array order is day 1 to day 5, matching index i in flushWeatherUI, so daily entry 0 goes to
    // the first row.
    target.mTvDayTimes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_day1_time, "field 'mTvDayTimes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day2_time, "field 'mTvDayTimes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day3_time, "field 'mTvDayTimes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day4_time, "field 'mTvDayTimes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day5_time, "field 'mTvDayTimes'", TextView.class));
    target.mTvDayMins = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_day1_min, "field 'mTvDayMins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day2_min, "field 'mTvDayMins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day3_min, "field 'mTvDayMins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day4_min, "field 'mTvDayMins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day5_min, "field 'mTvDayMins'", TextView.class));
    target.mTvDayMaxs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_day1_max, "field 'mTvDayMaxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day2_max, "field 'mTvDayMaxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day3_max, "field 'mTvDayMaxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day4_max, "field 'mTvDayMaxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_day5_max, "field 'mTvDayMaxs'", TextView.class));
    target.mIvSkycons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_day1_skycons, "field 'mIvSkycons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_day2_skycons, "field 'mIvSkycons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_day3_skycons, "field 'mIvSkycons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_day4_skycons, "field 'mIvSkycons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_day5_skycons, "field 'mIvSkycons'", ImageView.class));
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no references to the released views.
    target.mLoadingPage = null;
    target.mRefresh = null;
    target.mLineChart = null;
    target.mTvAddress = null;
    target.mTvTime = null;
    target.mTvTemperature = null;
    target.mTvSkycons = null;
    target.mTvMinuteInfo = null;
    target.mTvHourInfo = null;
    target.mTvCloundRate = null;
    target.mTvAqi = null;
    target.mTvHumidity = null;
    target.mTvPm25 = null;
    target.mTvWindSpeed = null;
    target.mTvPm10 = null;
    target.mTvWindDirection = null;
    target.mTvO3 = null;
    target.mTvVisibility = null;
    target.mTvSo2 = null;
    target.mTvDayTimes = null;
    target.mTvDayMins = null;
    target.mTvDayMaxs = null;
    target.mIvSkycons = null;

    // Listeners are removed through the saved views, because the target's own fields are already
    // null at this point.
    addressView.setOnClickListener(null);
    addressView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
