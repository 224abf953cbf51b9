/*
 * Gson model of one academic year together with its class, section and previous balance. The
 * Integer and Double wrappers stay null when their JSON keys are missing, so unboxing a getter
 * result into an int can throw NullPointerException. Only some fields have getters, and toString
 * returns just the academic year text.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsClassesModel {

    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    @SerializedName("BranchSectionID")
    @Expose
    private Integer branchSectionID;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("ClassID")
    @Expose
    private Integer classID;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("SectionID")
    @Expose
    private Integer sectionID;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("PrevBalance")
    @Expose
    private Double prevBalance;

    public Integer getAcademicYearID() {
        return academicYearID;
    }

    public Integer getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    @Override
    public String toString(){
        return academicYear;
    }
}
