/*
 * Gson model for one item of a topic. Gson fills each private field from the JSON key named in its
 * @SerializedName. The getters and setters read and write those fields for other code. A key
 * missing from the JSON leaves Id and ViewCount at 0 and the strings at null.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of a topic: a file, link, video or note (TypeName), with its name, path or address, and for a note its text.
 */
public class LearningTopicContentModelClass {

    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("TopicFileName")
    @Expose
    private String TopicFileName;
    @SerializedName("TopicFilePath")
    @Expose
    private String TopicFilePath;
    @SerializedName("ViewCount")
    @Expose
    private int ViewCount;
    /**
     * TypeName is kept as the server's string, and nothing here checks its value.
     */
    @SerializedName("TypeName")
    @Expose
    private String TypeName;
    @SerializedName("Description")
    @Expose
    private String Description;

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

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
}
