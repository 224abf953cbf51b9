/*
 * Read-only Gson model for a reply that carries a Status and a Message. Status is 0 and Message
 * null when their keys are missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavingResponseModel {

    @Expose @SerializedName("Status") private int Status;
    @Expose @SerializedName("Message") private String Message;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
