/*
 * Shows the parent concerns filed for one status. The status id travels in the fragment arguments,
 * while the user and enrollment ids come from shared preferences. Once the view exists, control
 * runs from onActivityCreated to initializations, then getServiceRequests, then
 * getServiceTicketsRaisings, whose asynchronous callback fills the list view. The list and the
 * empty-state label both start hidden, and the response decides which one appears.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ParentConcernsAdapter;
import com.dalbenia.edify.model.ParentConcernsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusWiseParentConcernsFragment extends Fragment {

    public String userId, studentEnrollmentId, organisationId;
    public ConnectivityManager conMgr;
    public Activity activity;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    public ListView mConcerns;
    /**
     * Status filter sent to the server. It is read back from the "StatusId" argument in
     * onActivityCreated, because a recreated fragment is built through the no-argument constructor
     * and this field would then be unset.
     */
    public int statusId;
    /**
     * Repointed at each successful response body; the adapter is built on whatever list this holds
     * at that moment.
     */
    public ArrayList<ParentConcernsModelClass> concerns = new ArrayList<>();
    public TextView mNoData;
    public Typeface mLatoFont;

    @SuppressLint("ValidFragment")
    public StatusWiseParentConcernsFragment(int status_id){
        statusId = status_id;
        Bundle arguments = new Bundle();
        arguments.putInt("StatusId", statusId);
        setArguments(arguments);
    }
    public StatusWiseParentConcernsFragment(){

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_wise_parent_concerns, container, false);
    }

    @Override
    public void onStart() {

        super.onStart();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Requires arguments that carry "StatusId", which is why the int constructor is the one to
        // create this fragment with.
        statusId = getArguments().getInt("StatusId");
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Falls back to the field's current value when the key is missing. The ids later go
        // through Integer.parseInt, so they must be stored as numeric strings.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        // Called only here, after the view is created, because initializations looks up widgets
        // through getView().
        initializations();

    }

    public final void initializations() {

        mConcerns = (ListView) getView().findViewById(R.id.lst_concerns);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);

        mNoData.setTypeface(mLatoFont);

        // Both views stay hidden until the response arrives, so neither old rows nor the no-data
        // label shows while loading.
        mConcerns.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        getServiceRequests();

    }

    public final void getServiceRequests(){
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connected active network only a toast appears, no request is made, and both
        // views stay hidden.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getServiceTicketsRaisings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getServiceTicketsRaisings() {
        // The show and dismiss guards keep a repeated call from showing the dialog twice or
        // dismissing one that is no longer showing.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();

        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<ParentConcernsModelClass>> call = apiInterface.GetServiceTicketsRaisings(Integer.parseInt(userId), Integer.parseInt(studentEnrollmentId), statusId, Utility.getSchoolApiKey(context));


        call.enqueue(new Callback<ArrayList<ParentConcernsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernsModelClass>> call, Response<ArrayList<ParentConcernsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Empties the previously held list, which the earlier adapter was built on,
                    // before the field is repointed at the new response list.
                    concerns.clear();
                    concerns = response.body();
                    ParentConcernsAdapter parentConcernsAdapter = new ParentConcernsAdapter(context, concerns);
                    mConcerns.setAdapter(parentConcernsAdapter);
                    // A non-null but empty body shows the no-data label. A null body or a failed
                    // call shows the alert dialog instead.
                    if (concerns.size() > 0) {
                        mConcerns.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mConcerns.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the page event is logged each time the fragment returns to the
        // foreground. It is tagged with the stored username, or an empty string if none is stored.
        SharedPreferences mloginpref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mloginpref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_STATUS_WISE_CONCERN_FORM", bundle);
    }
}
