/*
 * Notification record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Seven string fields are written to the Parcel in one fixed order and read back in
 * that same order by the Parcel constructor. CREATOR is the hook Android uses to rebuild instances
 * and arrays from a Parcel.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class General implements Parcelable {

    @Expose
    @SerializedName("CreatedDate1")
    private String createdDate1;

    @Expose
    @SerializedName("NotificationMessage")
    private String notificationMessage;

    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;

    @Expose
    @SerializedName("NotificationType")
    private String notificationType;

    @Expose
    @SerializedName("FilePath")
    private String filePath;

    @Expose
    @SerializedName("Link")
    private String link;

    @Expose
    @SerializedName("Subject")
    private String subject;

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel values carry no names;
     * swapping createdDate and createdDate1 on one side would silently exchange their contents.
     */
    public General(Parcel in) {
        createdDate = in.readString();
        notificationMessage = in.readString();
        createdDate1 = in.readString();
        notificationType = in.readString();
        filePath = in.readString();
        link = in.readString();
        subject = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdDate);
        dest.writeString(notificationMessage);
        dest.writeString(createdDate1);
        dest.writeString(notificationType);
        dest.writeString(filePath);
        dest.writeString(link);
        dest.writeString(subject);
    }


    /**
     * Android looks up this static CREATOR by name to unparcel General; renaming or removing it
     * breaks unparcelling.
     */
    public static final Creator<General> CREATOR = new Creator<General>() {
        @Override
        public General createFromParcel(Parcel parcel) {
            return new General(parcel);
        }

        @Override
        public General[] newArray(int i) {
            return new General[i];
        }
    };

    /**
     * Returns 0 because only strings are written and no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
