/*
 * Shows the delivery addresses stored for the current student enrollment and lets the user open
 * the add-address screen. Each time the screen resumes, getAddresses checks connectivity and
 * getSchoolStoreAddresses fetches the list. By the list's size, it shows either the list view or
 * the no-addresses panel. The list goes to AddressAdapter together with both views and the static
 * myActivity, which onDestroy clears.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.AddressAdapter;
import com.dalbenia.edify.model.AddressModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryAddressListActivity extends AppCompatActivity implements View.OnClickListener {

    public ListView mAddress;
    public RelativeLayout mNoDataRL, mAddAddressRL;
    public TextView mAddAddress;
    public TransparentProgressDialog mProgressbar;
    /**
     * Static, so it can be reached without an instance while this screen exists; onDestroy sets it
     * back to null.
     */
    public static Activity myActivity;
    public Typeface typeface;
    public Context context;
    public SharedPreferences mSharedPref;
    public AddressAdapter addressAdapter;
    /**
     * Stays null until the first successful fetch.
     */
    public ArrayList<AddressModel> mAddressList = null;
    /**
     * Holds the time of the last accepted click, in elapsedRealtime milliseconds; onClick uses it
     * to drop quick repeats.
     */
    public long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_list);

        myActivity = this;
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Choose Delivery Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mSharedPref.edit();

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mAddress = findViewById(R.id.lst_address);
        mNoDataRL = findViewById(R.id.rl_noaddresses);
        // The list starts visible and the empty panel hidden, until the fetch decides which one to
        // show.
        mNoDataRL.setVisibility(View.GONE);
        mAddress.setVisibility(View.VISIBLE);

        mAddAddress = findViewById(R.id.txv_new_address);
        mAddAddressRL = findViewById(R.id.rl_new_address);

        mAddAddress.setTypeface(typeface, Typeface.BOLD);

        mAddAddressRL.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    public void onClick(View v) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v == mAddAddressRL) {
            Intent intent = new Intent(getApplicationContext(), AddDeliveryAddressActivity.class);
            intent.putExtra("addressId", -1);
            startActivity(intent);
        }
    }

    /**
     * Offline, a long toast appears and whatever list is already on screen stays.
     */
    public final void getAddresses(){
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo()
                .isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreAddresses();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void getSchoolStoreAddresses() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // A missing enrollment id defaults to "0", so parseInt gets 0 rather than null. A stored
        // non-numeric value would throw NumberFormatException.
        String studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        int enrol = Integer.parseInt(studentEnrollmentId);

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> call = apiInterface.GetSchoolStoreAddresses(enrol,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    mAddressList = new ArrayList<>();
                    mAddressList.clear();
                    mAddressList = response.body();
                    // An empty list shows the no-addresses panel. Otherwise a new adapter is built
                    // on each fetch and given both views and isFromDeliveryPage set to true.
                    if(mAddressList.size() > 0) {
                        mAddress.setVisibility(View.VISIBLE);
                        mNoDataRL.setVisibility(View.GONE);
                        boolean isFromDeliveryPage = true;
                        addressAdapter = new AddressAdapter(getApplicationContext(), myActivity, mAddressList, mAddress, mNoDataRL, isFromDeliveryPage);
                        mAddress.setAdapter(addressAdapter);
                    }
                    else {
                        mAddress.setVisibility(View.GONE);
                        mNoDataRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A missing or empty body gets the same generic alert as a network failure.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference stops it from keeping the destroyed activity reachable.
        myActivity = null;
        super.onDestroy();
    }

    /**
     * Refreshes on every return to this screen, so an address added in AddDeliveryAddressActivity
     * appears when the user comes back.
     */
    @Override
    public void onResume() {
        getAddresses();
        String userName = mSharedPref.getString("usernamekey", "");
        //Logging Firebase Event
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DELIVERY_ADDRESSES_LIST", bundle);
        getAddresses();
        super.onResume();
    }
}
