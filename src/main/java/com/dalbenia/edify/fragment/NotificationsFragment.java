/*
 * Hosts three notification tabs (General, Attendance and Transport) over a ViewPager whose pages
 * are filled from one server response. onActivityCreated adds the tabs, reads the user id, links
 * tab taps to the pager and starts getNotificationsTypes. That method checks connectivity before
 * getStudentNotifications fetches the user's notifications. On success a new pager adapter is
 * built from the response and the titles, and the pager jumps to the saved position. The refresh
 * menu item saves the current page in position and repeats the fetch, so the user stays on the
 * same tab after reloading.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.NotificationsPagerAdapter;
import com.dalbenia.edify.model.NotificationsTypeModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment {

    public Context context ;
    public Activity activity ;
    public SharedPreferences mSharedPref ;
    /**
     * Defaults to "0" so that Integer.parseInt still gets a number when no user id is stored.
     */
    public String userId = "0" ;
    public TransparentProgressDialog mProgressbar ;
    public ConnectivityManager conMgr ;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * The page shown after each load. It is 0 on the first load and is set only by the refresh
     * item.
     */
    public int position = 0 ;

    /**
     * The array order fixes the tab order and is passed to the pager adapter, so tab index and
     * page index match.
     */
    public String[] titles = {"General", "Attendance", "Transport"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_tabs, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called and the refresh item does not
        // appear.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        for (int i = 0; i < titles.length; i++) {
            // Tabs are added before any adapter exists; the pager has no pages until the first
            // successful fetch.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Fixed mode with fill gravity spreads the three tabs evenly across the width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The current value "0" is the default when the key is missing.
        userId = mSharedPref.getString("UseridKey", userId);


        // This covers only the tab-to-pager direction. Swipes update the tab indicator through the
        // page listener added after the adapter is set.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getNotificationsTypes();
    }

    public final void getNotificationsTypes() {

        conMgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // With no connected network, only a toast is shown; the pager keeps its previous adapter,
        // or none on the first load.
        if (netInfo != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentNotifications();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void getStudentNotifications() {

        // The isShowing check keeps a refresh during a pending request from showing the dialog
        // twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiservice = ApiClient.getClient1(context).create(ApiInterface.class);
        // userId must be numeric text here, since it is parsed before the call is made.
        Call<NotificationsTypeModel> call = apiservice.GetStudentNotifications(Integer.parseInt(userId),
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<NotificationsTypeModel>() {
            @Override
            public void onResponse(Call<NotificationsTypeModel> call, Response<NotificationsTypeModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    NotificationsTypeModel val = response.body();

                    // A new adapter is built on every successful fetch. It uses this fragment's
                    // child fragment manager to hold the page fragments.
                    NotificationsPagerAdapter adapter = new NotificationsPagerAdapter
                            (getChildFragmentManager(), val, titles);

                    viewPager.setAdapter(adapter);
                    // Keeps the selected tab in step when the user swipes between pages.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // Restores the page saved by the refresh item; for example, refreshing on
                    // Transport saves 2 and reopens page 2.
                    viewPager.setCurrentItem(position) ;

                } else {
                    // A null body, which Retrofit returns for an unsuccessful HTTP status, shows
                    // the alert instead of replacing the pages.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<NotificationsTypeModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // The current page is saved before refetching, because the new adapter would otherwise
            // open on the first page.
            position = viewPager.getCurrentItem() ;
            getNotificationsTypes();
        }
        // The super result is returned for every item, including refresh.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the same event name as NotificationCommonFragment each time the tab host resumes.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String name = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("PAGE_NOTIFICATIONS", bundle);
    }
}
