/*
 * JSON model for an academic year, with its name and id both as strings, that prints as its name.
 */
package com.dalbenia.edify.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandBookAcademicYearsModelClass {

    public String getAcademicYear() {
        return academicYear;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    @Expose
    @SerializedName("AcademicYearName")
    private String academicYear;

    @Expose
    @SerializedName("AcademicYearID")
    private String academicYearId;
    /**
     * Returns the year name, so toString-based lists show it directly.
     */
    @NonNull
    @Override
    public String toString() {
        return academicYear;
    }
}
