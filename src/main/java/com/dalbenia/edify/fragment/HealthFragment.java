/*
 * Shows the stored student's health record as three lists: immunizations, past medical history and
 * vision. onActivityCreated reads the enrollment and academic year ids, finds each list with its
 * no-data text, checks connectivity, and then starts three independent asynchronous requests
 * through one ApiInterface. Each callback fills only its own list and calls showList to pick
 * between the list and its text, so the order in which the responses arrive does not matter. No
 * progress dialog is shown, and each failed request raises its own alert, so up to three can
 * appear.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.HealthImmunizationsAdapter;
import com.dalbenia.edify.adapter.PastMedicalHistoryAdapter;
import com.dalbenia.edify.adapter.VisionAdapter;
import com.dalbenia.edify.model.HealthBMIModel;
import com.dalbenia.edify.model.HealthImmunizationModel;
import com.dalbenia.edify.model.PastMedicalHistoryModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The stored student's health record (menu "health"): immunizations, past medical history and vision, each list or "No Data Available"
 */
public class HealthFragment extends Fragment {

    public Context context;
    public Activity activity;
    public SharedPreferences mSharedPref;
    /**
     * "0" is both the starting value and the preference default, so a missing key leaves it at
     * "0".
     */
    public String mStudentEnrollmentID = "0";
    public String mAcadamicYearId = "0";

    public ListView mImmunizationsLv, mPastMedicalHistoryLv, mVisionLv;
    public TextView mNoImmunizationsTv, mNoPastMedicalHistoryTv, mNoVisionTv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = getActivity().getApplicationContext();

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);

        mImmunizationsLv = getView().findViewById(R.id.lst_health_immunizations);
        mPastMedicalHistoryLv = getView().findViewById(R.id.lst_past_medical_history);
        mVisionLv = getView().findViewById(R.id.lst_vision);
        mNoImmunizationsTv = getView().findViewById(R.id.txv_no_immunizations);
        mNoPastMedicalHistoryTv = getView().findViewById(R.id.txv_no_past_medical_history);
        mNoVisionTv = getView().findViewById(R.id.txv_no_vision);
        mNoImmunizationsTv.setText("No Data Available");
        mNoPastMedicalHistoryTv.setText("No Data Available");
        mNoVisionTv.setText("No Data Available");
        // All three texts start hidden; a list's text appears only once its own response turns out
        // empty.
        mNoImmunizationsTv.setVisibility(View.GONE);
        mNoPastMedicalHistoryTv.setVisibility(View.GONE);
        mNoVisionTv.setVisibility(View.GONE);

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; otherwise no request is
        // made and only a toast appears.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            // One ApiInterface serves all three requests.
            ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            getImmunizations(apiInterface);
            getPastMedicalHistory(apiInterface);
            getVision(apiInterface);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // Shows the list when it has rows, otherwise its no-data text.
    public final void showList(ListView listView, TextView noDataTv, boolean hasRows) {
        // Example: hasRows false makes the list GONE and its text VISIBLE; true does the reverse.
        listView.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        noDataTv.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    public final void getImmunizations(ApiInterface apiInterface) {
        Call<ArrayList<HealthImmunizationModel>> call = apiInterface.GetStudentHealthImmunizations(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HealthImmunizationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthImmunizationModel>> call, Response<ArrayList<HealthImmunizationModel>> response) {
                // A null body shows the alert and leaves this list and its text as they were.
                if (response != null && response.body() != null) {
                    mImmunizationsLv.setAdapter(new HealthImmunizationsAdapter(activity, response.body(), null));
                    // size() > 0 decides whether the list or "No Data Available" is shown.
                    showList(mImmunizationsLv, mNoImmunizationsTv, response.body().size() > 0);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthImmunizationModel>> call, Throwable t) {
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getPastMedicalHistory(ApiInterface apiInterface) {
        Call<ArrayList<PastMedicalHistoryModel>> call = apiInterface.GetStudentPastMedicalHistory(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<PastMedicalHistoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PastMedicalHistoryModel>> call, Response<ArrayList<PastMedicalHistoryModel>> response) {
                if (response != null && response.body() != null) {
                    mPastMedicalHistoryLv.setAdapter(new PastMedicalHistoryAdapter(activity, response.body(), null));
                    // Uses the same size test as the immunizations list, applied to its own views.
                    showList(mPastMedicalHistoryLv, mNoPastMedicalHistoryTv, response.body().size() > 0);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PastMedicalHistoryModel>> call, Throwable t) {
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void getVision(ApiInterface apiInterface) {
        // This is the only one of the three requests that also sends the academic year id, and its
        // rows are HealthBMIModel items shown by VisionAdapter.
        Call<ArrayList<HealthBMIModel>> call = apiInterface.GetStudentHealthDetails(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HealthBMIModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthBMIModel>> call, Response<ArrayList<HealthBMIModel>> response) {
                if (response != null && response.body() != null) {
                    mVisionLv.setAdapter(new VisionAdapter(activity, response.body()));
                    showList(mVisionLv, mNoVisionTv, response.body().size() > 0);
                } else {
                    // An error response or an empty body touches only the vision views, through
                    // this alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthBMIModel>> call, Throwable t) {
                // Each request's failure shows its own alert, independent of the other two.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
