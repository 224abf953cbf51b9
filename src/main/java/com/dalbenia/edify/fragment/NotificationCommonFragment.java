/*
 * Shows one list of notifications of a given type, or a no-data text when there are none. The
 * two-argument constructor stores the type and the list both in fields and in the arguments
 * bundle. onActivityCreated reads them back from the arguments only, so a page that Android
 * recreates through the empty constructor shows the same data. The type is passed to the adapter
 * together with the list.
 */
package com.dalbenia.edify.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.NotificationsTypesAdapter;
import com.dalbenia.edify.model.NotificationModel;

import java.util.ArrayList;

public class NotificationCommonFragment extends Fragment {

    public ListView mNotifications;
    public TextView mNoData;
    public Context context;
    public Activity activity;
    public String type;
    /**
     * Starts as an empty list and is replaced in onActivityCreated by the value from the
     * arguments, which may be null.
     */
    public ArrayList<NotificationModel> notifications = new ArrayList<NotificationModel>();

    /**
     * Used when Android recreates the page; it takes its type and list from the arguments that the
     * other constructor keeps.
     */
    public NotificationCommonFragment() {
    }

    public NotificationCommonFragment(String type, ArrayList<NotificationModel> mNotifications) {
        this.type = type;
        this.notifications = mNotifications;
        Bundle arguments = new Bundle();
        arguments.putString("Type", type);
        // Stored as a Serializable, so the NotificationModel elements must be serializable when
        // the arguments are saved.
        arguments.putSerializable("Notifications", mNotifications);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_transport_notifications, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Values are read from the arguments rather than from the fields, so both constructors
        // lead to the same state. This needs the arguments set by the two-argument constructor to
        // be present.
        type = getArguments().getString("Type");
        notifications = (ArrayList<NotificationModel>) getArguments().getSerializable("Notifications");
        mNotifications = (ListView) getView().findViewById(R.id.lst_notification);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);

        // A null list and an empty list both show the no-data text and hide the list.
        if (notifications != null && notifications.size() > 0) {
            NotificationsTypesAdapter notificationsTypesAdapter = new NotificationsTypesAdapter(context, type, notifications);
            mNotifications.setAdapter(notificationsTypesAdapter);
            mNoData.setVisibility(View.GONE);
            mNotifications.setVisibility(View.VISIBLE);
        }else {
            mNoData.setVisibility(View.VISIBLE);
            mNotifications.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs the same event name as the tab host below, once each time the page resumes.
        SharedPreferences prefs = context.getSharedPreferences("",Context.MODE_PRIVATE);
        String name = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", name);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("PAGE_NOTIFICATIONS", bundle);
    }
}
