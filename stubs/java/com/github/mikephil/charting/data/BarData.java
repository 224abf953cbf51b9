/*
 * Stand-in for MPAndroidChart 2.x's BarData (served only by JitPack, not Maven Central): the x labels
 * and the one data set that a bar chart shows.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<String> mXVals;
    private final BarDataSet mDataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public BarDataSet getDataSet() {
        return mDataSet;
    }
}
