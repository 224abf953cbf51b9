/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet (served only by JitPack, not Maven Central): a labelled
 * list of bar entries and the colours its bars take in turn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> mYVals;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int[] getColors() {
        return mColors;
    }

    // the colour of bar index, the colours repeating when there are more bars than colours
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }
}
