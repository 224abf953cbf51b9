/*
 * Gson-bound reply pairing an int status with a list of ForgotUsernameDetailsModel entries.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForgotUsernameModel {

    public int getBit() {
        return bit;
    }

    public ArrayList<ForgotUsernameDetailsModel> getDetails() {
        return details;
    }

    @Expose @SerializedName("bit") private int bit;
    /**
     * Read from the key "data11"; stays null if that key is absent, and is an empty list for an
     * empty array.
     */
    @Expose @SerializedName("data11") private ArrayList<ForgotUsernameDetailsModel> details;

}
