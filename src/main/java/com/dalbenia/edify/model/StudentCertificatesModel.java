/*
 * Holds one document entry parsed by Gson, with getters only. All four values are Strings:
 * CreatedDate is not parsed as a date, FilePath is used as sent, and a missing key leaves its
 * field null.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One certificate or document of the student, as getStudentCertificates returns it.
 */
public class StudentCertificatesModel {

    @Expose @SerializedName("DisplayName") private String DisplayName;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    @Expose @SerializedName("Description") private String Description;
    @Expose @SerializedName("FilePath") private String FilePath;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDescription() {
        return Description;
    }

    public String getFilePath() {
        return FilePath;
    }
}
