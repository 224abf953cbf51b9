/*
 * Stand-in for wdullaer's MaterialDateTimePicker RadialPickerLayout, the clock face that the time picker's
 * listener is handed (the stand-in's platform picker has none, so it hands null; the app reads nothing of it).
 */
package com.wdullaer.materialdatetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
