/*
 * Gson model for one video entry, as found in LearningTopicModel's VideoList, with its four fields
 * filled from the keys named in @SerializedName. Id and ViewCount stay 0 and the two strings null
 * when their keys are missing. FilePath is kept exactly as sent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video of a topic.
 */
public class LearningVideosModel {

    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("FileName")
    @Expose
    private String FileName;
    @SerializedName("FilePath")
    @Expose
    private String FilePath;
    @SerializedName("ViewCount")
    @Expose
    private int ViewCount;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }
}
