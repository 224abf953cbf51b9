/*
 * Stand-in for MPAndroidChart 2.x's AxisBase (served only by JitPack, not Maven Central): an axis'
 * value range and whether its line and grid are drawn.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private float mAxisMinValue = 0f;
    private float mAxisMaxValue = 100f;
    private boolean mCustomAxisMax;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
        mCustomAxisMax = true;
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public float getAxisMinValue() {
        return mAxisMinValue;
    }

    // whether the maximum was set, rather than left to follow the data
    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }
}
