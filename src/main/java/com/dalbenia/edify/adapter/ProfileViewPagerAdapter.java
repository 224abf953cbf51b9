/*
 * Supplies the profile screen's tab fragments, creating a new fragment for each requested
 * position.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.ParentFragment;
import com.dalbenia.edify.fragment.PersonalFragment;

/**
 * the profile's tabs: personal details, then parent details
 */
public class ProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    private final int mNumOfTabs;

    public ProfileViewPagerAdapter(FragmentManager fm, int numOfTabs) {
        // With this behaviour only the visible tab's fragment is resumed, and the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the parent details fragment.
        return position == 0 ? new PersonalFragment() : new ParentFragment();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
