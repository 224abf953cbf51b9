/*
 * Supplies one pager page per concern status, each page a StatusWiseParentConcernsFragment created
 * with that status's id. The number and order of pages follow the status list passed to the
 * constructor.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.StatusWiseParentConcernsFragment;
import com.dalbenia.edify.model.ParentConcernStatusModelClass;

import java.util.ArrayList;

public class ParentConcernsPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<ParentConcernStatusModelClass> concernStatus = new ArrayList<>();

    public ParentConcernsPagerAdapter(FragmentManager fragmentManager, ArrayList<ParentConcernStatusModelClass> statusList) {
        super(fragmentManager);
        concernStatus = statusList;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter saves and drops the
        // state of off-screen pages and asks again when it needs one, and the position indexes the
        // status list directly.
        return new StatusWiseParentConcernsFragment(concernStatus.get(position).getStatusId());
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return concernStatus.size();
    }
}
