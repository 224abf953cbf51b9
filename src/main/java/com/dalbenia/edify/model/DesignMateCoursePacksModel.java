package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One DesignMate course pack (subscribed or on offer) with its price and GST, its grade, and for a subscribed one its licence.
 */
public class DesignMateCoursePacksModel {

    @Expose @SerializedName("CoursePackId") private int CoursePackId;
    @Expose @SerializedName("MasterClassId") private int MasterClassId;
    @Expose @SerializedName("Amount") private double Amount;
    @Expose @SerializedName("Gst") private double Gst;
    @Expose @SerializedName("Grade") private String Grade;
    @Expose @SerializedName("DesignmateLicenseId") private int DesignmateLicenseId;

    public int getCoursePackId() {
        return CoursePackId;
    }

    public int getMasterClassId() {
        return MasterClassId;
    }

    public double getAmount() {
        return Amount;
    }

    public double getGst() {
        return Gst;
    }

    public String getGrade() {
        return Grade;
    }

    public int getDesignmateLicenseId() {
        return DesignmateLicenseId;
    }
}
