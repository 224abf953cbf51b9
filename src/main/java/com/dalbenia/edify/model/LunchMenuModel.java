package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day's lunch menu: id, HTML message and date (dd MMM yyyy), from GetLunchMenu or the local cache.
 */
public class LunchMenuModel {

    @Expose @SerializedName("Id") private String Id;
    @Expose @SerializedName("Message") private String Message;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
