/*
 * Notification record read by Gson and also passed between Android components as a Parcelable. Its
 * constructor and writeToParcel move the same seven strings in the same order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transport implements Parcelable {

    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("NotificationMessage")
    private String notificationMessage;
    @Expose
    @SerializedName("CreatedDate1")
    private String createdDate1;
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
     * Fields must be read in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position in both methods, or every later value shifts into the wrong
     * field.
     */
    public Transport(Parcel in) {
        createdDate = in.readString();
        notificationMessage = in.readString();
        createdDate1 = in.readString();
        notificationType = in.readString();
        filePath = in.readString();
        link = in.readString();
        subject = in.readString();
    }

    /**
     * Android needs this static field, under exactly this name, to rebuild Transport objects from
     * a Parcel.
     */
    public static final Creator<Transport> CREATOR = new Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            return new Transport(in);
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout the Parcel constructor reads back, and writeString
     * accepts null values.
     */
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

}
