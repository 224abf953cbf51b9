/*
 * Stand-in for MPAndroidChart 2.x's ComponentBase (served only by JitPack, not Maven Central): a
 * chart part that can be turned off and has a typeface.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
