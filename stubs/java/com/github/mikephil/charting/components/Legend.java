/*
 * Stand-in for MPAndroidChart 2.x's Legend (served only by JitPack, not Maven Central): the colours
 * and labels listed under a chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mForm = LegendForm.SQUARE;
    private int[] mColors = new int[0];
    private String[] mLabels = new String[0];
    private float mXEntrySpace = 6f;
    private float mYEntrySpace;
    private boolean mWordWrapEnabled;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    // the entries to list instead of the data sets' own: colors[i] beside labels[i]
    public void setCustom(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public String[] getLabels() {
        return mLabels;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
