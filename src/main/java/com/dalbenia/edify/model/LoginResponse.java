/*
 * Gson wrapper for the login reply. Status and Message describe the outcome, and Data holds the
 * LoginModel, which stays null when the reply carries no Data key.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @Expose @SerializedName("Status") private int Status;
    @Expose @SerializedName("Message") private String Message;
    @Expose @SerializedName("Data") private LoginModel Data;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public LoginModel getData() {
        return Data;
    }
}
