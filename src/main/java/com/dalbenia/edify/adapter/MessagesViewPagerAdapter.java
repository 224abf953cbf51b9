/*
 * Supplies the fragments for a message pager: position 0 gets a new SMSMessagesFragment and every
 * other position a new MessagesFragment, while getCount returns the tab count given to the
 * constructor.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.MessagesFragment;
import com.dalbenia.edify.fragment.SMSMessagesFragment;

public class MessagesViewPagerAdapter extends FragmentStatePagerAdapter {
	public int NumbOfTabs;

	public MessagesViewPagerAdapter(FragmentManager fm, int NumbOfTabs) {
		super(fm);
		this.NumbOfTabs = NumbOfTabs;
	}

	@Override
	public Fragment getItem(int position) {
		if (position==0)
			return new SMSMessagesFragment();
		else
			return new MessagesFragment();
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
