/*
 * Hosts two swipeable message tabs, labelled SMS Messages and Regular Messages, in a ViewPager
 * whose pages come from MessagesViewPagerAdapter. onActivityCreated calls initializations once the
 * view exists. initializations adds the tabs and links tabs and pager both ways, so swiping moves
 * the tab indicator and tapping a tab moves the pager.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.MessagesViewPagerAdapter;

public class MessagesTabsFragment extends Fragment {
    public Context context;
    public SharedPreferences mSharedPref;
    public Activity activity;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_mtabs, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    @SuppressLint("NewApi")
    public final void initializations() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mSharedPref.edit();
        TabLayout tabLayout = getView().findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("SMS Messages"));
        tabLayout.addTab(tabLayout.newTab().setText("Regular Messages"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final ViewPager viewPager = getView().findViewById(R.id.pager);
        MessagesViewPagerAdapter adapter = new MessagesViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);


        // Keeps the selected tab in step with swipes; the tab listener below handles the reverse
        // direction for taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MESSAGES_TABS", bundle);
    }
}
