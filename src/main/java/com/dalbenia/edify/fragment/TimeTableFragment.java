/*
 * Fetches the class timetable once the host activity exists, then fills a teacher label and a
 * tabbed pager from the result. onActivityCreated reads the section and academic-year ids from
 * shared preferences, binds the views and calls getTimeTable only when a network is present. The
 * request runs asynchronously, and its callback stores the rows as JSON before building the pager
 * or showing the no-data text. The pending call is kept so that onDestroy can cancel it.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.TimetableViewPagerAdapter;
import com.dalbenia.edify.model.TimeTableResponseModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Timetable: loads the class timetable, keeps its rows in prefs TimeTableKey for the DayFragments and shows one tab a weekday
 */
public class TimeTableFragment extends Fragment {
    /**
     * Passed to Utility.showAlertDialog; the context field below is the application context taken
     * from this activity.
     */
    public Activity activity;
    public Context context;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public TextView mClassTeacherTv;
    public TextView mShowNodataText;
    public TransparentProgressDialog mProgressbar;
    public String mAcademicYearId, mBranchSectionId;
    /**
     * Set on each getTimeTable call so that onDestroy can cancel a request that is still in
     * flight.
     */
    private Call<TimeTableResponseModel> mTimeTableCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_time_table, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context outlives the fragment; it is used for preferences, the API
        // client and toasts.
        context = activity.getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Ids are stored as strings, and a missing key yields "0", which getTimeTable parses to 0
        // and sends as is.
        mAcademicYearId = pref.getString("academicyearIdKey", "0");
        mBranchSectionId = pref.getString("BranchSectionIDKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mTabLayout = (TabLayout) getView().findViewById(R.id.timetable_tabs);
        mViewPager = (ViewPager) getView().findViewById(R.id.timetable_viewpager);
        mClassTeacherTv = (TextView) getView().findViewById(R.id.class_teacher_tv);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        // Hidden until a response arrives with no days; the text is set once here, and later only
        // its visibility changes.
        mShowNodataText.setVisibility(View.GONE);

        // With no connection only a toast appears: there is no request, no progress dialog and no
        // retry.
        if (Utility.hasNetworkConnection(context)) {
            getTimeTable();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getTimeTable() {
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids must be numeric strings; Integer.parseInt throws NumberFormatException on
        // anything else.
        Call<TimeTableResponseModel> call = apiService.GetClassTimeTable(Integer.parseInt(mBranchSectionId),
                Integer.parseInt(mAcademicYearId), Utility.getSchoolApiKey(context));
        mTimeTableCall = call;
        // Retrofit delivers these callbacks on the Android main thread, so the views can be
        // updated directly.
        call.enqueue(new Callback<TimeTableResponseModel>() {
            @Override
            public void onResponse(Call<TimeTableResponseModel> call, Response<TimeTableResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit leaves body null for non-2xx responses, so server errors and empty
                // bodies both lead to the alert dialog.
                if (response != null && response.body() != null) {
                    TimeTableResponseModel timeTable = response.body();
                    // The day pages read the rows from prefs, so they are stored before the pager is made.
                    SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
                    editor.putString("TimeTableKey", new Gson().toJson(timeTable.getData()));
                    // commit returns only after the write finishes, unlike apply.
                    editor.commit();
                    mClassTeacherTv.setText(timeTable.getClassTeacherName());
                    // A null or empty day list leaves the pager without an adapter and shows the
                    // no-data text instead.
                    if (timeTable.getTimeTableDayModelClasss() != null && timeTable.getTimeTableDayModelClasss().size() > 0) {
                        mViewPager.setAdapter(new TimetableViewPagerAdapter(getChildFragmentManager(), timeTable.getTimeTableDayModelClasss()));
                        mTabLayout.setupWithViewPager(mViewPager);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<TimeTableResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A call cancelled by onDestroy arrives here with isCanceled true, and returning
                // skips the dialog for a fragment that is being destroyed.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a finished call has no effect; a pending call ends in onFailure, which
        // returns early.
        if (mTimeTableCall != null) {
            mTimeTableCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }
}
