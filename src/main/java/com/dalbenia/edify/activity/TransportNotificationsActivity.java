/*
 * Fetches the transport notifications for the student enrollment id in preferences and shows them
 * in a list, or a no-data text when the server returns none. onCreate hides both views, checks the
 * network and starts getTransportNotifications, whose callback decides which view to show. The
 * spinner is raised before the request and dismissed by the callback or by onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.TransportNotificationsAdapter;
import com.dalbenia.edify.model.TransportNotificationsModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stored student's transport notifications, or the no-notifications text
 */
public class TransportNotificationsActivity extends AppCompatActivity {

    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    /**
     * "0" is the fallback when no id is stored; it is parsed to an int for the request.
     */
    public String mStudentEnrollmentID = "0";
    public ListView mListView;
    public TextView mNoDataTv;
    public TransportNotificationsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_notifications);
        activity = TransportNotificationsActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Transport Notifications");

        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = pref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        mListView = (ListView) findViewById(R.id.lst_notification);
        mNoDataTv = (TextView) findViewById(R.id.txv_no_data);
        // Both start hidden so neither the list nor the empty text appears before a reply; without
        // a network they stay hidden and only the toast shows.
        mListView.setVisibility(View.GONE);
        mNoDataTv.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; with no active network the first call returns null and the
        // request is skipped.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getTransportNotifications();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home case finishes and still falls through to super, whose result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void getTransportNotifications() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The stored id text is converted with Integer.parseInt, for example "1234" to 1234, and
        // sent with the school API key.
        Call<ArrayList<TransportNotificationsModelClass>> call = apiInterface.GetTransportNotifications(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<TransportNotificationsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TransportNotificationsModelClass>> call, Response<ArrayList<TransportNotificationsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as for any non-2xx status, opens the alert and leaves both views
                // hidden.
                if (response != null && response.body() != null) {
                    ArrayList<TransportNotificationsModelClass> notifications = response.body();
                    // An empty array is a valid reply: it shows the no-data text instead of an
                    // empty list.
                    if (notifications.size() > 0) {
                        mAdapter = new TransportNotificationsAdapter(activity, notifications);
                        mListView.setAdapter(mAdapter);
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TransportNotificationsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // On failure both views stay hidden behind the alert.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the spinner off a hidden screen; a reply arriving later sees it
        // not showing and skips the dismiss, but still fills the views.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
