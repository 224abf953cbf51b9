package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of an exam; its name is the spinner text.
 */
public class SubjectModelClass {

    @Expose @SerializedName("SubjectID") private int SubjectID;
    @Expose @SerializedName("SubjectName") private String SubjectName;

    public int getSubjectId() {
        return SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    @Override
    public String toString() {
        return SubjectName;
    }
}
