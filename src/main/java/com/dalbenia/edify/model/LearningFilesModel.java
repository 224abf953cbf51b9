/*
 * Gson maps four keys of one topic file: Id, TopicFileName, TopicFilePath and ViewCount, each with
 * a getter and setter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file of a topic.
 */
public class LearningFilesModel {

    @SerializedName("Id")
    @Expose
    private int Id;
    /**
     * The name and path come from the keys TopicFileName and TopicFilePath, not FileName and
     * FilePath. JSON shaped for LearningContentModel would therefore leave both fields null here.
     */
    @SerializedName("TopicFileName")
    @Expose
    private String TopicFileName;
    @SerializedName("TopicFilePath")
    @Expose
    private String TopicFilePath;
    /**
     * ViewCount is 0 when absent, and setViewCount changes only this object.
     */
    @SerializedName("ViewCount")
    @Expose
    private int ViewCount;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTopicFileName() {
        return TopicFileName;
    }

    public void setTopicFileName(String TopicFileName) {
        this.TopicFileName = TopicFileName;
    }

    public String getTopicFilePath() {
        return TopicFilePath;
    }

    public void setTopicFilePath(String TopicFilePath) {
        this.TopicFilePath = TopicFilePath;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }
}
