/*
 * Gson model for an academic year id and label. toString returns only the label, which is null if
 * the AcademicYear1 key is absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYear {

    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearId;
    @SerializedName("AcademicYear1")
    @Expose
    private String academicYear;

    public Integer getAcademicYearId() {
        return academicYearId;
    }

    @Override
    public String toString(){
        return academicYear;
    }

}
