/*
 * Lists the months of the stored academic year and opens a month's attendance when it is tapped.
 * onActivityCreated reads the year, organisation and branch ids from shared preferences, finds the
 * views and, when the device is online, calls getAcademicMonths. That method enqueues an
 * asynchronous request, and its callback puts the months into an ArrayAdapter or shows the no-data
 * text. onItemClick reads the tapped month from mMonthsList and starts DetailAttendanceActivity
 * with the month's name, id and year.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DetailAttendanceActivity;
import com.dalbenia.edify.model.AcademicMonthsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Attendance: the academic year's months; a tap opens that month's attendance in DetailAttendanceActivity
 */
public class AttendanceFragment extends Fragment implements AdapterView.OnItemClickListener {
    public Activity activity;
    public Context context;
    public ListView mListView;
    public TextView mShowNodataText;
    public TransparentProgressDialog mProgressbar;
    public String mAcademicYearId, mOrgId, mBranchId;
    /**
     * Replaced with the response list, which is also the list the adapter shows, so onItemClick's
     * position indexes the same rows that are on screen.
     */
    public ArrayList<AcademicMonthsModelClass> mMonthsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Each id falls back to "0" when its key is missing.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mAcademicYearId = pref.getString("academicyearIdKey", "0");
        mOrgId = pref.getString("orgnizationIdKey", "0");
        mBranchId = pref.getString("BranchIdKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = (ListView) getView().findViewById(R.id.listview_months);
        mListView.setOnItemClickListener(this);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);

        // When offline, only a toast is shown; the list is never requested and there is no retry.
        if (Utility.hasNetworkConnection(context)) {
            getAcademicMonths();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getAcademicMonths() {
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id is not a number.
        Call<ArrayList<AcademicMonthsModelClass>> call = apiService.AcademicMonths(Integer.parseInt(mAcademicYearId),
                Integer.parseInt(mOrgId), Integer.parseInt(mBranchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicMonthsModelClass>> call, Response<ArrayList<AcademicMonthsModelClass>> response) {
                // The dialog is closed on both outcomes before the views are touched.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    mMonthsList = response.body();
                    // ArrayAdapter fills month_name with each model's toString().
                    mListView.setAdapter(new ArrayAdapter<AcademicMonthsModelClass>(context, R.layout.listview_month_item, R.id.month_name, mMonthsList));
                    if (mMonthsList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list hides the ListView and shows "No Data Available" in its
                        // place.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body, as on an error status, brings up the alert instead of
                    // changing the list.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicMonthsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        AcademicMonthsModelClass month = mMonthsList.get(position);
        Intent intent = new Intent(activity, DetailAttendanceActivity.class);
        intent.putExtra("MonthName", month.getMonthName());
        intent.putExtra("MonthID", month.getMonth());
        // The year string is trimmed, then parsed; a blank or non-numeric year throws
        // NumberFormatException.
        intent.putExtra("YearId", Integer.parseInt(month.getYear().trim()));
        startActivity(intent);
    }
}
