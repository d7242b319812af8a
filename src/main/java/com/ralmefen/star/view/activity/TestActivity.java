/*
 * Builds a static line chart from three fixed points, (0, 0.0), (30, 0.2) and (60, 0.5), drawn as
 * a smooth curve without dots or values. The axis numbers are replaced by text labels. Touch, the
 * legend and the description are switched off. The remaining lifecycle overrides only call their
 * super methods.
 */
package com.ralmefen.star.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.ralmefen.star.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements AMap.OnMapLoadedListener {

    LineChart mLineChart;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_test);

        // Requires a LineChart with id lineChart in activity_test. Otherwise later calls fail on
        // null or a wrong type.
        mLineChart = findViewById(R.id.lineChart);
        mLineChart.setDrawBorders(false);

        mLineChart.setExtraBottomOffset(10);

        // X values are minutes and y values are amounts on the 0 to 0.6 scale the y axes use
        // below.
        List<Entry> entries = new ArrayList<Entry>();
        entries.add(new Entry(0, 0.0f));
        entries.add(new Entry(30, 0.2f));
        entries.add(new Entry(60, 0.5f));

        // The data set label is never drawn, since the legend is disabled further down.
        LineDataSet dataSet = new LineDataSet(entries, "温度");
        dataSet.setLineWidth(2);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setColor(getResources().getColor(R.color.weather_line));
        // Horizontal bezier mode bends the line between points instead of joining them with
        // straight segments.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        LineData lineData = new LineData(dataSet);
        mLineChart.setData(lineData);

        mLineChart.setTouchEnabled(false);

        XAxis bottomAxis = mLineChart.getXAxis();
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The formatter below names only the exact values 0, 30 and 60. Any other x value the axis
        // places a label at shows an empty string.
        bottomAxis.setLabelCount(2);
        bottomAxis.setDrawGridLines(false);
        bottomAxis.setTextColor(getResources().getColor(R.color.weather_black));
        bottomAxis.setTextSize(12);
        bottomAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // This is an exact float comparison, so a label lands only on whole values. For
                // example, 30.0f returns the second text and 29.5f returns "".
                if (value == 0) {
                    return "现在";
                } else if (value == 30) {
                    return "30分钟";
                } else if (value == 60) {
                    return "60分钟";
                } else return "";
            }
        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();

        // The left axis is disabled, so its range and formatter settings are not drawn. The right
        // axis below carries the visible labels.
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(3);
        // Both y axes are fixed to 0 to 0.6, so the highest point, 0.5, stays below the top of the
        // chart.
        leftAxis.setAxisMaxValue(0.6f);
        leftAxis.setAxisMinValue(0.0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates. For 0.4f, 10 * value is 4.0, so tmp is 4 and the second text
                // is returned. 0.45f also gives 4, but 0.35f gives 3 and an empty label.
                int tmp = (int) (10 * value);
                if (tmp == 2) {
                    return "小雨";
                } else if (tmp == 4) {
                    return "中雨";
                } else if (tmp == 6) {
                    return "大雨";
                } else return "";
            }
        });

        rightAxis.setDrawAxisLine(false);
        rightAxis.setStartAtZero(true);
        rightAxis.setLabelCount(3);
        rightAxis.setAxisMaxValue(0.6f);
        rightAxis.setAxisMinValue(0f);
        // This axis is the one drawn, so its light-gray text color is the one the user sees.
        rightAxis.setTextColor(getResources().getColor(R.color.weather_light_gray));
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Uses the same truncating mapping as the left axis. Only values whose tenths come
                // to 2, 4 or 6 get a text.
                int tmp = (int) (10 * value);
                if (tmp == 2) {
                    return "小雨";
                } else if (tmp == 4) {
                    return "中雨";
                } else if (tmp == 6) {
                    return "大雨";
                } else return "";
            }
        });

        // The legend and description are hidden, so only the line and the axis labels are drawn.
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.getXAxis().setDrawGridLines(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMapLoaded() {
        LatLng latLng = new LatLng(30.455968, 114.410431);
    }

}
