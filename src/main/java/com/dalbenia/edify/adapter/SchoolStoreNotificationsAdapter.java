/*
 * Feeds a ListView with notification rows built through data binding. Each row's notification
 * variable is set to the NotificationsModel at that position, and the layout's binding expressions
 * fill the views. Row views are reused, with the generated binding kept in each root view's tag so
 * later binds skip inflation and lookup.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.dalbenia.edify.R;
import com.dalbenia.edify.databinding.ListItemSchoolStoreNotificationsBinding;
import com.dalbenia.edify.model.NotificationsModel;

import java.util.ArrayList;

/**
 * rows of the school store notifications, each bound through ListItemSchoolStoreNotificationsBinding
 */
public class SchoolStoreNotificationsAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Replaced by the caller's list in the constructor. The adapter reads it by position.
     */
    public ArrayList<NotificationsModel> notificationsList = new ArrayList<>();
    public LayoutInflater inflater;

    public SchoolStoreNotificationsAdapter(Context mContext, ArrayList<NotificationsModel> notificationsList) {
        this.mContext = mContext;
        this.notificationsList = notificationsList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notificationsList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemSchoolStoreNotificationsBinding binding;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the list early.
            binding = DataBindingUtil.inflate(inflater, R.layout.list_item_school_store_notifications, parent, false);
            convertView = binding.getRoot();
            // The binding in the tag is what lets a recycled view be rebound without inflating
            // again.
            convertView.setTag(binding);
        } else {
            binding = (ListItemSchoolStoreNotificationsBinding) convertView.getTag();
        }
        // Each bind sets the current row's model on the reused binding.
        binding.setNotification(notificationsList.get(position));
        // Binds now rather than on the next frame, so a recycled row never shows its old notification.
        binding.executePendingBindings();
        return convertView;
    }
}
