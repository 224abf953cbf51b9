/*
 * One concern category parsed by Gson: an int id and a name read from the ConcernTypeCategory1
 * key. Fields are public and are also exposed through getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernTypeCategoriesModelClass {

    @SerializedName("ConcernTypeCategoriesID")
    @Expose
    public int concernTypeCategoryId;
    @SerializedName("ConcernTypeCategory1")
    @Expose
    public String concernTypeCategory;

    public int getConcernTypeCategoryId() {
        return concernTypeCategoryId;
    }

    public String getConcernTypeCategory() {
        return concernTypeCategory;
    }
}
