/*
 * Shows a student's baseline uniform and shoe measurements fetched from the school API. onCreate
 * binds the layout, stores the application context in a static field, loads preferences and
 * creates the progress dialog. It then calls getSchoolStoreStudentBaseLine, which checks
 * connectivity before getStudentBaseLine sends the asynchronous request. The response callback
 * puts the first uniform record and the first shoe record into the data-binding variables, while
 * failures and empty bodies show a shared alert. The progress dialog is shown during the request
 * and dismissed by whichever of the callbacks or onStop runs first.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.databinding.ActivityBaseLineMeasurementsBinding;
import com.dalbenia.edify.model.SchoolStoreStudentMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentUniFormMeasurementsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseLineMeasurementsActivity extends AppCompatActivity {

    public ActivityBaseLineMeasurementsBinding binding;
    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    /**
     * Static so that the static binding adapter setFont can read it; onCreate assigns it the
     * application context.
     */
    public static Context context;
    public SharedPreferences mSharedPref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_line_measurements);
        activity  = BaseLineMeasurementsActivity.this;
        context = getApplicationContext();
        mSharedPref = Utility.getSharedPrefs(context);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        getSupportActionBar().setTitle("Measurements");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSchoolStoreStudentBaseLine();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the call then still falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the layout attribute bind:font. A value of bold, in any letter case, gives the bold
     * style of the app typeface; any other value gives the plain style.
     */
    @BindingAdapter("bind:font")
    public static void setFont(TextView textView, String value){
        Typeface typeface =  Utility.getFontStyle(context);
        if(value.equalsIgnoreCase("bold"))
            textView.setTypeface(typeface, Typeface.BOLD);
        else
            textView.setTypeface(typeface);
    }

    public final void getSchoolStoreStudentBaseLine() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // The request runs only when an active network reports itself both available and
        // connected; otherwise a toast is shown and nothing is loaded.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentBaseLine();
        } else {

            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void getStudentBaseLine() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is kept as a string in preferences and parsed here, so a missing key
        // sends the request with id 0.
        Call<SchoolStoreStudentMeasurementsModel> call = apiService.GetSchoolStoreStudentBaseLine(Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey","0"))
                ,Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<SchoolStoreStudentMeasurementsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreStudentMeasurementsModel> call,
                                   Response<SchoolStoreStudentMeasurementsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for a non-success HTTP status, so such responses also
                // reach the alert branch.
                if (response != null && response.body() != null) {


                    SchoolStoreStudentMeasurementsModel studentMeasurements = response.body();

                    ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniformMeasurements = studentMeasurements.getUniformMeasurements();
                    ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeMeasurements = studentMeasurements.getShoeMeasurements();

                    // Only the first record of each list is shown. An empty list leaves that
                    // binding variable unset, so its section keeps whatever the layout shows
                    // without it.
                    if(uniformMeasurements.size()>0){

                        SchoolStoreStudentUniFormMeasurementsModel uniform = uniformMeasurements.get(0);
                        binding.setUniformMeasurements(uniform);
                    }

                    if(shoeMeasurements.size()>0){

                        SchoolStoreStudentShoeMeasurementsModel shoe = shoeMeasurements.get(0);
                        binding.setShoeMeasurements(shoe);
                    }

                }else {

                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<SchoolStoreStudentMeasurementsModel> call, Throwable t) {

                // Network and conversion errors arrive here, and the spinner is closed before the
                // alert is shown.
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
        // The username read here is sent with the PAGE_BASELINE_MEASUREMENTS analytics event each
        // time the screen returns to the foreground.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        String username = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_BASELINE_MEASUREMENTS", params);
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the dialog from outliving the visible activity. The callbacks
        // check isShowing first, so a late response does not dismiss it a second time.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
