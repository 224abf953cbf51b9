/*
 * Builds one weekday's timetable as a table of time, subject and teacher, from JSON kept in shared
 * preferences. The day name comes in through the constructor, is saved in the arguments bundle and
 * is read back in onActivityCreated. That method then loads the font and calls SetUpUI, which
 * parses the stored list with Gson and hands it to getTable. getTable adds a header row and one
 * row for each entry that matches the day and has a duration. Each onResume logs a page-view event
 * with the stored user name to Firebase Analytics.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.TimeTableDayModelClass;
import com.dalbenia.edify.model.TimeTableModelClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check on fragments whose constructor takes arguments; that constructor keeps
 * the day in the arguments too, so a page that Android recreates shows the same day.
 */
@SuppressLint("ValidFragment")
public class DayFragment extends Fragment {

    /**
     * Each entry's weekday name is compared with this value. It is set again from the arguments in
     * onActivityCreated.
     */
    public String modifieddayStr;
    public TableLayout tableLayout;

    public ArrayList<TimeTableModelClass> mTimetableList;

    public Context context;
    public Typeface fontMuseo;

    public TextView nodata;

    /**
     * Android calls the no-argument constructor when it recreates a fragment, and the day then
     * comes only from the arguments bundle.
     */
    public DayFragment() {
    }

    public DayFragment(TimeTableDayModelClass ttdmc) {
        modifieddayStr = String.valueOf(ttdmc.getWeekDayName());
        Bundle arguments = new Bundle();
        arguments.putString("WeekDayName", modifieddayStr);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_day, container, false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context is used for the created views, the preferences and the assets.
        context = getActivity().getApplicationContext();
        // Reading the day from the arguments rather than the field means a recreated instance,
        // whose field is unset, still gets the right day.
        modifieddayStr = getArguments().getString("WeekDayName");
        setHasOptionsMenu(true);

        // The font must be loaded before SetUpUI, because getElementTextView and
        // getHeaderElementTextView apply fontMuseo to every cell.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        SetUpUI();
    }

    public final void SetUpUI() {
        tableLayout = getView().findViewById(R.id.tl_attendance);
        nodata = getView().findViewById(R.id.nodata_text);
        // The no-data text stays hidden until getTable decides whether any row was added.
        nodata.setVisibility(View.GONE);

        nodata.setTypeface(fontMuseo);

        Gson gson = new Gson();
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

        // Starting from an empty list means that when nothing is stored, getTable loops zero times
        // and shows the no-data text.
        mTimetableList = new ArrayList<>();
        mTimetableList.clear();

        String json = mSharedPref.getString("TimeTableKey", null);

        // The TypeToken keeps the generic element type, so Gson builds TimeTableModelClass objects
        // rather than generic maps.
        Type type = new TypeToken<List<TimeTableModelClass>>() {
        }.getType();
        if (json != null) {
            mTimetableList = gson.fromJson(json, type);
        }
        getTable();
    }

    public final void getTable() {
        // Clearing first lets getTable run again without stacking rows under the old ones.
        tableLayout.removeAllViews();
        boolean isdata = false;
        for (int i = 0; i < mTimetableList.size(); i++) {
            TimeTableModelClass ttmc = mTimetableList.get(i);

            // The header is added on the first entry of any non-empty list, even when no entry
            // matches the day. For example, three stored entries with none for the chosen day show
            // a header row plus the no-data text. An empty list shows neither.
            if (i == 0) {
                TextView heading1 = getHeaderElementTextView("Time");
                TextView heading2 = getHeaderElementTextView("Subject");
                TextView heading3 = getHeaderElementTextView("Teacher");
                TableRow tableRowHeader = new TableRow(context);
                tableRowHeader.addView(heading1);
                tableRowHeader.addView(heading2);
                tableRowHeader.addView(heading3);
                tableRowHeader.setBackgroundColor(getResources().getColor(R.color.yellow));
                tableLayout.addView(tableRowHeader);
            }

            // The comparison is exact and case-sensitive, so the stored weekday names must match
            // the fragment's day name character for character.
            if (ttmc.getWeekDayName().equals(modifieddayStr)) {
                TextView tv1;
                TextView tv2;
                TextView tv3;
                TableRow tableRow = new TableRow(context);
                String time = ttmc.getDuration();
                // An entry whose duration is null, empty or the literal text "null" is skipped
                // entirely, with no row added.
                if (time != null && time.length() > 0 && !time.equalsIgnoreCase("null")) {

                    // A missing subject or teacher (null, empty or "null") is shown as "--".
                    String subject = ttmc.getSubjectName() != null && ttmc.getSubjectName().length() > 0 && !ttmc.getSubjectName().equalsIgnoreCase("null") ? ttmc.getSubjectName() : "--";
                    String teacher = ttmc.getStaffName() != null && ttmc.getStaffName().length() > 0 && !ttmc.getStaffName().equalsIgnoreCase("null") ? ttmc.getStaffName() : "--";
                    // Break periods and rows without a subject are drawn in red, and the rest in
                    // black. For example, a subject of "BREAK" matches through equalsIgnoreCase
                    // and is drawn in red.
                    if (subject != null && subject.equalsIgnoreCase("break") || subject.equalsIgnoreCase("--")) {
                        tv1 = getElementTextView(time, Color.RED);
                        tv2 = getElementTextView(subject, Color.RED);
                        tv3 = getElementTextView(teacher, Color.RED);
                    } else {
                        tv1 = getElementTextView(time, Color.BLACK);
                        tv2 = getElementTextView(subject, Color.BLACK);
                        tv3 = getElementTextView(teacher, Color.BLACK);
                    }
                    tableRow.addView(tv1);
                    tableRow.addView(tv2);
                    tableRow.addView(tv3);
                    tableLayout.addView(tableRow);
                    isdata = true;
                }
            }
        }

        // The no-data text shows only when no row was added for this day.
        if (isdata)
            nodata.setVisibility(View.GONE);
        else
            nodata.setVisibility(View.VISIBLE);
    }

    /**
     * A width of 0 with weight 1 makes the three cells share the row width equally, whatever their
     * text length.
     */
    public TextView getElementTextView(String str, int color) {
        TextView txView = new TextView(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        txView.setLayoutParams(params);
        txView.setText(str);
        txView.setAllCaps(true);
        txView.setTextSize(16);
        txView.setTextColor(color);
        txView.setTypeface(fontMuseo);
        txView.setBackgroundResource(R.drawable.border);
        txView.setGravity(Gravity.CENTER);
        txView.setPadding(5, 10, 5, 10);
        return txView;
    }

    /**
     * Header cells use the same equal-weight columns but wrap their height and show bold red text
     * with smaller vertical padding.
     */
    public TextView getHeaderElementTextView(String str) {
        TextView txView = new TextView(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
        txView.setLayoutParams(params);
        txView.setText(str);
        txView.setAllCaps(true);
        txView.setTextSize(16);
        txView.setTextColor(Color.RED);
        txView.setTypeface(fontMuseo, Typeface.BOLD);
        txView.setGravity(Gravity.CENTER);
        txView.setBackgroundResource(R.drawable.border);
        txView.setPadding(5, 7, 5, 7);

        return txView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user name under "usernamekey" defaults to an empty string when none is stored, so
        // the event is still logged.
        SharedPreferences sharedPreference = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPreference.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("PAGE_TIME_TABLE_DAY", bundle);
    }

}
