/*
 * Backs a pager with one page per item category, each page being a
 * SchoolStoreIndividualItemsFragment built around that category's model. As a
 * FragmentStatePagerAdapter, it may destroy off-screen pages and call getItem again to rebuild
 * them.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.SchoolStoreIndividualItemsFragment;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsCatsModelClass;

import java.util.ArrayList;

public class SchoolStoreIndividualItemCatsViewPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList = new ArrayList<>();

    public SchoolStoreIndividualItemCatsViewPagerAdapter(FragmentManager fragmentManager, ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList) {
        super(fragmentManager);
        this.catWiseItemList = catWiseItemList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on every call, and the page count always equals the list size.
        return new SchoolStoreIndividualItemsFragment(catWiseItemList.get(position));
    }

    @Override
    public int getCount() {
        return catWiseItemList.size();
    }
}
