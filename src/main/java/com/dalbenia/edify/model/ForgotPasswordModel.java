/*
 * Gson-bound reply holding an integer status from key "bit" and a message from "msg"; with no
 * setters, values come only from deserialization.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordModel {

    @Expose @SerializedName("bit") private int bit;

    public int getBit() {
        return bit;
    }

    public String getMessage() {
        return message;
    }

    @Expose @SerializedName("msg") private String message;

}
