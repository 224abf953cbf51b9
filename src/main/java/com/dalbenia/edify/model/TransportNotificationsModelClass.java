/*
 * Gson data holder for one transport notification, holding only a date and a message.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportNotificationsModelClass {

    @Expose
    @SerializedName("CreatedDate")
    public String date;
    /**
     * The JSON key here is lowercase "message", and Gson matches keys case-sensitively.
     */
    @Expose
    @SerializedName("message")
    public String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
