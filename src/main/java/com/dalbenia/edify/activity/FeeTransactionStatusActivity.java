/*
 * Shows the signed-in student's fee transaction statuses in a list fetched from the school API.
 * onCreate reads the user, student enrollment, branch, academic year and class IDs from shared
 * preferences, wires the views in setUpIds, then calls loadFeeTransactionDetails, which onResume
 * also calls again and again. That method checks connectivity and hands off to
 * getViewTransactionsStatus, whose Retrofit callback fills the list through a new adapter or shows
 * the no-data text or an alert. The progress dialog is shown before each request and dismissed in
 * the callback or in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.FeeTransactionStatusAdapter;
import com.dalbenia.edify.model.FeeTransactionStatusModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeTransactionStatusActivity extends AppCompatActivity {

    public Activity activity;

    public PullToRefreshListView mPullRefreshListView;

    public TextView mShowNodataText;
    /**
     * Static, so every instance of this activity shares the same Typeface; it is created again on
     * each onCreate.
     */
    public static Typeface mLatoFont;
    public Context context;
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    public ConnectivityManager conMgr;

    public String mUserId;
    public String mBranchId;
    public String mStudentEnrollmentID;
    /**
     * Missing preference keys leave the int IDs at their previous value, which is 0 on a fresh
     * instance.
     */
    public int mAcademicYearId;
    public int mClassId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feetransactiondetails);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setTitle("Fee Transaction Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        // The current field value serves as the default, so on first creation a missing key yields
        // null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);
        mLatoFont = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
        setUpIds();
        loadFeeTransactionDetails();

    }

    public final void setUpIds(){
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mPullRefreshListView = findViewById(R.id.tl_feepaiddetails);
        mShowNodataText = findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mLatoFont);

        // Only the pull-down label is updated here; no reload is triggered by either callback.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // With the mode DISABLED the pull gestures are turned off, so the listener above does not
        // fire in practice.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView listView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        String userNAme= mSharedPref.getString("usernamekey","");
        Bundle bundle=new Bundle();
        bundle.putString("user_name",userNAme);
        FirebaseAnalytics firebaseAnalytics= FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_FEE_TRANSACTION_STATUS",bundle);
        // Runs after onCreate as well as on each return to the foreground, so the request is
        // repeated every time the screen becomes visible.
        loadFeeTransactionDetails();
    }
    /**
     * Load FeeTransactionDetails
     */

    public final void loadFeeTransactionDetails() {

        // Cleared first so a previous empty result does not stay on screen while the new request
        // runs.
        mShowNodataText.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; with no active network the user only gets a toast and the
        // list keeps its old contents.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getViewTransactionsStatus();
        } else{
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * API call to Transactions Status
     */

    public final void getViewTransactionsStatus() {

        // The isShowing guard stops a second show when onCreate and onResume start requests back
        // to back.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment ID is stored as a String and parsed here; the academic year and the
        // school API key make up the rest of the query.
        Call<ArrayList<FeeTransactionStatusModelClass>> call = apiService.GetViewTransactionsStatus(
                Integer.parseInt(mStudentEnrollmentID),mAcademicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeTransactionStatusModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTransactionStatusModelClass>> call, Response<ArrayList<FeeTransactionStatusModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A null body, for example from a non-2xx response, shows the generic alert and
                // leaves the current list untouched.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                ArrayList<FeeTransactionStatusModelClass> branchClassesModel = response.body();
                // A fresh adapter replaces the old one on every response rather than updating it
                // in place.
                FeeTransactionStatusAdapter adapter = new FeeTransactionStatusAdapter(context, branchClassesModel);
                mPullRefreshListView.setAdapter(adapter);
                // An empty list hides the ListView and shows "No Data Available"; one or more rows
                // reverse that.
                if (branchClassesModel.size() > 0) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mShowNodataText.setVisibility(View.GONE);
                } else {
                    mPullRefreshListView.setVisibility(View.GONE);
                    mShowNodataText.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<FeeTransactionStatusModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network or parsing failures end up here and show the same alert used for an
                // empty response body.
                Utility.showAlertDialog(activity);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The action-bar up arrow behaves like the back button, closing this screen.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    //Dismissing progress dialog on stop
    @Override
    public void onStop() {
        // Dismissed before stopping so the dialog is not left attached to a window that is going
        // away.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

}
