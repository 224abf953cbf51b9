/*
 * Carries the same seven values as EditableProfileSettingsModel but has no Gson annotations and
 * only setters, so code fills it one field at a time after parsing.
 */
package com.dalbenia.edify.model;

/**
 * An editable profile field copied from EditableProfileSettingsModel and grouped by the profile fragments.
 */
public class EditableProfileFieldsModelClass {

    private String entryGroupType;
    private String columnDisplayText;
    /**
     * Kept as text whatever dataType names; no conversion is made.
     */
    private String actualData;
    private String columnName;
    private String dataType;
    /**
     * Stays 0 until setMaxLength runs; nothing here compares it with the length of actualData.
     */
    private int maxLength;
    private String tableName;

    public void setEntryGroupType(String entryGroupType) {
        this.entryGroupType = entryGroupType;
    }

    public void setColumnDisplayText(String columnDisplayText) {
        this.columnDisplayText = columnDisplayText;
    }

    public void setActualData(String actualData) {
        this.actualData = actualData;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
