/*
 * Read-only record that Gson fills for each profile field; each getter returns the parsed value
 * unchanged, and EditableProfileFieldsModelClass receives these values through its setters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One profile field the parent may edit, with its group (Student, Father, Mother, Address) and current value.
 */
public class EditableProfileSettingsModel {

    @Expose @SerializedName("EntryGroupType") private String EntryGroupType;
    @Expose @SerializedName("ColumnDisplayText") private String ColumnDisplayText;
    /**
     * The current value is always text here, whatever DataType names, so numbers or dates come
     * back as strings for the caller to convert.
     */
    @Expose @SerializedName("ActualData") private String ActualData;
    @Expose @SerializedName("ColumnName") private String ColumnName;
    @Expose @SerializedName("DataType") private String DataType;
    /**
     * A missing MaxLength key leaves 0 rather than null, since the field is a primitive int.
     */
    @Expose @SerializedName("MaxLength") private int MaxLength;
    @Expose @SerializedName("TableName") private String TableName;

    public String getEntryGroupType() {
        return EntryGroupType;
    }

    public String getColumnDisplayText() {
        return ColumnDisplayText;
    }

    public String getActualData() {
        return ActualData;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public String getDataType() {
        return DataType;
    }

    public int getMaxLength() {
        return MaxLength;
    }

    public String getTableName() {
        return TableName;
    }
}
