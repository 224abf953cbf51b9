/*
 * Lists the school store notifications for the student whose enrollment id is kept in shared
 * preferences. onCreate binds the layout, reads that id, sets up the list and action bar, and
 * requests the notifications once if a network is connected. The Retrofit response fills a list
 * adapter and chooses between the list and the no-data text, while a progress dialog covers the
 * request and is closed on response, failure or onStop. onResume only logs an analytics event, so
 * the list is not reloaded when the user returns.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.SchoolStoreNotificationsAdapter;
import com.dalbenia.edify.databinding.ActivitySchoolStoreNotificationsBinding;
import com.dalbenia.edify.model.NotificationsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreNotificationsActivity extends AppCompatActivity {

    /**
     * Generated from the layout; gives typed access to lstNotifications and txvNoData without
     * findViewById.
     */
    public ActivitySchoolStoreNotificationsBinding binding;

    /**
     * An instance field, used as the owner of the progress and alert dialogs.
     */
    public Activity activity;
    public Context context;
    public SharedPreferences mSharedPref;
    /**
     * Stays "0" if the preference key is absent; parsed to int when the request is built, so a
     * non-numeric value throws NumberFormatException.
     */
    public String studentEnrollmentId = "0";
    public TransparentProgressDialog mProgressbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding= DataBindingUtil.setContentView(this, R.layout.activity_school_store_notifications);
        activity=this;
        context=getApplicationContext();
        // Needs the activity window, so it takes activity rather than the application context.
        mProgressbar=new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref=Utility.getSharedPrefs(context);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        // A height of 0 removes the separators between notification rows.
        binding.lstNotifications.setDividerHeight(0);
        getSupportActionBar().setTitle("School Store Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The only place the fetch starts, so it runs once per creation of the activity.
        getStudentNotifications();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id= item.getItemId();
        switch (id){
            case android.R.id.home:
                // Closes the screen and then still returns the superclass result rather than
                // returning true.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getStudentNotifications(){
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active, available and connected network the user only gets a toast and the list
        // stays as laid out.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreNotifications();
        }
        else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void getSchoolStoreNotifications() {
        // Shown only when not already visible, so a second call does not open another dialog.
        if (mProgressbar!=null&&!mProgressbar.isShowing()){
            mProgressbar.show();
        }
        ApiInterface Service = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws before the request is sent if the stored id is not numeric.
        Call<ArrayList<NotificationsModel>> call = Service.GetSchoolStoreNotifications(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<NotificationsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<NotificationsModel>> call, Response<ArrayList<NotificationsModel>> response) {
                // Dismissed before the body is checked so the spinner closes on every response.
                if (mProgressbar!=null&&mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                // A null body, as from an error status, shows the shared alert dialog instead of
                // touching the list.
                if (response!=null&&response.body()!=null){
                    ArrayList<NotificationsModel> notificationsModels=response.body();
                    // The adapter is set even for an empty list, so the list view always reflects
                    // the latest reply.
                    SchoolStoreNotificationsAdapter notificationsAdapter=new SchoolStoreNotificationsAdapter(context,notificationsModels);
                    binding.lstNotifications.setAdapter(notificationsAdapter);

                    // For example, 5 notifications show the list and hide the text; 0 hide the
                    // list and show the text.
                    if (notificationsModels.size()>0){
                        binding.lstNotifications.setVisibility(View.VISIBLE);
                        binding.txvNoData.setVisibility(View.GONE);
                    }
                    else{
                        binding.lstNotifications.setVisibility(View.GONE);
                        binding.txvNoData.setVisibility(View.VISIBLE);
                    }

                }
                else{
                     Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NotificationsModel>> call, Throwable t) {
                if (mProgressbar!=null&&mProgressbar.isShowing()){
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });


    }

    @Override
    public void onResume() {
        // Logs the page view on each resume; no data is fetched here.
        super.onResume();
        ///Firebase Events
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");
        Bundle params= new Bundle();
        params.putString("user_name", userName  );
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_SCHOOL_STORE_NOTIFICATIONS", params);
    }

    @Override
    public void onStop() {
        // Closes the spinner if the activity stops while the request is still running.
        if (mProgressbar!=null&&mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
