/*
 * Shows weather for a latitude/longitude passed in the launching intent. loadPage reads the
 * coordinates, sets up the geocoder and chart, and starts a refresh. Each refresh starts a
 * reverse-geocode for the address label and asks a DownloadPresenter to save weather JSON from
 * ApiHelper's URL into a file in the app work directory. When the download finishes, flushUI
 * parses that file with Gson into a WeatherResponse, and flushChatUI and flushWeatherUI draw the
 * precipitation chart, the current readings and the daily rows. mLatlng, mRefreshType,
 * mDownloadUrl and mWeatherResponse carry state between these steps and their asynchronous
 * callbacks.
 */
package com.ralmefen.star.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.WeatherResponse;
import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.presenter.DownloadPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IDownloadView;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DateUtils;
import com.ralmefen.surname.utils.FileUtils;
import com.ralmefen.surname.utils.LogUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherActivity extends BaseTitleBarRefreshActivity
        implements GeocodeSearch.OnGeocodeSearchListener, IDownloadView {

    @BindView(R.id.loading_page) LoadingPage mLoadingPage;
    @BindView(R.id.layout_refresh) SmartRefreshLayout mRefresh;
    @BindView(R.id.line_chart) LineChart mLineChart;

    @BindView(R.id.tv_address) TextView mTvAddress;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.tv_temperature) TextView mTvTemperature;
    @BindView(R.id.tv_skycons) TextView mTvSkycons;
    @BindView(R.id.tv_minute_info) TextView mTvMinuteInfo;
    @BindView(R.id.tv_hour_info) TextView mTvHourInfo;

    @BindView(R.id.tv_cloud_rate) TextView mTvCloundRate;
    @BindView(R.id.tv_aqi) TextView mTvAqi;
    @BindView(R.id.tv_humidity) TextView mTvHumidity;
    @BindView(R.id.tv_pm25) TextView mTvPm25;
    @BindView(R.id.tv_wind_speed) TextView mTvWindSpeed;
    @BindView(R.id.tv_pm10) TextView mTvPm10;
    @BindView(R.id.tv_wind_direction) TextView mTvWindDirection;
    @BindView(R.id.tv_o3) TextView mTvO3;
    @BindView(R.id.tv_visibility) TextView mTvVisibility;
    @BindView(R.id.tv_so2) TextView mTvSo2;

    /**
     * Five views per row kind, one per forecast day; flushWeatherUI indexes all four arrays with
     * the same day index.
     */
    @BindViews({R.id.tv_day1_time, R.id.tv_day2_time, R.id.tv_day3_time, R.id.tv_day4_time, R.id.tv_day5_time})
    TextView[] mTvDayTimes;
    @BindViews({R.id.tv_day1_min, R.id.tv_day2_min, R.id.tv_day3_min, R.id.tv_day4_min, R.id.tv_day5_min})
    TextView[] mTvDayMins;
    @BindViews({R.id.tv_day1_max, R.id.tv_day2_max, R.id.tv_day3_max, R.id.tv_day4_max, R.id.tv_day5_max})
    TextView[] mTvDayMaxs;
    @BindViews({R.id.iv_day1_skycons, R.id.iv_day2_skycons, R.id.iv_day3_skycons, R.id.iv_day4_skycons, R.id.iv_day5_skycons})
    ImageView[] mIvSkycons;

    /**
     * Intent extra keys; both are read as doubles, and a missing extra defaults to 0.
     */
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";

    @Override protected int getLayoutResourceID() {
        return R.layout.activity_weather;
    }
    @Override protected void loadPage(Bundle savedInstanceState) {
        // lat and lng are kept for the weather URL, but mLatlng is built only when both are
        // non-zero. If either is exactly 0, mLatlng stays null and refreshPageData shows the empty
        // state instead of downloading.
        lat = getIntent().getDoubleExtra(EXTRA_LAT, 0);
        lng = getIntent().getDoubleExtra(EXTRA_LNG, 0);
        if(lat != 0 && lng != 0) {
            mLatlng = new LatLng(lat, lng);
        }
        initLoadingPage(mLoadingPage);
        initRefreshLayout(mRefresh);
        // Created before loadRefreshPage because the refresh it triggers calls startRegeocode,
        // which uses mGeocodeSearch.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        // Axis setup happens once here; flushChatUI later only replaces the chart data.
        initChat();
        loadRefreshPage();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter that was built with this activity as its IDownloadView.
        mPresenter.unRegister();
    }

    /**
     * Runs after a finished download. It reads the whole file at mDownloadUrl into one string,
     * appending a newline to each line, then parses it. A missing file, a read error or an empty
     * result returns early, so the screen keeps whatever it showed before.
     */
    void flushUI() {
        if(!FileUtils.isFileExist(mDownloadUrl)) {
            return;
        }
        String content = "";
        try {
            File file = new File(mDownloadUrl);
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            bufferedReader.close();
            content = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(content.isEmpty()) {
            return;
        }
        try {
            // If Gson throws, mWeatherResponse keeps its earlier value (null on first load). Both
            // flush methods below return at once when it is null.
            mWeatherResponse = new Gson().fromJson(content, WeatherResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        flushChatUI();
        flushWeatherUI();
    }

    /**
     * type is stored in mRefreshType so the later onFinishDownload or onFail callback reports
     * success or error for the same refresh kind. Every refresh writes to the same file path and
     * also starts a reverse-geocode.
     */
    @Override public void refreshPageData(int page, int pager_size, int type) {
        if(mLatlng != null) {
            startRegeocode();
            mRefreshType = type;
            mDownloadUrl = App.getInstance().getWorkDir() + "weathor.json";
            mPresenter.download(ApiHelper.getWeatherUrl(App.getInstance().getUserConfig().getTicket(), lat, lng), mDownloadUrl);
        } else {
            // Without valid coordinates nothing is requested.
            onLoadEmpty(type);
        }
    }

    @Override public void onKeyBack() {
        finish();
    }

    @OnClick({R.id.tv_address, R.id.iv_back})
    void onClick(View view) {
        // Taps filtered out by UIUtils.isFastClick are ignored. Tapping the address retries the
        // reverse-geocode, which is how the retry text set in onRegeocodeSearched can be acted on.
        if(UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                onKeyBack();
                break;
            case R.id.tv_address:
                startRegeocode();
                break;
        }
    }

    /**
     * Only reverse lookups are issued here, so the forward-geocode callback is left empty.
     */
    @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Starts one asynchronous reverse-geocode of mLatlng with radius argument 100 and shows the
     * loading text meanwhile. mGeocodeing blocks a second query until onRegeocodeSearched clears
     * it, so repeated taps or refreshes during a lookup do nothing.
     */
    void startRegeocode() {
        if (mLatlng != null && !mGeocodeing) {
            mGeocodeing = true;
            mTvAddress.setText(getString(R.string.loading_tip));
            LatLonPoint latLonPoint = new LatLonPoint(mLatlng.latitude, mLatlng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Cleared first, so any outcome, success or failure, allows the next lookup.
        mGeocodeing = false;
        // Only result code 1000 counts as a finished search. With that code, a missing address
        // leaves the loading text in place and only logs; any other code shows the retry text.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress() + getString(R.string.near);
                mTvAddress.setText(addressName);
                LogUtils.i("onRegeocodeSearched %s", addressName);
            } else {
                LogUtils.i("onRegeocodeSearched no result");
            }
        } else {
            mTvAddress.setText(getString(R.string.re_try_decode));
            LogUtils.i("onRegeocodeSearched errorCode:%d", i);
        }
    }

    /**
     * Configures the chart once: touch is off and the legend and description are hidden. The X
     * axis is labelled only at 0, 30 and 60, and both Y axes are fixed to the range 0 to 0.6 with
     * three labels.
     */
    void initChat() {
        mLineChart.setDrawBorders(false);
        mLineChart.setExtraBottomOffset(10f);
        mLineChart.setTouchEnabled(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(2);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.weather_black));
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are the entry indexes set in flushChatUI, so only indexes 0, 30 and 60
                // get labels and every other tick is blank.
                if(value == 0) {
                    return getString(R.string.now);
                }
                if(value == 30) {
                    return "30" + getString(R.string.minute);
                }
                if(value == 60) {
                    return "60" + getString(R.string.minute);
                }
                return "";
            }
        });

        YAxis yAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        // The left axis is disabled, so rain labels show only on the right axis.
        yAxis.setEnabled(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setStartAtZero(true);
        yAxis.setLabelCount(3);
        yAxis.setAxisMaxValue(0.6f);
        yAxis.setAxisMinValue(0f);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from the value times ten, truncated to int. For example, 0.4 gives 4
                // and the middle-rain label; ticks that do not land on 2, 4 or 6 stay blank.
                int level = (int)(value*10);
                if(level == 2) {
                    return getString(R.string.small_rain);
                }
                if(level == 4) {
                    return getString(R.string.middle_rain);
                }
                if(level == 6) {
                    return getString(R.string.big_rain);
                }
                return "";
            }
        });

        rightAxis.setDrawAxisLine(false);
        rightAxis.setStartAtZero(true);
        rightAxis.setLabelCount(3);
        rightAxis.setAxisMaxValue(0.6f);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setTextColor(getResources().getColor(R.color.weather_light_gray));
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override public String getFormattedValue(float value, AxisBase axis) {
                // Same mapping as the left axis, but with fixed literal labels rather than string
                // resources.
                int level = (int)(value*10);
                if(level == 2) {
                    return "小雨";
                }
                if(level == 4) {
                    return "中雨";
                }
                if(level == 6) {
                    return "大雨";
                }
                return "";
            }
        });

        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);
        Description description = mLineChart.getDescription();
        description.setEnabled(false);

        XAxis mAxisRight = mLineChart.getXAxis();
        mAxisRight.setDrawGridLines(false);
    }

    /**
     * Builds one line from minutely precipitation: a leading point at (0, 0), then
     * precipitations[k] at x = k + 1. Sixty values therefore give x from 0 to 60, matching the
     * X-axis labels. Setting new data replaces the previous line.
     */
    void flushChatUI() {
        if(mWeatherResponse == null) {
            return;
        }
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(0, 0));
        for(int i = 1; i <= mWeatherResponse.forecast.minutely.precipitations.length; i++) {
            values.add(new Entry(i, (float)mWeatherResponse.forecast.minutely.precipitations[i-1]));
        }
        LineDataSet lineDataSet = new LineDataSet(values, "");
        lineDataSet.setLineWidth(2);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setColor(getResources().getColor(R.color.weather_line));
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        mLineChart.setData(lineData);
    }

    /**
     * Returns the weekday name i days after dt. Calendar gives 1 for Sunday through 7 for
     * Saturday; the code adds i and subtracts 7 once if the sum passes 7. For example, Friday (6)
     * plus 3 is 9, minus 7 is 2, Monday. A sum still above 7 after one subtraction returns an
     * empty string.
     */
    public String getDayOfWeek(Date dt, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) + i;
        if (w > 7) {
            w -= 7;
        }
        switch (w) {
            case 1:
                return getString(R.string.sunday);
            case 2:
                return getString(R.string.monday);
            case 3:
                return getString(R.string.tuesday);
            case 4:
                return getString(R.string.wednesday);
            case 5:
                return getString(R.string.thursday);
            case 6:
                return getString(R.string.friday);
            case 7:
                return getString(R.string.saturday);
        }
        return "";
    }

    /**
     * Compares the skycon text against string resources in order and returns the first matching
     * icon. An unmatched value falls back to the clear-day icon, and type must be non-null because
     * equals is called on it.
     */
    public int getSkyconsImageRes(String type) {
        if(type.equals(getString(R.string.clear_day))) {
            return R.mipmap.icon_weather_clear_day;
        }
        if(type.equals(getString(R.string.clear_night))) {
            return R.mipmap.icon_weather_clear_night;
        }
        if(type.equals(getString(R.string.cloudy_day))) {
            return R.mipmap.icon_weather_partly_cloudy_day;
        }
        if(type.equals(getString(R.string.cloudy_night))) {
            return R.mipmap.icon_weather_partly_cloudy_night;
        }
        if(type.equals(getString(R.string.cloudy))) {
            return R.mipmap.icon_weather_cloudy;
        }
        if(type.equals(getString(R.string.rain))) {
            return R.mipmap.icon_weather_rain;
        }
        if(type.equals(getString(R.string.snow))) {
            return R.mipmap.icon_weather_snow;
        }
        if(type.equals(getString(R.string.wind))) {
            return R.mipmap.icon_weather_wind;
        }
        if(type.equals(getString(R.string.haze))) {
            return R.mipmap.icon_weather_haze;
        }
        return R.mipmap.icon_weather_clear_day;
    }

    /**
     * Fills the current-conditions block and the daily rows. Ratios such as cloudrate and humidity
     * are multiplied by 100 and truncated, so 0.356 shows as 35%; other readings are truncated to
     * whole numbers. Each cell passes a value and a label to the realtime_info format and renders
     * it through Html.fromHtml.
     */
    void flushWeatherUI() {
        if(mWeatherResponse == null) {
            return;
        }
        mTvTime.setText(mWeatherResponse.realTime.serverTime);
        mTvTemperature.setText((int)mWeatherResponse.realTime.temperature + "℃");
        mTvSkycons.setText(mWeatherResponse.realTime.skycon);
        mTvCloundRate.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)(mWeatherResponse.realTime.cloudrate*100)  +"%", getString(R.string.clound_rate))));
        mTvAqi.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.aqi  + "", "AQI" )));
        mTvHumidity.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)(mWeatherResponse.realTime.humidity*100)  +"%", getString(R.string.humidity))));
        mTvPm25.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.pm25  + "", "PM2.5" )));
        mTvWindSpeed.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), mWeatherResponse.realTime.wnd.speedDesp, getString(R.string.wind_speed))));
        mTvPm10.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.pm10  + "", "PM10" )));
        mTvWindDirection.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), mWeatherResponse.realTime.wnd.directionDesp, getString(R.string.wind_direction))));
        mTvO3.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.o3  + "", "O3" )));
        mTvVisibility.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.visibility  + "km", getString(R.string.visibility))));
        mTvSo2.setText(Html.fromHtml(String.format(getString(R.string.realtime_info), (int)mWeatherResponse.realTime.so2  + "", "SO2" )));

        mTvMinuteInfo.setText(mWeatherResponse.forecast.minutely.description);
        mTvHourInfo.setText(mWeatherResponse.forecast.hourly.description);
        // The daily rows depend on parsing serverTime with this pattern. Any exception here,
        // including a daily array longer than the five bound views, is caught and printed, and the
        // remaining rows keep what they showed.
        try {
            Date date = DateUtils.stringToDate(mWeatherResponse.realTime.serverTime, "yyyy-MM-dd HH:mm:ss");
            // The server year plus a dash is removed from each daily date, so YYYY-MM-DD is shown
            // as MM-DD; a date from another year keeps its full text. Row i is labelled with the
            // weekday i days after serverTime.
            String year = DateUtils.getYear(date) + "-";
            for(int i = 0; i < mWeatherResponse.forecast.daily.temperatures.length; i++) {
                String time = mWeatherResponse.forecast.daily.temperatures[i].date.replace(year, "");
                mTvDayTimes[i].setText(Html.fromHtml(String.format(getString(R.string.daily_info), getDayOfWeek(date, i), time)));
                mTvDayMins[i].setText((int)mWeatherResponse.forecast.daily.temperatures[i].min + "℃");
                mTvDayMaxs[i].setText((int)mWeatherResponse.forecast.daily.temperatures[i].max + "℃");
                // skycons is indexed with the same i as temperatures, so it needs at least as many
                // entries.
                mIvSkycons[i].setImageResource(getSkyconsImageRes(mWeatherResponse.forecast.daily.skycons[i].value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onStartDownload() {

    }

    @Override public void onProgress(int size) {

    }

    @Override public void onFinishDownload(String path) {
        // Marks the stored refresh kind as loaded before parsing, so the loading state ends even
        // if the file turns out empty or unparsable.
        onLoadSuccess(mRefreshType);
        flushUI();
    }

    @Override public void onFail(String url, String message) {
        // Reports an error for the refresh kind that started this download; the screen keeps its
        // earlier data.
        onLoadError(mRefreshType, true);
    }

    @Override public void impFunction(FunctionManager functionManager) {

    }

    /**
     * Holds the local path of the downloaded JSON file, not a URL. It is set on each refresh and
     * read by flushUI.
     */
    String mDownloadUrl;
    /**
     * Last successfully parsed response; it stays null until the first parse succeeds.
     */
    WeatherResponse mWeatherResponse;
    /**
     * Refresh kind of the download in flight, reused by its completion callbacks.
     */
    int mRefreshType;
    /**
     * Built at construction with this activity as its view, so it exists before loadPage runs.
     */
    DownloadPresenter mPresenter = new DownloadPresenter(this);
    GeocodeSearch mGeocodeSearch;
    /**
     * True while a reverse-geocode is pending; startRegeocode sets it and onRegeocodeSearched
     * clears it.
     */
    boolean mGeocodeing;
    /**
     * Null when either coordinate was 0; both refreshPageData and startRegeocode check it before
     * doing anything.
     */
    LatLng mLatlng;
    double lat;
    double lng;
}
