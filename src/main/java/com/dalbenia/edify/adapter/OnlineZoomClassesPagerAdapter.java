/*
 * Builds the fragments of the online classes tab pager. Position 0 gets a new
 * ScheduledOnlineZoomClassesFragment that holds the SDK key and secret passed to the constructor,
 * and every other position gets a new PreviousOnlineZoomClassesFragment.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.PreviousOnlineZoomClassesFragment;
import com.dalbenia.edify.fragment.ScheduledOnlineZoomClassesFragment;

/**
 * The online classes' tabs: the upcoming classes (page 0, which join through the meeting SDK) and the previous/expired ones (page 1).
 */
public class OnlineZoomClassesPagerAdapter extends FragmentStatePagerAdapter {
    public int mNumOfTabs;
    public String sdkKey, sdkSecret;

    public OnlineZoomClassesPagerAdapter(FragmentManager fm, int numOfTabs, String sdkKey, String sdkSecret) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls through to the previous-classes fragment, so a tab count
        // above 2 repeats that page.
        if (position == 0) {
            return new ScheduledOnlineZoomClassesFragment(sdkKey, sdkSecret);
        }
        return new PreviousOnlineZoomClassesFragment();
    }

    @Override
    public int getCount() {
        // The tab count comes from the caller and is not tied to the two fragment kinds.
        return mNumOfTabs;
    }
}
