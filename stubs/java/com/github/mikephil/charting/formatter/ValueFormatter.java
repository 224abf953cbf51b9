/*
 * Stand-in for MPAndroidChart 2.x's ValueFormatter (served only by JitPack, not Maven Central): writes
 * a drawn value.
 */
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
