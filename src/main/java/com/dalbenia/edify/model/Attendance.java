/*
 * Parcelable notification record (type, message, file path, link, subject and two created-date
 * strings) that Gson can fill from JSON and Android can pass between components. The parcel
 * constructor and writeToParcel must handle the seven strings in one shared order, which is not
 * the order the fields are declared in. CREATOR rebuilds instances from a parcel using that
 * constructor.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendance implements Parcelable {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("NotificationType")
    @Expose
    private String notificationType;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("NotificationMessage")
    @Expose
    private String notificationMessage;
    @SerializedName("CreatedDate1")
    @Expose
    private String createdDate1;

    /**
     * Must read in exactly the order writeToParcel writes: createdDate, notificationMessage,
     * createdDate1, notificationType, filePath, link, subject. If the orders differ, every later
     * value lands in the wrong field.
     */
    public Attendance(Parcel p) {
        createdDate = p.readString();
        notificationMessage = p.readString();
        createdDate1 = p.readString();
        notificationType = p.readString();
        filePath = p.readString();
        link = p.readString();
        subject = p.readString();

    }

    /**
     * Required by Parcelable; Android uses it to recreate single objects and typed arrays from
     * parcels.
     */
    public static final Parcelable.Creator<Attendance> CREATOR = new Parcelable.Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel parcel) {
            return new Attendance(parcel);
        }

        @Override
        public Attendance[] newArray(int i) {
            return new Attendance[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so missing JSON values survive
        // the round trip.
        dest.writeString(createdDate);
        dest.writeString(notificationMessage);
        dest.writeString(createdDate1);
        dest.writeString(notificationType);
        dest.writeString(filePath);
        dest.writeString(link);
        dest.writeString(subject);

    }
}
