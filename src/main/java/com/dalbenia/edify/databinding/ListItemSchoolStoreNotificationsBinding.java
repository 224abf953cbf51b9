/*
 * Holds the four text views of a notification list item and a bindable NotificationsModel. The
 * constructor passes the binding component, root and field count to ViewDataBinding and stores the
 * text views; a subclass implements setNotification.
 */
package com.dalbenia.edify.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.edify.model.NotificationsModel;

public abstract class ListItemSchoolStoreNotificationsBinding extends ViewDataBinding {

    @NonNull
    public final TextView txvDate;
    @NonNull
    public final TextView txvMessage;
    @NonNull
    public final TextView txvMobileNo;
    @NonNull
    public final TextView txvType;

    /**
     * Nullable; ListItemSchoolStoreNotificationsBindingImpl reads its type, message, mobile number
     * and date into the four text views.
     */
    @Bindable
    public NotificationsModel mNotification;

    public ListItemSchoolStoreNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, TextView txvDate, TextView txvMessage, TextView txvMobileNo, TextView txvType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txvDate = txvDate;
        this.txvMessage = txvMessage;
        this.txvMobileNo = txvMobileNo;
        this.txvType = txvType;
    }

    public abstract void setNotification(@Nullable NotificationsModel notification);
}
