/*
 * Stand-in for wdullaer's MaterialDateTimePicker TimePickerDialog, the API the app calls (shown with the
 * framework's FragmentManager, its listener handed a RadialPickerLayout; neither line is served by Maven
 * Central): a dialog fragment around the platform's time picker, with the members the app calls.
 */
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener mListener;
    private int mHour, mMinute, mSecond;
    private boolean mIs24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, int second, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mSecond = second;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the platform's picker has no seconds: the second the dialog was opened with is handed back
        return new android.app.TimePickerDialog(getActivity(),
                (picker, hourOfDay, minute) -> mListener.onTimeSet(null, hourOfDay, minute, mSecond), mHour, mMinute, mIs24HourMode);
    }
}
