/*
 * Gson model of an academic year whose id is parsed as a String rather than a number. toString
 * returns the year label alone.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsModelClass {
    @SerializedName("AcademicYearID")
    @Expose
    private String academicYearId;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;


    public String getAcademicYear() {
        return academicYear;
    }


    public String getAcademicYearId() {
        return academicYearId;
    }

    @Override
    public String toString(){
        return academicYear;
    }
}
