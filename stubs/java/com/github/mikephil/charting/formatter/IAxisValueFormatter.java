/** Stand-in for MPAndroidChart's IAxisValueFormatter (not served by any registry). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis label value into its text. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
