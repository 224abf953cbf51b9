/*
 * Holds one message entry decoded by Gson: type, numeric SMSID, mobile number, message text and
 * creation date.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsModel {


    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * SMSID decodes into an int, so a missing key leaves 0; no getter returns it.
     */
    @SerializedName("SMSID")
    @Expose
    private int id;
    @SerializedName("Mobile")
    @Expose
    private String mobileNo;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("CreatedDate")
    @Expose
    private String date;

    public String getType() {
        return type;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
