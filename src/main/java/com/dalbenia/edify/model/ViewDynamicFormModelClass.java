/*
 * Gson data holder for one cell of a dynamically defined form. It pairs a column name with its
 * data and a type label, all kept as strings.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewDynamicFormModelClass {

    @Expose
    @SerializedName("ColumnData")
    public String columnData;
    @Expose
    @SerializedName("ColumnName")
    public String columnName;
    /**
     * The type label comes from the JSON key "MTDataType1", which has no getter-side conversion,
     * so callers interpret the raw string.
     */
    @Expose
    @SerializedName("MTDataType1")
    public String dataType;

    public String getDataType() {
        return dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnData() {
        return columnData;
    }
}
