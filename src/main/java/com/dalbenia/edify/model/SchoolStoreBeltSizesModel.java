/*
 * Holds one size and its length as Gson reads them from the JSON keys Size and Length, with a
 * plain getter and setter for each.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * a row of the belt size chart (inches)
 */
public class SchoolStoreBeltSizesModel {
    /**
     * Both values are strings, so number-like values arrive unparsed and nothing here converts
     * them.
     */
    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("Length")
    private String length;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

}
