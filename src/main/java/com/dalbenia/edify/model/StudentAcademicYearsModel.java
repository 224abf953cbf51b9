package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the student's academic years, as GetAcademicYears returns it; its label is the spinner text.
 */
public class StudentAcademicYearsModel {

    @Expose @SerializedName("AcademicYearId") private int AcademicYearId;
    @Expose @SerializedName("AcademicYear") private String AcademicYear;

    public int getAcademicYearId() {
        return AcademicYearId;
    }

    @Override
    public String toString() {
        return AcademicYear;
    }
}
