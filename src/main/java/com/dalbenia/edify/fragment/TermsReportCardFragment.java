/*
 * Fetches the report-card terms for the current child and year once, when the activity is created,
 * after a network check. The terms are listed, or the no-data text is shown when there are none. A
 * tapped term opens one of two report card screens, chosen by its TermStatus, with the term's id
 * and name. mTerms holds the latest response and is what the click handler indexes.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.ReportCardActivity;
import com.dalbenia.edify.activity.TermsReportCardDetailedActivity;
import com.dalbenia.edify.adapter.TermsAdapter;
import com.dalbenia.edify.model.TermsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The terms of the child's year that have report cards (GetReportCardTerms). A term opens its report card
 * page, or, for a term whose TermStatus is 1, its detailed report card page.
 */
public class TermsReportCardFragment extends Fragment implements AdapterView.OnItemClickListener {

    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public ListView mTermsList;
    public TextView mNoData;
    /**
     * Read once in onActivityCreated with "0" defaults; the year id is passed on to whichever
     * report card screen a click opens.
     */
    public String mStudentEnrollmentID, mAcadamicYearId;
    /**
     * Replaced by each successful response; onItemClick indexes it by the clicked row's position.
     */
    public ArrayList<TermsModelClass> mTerms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_card_terms, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", "0");
        mAcadamicYearId = prefs.getString("academicyearIdKey", "0");

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mTermsList = getView().findViewById(R.id.lst_terms);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // The fragment handles row clicks itself through its AdapterView.OnItemClickListener
        // implementation.
        mTermsList.setOnItemClickListener(this);
        mTermsList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        // The only fetch; returning from a report card screen doesn't reload the terms.
        getTerms();
    }

    public final void getTerms() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three connectivity checks must pass; otherwise only a toast is shown.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getReportCardTerms();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getReportCardTerms() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id isn't a whole number.
        Call<ArrayList<TermsModelClass>> call = apiService.GetReportCardTerms(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<TermsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TermsModelClass>> call, Response<ArrayList<TermsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null body shows the alert and leaves both views hidden.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                mTerms = response.body();
                // The same list instance feeds the adapter and onItemClick, so positions always
                // match.
                mTermsList.setAdapter(new TermsAdapter(context, mTerms));
                mTermsList.setVisibility(mTerms.size() > 0 ? View.VISIBLE : View.GONE);
                mNoData.setVisibility(mTerms.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<TermsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TermsModelClass term = mTerms.get(position);
        Intent intent;
        // A TermStatus of 1 opens the detailed screen, and the year id goes as an int under
        // "academic_year_id". Any other status opens ReportCardActivity with the year as a string
        // under "academicyearId", so the two screens read different keys and types.
        if (term.getTermStatus() == 1) {
            intent = new Intent(activity, TermsReportCardDetailedActivity.class);
            intent.putExtra("academic_year_id", Integer.parseInt(mAcadamicYearId));
        } else {
            intent = new Intent(activity, ReportCardActivity.class);
            intent.putExtra("academicyearId", mAcadamicYearId);
        }
        // Both screens receive the same TermId and TermName extras.
        intent.putExtra("TermId", term.getTermId());
        intent.putExtra("TermName", term.getTermName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Logged on every resume with the stored user name, or an empty name when none is stored.
        bundle.putString("user_name", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_REPORT_CARD_TERMS", bundle);
    }
}
