/*
 * Supplies the notification pager: one NotificationCommonFragment per title, each given its title
 * and one list taken from the NotificationsTypeModel. The number of pages comes from the titles
 * array.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.NotificationCommonFragment;
import com.dalbenia.edify.model.NotificationModel;
import com.dalbenia.edify.model.NotificationsTypeModel;

import java.util.ArrayList;

/**
 * one page a notification type: General, Attendance, Transport
 */
public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    private final NotificationsTypeModel mNotifications;
    private final String[] mTitles;

    public NotificationsPagerAdapter(FragmentManager fm, NotificationsTypeModel notifications, String[] titles) {
        // With this behaviour only the visible page's fragment is resumed; the other pages stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mNotifications = notifications;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<NotificationModel> list;
        // Position 0 maps to general, 1 to attendance, and every later position to transport.
        if (position == 0) {
            list = mNotifications.getGeneral();
        } else if (position == 1) {
            list = mNotifications.getAttendance();
        } else {
            list = mNotifications.getTransport();
        }
        // A null list becomes an empty one, so the fragment always gets a list.
        return new NotificationCommonFragment(mTitles[position], list != null ? list : new ArrayList<>());
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
