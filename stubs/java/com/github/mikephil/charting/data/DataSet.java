/*
 * Stand-in for MPAndroidChart 2.x's DataSet (served only by JitPack, not Maven Central): a list of
 * entries and the colours they take in turn (the label is not drawn).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mYVals;
    private int[] mColors = {Color.rgb(140, 234, 255)};

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public void setColors(List<Integer> colors) {
        mColors = new int[colors.size()];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = colors.get(i);
        }
    }

    // the colour of entry index, the colours repeating when there are more entries than colours
    public int getColor(int index) {
        return mColors.length == 0 ? Color.TRANSPARENT : mColors[index % mColors.length];
    }

    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    public int getEntryCount() {
        return mYVals.size();
    }
}
