package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.PendingGatePassFragment;
import com.dalbenia.edify.fragment.PreApprovedGatePassFragment;
import com.dalbenia.edify.fragment.PreviousGatePassesFragment;

/**
 * This is a custom adapter class that extends FragmentStatePagerAdapter to
 * display the three gate pass categories.
 */
public class GatePassViewPagerAdapter extends FragmentStatePagerAdapter {

    // Keep track of number of tabs
    public int NumbOfTabs;

    /**
     * NumbOfTabs sets how many pages the pager shows.
     */
    public GatePassViewPagerAdapter(FragmentManager fm, int NumbOfTabs) {
        super(fm);
        this.NumbOfTabs = NumbOfTabs;
    }

    /**
     * Position 0 is pre-approved and 1 is pending. Every other position gives previous passes, so
     * a count above 3 repeats that page. A new fragment is built on each call.
     */
    @Override
    public Fragment getItem(int position) {

// Return the fragment for the given tab position
        if (position == 0) {
            PreApprovedGatePassFragment preApprovedGatePassFragment = new PreApprovedGatePassFragment();
            return preApprovedGatePassFragment;
        } else if (position == 1) {
            PendingGatePassFragment pendingGatePassFragment = new PendingGatePassFragment();
            return pendingGatePassFragment;
        } else {
            PreviousGatePassesFragment previousGatePassesFragment = new PreviousGatePassesFragment();
            return previousGatePassesFragment;
        }

    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
