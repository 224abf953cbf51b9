/*
 * Gson fills each field from the key named in its SerializedName, and the getters hand the values
 * back unchanged; dates stay as the service's strings, with no parsing or time zone handling here.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dynamic form offered to the student, as GetStudentDynamicForms returns it; IsFilled is 1 once filled.
 */
public class DynamicFormsModelClass {

    @Expose @SerializedName("FormId") private String FormId;
    @Expose @SerializedName("FormName") private String FormName;
    @Expose @SerializedName("Disclaimer") private String Disclaimer;
    @Expose @SerializedName("EntryDate") private String EntryDate;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    /**
     * An int, not a boolean; a missing key leaves it 0, which reads the same as not filled.
     */
    @Expose @SerializedName("IsFilled") private int IsFilled;

    public String getFormId() {
        return FormId;
    }

    public String getFormName() {
        return FormName;
    }

    public String getDisclaimer() {
        return Disclaimer;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getIsFilled() {
        return IsFilled;
    }
}
