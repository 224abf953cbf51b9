/*
 * JSON entry carrying two email strings and a numeric user id, readable only through getters after
 * Gson fills it.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotUsernameDetailsModel {

    public String getFatherEmailId() {
        return fatherEmailId;
    }

    public String getMotherEmailId() {
        return motherEmailId;
    }

    public int getUserId() {
        return userId;
    }

    @Expose @SerializedName("FatherEmailID") private String fatherEmailId;
    @Expose @SerializedName("MotherEmailID") private String motherEmailId;
    /**
     * Absent or null in the JSON leaves this at 0.
     */
    @Expose @SerializedName("UserID") private int userId;

}
