/*
 * Hosts two tabs of Zoom online classes, upcoming and previous/expired, on top of a ViewPager. The
 * SDK key and secret reach this fragment through its arguments and are handed on to the pager
 * adapter together with the tab count. Listeners keep the selected tab and the visible page in
 * step in both directions.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.OnlineZoomClassesPagerAdapter;

public class OnlineZoomClassesTabsFragment extends Fragment {
    public Activity activity;
    public Context context;
    public String sdkKey = "", sdkSecret = "";

    public OnlineZoomClassesTabsFragment() {
    }

    /**
     * The keys are also stored in the arguments bundle, because a recreated fragment keeps only
     * its arguments, which onActivityCreated reads back.
     */
    public OnlineZoomClassesTabsFragment(String sdkKey, String sdkSecret) {
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
        Bundle arguments = new Bundle();
        arguments.putString("SdkKey", sdkKey);
        arguments.putString("SdkSecret", sdkSecret);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintabs_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sdkKey = getArguments().getString("SdkKey");
        sdkSecret = getArguments().getString("SdkSecret");

        activity = getActivity();
        context = activity.getApplicationContext();

        initializations();
    }

    @SuppressLint("NewApi")
    public final void initializations() {
        context.getSharedPreferences("", Context.MODE_PRIVATE);

        // Both tabs are added before the adapter is built, because tabLayout.getTabCount() (here
        // 2) is passed as the number of pages.
        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming Classes"));
        tabLayout.addTab(tabLayout.newTab().setText("Previous/Expired Classes"));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        OnlineZoomClassesPagerAdapter adapter = new OnlineZoomClassesPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), sdkKey, sdkSecret);
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab; the tab listener below moves the pager when
        // a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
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
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a page-view analytics event with the stored user name each time the tabs screen
        // resumes.
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = shared.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(activity);
        tracker.logEvent("PAGE_ZOOM_TABS", bundle);
    }
}
