/*
 * Gson model of a kit listing reply that holds the status, message and the kit list under JSON key
 * "data", plus the academic year and class the kits belong to. It has only getters, so values stay
 * as parsed. getKits returns the parsed list itself, which is null when "data" is absent, and the
 * int fields read 0 when their keys are missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcademicYearWiseKitsModel {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<KitWiseModelClass> kits;

    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;
    @SerializedName("AcademicYearName")
    @Expose
    private String academicYear;
    @SerializedName("ClassID")
    @Expose
    private int classId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<KitWiseModelClass> getKits() {
        return kits;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }
}
