/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet (served only by JitPack, not Maven Central): a labelled
 * list of bar entries and the colours its bars take in turn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
