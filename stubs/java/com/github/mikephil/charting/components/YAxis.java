/** Stand-in for MPAndroidChart's YAxis (not served by any registry). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** true fixes the axis minimum at 0; false lets the data decide it again. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            setAxisMinValue(0f);
        } else {
            resetAxisMinValue();
        }
    }
}
