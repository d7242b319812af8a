/** Stand-in for MPAndroidChart's LineData (not served by any registry): the data sets of a chart. */
package com.github.mikephil.charting.data;

public class LineData {

    private final LineDataSet[] mDataSets;

    public LineData(LineDataSet... dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.length;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return mDataSets[index];
    }
}
