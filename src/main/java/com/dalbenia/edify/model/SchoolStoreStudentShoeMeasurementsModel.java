package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shoe measurement record of the student: the size in centimetres and in inches and the date it was taken.
 */
public class SchoolStoreStudentShoeMeasurementsModel {

    @Expose @SerializedName("ShoeSizeInCM") private String ShoeSizeInCM;
    @Expose @SerializedName("ShoeSizeInINCHES") private String ShoeSizeInINCHES;
    @Expose @SerializedName("Date") private String Date;

    public String getShoeSizeInCM() {
        return ShoeSizeInCM;
    }

    public String getShoeSizeInINCHES() {
        return ShoeSizeInINCHES;
    }

    public String getDate() {
        return Date;
    }
}
