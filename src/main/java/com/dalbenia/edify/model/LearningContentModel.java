/*
 * Gson maps eight keys of one content item: its own id, the ids and names of its chapter and
 * topic, a file name and path, and a view count, each with a getter and setter. The chapter and
 * the topic are each carried twice, as an id and as a name. Nothing here keeps each id consistent
 * with its name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video, link or file of a subject with its chapter and topic (GetLearningContentBySubject).
 */
public class LearningContentModel {

    /**
     * Id, ChapterId and TopicId are ints that are 0 when absent, which cannot be told apart from a
     * real id of 0.
     */
    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("ChapterId")
    @Expose
    private int ChapterId;
    @SerializedName("TopicId")
    @Expose
    private int TopicId;
    @SerializedName("FileName")
    @Expose
    private String FileName;
    /**
     * FilePath is stored as given, with no URL building or escaping here.
     */
    @SerializedName("FilePath")
    @Expose
    private String FilePath;
    @SerializedName("Chapter")
    @Expose
    private String Chapter;
    @SerializedName("Topic")
    @Expose
    private String Topic;
    /**
     * ViewCount is the number the server reported, and setViewCount only stores a new value on
     * this object.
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

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int ChapterId) {
        this.ChapterId = ChapterId;
    }

    public int getTopicId() {
        return TopicId;
    }

    public void setTopicId(int TopicId) {
        this.TopicId = TopicId;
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

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String Chapter) {
        this.Chapter = Chapter;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String Topic) {
        this.Topic = Topic;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }
}
