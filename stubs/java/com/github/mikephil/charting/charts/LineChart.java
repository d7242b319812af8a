/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): keeps its data and axes
 * and draws them plainly: grid lines, axis lines and labels from the axes' formatters, one line
 * (straight or horizontal-bezier) per data set, optional circles and values. No legend or
 * description is drawn (the app turns both off).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Extends a plain View, whereas the library's Chart is a ViewGroup; this stub has no zoom, drag,
 * highlight or animation.
 */
public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private LineData mData;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    /** Extra space under the chart, in dp. */
    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = offsetDp;
        invalidate();
    }

    /** When disabled the chart ignores touches, so they go to its parents. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are only swallowed or passed to the parents here, while the library's chart
        // turns them into drag, zoom and highlight gestures.
        return mTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null data draws nothing here, whereas the library's chart writes its no-data text in the
        // middle of the view.
        if (mData == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        mXAxis.calculate(xMin, xMax);
        // The Y ranges are exactly the data's minimum and maximum, while the library's Y axes add
        // 10% of space above and below by default.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);

        float gap = 5 * mDensity;
        float xLabelHeight = mXAxis.isEnabled() ? mXAxis.getTextSize() * mDensity + gap : 0;
        RectF area = new RectF(gap + labelWidth(mAxisLeft), gap,
                getWidth() - gap - labelWidth(mAxisRight),
                getHeight() - gap - mExtraBottomOffset * mDensity - xLabelHeight);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        drawYAxis(canvas, mAxisLeft, area, true);
        drawYAxis(canvas, mAxisRight, area, false);
        drawXAxis(canvas, area);
        if (mDrawBorders) {
            stroke(Color.GRAY, 1);
            canvas.drawRect(area, mPaint);
        }

        // Data sets follow the left axis, as upstream's default does.
        float xScale = area.width() / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
        float yScale = area.height() / (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum());
        canvas.save();
        canvas.clipRect(area);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            mPath.reset();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - mXAxis.getAxisMinimum()) * xScale;
                float y = area.bottom - (e.getY() - mAxisLeft.getAxisMinimum()) * yScale;
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (prevX + x) / 2;
                    mPath.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    mPath.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            stroke(set.getColor(), set.getLineWidth());
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(9 * mDensity);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - mXAxis.getAxisMinimum()) * xScale;
                float y = area.bottom - (e.getY() - mAxisLeft.getAxisMinimum()) * yScale;
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 4 * mDensity, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Values are printed with String.valueOf (12 shows as 12.0), not with the
                    // library's default value formatter.
                    canvas.drawText(String.valueOf(e.getY()), x, y - gap, mPaint);
                }
            }
        }
        canvas.restore();
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0;
        }
        text(axis.getTextColor(), axis.getTextSize(), Paint.Align.LEFT);
        float width = 0;
        for (float value : axis.getLabelValues()) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + 5 * mDensity;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF area, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float scale = area.height() / (axis.getAxisMaximum() - axis.getAxisMinimum());
        float[] values = axis.getLabelValues();
        if (axis.isDrawGridLinesEnabled()) {
            stroke(Color.LTGRAY, 1);
            for (float value : values) {
                float y = area.bottom - (value - axis.getAxisMinimum()) * scale;
                canvas.drawLine(area.left, y, area.right, y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, 1);
            float x = left ? area.left : area.right;
            canvas.drawLine(x, area.top, x, area.bottom, mPaint);
        }
        text(axis.getTextColor(), axis.getTextSize(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? area.left - 5 * mDensity : area.right + 5 * mDensity;
        for (float value : values) {
            float y = area.bottom - (value - axis.getAxisMinimum()) * scale;
            canvas.drawText(axis.getFormattedLabel(value), x, y + mPaint.getTextSize() / 3, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF area) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float scale = area.width() / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
        float[] values = mXAxis.getLabelValues();
        if (mXAxis.isDrawGridLinesEnabled()) {
            stroke(Color.LTGRAY, 1);
            for (float value : values) {
                float x = area.left + (value - mXAxis.getAxisMinimum()) * scale;
                canvas.drawLine(x, area.top, x, area.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            stroke(Color.GRAY, 1);
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, mPaint);
        }
        text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
        float y = area.bottom + 5 * mDensity + mPaint.getTextSize();
        for (float value : values) {
            float x = area.left + (value - mXAxis.getAxisMinimum()) * scale;
            canvas.drawText(mXAxis.getFormattedLabel(value), x, y, mPaint);
        }
    }

    private void stroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(widthDp * mDensity);
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setTextAlign(align);
    }
}
