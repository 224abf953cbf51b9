/*
 * Gson target that pairs one topic with its subject's id and name, with setters for building
 * entries in code.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A DesignMate topic with its subject (a subject's topics, and the demo's).
 */
public class DesignMateTopicsModel {

    @SerializedName("TopicId")
    @Expose
    private int TopicId;
    @SerializedName("TopicName")
    @Expose
    private String TopicName;
    /**
     * Each topic repeats its subject, so a flat list of topics can be grouped by this id without a
     * separate subject lookup.
     */
    @SerializedName("SubjectId")
    @Expose
    private int SubjectId;
    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;

    /**
     * Both ids are ints and read 0 when their keys are missing.
     */
    public int getTopicId() {
        return TopicId;
    }

    public void setTopicId(int TopicId) {
        this.TopicId = TopicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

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
}
