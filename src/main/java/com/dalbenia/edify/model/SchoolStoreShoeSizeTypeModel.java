/*
 * One Gson-parsed shoe-chart row holding a size alongside its UK and Inches values, all strings.
 * Unlike the garment rows it has no Length key, and any key missing from the reply leaves its
 * field null.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * a row of the shoe size chart
 */
public class SchoolStoreShoeSizeTypeModel {
    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("UK")
    private String uk;

    @Expose
    @SerializedName("Inches")
    private String inches;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getInches() {
        return inches;
    }

    public void setInches(String inches) {
        this.inches = inches;
    }

}
