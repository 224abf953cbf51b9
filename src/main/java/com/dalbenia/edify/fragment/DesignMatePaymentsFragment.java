/*
 * Lists the course packs a student has already subscribed to. On each resume, if online, a
 * background SOAP call fetches the student's learning details, and the first JSON record supplies
 * masterClassId and dbName. Only after that does the Retrofit request for subscribed packs run
 * with those values. The response decides whether the list or a no-data message is shown, and no
 * item click listener is set on the list.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SoapObjectProvider;
import com.dalbenia.edify.adapter.DesignMatePaymentsAdapter;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMatePaymentsFragment extends Fragment {

    public Context context;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    /**
     * Stored as strings and parsed with Integer.parseInt when a request is built; the "0" defaults
     * apply when a preference key is absent.
     */
    public String
            studentEnrollmentId = "0",
            userId = "0",
            academicYearId = "0",
            organizationId = "0",
            branchId = "0",
            dbName = "";
    public ListView mPayments;
    public TextView mNoData;
    /**
     * Set with dbName from the first student-details record; unchanged when that array is empty.
     */
    public int masterClassId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_designmate_payments, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, toasts and the adapter, while the activity
        // is kept for dialogs, the spinner and analytics.
        context = activity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        // initializations looks views up through getView(), so it relies on onCreateView having
        // already returned the layout.
        initializations();
    }

    /**
     * Hides both the list and the empty-state text until the response chooses one of them.
     */
    public final void initializations() {
        mPayments = getView().findViewById(R.id.lst_payments);
        mNoData = getView().findViewById(R.id.alert_message_text);
        mPayments.setDividerHeight(0);
        mPayments.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String username = context.getSharedPreferences("", context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logged on every resume together with the reload below, so each return to this screen is
        // both counted and refreshed.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DESIGNMATE_PAYMENTS", bundle);
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentDetailsLearning().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the packs the student has subscribed to, using masterClassId and dbName, so it must
     * follow GetStudentDetailsLearning; the spinner is shown only if not already visible.
     */
    public final void getCoursePacks() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse<DesignMateCoursePacksModel>> call = apiInterface.getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentId), dbName);
        call.enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A null body shows the alert; status 1 with packs fills the list; any other
                // status or an empty list shows the no-data text.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        ArrayList<DesignMateCoursePacksModel> result = response.body().getResult();
                        if (result.size() > 0) {
                            // Unlike the adapter for unsubscribed packs, this one receives no
                            // purchase callback.
                            DesignMatePaymentsAdapter designMatePaymentsAdapter = new DesignMatePaymentsAdapter(context, result);
                            mPayments.setAdapter(designMatePaymentsAdapter);
                            mPayments.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mPayments.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPayments.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Transport failures show the same alert as a null body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Runs the SOAP lookup in doInBackground and parses it in onPostExecute on the main thread,
     * passing the result through soapObject rather than the String return value.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {

        public SoapObject soapObject;

        @Override
        public void onPreExecute() {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context,
                                                                          Integer.parseInt(studentEnrollmentId),
                                                                          Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Dismissed first so getCoursePacks can show the spinner again for its own request.
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String result = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        // Only the first record is used; for example
                        // [{"MasterClassID":7,"DBName":"X"}] sets masterClassId to 7 and dbName to
                        // X.
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            masterClassId = jsonObject.getInt("MasterClassID");
                            dbName = jsonObject.getString("DBName");
                        }
                        // Runs even for an empty array, using the fields' previous values.
                        if (Utility.hasNetworkConnection(context)) {
                            getCoursePacks();
                        } else {
                            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                } catch (Exception e) {
                    Utility.showAlertDialog(activity);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(activity);
            }
        }
    }
}
