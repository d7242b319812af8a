/**
 * Stand-in for MPAndroidChart's AxisBase (not served by any registry): range, label positions
 * and label texts of one chart axis.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private int mLabelCount = 6;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private IAxisValueFormatter mFormatter;
    private boolean mCustomMin;
    private boolean mCustomMax;
    private float mMin;
    private float mMax;

    /**
     * Nothing is clamped here, so a count of 0 or less gives no labels, while the library keeps
     * the count between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }


    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }


    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mMin = min;
    }

    void resetAxisMinValue() {
        mCustomMin = false;
    }

    /** Sets the range from the data, keeping the limits that were set explicitly. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) {
            mMin = dataMin;
        }
        if (!mCustomMax) {
            mMax = dataMax;
        }
        // An empty or reversed range becomes min to min + 1 here, while the library widens an
        // empty range by 1 on both sides.
        if (mMax <= mMin) {
            mMax = mMin + 1;
        }
    }

    public float getAxisMinimum() {
        return mMin;
    }

    public float getAxisMaximum() {
        return mMax;
    }

    /** Label values: about labelCount steps of a rounded size (one significant digit) in the range. */
    public float[] getLabelValues() {
        if (mLabelCount <= 0) {
            return new float[0];
        }
        double raw = (mMax - mMin) / (double) mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.round(raw / magnitude) * magnitude;
        double first = Math.ceil(mMin / step) * step;
        int count = (int) Math.floor((mMax - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("0.##").format(value);
    }
}
