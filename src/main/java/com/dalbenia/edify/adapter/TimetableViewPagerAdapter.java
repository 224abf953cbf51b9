/*
 * Pages a timetable by weekday. Each page is a new DayFragment built from one
 * TimeTableDayModelClass, and each page title is that day's weekday name, read from the same list.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.DayFragment;
import com.dalbenia.edify.model.TimeTableDayModelClass;

import java.util.ArrayList;

public class TimetableViewPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<TimeTableDayModelClass> days;

    public TimetableViewPagerAdapter(FragmentManager fm,
                                     ArrayList<TimeTableDayModelClass> days) {
        super(fm);
        this.days = days;
    }

    @Override
    public Fragment getItem(int position) {
        return new DayFragment(days.get(position));
    }

    @Override
    public int getCount() {
        // A null day list yields zero pages instead of throwing.
        return days == null ? 0 : days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getWeekDayName();
    }
}
