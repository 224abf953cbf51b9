/*
 * A two-field Gson record with a getter and setter for TopicId and TopicName.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic of a chapter (GetChapterTopics); shown in the drop-down by name.
 */
public class LearningChapterTopicModelClass {

    @SerializedName("TopicId")
    @Expose
    private int TopicId;
    @SerializedName("TopicName")
    @Expose
    private String TopicName;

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

    /**
     * Returns TopicName as is, null included, so an unnamed topic prints as "null" when
     * concatenated.
     */
    @Override
    public String toString() {
        return TopicName;
    }
}
