/*
 * Lists the course packs a student has not yet subscribed to and starts their purchase. On each
 * resume, if the device is online, a background SOAP call fetches the student's learning details.
 * The first JSON record of that result supplies masterClassId and dbName, which the follow-up
 * Retrofit request for unsubscribed packs needs, so that request is only started from the SOAP
 * task's completion. Tapping a row opens the subjects screen in demo mode, and the list adapter is
 * given this fragment as its BuyCoursePack callback. A purchase posts payment details to the
 * server and opens the returned payment page in OnlinePaymentActivity.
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

public class DesignMateCoursePacksFragment extends Fragment implements BuyCoursePack {

    public Context context;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    /**
     * Ids are kept as strings because they come from SharedPreferences; they are parsed with
     * Integer.parseInt only when a request is built, and the "0" defaults apply when a preference
     * key is absent.
     */
    public String
            studentEnrollmentId = "0",
            userId = "0",
            academicYearId = "0",
            organizationId = "0",
            branchId = "0",
            dbName = "",
            enrollmentCode = "";
    public ListView mCoursePacks;
    public TextView mNoData;
    /**
     * Set together with dbName from the first record of the student-details result; both keep
     * their previous values when that result array is empty.
     */
    public int masterClassId;
    public BuyCoursePack buyCoursePack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_designmate_course_packs, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context serves preferences, toasts and intents, while the activity
        // itself is kept for dialogs, the progress spinner and analytics.
        activity = getActivity();
        context = activity.getApplicationContext();
        // Stored in a field so the anonymous Retrofit callback in getCoursePacks can hand this
        // fragment to the adapter, since inside that callback this refers to the callback object.
        buyCoursePack = this;
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        // enrollmentCode is read only for getEmailId, which builds the email sent with a payment
        // request.
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        // initializations looks views up through getView(), so it relies on onCreateView having
        // already returned the inflated layout.
        initializations();
    }

    /**
     * Binds the list and its empty-state text and hides both until the pack response decides which
     * one to show.
     */
    public final void initializations() {
        mCoursePacks = getView().findViewById(R.id.lst_course_packs);
        mNoData = getView().findViewById(R.id.alert_message_text);
        mCoursePacks.setDividerHeight(0);
        // a pack opens its demo
        mCoursePacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition delegates to the adapter set in getCoursePacks, so the cast
                // relies on that adapter's items being DesignMateCoursePacksModel objects.
                DesignMateCoursePacksModel pack = (DesignMateCoursePacksModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, DesignMateSubjectsActivity.class);
                intent.putExtra("MasterClassId", pack.getMasterClassId());
                intent.putExtra("Grade", pack.getGrade());
                intent.putExtra("CoursePackId", pack.getCoursePackId());
                intent.putExtra("DesignmateLicenseId", pack.getDesignmateLicenseId());
                // The pack's ids let the subjects screen load it; every tap from this list sends
                // IsDemo as true.
                intent.putExtra("IsDemo", true);
                startActivity(intent);
            }
        });
        mCoursePacks.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String username = context.getSharedPreferences("", context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logged on every resume, so each return to this screen records another page view.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DESIGNMATE_COURSE_PACKS", bundle);
        // Reloading here rather than once at creation refreshes the list each time the fragment
        // returns to the foreground, for example after leaving OnlinePaymentActivity.
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentDetailsLearning().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the unsubscribed packs for the current masterClassId and dbName, so it must run
     * after GetStudentDetailsLearning has set them; the spinner is shown only if not already
     * visible and is dismissed in both callbacks.
     */
    public final void getCoursePacks() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse<DesignMateCoursePacksModel>> call = apiInterface.getDesginmateNotSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentId), dbName);
        call.enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Three outcomes: a null body shows the generic alert; status 1 with at least one
                // pack fills the list; any other status or an empty list shows the no-data text
                // instead.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        ArrayList<DesignMateCoursePacksModel> result = response.body().getResult();
                        if (result.size() > 0) {
                            // buyCoursePack holds this fragment, so the adapter receives it as its
                            // purchase callback.
                            DesignMateCoursePacksAdapter designMateCoursePacksAdapter = new DesignMateCoursePacksAdapter(context, result, buyCoursePack);
                            mCoursePacks.setAdapter(designMateCoursePacksAdapter);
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
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Transport failures reach this branch and show the same alert as a null body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Invoked through the BuyCoursePack interface with the chosen pack; the charge is the pack's
     * amount plus GST, for example 1000.0 + 180.0 gives 1180.0, which reaches the server as the
     * string "1180.0".
     */
    @Override
    public void buyCoursePack(DesignMateCoursePacksModel designMateCoursePacksModel) {
        if (Utility.hasNetworkConnection(context)) {
            double totalAmount = designMateCoursePacksModel.getAmount() + designMateCoursePacksModel.getGst();
            // The masterClassId passed on is the pack's own, not the field set from the student
            // details.
            saveOnlinePaymentDetailsLearning(designMateCoursePacksModel.getCoursePackId(), designMateCoursePacksModel.getMasterClassId(), totalAmount);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the payment email by appending a fixed domain to the enrollment code, so a code E123
     * becomes E123 followed by that domain.
     */
    public final String getEmailId() {
        return enrollmentCode + "@school-portal.example";
    }

    /**
     * Registers a pending payment and receives an id for it; the preference ids are parsed to int
     * here, and dbName comes from the earlier student-details call.
     */
    public final void saveOnlinePaymentDetailsLearning(int coursePackId, int masterClassId, double totalAmount) {
        String emailId = getEmailId();
        if (emailId != null && emailId.length() > 0) {
            if (mProgressbar != null) {
                if (!mProgressbar.isShowing()) {
                    mProgressbar.show();
                }
            }
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<LearningPaymentDetailsResponse> call =
                    apiInterface.saveOnlinePaymentDetailsLearning(Integer.parseInt(studentEnrollmentId),
                                                                  Integer.parseInt(academicYearId),
                                                                  masterClassId,
                                                                  Integer.parseInt(branchId),
                                                                  Integer.parseInt(organizationId),
                                                                  coursePackId,
                                                                  dbName,
                                                                  String.valueOf(totalAmount),
                                                                  emailId);
            call.enqueue(new Callback<LearningPaymentDetailsResponse>() {
                @Override
                public void onResponse(Call<LearningPaymentDetailsResponse> call, Response<LearningPaymentDetailsResponse> response) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    // Only status 1 yields a usable classPayId; any other status, and a null body,
                    // shows the generic alert.
                    if (response.body() != null) {
                        if (response.body().getStatus() == 1) {
                            int classPayId = response.body().getResult();
                            // The returned id becomes the postData query value, so a classPayId of
                            // 57 ends the URL with postData=57, and OnlinePaymentActivity receives
                            // the whole URL as the PayOnlineUrl extra.
                            StringBuilder onlinePaymentUrl = new StringBuilder();
                            onlinePaymentUrl.append("https://payments.school-portal.example/")
                                            .append("OnlinePayment_Web.aspx?")
                                            .append("postData=")
                                            .append(classPayId);
                            Intent intent = new Intent(context, OnlinePaymentActivity.class);
                            intent.putExtra("PayOnlineUrl", onlinePaymentUrl.toString());
                            startActivity(intent);
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<LearningPaymentDetailsResponse> call, Throwable t) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        } else {
            Toast.makeText(context, "Please add email id", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the SOAP lookup off the main thread, then on the main thread stores masterClassId and
     * dbName and chains getCoursePacks; its String type parameters carry nothing, and the result
     * travels through the soapObject field.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the call throws.
         */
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
                // Any exception here, including a stored id that is not numeric, is only logged,
                // which leaves soapObject null so onPostExecute shows the alert.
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
                    // The property holds a JSON array as text and only its first record is read;
                    // for example [{"MasterClassID":7,"DBName":"X"}] sets masterClassId to 7 and
                    // dbName to X.
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String result = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            masterClassId = jsonObject.getInt("MasterClassID");
                            dbName = jsonObject.getString("DBName");
                        }
                        // The pack request still runs when the array is empty, using whatever
                        // values masterClassId and dbName already hold.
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
