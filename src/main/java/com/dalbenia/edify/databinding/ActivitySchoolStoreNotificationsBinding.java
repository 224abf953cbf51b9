/*
 * Keeps typed references to a ListView and a TextView of a notifications screen. The constructor
 * passes the binding component, root and local field count to ViewDataBinding, then stores both
 * views in final fields for callers to use.
 */
package com.dalbenia.edify.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySchoolStoreNotificationsBinding extends ViewDataBinding {

    @NonNull
    public final ListView lstNotifications;
    @NonNull
    public final TextView txvNoData;

    public ActivitySchoolStoreNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView lstNotifications, TextView txvNoData) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lstNotifications = lstNotifications;
        this.txvNoData = txvNoData;
    }
}
