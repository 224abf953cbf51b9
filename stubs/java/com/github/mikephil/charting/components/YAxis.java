/*
 * Stand-in for MPAndroidChart 2.x's YAxis (served only by JitPack, not Maven Central): the value range
 * that a chart's bars are drawn against.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
