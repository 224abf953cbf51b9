package com.dalbenia.edify;

/**
 * the bindable properties of the app's bindings (what the data binding compiler generates as BR)
 */
public class BR {
    public static final int _all = 0;
    public static final int shoeMeasurements = 1;
    public static final int uniformMeasurements = 2;
}
