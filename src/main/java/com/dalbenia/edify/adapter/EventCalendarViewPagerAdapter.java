/*
 * Supplies the pages of a tabbed pager. Position 0 gets a new events calendar fragment and every
 * other position a new holidays calendar fragment. The page count is the number passed to the
 * constructor.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.EventCalenderFragment;
import com.dalbenia.edify.fragment.HolidaysCalenderFragment;

public class EventCalendarViewPagerAdapter extends FragmentStatePagerAdapter {

	//Integer to count number of tabs
	public int NumbOfTabs;

	public EventCalendarViewPagerAdapter(FragmentManager fm, int NumbOfTabs) {
		super(fm);
		this.NumbOfTabs = NumbOfTabs;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 falls through to holidays, so with NumbOfTabs of 3, pages 1
		// and 2 would both be holiday tabs.
		if (position == 0) {
			EventCalenderFragment eventsTab = new EventCalenderFragment();
			return eventsTab;
		}
		HolidaysCalenderFragment holidaysTab = new HolidaysCalenderFragment();
		return holidaysTab;
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}

}
