/*
 * Stand-in for MPAndroidChart 2.x's YAxis (served only by JitPack, not Maven Central): the value range
 * that a chart's bars are drawn against.
 */
package com.github.mikephil.charting.components;

public class YAxis {

    private float mAxisMinValue = 0f;
    private float mAxisMaxValue = 100f;

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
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
}
