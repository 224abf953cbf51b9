/*
 * Lets the user choose a period for the student's daily log and opens the log as a page in a web
 * view activity. The period is today, one of two fixed options, or a picked Sunday-to-Saturday
 * week. A spinner selection sets selType and isToday. Picking a date fills fromDateStr and
 * toDateStr through onDateSet and getWeekDate. The show button calls loadData, which turns these
 * into a URL query and a download path, keyed by the student GUID read from shared preferences.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.WebViewActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own date-set listener, so the picker reports the chosen day back to onDateSet.
 */
public class StudentDailyLogFragment extends Fragment implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    public Activity activity;
    public Context context;
    public Spinner selSp;
    public String mUserId, mStudentEnrollmentID, mAcademicYearId, mOrganizationId, mBranchID = "", mStudentGuId = "";
    public EditText mWeekDayEt;
    public EditText mDateRangEt;

    public Button mShowLogBt;
    public LinearLayout mWeekLl;

    public String fromDateStr, toDateStr;
    public Calendar mCal;
    public com.wdullaer.materialdatetimepicker.date.DatePickerDialog dateDialog;
    /**
     * Period code sent as SelectWeeek. It is 1 until the spinner reports a selection, then 1, 2 or
     * 3 by position, or 0 for any other position.
     */
    public int selType = 1;
    /**
     * Separates the "today" entry from the picked-week entry, since both send selType 3.
     */
    public boolean isToday = false;
    public Calendar calendar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_daily_log, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences mLoginPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mLoginPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mLoginPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcademicYearId = mLoginPref.getString("academicyearIdKey", mAcademicYearId);
        mOrganizationId = mLoginPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mLoginPref.getString("BranchIdKey", mBranchID);
        // Defaults to an empty string when no GUID is stored; it is appended to the URL and the
        // download path as is.
        mStudentGuId = mLoginPref.getString("StudentGUID", mStudentGuId);

        String schoolName = mLoginPref.getString("schoolNameURLkey", "");

        setUpIds();
    }

    public final void setUpIds() {
        selSp = (Spinner) getView().findViewById(R.id.sel_sp);
        mShowLogBt = (Button) getView().findViewById(R.id.show_log_bt);

        // mWeekDayEt and mDateRangEt are bound to the same view id, so both refer to the one date
        // text box.
        mWeekDayEt = (EditText) getView().findViewById(R.id.edt_week_day);
        mShowLogBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        mWeekLl = (LinearLayout) getView().findViewById(R.id.week_range_ll);
        mDateRangEt = (EditText) getView().findViewById(R.id.edt_week_day);
        // Tapping the date box opens the picker, and the chosen day is widened to a full week in
        // getWeekDate.
        mDateRangEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDateDialog();
            }
        });

        selSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection first resets to hidden, type 0 and not-today, so only the branch
                // for the new position decides the final state.
                mWeekLl.setVisibility(View.GONE);
                selType = 0;
                isToday = false;
                // Position 0 reuses type 3 with isToday set, so loadData builds a one-day range
                // from the current date.
                if (position == 0) {
                    selType = 3;
                    isToday = true;

                } else if (position == 1) {
                    selType = 1;
                } else if (position == 2) {
                    selType = 2;
                } else if (position == 3) {
                    selType = 3;
                    // Only position 3 shows the week picker row.
                    mWeekLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void loadData() {
        if (selType == 1) {
            fromDateStr = "";
            toDateStr = "";
        } else if (selType == 2) {
            fromDateStr = "";
            toDateStr = "";
        }
        // Today's date replaces any week picked earlier, giving the same "dd MMM yyyy" text for
        // both ends of the range.
        if(isToday && selType == 3){
            calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US );
            fromDateStr = sdf.format(calendar.getTime());
            toDateStr = sdf.format(calendar.getTime());
        }
        String daterangeStr = "";
        if (selType == 1 || selType == 2) {
            daterangeStr = "";
        } else {
            // In week mode with no week picked yet, both strings are still null, so the button
            // does nothing.
            if (fromDateStr == null || toDateStr == null) {
                return;
            }
            // Spaces become %20 and the two dates are joined by a hyphen, so the query reads
            // "dd%20MMM%20yyyy-dd%20MMM%20yyyy".
            daterangeStr = fromDateStr.replaceAll(" ", "%20") + "-" + toDateStr.replaceAll(" ", "%20");
        }

        String URL =
                getResources().getString(R.string.payonline_url) + "/Signin/StudentDailyLog_App?SelectWeeek="
                        + selType + "&date=" + daterangeStr + "&STUGUID=" + mStudentGuId;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", URL);
        intent.putExtra("Title", "Student Daily Log");
        intent.putExtra("isDownload", true);
        // Concatenates type, range and GUID. For selType 1 this gives "1" followed directly by the
        // GUID, since the range is empty.
        String downloadPath = "" + selType + daterangeStr + mStudentGuId;
        intent.putExtra("download_path", downloadPath);
        startActivity(intent);
    }

    // Sunday-to-Saturday week containing the picked date
    public void getWeekDate() {
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // Step back from the picked date to the Sunday on or before it.
        mCal.add(Calendar.DATE, Calendar.SUNDAY - mCal.get(Calendar.DAY_OF_WEEK));
        String fromDate = formatter.format(mCal.getTime());
        // A Wednesday has DAY_OF_WEEK 4, so the step back is 1 − 4 = −3 days to Sunday; adding 6
        // then lands on Saturday, where mCal is left.
        mCal.add(Calendar.DATE, 6);
        String todate = formatter.format(mCal.getTime());

        // loadData reads these fields in week mode, and the text box shows the same range joined
        // by " - ".
        fromDateStr = fromDate;
        toDateStr = todate;
        mDateRangEt.setText(fromDate + " - " + todate);

    }

    public void createDateDialog() {

        // A fresh calendar on each opening keeps the week shift from an earlier pick from carrying
        // over, and the dialog opens on today's date.
        mCal = Calendar.getInstance();
        dateDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(this, mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH));
        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // mCal was created in createDateDialog before the dialog appeared, so it is set here. The
        // month uses the same zero-based numbering as the Calendar.MONTH value the dialog was
        // opened with.
        mCal.set(Calendar.YEAR, year);
        mCal.set(Calendar.MONTH, monthOfYear);
        mCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        getWeekDate();
    }
}
