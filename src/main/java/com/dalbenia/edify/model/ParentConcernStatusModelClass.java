package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One concern status, a page of the concerns pager that lists the concerns in that status.
 */
public class ParentConcernStatusModelClass {

    @Expose @SerializedName("StatusId") private int StatusId;
    @Expose @SerializedName("Status") private String Status;

    public int getStatusId() {
        return StatusId;
    }

    public String getStatus() {
        return Status;
    }
}
