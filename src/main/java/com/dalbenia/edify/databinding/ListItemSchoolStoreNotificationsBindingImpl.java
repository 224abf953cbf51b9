/*
 * Fills a notification list item from a NotificationsModel. setNotification stores the model,
 * marks dirty bit 0x1 and requests a rebind, while invalidateAll marks bit 0x2. executeBindings
 * takes and clears the flags under the lock. When either bit is set, it reads the model's type,
 * message, mobile number and date into the text views and hides the mobile number view when that
 * value is null or empty. The model itself is not observed, so changes inside it show only after
 * setNotification or invalidateAll is called again.
 */
package com.dalbenia.edify.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.NotificationsModel;

public class ListItemSchoolStoreNotificationsBindingImpl extends ListItemSchoolStoreNotificationsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the card gets an id-based slot, 5; slot 0 is the root, and slots 1 to 4 hold the
        // text views found by mapBindings.
        sViewsWithIds.put(R.id.cv, 5);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;
    public long mDirtyFlags = -1;

    public ListItemSchoolStoreNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ListItemSchoolStoreNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters by position: 5 card, 2 date, 4 message, 3 mobile number, 1 type.
        super(bindingComponent, root, 0
            , (CardView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txvDate.setTag(null);
        this.txvMessage.setTag(null);
        this.txvMobileNo.setTag(null);
        this.txvType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, separate from the model's 0x1, so a full rebind passes the 0x3
                // test in executeBindings even if the model never changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the generated id of the "notification" variable
        if (1 == variableId) {
            setNotification((NotificationsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotification(@Nullable NotificationsModel Notification) {
        // The field is set before the dirty bit and the rebind request, so the pass that runs
        // reads the new model.
        this.mNotification = Notification;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so edits inside the model
        // never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setNotification that arrives during this
            // pass sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notificationType = null;
        java.lang.String notificationMessage = null;
        java.lang.String notificationMobileNo = null;
        java.lang.String notificationDate = null;
        boolean notificationMobileNoNotNull = false;
        boolean notificationMobileNoNotEmpty = true;
        // The number is shown unless the checks below switch it to GONE.
        int notificationMobileNoViewVISIBLEViewGONE = View.VISIBLE;
        com.dalbenia.edify.model.NotificationsModel notification = mNotification;

        if ((dirtyFlags & 0x3L) != 0) {

                if (notification != null) {
                    // read notification.type
                    notificationType = notification.getType();
                    // read notification.message
                    notificationMessage = notification.getMessage();
                    // read notification.mobileNo
                    notificationMobileNo = notification.getMobileNo();
                    // read notification.date
                    notificationDate = notification.getDate();
                }

                notificationMobileNoNotNull = (notificationMobileNo) != null;
            // Bits 0x20 and 0x10 are added only to the local copy, and they steer the checks
            // below.
            if((dirtyFlags & 0x3L) != 0) {
                if(notificationMobileNoNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // Worked cases: a null mobileNo sets 0x10, not 0x20, so notEmpty turns false and the view
        // is GONE. An empty string sets 0x20 but has length 0, so it is GONE too. "12345" sets
        // 0x20 with length 5, so notEmpty stays true, bit 0x8 is set and the view stays VISIBLE.
        if ((dirtyFlags & 0x20L) == 0 || (notificationMobileNo != null ? notificationMobileNo.length() : 0) <= 0) {
                notificationMobileNoNotEmpty = false;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                if (!notificationMobileNoNotNull) {
                        notificationMobileNoNotEmpty = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(notificationMobileNoNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // the mobile number is shown only when it is present and not empty
                if (!notificationMobileNoNotEmpty) {
                        notificationMobileNoViewVISIBLEViewGONE = View.GONE;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Views change only on a pass with bit 0x1 or 0x2 set; with a null model, all four
            // texts are passed null and the mobile view is GONE.
            TextViewBindingAdapter.setText(this.txvDate, notificationDate);
            TextViewBindingAdapter.setText(this.txvMessage, notificationMessage);
            TextViewBindingAdapter.setText(this.txvMobileNo, notificationMobileNo);
            this.txvMobileNo.setVisibility(notificationMobileNoViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.txvType, notificationType);
        }
    }
    /* flag mapping
        flag 0 (0x1L): notification
        flag 1 (0x2L): null
        flag 2 (0x4L): mobile number hidden
        flag 3 (0x8L): mobile number visible
        flag 4 (0x10L): notification.mobileNo == null
        flag 5 (0x20L): notification.mobileNo != null
    flag mapping end*/
}
