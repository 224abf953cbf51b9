/*
 * Stand-in for MPAndroidChart 2.x's IBarDataSet (served only by JitPack, not Maven Central): what a
 * bar chart reads of a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);
}
