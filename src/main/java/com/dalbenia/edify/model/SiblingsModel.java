package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student that may be added to the account as a sibling, as getStudentSiblingsToAdd returns it.
 */
public class SiblingsModel {

    @Expose @SerializedName("FullName") private String FullName;
    @Expose @SerializedName("ClassName") private String ClassName;
    @Expose @SerializedName("Section") private String Section;
    @Expose @SerializedName("StudentEnrollmentID") private String StudentEnrollmentID;

    public String getFullName() {
        return FullName;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSection() {
        return Section;
    }

    public String getStudentEnrollmentID() {
        return StudentEnrollmentID;
    }
}
