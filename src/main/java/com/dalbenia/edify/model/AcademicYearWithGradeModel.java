/*
 * Gson model linking an academic year to a class and section. toString prints the class name
 * followed by the year in parentheses, so class "5" and year "Y" show as "5 (Y)". getSectionId
 * reads JSON key BranchSectionID, and className and section have no getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearWithGradeModel {

    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;
    @SerializedName("AcademicYearName")
    @Expose
    private String academicYear;
    @SerializedName("ClassID")
    @Expose
    private int classId;
    @SerializedName("BranchSectionID")
    @Expose
    private int sectionId;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    @Override
    public String toString() {
        return className + " (" + academicYear + ")";
    }
}
