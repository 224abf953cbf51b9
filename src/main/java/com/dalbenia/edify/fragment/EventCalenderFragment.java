/*
 * Shows the events for the current month. onActivityCreated reads the enrollment, academic year
 * and branch ids, finds the views and, when the device is online, calls getEvents. getEvents shows
 * the progress dialog and enqueues the request built by eventsCall. Its callback fills an
 * EventsAdapter or shows the no-data text.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.EventsAdapter;
import com.dalbenia.edify.model.EventModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calendar pager's events tab: this month's events
 */
public class EventCalenderFragment extends Fragment {
    public Activity activity;
    public Context context;
    public ListView mListView;
    public TextView mShowNodataText;
    public TransparentProgressDialog mProgressbar;
    public String mStudentEnrollmentID, mAcademicYearId, mBranchId;
    /**
     * Replaced by the response list on each successful load.
     */
    public ArrayList<EventModelClass> mEventsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_events, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each id falls back to "0" when its key is missing; a non-numeric value makes the parse
        // in eventsCall throw.
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", "0");
        mAcademicYearId = pref.getString("academicyearIdKey", "0");
        mBranchId = pref.getString("BranchIdKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = (ListView) getView().findViewById(R.id.listview_calendar_events);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);

        if (Utility.hasNetworkConnection(context)) {
            getEvents();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // this month's events; the holidays tab asks for the holidays instead
    public Call<ArrayList<EventModelClass>> eventsCall(ApiInterface apiService) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: in March it returns 2 and 3 is sent. The
        // year is the full four-digit value.
        return apiService.GetEventsByMonth(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcademicYearId),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR), Utility.getSchoolApiKey(context));
    }

    public final void getEvents() {
        mProgressbar.show();
        // The request comes from eventsCall, so only that method decides what is fetched; the
        // progress and display handling here stays the same.
        eventsCall(ApiClient.getClient1(context).create(ApiInterface.class)).enqueue(new Callback<ArrayList<EventModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<EventModelClass>> call, Response<ArrayList<EventModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-null body, even an empty one, replaces the adapter, so an earlier list is
                // cleared.
                if (response != null && response.body() != null) {
                    mEventsList = response.body();
                    mListView.setAdapter(new EventsAdapter(context, mEventsList));
                    if (mEventsList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty month shows "No Data Available" instead of the list.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body, as on an error status, shows the alert and leaves the list
                    // as it was.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EventModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A network failure also closes the dialog and shows the same alert.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
