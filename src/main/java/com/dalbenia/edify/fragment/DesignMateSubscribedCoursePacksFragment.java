/*
 * Shows the course packs a student has subscribed to and starts payment for a pack. On every
 * resume, a SOAP lookup on a background thread fetches the student's master class id and database
 * name, and only then is the Retrofit course-pack request sent with those values. The list adapter
 * receives this fragment as its BuyCoursePack callback, so a buy action in a row leads to
 * buyCoursePack, then a payment-details request, then the online payment screen. One progress
 * dialog is shared by all three requests, and each step shows or dismisses it only after checking
 * its current state.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.DesignMateSubjectsActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.SoapObjectProvider;
import com.dalbenia.edify.adapter.DesignMateCoursePacksAdapter;
import com.dalbenia.edify.interfaces.BuyCoursePack;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;
import com.dalbenia.edify.model.LearningPaymentDetailsResponse;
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

/**
 * Acts as its own BuyCoursePack so that the adapter built in getCoursePacks can send purchases
 * back here.
 */
public class DesignMateSubscribedCoursePacksFragment extends Fragment implements BuyCoursePack {
    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    /**
     * The ids start as "0" so that Integer.parseInt still succeeds when a preference key is
     * missing; dbName stays empty until the SOAP lookup fills it.
     */
    public String studentEnrollmentId = "0", userId = "0", academicYearId = "0", organizationId = "0",
            branchId = "0", dbName = "", enrollmentCode = "";
    public ListView mCoursePacks;
    public TextView mNoData;
    /**
     * Filled by GetStudentDetailsLearning and read by getCoursePacks, so it must be set before the
     * course-pack request goes out.
     */
    public int masterClassId;
    public TransparentProgressDialog mProgressbar;
    /**
     * Points at this fragment; it is passed to each new DesignMateCoursePacksAdapter.
     */
    public BuyCoursePack buyCoursePack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_designmate_course_packs, container, false);
    }

    /**
     * Loads the ids from preferences before initializations runs, because the list and later
     * requests read them from the fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Has to be set before getCoursePacks builds an adapter, or the adapter would receive a
        // null callback.
        buyCoursePack = this;
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        initializations();
    }

    /**
     * getView is non-null here because the view was inflated in onCreateView before
     * onActivityCreated runs.
     */
    public final void initializations() {
        mCoursePacks = (ListView) getView().findViewById(R.id.lst_course_packs);
        mNoData = (TextView) getView().findViewById(R.id.alert_message_text);
        mCoursePacks.setDividerHeight(0);
        // a pack opens its subjects
        mCoursePacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whatever adapter getCoursePacks last set, so the cast relies
                // on that adapter holding DesignMateCoursePacksModel objects.
                DesignMateCoursePacksModel pack = (DesignMateCoursePacksModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, DesignMateSubjectsActivity.class);
                intent.putExtra("MasterClassId", pack.getMasterClassId());
                intent.putExtra("Grade", pack.getGrade());
                intent.putExtra("CoursePackId", pack.getCoursePackId());
                intent.putExtra("DesignmateLicenseId", pack.getDesignmateLicenseId());
                // Opens the subjects screen with IsDemo set to false for packs reached from this
                // list.
                intent.putExtra("IsDemo", false);
                startActivity(intent);
            }
        });
        // Both views stay hidden until a course-pack response decides whether the list or the
        // no-data message is shown.
        mCoursePacks.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    /**
     * Runs on every return to the fragment, so the analytics event and the whole lookup and load
     * chain repeat each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String user_name = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics mFirbs = FirebaseAnalytics.getInstance(activity);
        mFirbs.logEvent("PAGE_SUBSCRIBED_COURSE_PACKS", bundle);
        // Without a connection the chain never starts, and the list and message stay as they last
        // were.
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentDetailsLearning().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs masterClassId and dbName from GetStudentDetailsLearning; it is only called from that
     * task's onPostExecute.
     */
    public final void getCoursePacks() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse<DesignMateCoursePacksModel>> call = mApiInterface.getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentId), dbName);
        call.enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    // A status other than 1, and an empty result list, both end in the no-data
                    // message; only a missing body shows the alert dialog.
                    if (response.body().getStatus() == 1) {
                        ArrayList<DesignMateCoursePacksModel> mList = response.body().getResult();
                        if (mList.size() > 0) {
                            // Each successful load builds a new adapter, so the list is replaced,
                            // not merged with older results.
                            DesignMateCoursePacksAdapter mAdapter = new DesignMateCoursePacksAdapter(context, mList, buyCoursePack);
                            mCoursePacks.setAdapter(mAdapter);
                            mCoursePacks.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mCoursePacks.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mCoursePacks.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure gets the same alert as a missing body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Runs the SOAP call off the main thread and passes its result to onPostExecute through the
     * soapObject field, not through the return value.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {

        public SoapObject soapObject;

        @Override
        public void onPreExecute() {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        /**
         * Any exception, including a non-numeric stored id, is printed and leaves soapObject null,
         * which onPostExecute reports with the alert dialog.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context, Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismisses the dialog that getCoursePacks may show again right after, if the lookup
         * succeeded.
         */
        @Override
        public void onPostExecute(String result) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String courseDetailsStr = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        // The result property holds a JSON array as text; only its first object is
                        // read.
                        JSONArray jsonarray = new JSONArray(courseDetailsStr);
                        // If the array is empty, masterClassId and dbName keep their current
                        // values and the course-pack request is still sent.
                        if (jsonarray.length() > 0) {
                            JSONObject jsonobject1 = jsonarray.getJSONObject(0);
                            masterClassId = jsonobject1.getInt("MasterClassID");
                            dbName = jsonobject1.getString("DBName");
                        }

                        // Connectivity is checked again, because it may have dropped while the
                        // SOAP call ran.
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

    /**
     * Builds the address sent with the payment request by appending a fixed mail domain to the
     * stored enrollment code.
     */
    public final String getEmailId() {
        return (enrollmentCode + "@schoolportal.example");
    }

    /**
     * Called by the adapter for a row's pack; it charges the pack price plus GST.
     */
    @Override
    public void buyCoursePack(DesignMateCoursePacksModel mModel) {
        if (Utility.hasNetworkConnection(context)) {
            // For example, amount 1000 and GST 180 pass 1180.0, which the request later sends as
            // the string "1180.0".
            saveOnlinePaymentDetailsLearning(mModel.getCoursePackId(), mModel.getMasterClassId(), (mModel.getAmount() + mModel.getGst()));
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The masterClassId parameter hides the field of the same name, so the pack's own class id is
     * the one sent.
     */
    public final void saveOnlinePaymentDetailsLearning(int coursePackId, int masterClassId, double amount) {
        String emailId = getEmailId();
        if (emailId != null && emailId.length() > 0) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            // The ids are parsed from the preference strings, and dbName comes from the last SOAP
            // lookup.
            Call<LearningPaymentDetailsResponse> call = mApiInterface.saveOnlinePaymentDetailsLearning(Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId), masterClassId, Integer.parseInt(branchId), Integer.parseInt(organizationId), coursePackId, dbName, String.valueOf(amount), emailId);
            call.enqueue(new Callback<LearningPaymentDetailsResponse>() {
                @Override
                public void onResponse(Call<LearningPaymentDetailsResponse> call, Response<LearningPaymentDetailsResponse> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            // The integer result from the server is placed as the postData query
                            // value of the payment page URL that OnlinePaymentActivity loads.
                            int result = response.body().getResult();
                            Intent mIntent = new Intent(context, OnlinePaymentActivity.class);
                            mIntent.putExtra("PayOnlineUrl", "https://api.schoolportal.example/OnlinePayment_Web.aspx?postData=" + result);
                            startActivity(mIntent);
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<LearningPaymentDetailsResponse> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        } else {
            Toast.makeText(context, "Please add email id", Toast.LENGTH_SHORT).show();
        }
    }
}
