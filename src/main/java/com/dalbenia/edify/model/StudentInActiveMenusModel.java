/*
 * Pairs a menu id with a message in one Gson-parsed row. The int id reads 0 and the message null
 * when their keys are absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentInActiveMenusModel {

    @Expose @SerializedName("MasterMobileAppMenuId") private int MasterMobileAppMenuId;
    @Expose @SerializedName("Message") private String Message;

    public int getMasterMobileAppMenuId() {
        return MasterMobileAppMenuId;
    }

    public String getMessage() {
        return Message;
    }
}
