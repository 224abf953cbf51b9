/*
 * One Gson-parsed size-chart row with size, chest, length, shoulder and sleeve values. Each is
 * kept as a string, so the reply's text is held as sent and not parsed.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * a row of the shirt size chart (inches)
 */
public class SchoolStoreShirtSizesModel {
    /**
     * Size and Length also appear in the skirt, pant and pinafore rows. Chest, Shoulder and Sleeve
     * are found only in this row type among them, so code shared across row types cannot rely on
     * them.
     */
    @Expose
    @SerializedName("Size")
    private String size;

    @Expose
    @SerializedName("Chest")
    private String chest;

    @Expose
    @SerializedName("Length")
    private String length;

    @Expose
    @SerializedName("Shoulder")
    private String shoulder;

    @Expose
    @SerializedName("Sleeve")
    private String sleeve;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getChest() {
        return chest;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getShoulder() {
        return shoulder;
    }

    public void setShoulder(String shoulder) {
        this.shoulder = shoulder;
    }

    public String getSleeve() {
        return sleeve;
    }

    public void setSleeve(String sleeve) {
        this.sleeve = sleeve;
    }

}
