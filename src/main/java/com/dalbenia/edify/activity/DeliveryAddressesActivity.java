/*
 * Hosts DeliveryAddressListFragment in the view_container of a plain fragment layout, with an Up
 * arrow that acts as Back. The fragment receives IsAtDelivery set to true in its arguments.
 * onResume logs the same page-view event name as the list activity, with the stored user name.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.fragment.DeliveryAddressListFragment;

public class DeliveryAddressesActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        getSupportActionBar().setTitle("Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment addressFragment = new DeliveryAddressListFragment();
       Bundle args = new Bundle();
        args.putBoolean("IsAtDelivery", true);
        // The arguments are set before the transaction commits, so the fragment has them by the
        // time it is attached.
        addressFragment.setArguments(args);
        replaceFragment(addressFragment, "Address");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * A null fragment is ignored. Otherwise the title is set and the content of view_container is
     * replaced without a back-stack entry, so Back leaves the activity.
     */
    public final void replaceFragment(Fragment fragment, String title) {

        if (fragment != null) {
            setTitle(title);
            getSupportFragmentManager().beginTransaction().replace(R.id.view_container, fragment).commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");
        //Logging Firebase Event
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        // Runs on every resume, logging one page view per visit under the same event name that
        // DeliveryAddressListActivity uses.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DELIVERY_ADDRESSES_LIST", bundle);
    }
}
