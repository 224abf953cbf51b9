/*
 * Gson target for one subject of a course pack; unlike the read-only models it has setters, so an
 * entry can also be built or edited in code.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject of a DesignMate course pack with its topic count.
 */
public class DesignMateSubjectsModel {

    /**
     * Placing SerializedName before Expose makes no difference, because annotation order is not
     * significant.
     */
    @SerializedName("SubjectId")
    @Expose
    private int SubjectId;
    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;
    /**
     * An int count that is 0 when the key is absent.
     */
    @SerializedName("TopicsCount")
    @Expose
    private int TopicsCount;

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public int getTopicsCount() {
        return TopicsCount;
    }

    public void setTopicsCount(int TopicsCount) {
        this.TopicsCount = TopicsCount;
    }
}
