/*
 * Gson wrapper for the "AcademicYears" array; getAcademicYears returns null if that key is absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcademicYearsModel {

    @SerializedName("AcademicYears")
    @Expose
    private List<AcademicYear> academicYears = null;

    public List<AcademicYear> getAcademicYears() {
        return academicYears;
    }

}
