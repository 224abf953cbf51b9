/*
 * Represents one nationality choice, which Gson decodes from NationalityID, Nationality1 and
 * CreatedDate.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nationality {

    /**
     * A boxed Integer, so a missing NationalityID reads as null rather than 0.
     */
    @SerializedName("NationalityID")
    @Expose
    private Integer nationalityID;
    @SerializedName("Nationality1")
    @Expose
    private String nationality1;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public Integer getNationalityID() {
        return nationalityID;
    }


    public String getNationality1() {
        return nationality1;
    }


}
