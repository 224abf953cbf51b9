package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SMS sent to the parent: its date and text.
 */
public class SMSMessagesModel {

    @Expose @SerializedName("Date") private String Date;
    @Expose @SerializedName("Message") private String Message;

    public String getDate() {
        return Date;
    }

    public String getMessage() {
        return Message;
    }
}
