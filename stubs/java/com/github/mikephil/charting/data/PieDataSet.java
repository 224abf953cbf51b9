/*
 * Stand-in for MPAndroidChart 2.x's PieDataSet (served only by JitPack, not Maven Central): the
 * slices' values and the colours they take in turn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
