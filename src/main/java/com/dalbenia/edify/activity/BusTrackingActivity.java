/*
 * Fetches one bus position from the server and shows it as text and as a map in a WebView.
 * onCreate reads the device id and the views, then calls loadBusPosition, which the refresh button
 * also calls; it sends a request only when a network is connected and otherwise shows a toast.
 * getBusPosition sends mDeviceId with the school API key and fills the three texts and the map
 * from the reply. The progress dialog is shown before the call and dismissed in each callback and
 * in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.BusPositionModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the last reported position of the bus whose tracking device is the extra DeviceId, as coordinates and a map page
 */
public class BusTrackingActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public TransparentProgressDialog mProgressbar;
    public String mDeviceId;
    public TextView mLatLngTv, mSpeedTv, mUpdatedTv;
    public WebView mMapWv;
    public Button mRefreshBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_tracking);
        activity = BusTrackingActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Track Bus");

        // Null when the intent carries no DeviceId extra; the value is passed to GetBusPosition as
        // it is.
        mDeviceId = getIntent().getStringExtra("DeviceId");
        mLatLngTv = (TextView) findViewById(R.id.txv_bus_position);
        mSpeedTv = (TextView) findViewById(R.id.txv_bus_speed);
        mUpdatedTv = (TextView) findViewById(R.id.txv_bus_updated);
        mMapWv = (WebView) findViewById(R.id.wv_bus_map);
        mRefreshBtn = (Button) findViewById(R.id.btn_refresh);
        mRefreshBtn.setOnClickListener(this);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        loadBusPosition();
    }

    @Override
    public void onClick(View v) {
        if (v == mRefreshBtn) {
            loadBusPosition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks that an active network exists, is available and is connected before calling
     * getBusPosition; getActiveNetworkInfo is queried again for each check.
     */
    public final void loadBusPosition() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getBusPosition();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getBusPosition() {
        // Shown only when not already up, so a refresh tapped while a request is pending does not
        // call show a second time.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<BusPositionModel> call = apiInterface.GetBusPosition(mDeviceId, Utility.getSchoolApiKey(this));
        // enqueue runs the request off the main thread and delivers both callbacks on it, so the
        // views can be set directly inside them.
        call.enqueue(new Callback<BusPositionModel>() {
            @Override
            public void onResponse(Call<BusPositionModel> call, Response<BusPositionModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A reply without a body, such as one with an error status, falls to the alert
                // dialog; the text views keep what they showed before.
                if (response != null && response.body() != null) {
                    BusPositionModel position = response.body();
                    String latitude = position.getLatitude();
                    String longitude = position.getLongitude();
                    // For latitude "12.97" and longitude "77.59" this reads "12.97, 77.59"; the
                    // strings are joined as sent, with no parsing or rounding.
                    mLatLngTv.setText(latitude + ", " + longitude);
                    mSpeedTv.setText("Speed: " + position.getSpeed() + " km/h");
                    mUpdatedTv.setText("Last updated: " + position.getLastUpdated());
                    // The same two strings go into both the marker query parameters and the map
                    // fragment, at zoom 16, of the OpenStreetMap page.
                    mMapWv.loadUrl("https://www.openstreetmap.org/?mlat=" + latitude + "&mlon=" + longitude
                            + "#map=16/" + latitude + "/" + longitude);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<BusPositionModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStop() {
        // Dismissed here so the spinner does not stay over a screen that is no longer visible; a
        // reply arriving later sees it is not showing and skips dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
