/*
 * Lists the current student's school-store delivery addresses and offers a button that opens the
 * add-address screen. onActivityCreated binds the views and reads the IsAtDelivery argument. Each
 * onResume logs a Firebase page event and, when a network is connected, fetches the addresses with
 * Retrofit, so the list reloads after returning from the add screen. A non-empty response fills a
 * new AddressAdapter, an empty one shows the empty-state layout, and a missing body or a failure
 * shows the shared alert dialog. The progress dialog covers the request and is dismissed on pause.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.AddDeliveryAddressActivity;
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

public class DeliveryAddressListFragment extends Fragment implements View.OnClickListener {

    /**
     * This static reference is shared by every instance. It is set in onActivityCreated, used by
     * the network callbacks for the adapter and the alert, and cleared in onDestroy.
     */
    public static Activity myActivity;
    public SharedPreferences mSharedPref;
    public Context context;
    public ArrayList<AddressModel> mAddressList = null;
    public AddressAdapter addressAdapter;
    public TextView mAddAddress;
    public ListView mAddress;
    public RelativeLayout mAddAddressRL;
    public long mLastClickTime = 0;
    public Typeface typeface;
    /**
     * Read from the arguments and handed to each AddressAdapter created for a response.
     */
    public boolean isAtDelivery = false;
    public RelativeLayout mNoDataRL;
    public TransparentProgressDialog mProgressbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_delivery_address_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();

        typeface = Utility.getFontStyle(context);
        mSharedPref = Utility.getSharedPrefs(context);
        mSharedPref.edit();

        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        // getArguments is dereferenced directly, so the fragment must be given an arguments bundle
        // when it is created.
        isAtDelivery = getArguments().getBoolean("IsAtDelivery", false);

        mAddress = getView().findViewById(R.id.lst_address);
        mNoDataRL = getView().findViewById(R.id.rl_noaddresses);
        // The list starts out visible, and the fetch result later decides between the list and the
        // empty-state layout.
        mNoDataRL.setVisibility(View.GONE);
        mAddress.setVisibility(View.VISIBLE);

        mAddress.setDividerHeight(0);
        mAddAddress = getView().findViewById(R.id.txv_new_address);
        mAddAddressRL = getView().findViewById(R.id.rl_new_address);

        mAddAddress.setTypeface(typeface, Typeface.BOLD);
        mAddAddressRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are ignored. For example, a tap at 5000
        // ms elapsed is accepted, a tap at 5600 ms is dropped, and a tap at 6100 ms is accepted.
        // elapsedRealtime is monotonic, so changing the clock does not affect the check.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v == mAddAddressRL) {
            Intent addAddress = new Intent(context, AddDeliveryAddressActivity.class);
            // The add button always passes -1 as addressId, and AddDeliveryAddressActivity decides
            // what that value means.
            addAddress.putExtra("addressId", -1);
            startActivity(addAddress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreference = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPreference.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(myActivity);
        firebaseAnalytics.logEvent("PAGE_DELIVERY_ADDRESSES_LIST", bundle);
        // Fetching here rather than once at creation refreshes the list every time the fragment
        // comes back into view.
        getAddresses();
    }

    public final void getAddresses() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active, connected network, only a toast is shown, no request is made and the
        // list keeps whatever it showed before.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreAddresses();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    public final void getSchoolStoreAddresses() {
        // The dialog is shown only if it is not already up, so two overlapping fetches do not
        // stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The enrollment id is stored as text with "0" as the default. parseInt throws
        // NumberFormatException if the stored value is not numeric.
        String studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<AddressModel>> call = apiInterface.GetSchoolStoreAddresses(Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit returns a null body for non-2xx responses, so server errors fall
                // through to the alert dialog.
                if (response != null && response.body() != null) {

                    mAddressList = new ArrayList<>();
                    mAddressList.clear();

                    mAddressList = response.body();

                    // A new adapter is built on every successful response, and it is also given
                    // the list view and the empty-state layout it can toggle.
                    if (mAddressList.size() > 0) {
                        mAddress.setVisibility(View.VISIBLE);
                        mNoDataRL.setVisibility(View.GONE);
                        addressAdapter = new AddressAdapter(context, myActivity, mAddressList, mAddress, mNoDataRL, isAtDelivery);
                        mAddress.setAdapter(addressAdapter);
                    } else {
                        mAddress.setVisibility(View.GONE);
                        mNoDataRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {

                // The dialog is dismissed on the failure path too, so a network error never leaves
                // the spinner showing.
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
        // The dialog is closed on pause so it does not stay up over the next screen. mProgressbar
        // was created in onActivityCreated, so it is non-null here.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static activity reference drops it once this fragment is destroyed.
        myActivity = null;
        super.onDestroy();
    }
}
