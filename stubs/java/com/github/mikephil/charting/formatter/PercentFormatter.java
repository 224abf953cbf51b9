/*
 * Stand-in for MPAndroidChart 2.x's PercentFormatter (served only by JitPack, not Maven Central): a
 * value with one decimal and a percent sign.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
