/*
 * Shows the student's previous online classes. On every resume it checks connectivity, asks the
 * remote service for the student's classes, keeps only those with status 0 and lists them, or
 * shows a no-data message instead. The IDs for the request are read from private shared
 * preferences once the activity exists. The list and the message view stay hidden until a response
 * decides which one to show. A progress dialog covers the request and is also dismissed when the
 * fragment stops.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineZoomClassesAdapter;
import com.dalbenia.edify.model.OnlineZoomClassesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousOnlineZoomClassesFragment extends Fragment {
    public Activity activity;
    public Context context;
    public Typeface typeface;

    public ListView mMeetings;
    public TextView mNoData;
    public TransparentProgressDialog mProgressbar;
    /**
     * Filled only by the response handler and cleared before each refill, so repeated resumes do
     * not stack duplicate rows.
     */
    public ArrayList<OnlineZoomClassesModel> meetings = new ArrayList<OnlineZoomClassesModel>();
    public ConnectivityManager conMgr;
    /**
     * The IDs are strings with "0" defaults, so an absent preference still parses as 0 in the
     * request; organizationName has no default and stays null when its key is absent.
     */
    public String organizationName, userID = "0", studentEnrollmentID = "0", orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0", name = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_online_zoom_classes, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The typeface, the preferences and the dialog below all depend on these two fields, so
        // they are set first.
        activity = getActivity();
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        organizationName = prefs.getString("OrganisationNameKey", organizationName);
        userID = prefs.getString("UseridKey", userID);
        studentEnrollmentID = prefs.getString("studentEnrollmentIdKey", studentEnrollmentID);
        orgId = prefs.getString("orgnizationIdKey", orgId);
        userTypeId = prefs.getString("UserTypeIdKey", userTypeId);
        branchId = prefs.getString("BranchIdKey", branchId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        prefs.getString("EnrollmentCode", "");
        name = prefs.getString("Name", name);

        // Created here because onActivityCreated runs before onResume, which shows this dialog
        // through the request.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();
    }

    public final void initializations() {
        mMeetings = getView().findViewById(R.id.lst_meetings);
        mNoData = getView().findViewById(R.id.txv_no_data);

        mMeetings.setDividerHeight(0);
        mNoData.setTypeface(typeface);

        // Both views stay hidden until a response with a body arrives; a failure or an empty body
        // leaves both hidden.
        mMeetings.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String usernamekey = prefs.getString("usernamekey", "");
        Bundle scolarshipBundle = new Bundle();
        scolarshipBundle.putString("user_name", usernamekey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PREVIOUS_ZOOM_ONLINE_CLASSES", scolarshipBundle);
        // Runs on every resume, not only the first, so coming back to this screen reloads the
        // list.
        getZoomOnlineClasses();
    }

    public final void getZoomOnlineClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks on the active network must pass; otherwise only a toast appears and the
        // list keeps whatever it last showed.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getPreviousZoomOnlineClasses();
        else Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    public final void getPreviousZoomOnlineClasses() {
        // The isShowing check stops a second resume from showing the dialog again while a request
        // is still open.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // parseInt throws NumberFormatException if a stored ID is not a plain integer; an unset
        // preference yields the default "0", which parses to 0.
        Call<ArrayList<OnlineZoomClassesModel>> call = apiService.GetStudentZoomOnlineClasses(Integer.parseInt(studentEnrollmentID),
                Integer.parseInt(academicYearId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OnlineZoomClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlineZoomClassesModel>> call, Response<ArrayList<OnlineZoomClassesModel>> response) {
                // Dismissed before the branch below, so the dialog is gone whether the body is
                // present or not.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ArrayList<OnlineZoomClassesModel> meetingsResponse = response.body();
                    meetings.clear();

                    // Status 0 marks a previous/expired class
                    for (OnlineZoomClassesModel item : meetingsResponse) {
                        if (item.getStatus() == 0) {
                            meetings.add(item);
                        }
                    }

                    // A new adapter is built on every response over the shared meetings list, with
                    // null passed as its fourth argument.
                    OnlineZoomClassesAdapter adapter = new OnlineZoomClassesAdapter(context, activity, meetings, null);
                    mMeetings.setAdapter(adapter);

                    // For example, three classes with statuses 0, 1 and 0 give two rows; if none
                    // has status 0, the list hides and the message appears.
                    if (meetings.size() > 0) {
                        mMeetings.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mMeetings.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mNoData.setText("There are no previous/expired online classes");
                    }
                } else {
                    // Retrofit gives a null body for non-success HTTP codes, so those end here
                    // too, with the views left as they were.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlineZoomClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed here so the dialog is not left showing after the fragment stops, for example
        // while a request is still pending.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();

        super.onStop();
    }
}
