/*
 * Shows the shipment tracking status of a school store sale. onCreate reads the sale id from the
 * launch extras, and initializations hides the three text views before calling
 * trackSchoolStoreOrder, which checks connectivity before trackOrder posts the id and API key. The
 * JSON reply either shows an "Error" message or is searched for the first ShipmentData entry, and
 * each of status, instructions and AWB number is revealed only when present. A progress dialog
 * covers the request and is dismissed on response, on failure or in onStop.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackOrderActivity extends AppCompatActivity {
    public Activity activity;
    public TextView mStatus, mShipmentId, mDesc;
    /**
     * Sale id sent to the tracking service; it is 0 when the launch extras lack
     * "SchoolStoreSaleId".
     */
    public int schoolStoreSaleId;
    public TransparentProgressDialog mProgressbar;
    public ConnectivityManager conMgr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        activity = this;
        getSupportActionBar().setTitle("Track Order");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(TrackOrderActivity.this, R.drawable.spinner_loading_imag);
        Bundle bundle = getIntent().getExtras();
        bundle.getString("TransactionId", "");
        schoolStoreSaleId = bundle.getInt("SchoolStoreSaleId",0);
        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow is routed to onBackPressed so it behaves exactly like the system
        // back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initializations() {
        mShipmentId = findViewById(R.id.txv_shipment_id);
        mStatus = findViewById(R.id.txv_status);
        mDesc = findViewById(R.id.txv_desc);
        // All three fields start hidden so nothing blank shows until the response fills the
        // matching field.
        mShipmentId.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);
        mDesc.setVisibility(View.GONE);
        trackSchoolStoreOrder();
    }

    public final void trackSchoolStoreOrder() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; otherwise only a toast is shown and no request is made.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            trackOrder();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void trackOrder() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Values are sent as strings, so a sale id of 42 becomes "42".
        HashMap<String, String> paramsJson = new HashMap<>();
        paramsJson.put("SchoolStoreSaleID", String.valueOf(schoolStoreSaleId));
        paramsJson.put("apikey", Utility.getSchoolApiKey(TrackOrderActivity.this));
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.TrackSchoolStoreOrder(paramsJson);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String jsonData = response.body();
                    try {
                        // A body that is not a JSON object throws JSONException, which is caught
                        // below and shows the alert.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // "Error" is checked first, so when a reply has both keys only the error
                        // text appears.
                        if (jsonObject.has("Error")) {
                            mShipmentId.setVisibility(View.GONE);
                            mStatus.setVisibility(View.GONE);
                            mDesc.setVisibility(View.VISIBLE);
                            String error = jsonObject.getString("Error");
                            mDesc.setText(error);
                        } else if(jsonObject.has("ShipmentData")){
                            JSONArray shipmentDataArry = jsonObject.getJSONArray("ShipmentData");
                            // Only the first shipment entry is used; an empty array leaves every
                            // field hidden.
                            if(shipmentDataArry.length()>0){
                                JSONObject dataObj = shipmentDataArry.getJSONObject(0);
                                if(dataObj.has("Shipment")){
                                    JSONObject shipmentObj = dataObj.getJSONObject("Shipment");
                                    if(shipmentObj.has("Status")){
                                        // getJSONObject throws if "Status" is present but is not
                                        // an object, which also ends in the catch block.
                                        JSONObject statusObj = shipmentObj.getJSONObject("Status");
                                        if(statusObj.has("Status")){
                                            String mstatus = statusObj.getString("Status");
                                            mStatus.setText(mstatus);
                                            mStatus.setVisibility(View.VISIBLE);
                                        }
                                        // Instructions go into the description view, the same view
                                        // that shows error text.
                                        if(statusObj.has("Instructions")){
                                            String mInstructions = statusObj.getString("Instructions");
                                            mDesc.setText(mInstructions);
                                            mDesc.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The AWB value is shown in the shipment id view and is read
                                    // independently of the status block.
                                    if(shipmentObj.has("AWB")){
                                        String AWB = shipmentObj.getString("AWB");
                                        mShipmentId.setText(AWB);
                                        mShipmentId.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showAlertDialog(activity);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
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
        // Logs a page-view event tagged with the stored user name on every resume.
        SharedPreferences mLoginPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mLoginPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUserName);
        FirebaseAnalytics audit = FirebaseAnalytics.getInstance(TrackOrderActivity.this);
        audit.logEvent("PAGE_SCHOOL_STORE_TRACK_ORDER", bundle);
    }

    @Override
    public void onStop() {
        // Dismisses the spinner when the screen stops so it is not left showing; the callbacks
        // dismiss only if it is still showing, so a later response is harmless.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
