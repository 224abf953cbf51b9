/*
 * Generic Gson envelope holding a status code, a message and a list of T items under key Result.
 * Gson needs the concrete T, passed through a TypeToken, when parsing; without it the list items
 * come back as maps.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse<T> {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Result")
    @Expose
    private ArrayList<T> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getResult() {
        return result;
    }
}
