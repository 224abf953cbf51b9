/*
 * Stand-in for wdullaer's MaterialDateTimePicker DatePickerDialog, 3.x API (the app shows it with
 * the framework's FragmentManager, which only the 3.x line took, and 3.x is not served by Maven
 * Central): a dialog fragment around the platform's date picker, with the members the app calls.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mListener;
    private int mYear, mMonth, mDay;
    private Calendar mMinDate, mMaxDate;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonth = monthOfYear;
        dialog.mDay = dayOfMonth;
        return dialog;
    }

    public void setMinDate(Calendar minDate) {
        mMinDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        mMaxDate = maxDate;
    }

    public void setAccentColor(int color) {
    }

    public void setThemeDark(boolean themeDark) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                (picker, year, month, day) -> mListener.onDateSet(this, year, month, day), mYear, mMonth, mDay);
        if (mMinDate != null) {
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }
        if (mMaxDate != null) {
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }
        return dialog;
    }
}
