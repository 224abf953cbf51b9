/*
 * Creates an "Events" tab and a "Holidays" tab over a ViewPager and keeps the two in step.
 */
package com.dalbenia.edify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.EventCalendarViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * the calendar: this month's events and the holidays, a tab each
 */
public class EventCalendarTabsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mtabs, container, false);
        TabLayout tabs = view.findViewById(R.id.tabs);
        ViewPager pager = view.findViewById(R.id.pager);
        tabs.addTab(tabs.newTab().setText("Events"));
        tabs.addTab(tabs.newTab().setText("Holidays"));
        // The tab count, 2, tells the adapter how many pages to make, and the child fragment
        // manager ties those pages to this fragment.
        pager.setAdapter(new EventCalendarViewPagerAdapter(getChildFragmentManager(), tabs.getTabCount()));
        // Swiping selects the matching tab, and the next line makes tapping a tab move the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        return view;
    }
}
