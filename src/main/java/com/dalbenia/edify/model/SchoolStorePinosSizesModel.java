/*
 * One Gson-parsed size-chart row holding size, waist and length as strings. It has the same three
 * keys and accessors as the skirt row, so the two share a shape but not a type.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * a row of the pinafore size chart (inches)
 */
public class SchoolStorePinosSizesModel {
    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("Waist")
    private String waist;

    @Expose
    @SerializedName("Length")
    private String length;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

}
