/*
 * Gson maps a subject's int id, its GUID string and its name, each with a getter and setter, and
 * toString returns the name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject that has learning content of a kind (GetLearningContentSubjects); shown in the drop-down by name.
 */
public class LearningSubjectWiseContentModelClass {

    /**
     * The int id and the GUID come from separate keys, and nothing here checks that they name the
     * same subject.
     */
    @SerializedName("SubjectId")
    @Expose
    private int SubjectId;
    @SerializedName("SubjectGUID")
    @Expose
    private String SubjectGUID;
    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getSubjectGUID() {
        return SubjectGUID;
    }

    public void setSubjectGUID(String SubjectGUID) {
        this.SubjectGUID = SubjectGUID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    /**
     * Returns SubjectName as is, so a null name shows as "null" when concatenated.
     */
    @Override
    public String toString() {
        return SubjectName;
    }
}
