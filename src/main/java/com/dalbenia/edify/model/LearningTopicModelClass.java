/*
 * Gson model for a topic with the same identity, count and sub-topic fields as LearningTopicModel.
 * Its files, links and videos come from the keys Files, Links and Videos, and all three parse into
 * LearningTopicContentModelClass. Because the three lists share one element type, a single code
 * path can handle any of them. Gson sets the fields by reflection, so the setters are only for
 * code that changes an instance after parsing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A topic as the topic grid shows it: LearningTopicModel with its files, links and videos as one kind of item.
 */
public class LearningTopicModelClass {

    /**
     * TopicId stays 0 when its key is absent, so 0 cannot be told apart from a real id of 0.
     */
    @SerializedName("TopicId")
    @Expose
    private int TopicId;
    @SerializedName("TopicName")
    @Expose
    private String TopicName;
    @SerializedName("Description")
    @Expose
    private String Description;
    /**
     * NotesCount, QuestionsCount, ViewCount, TopicExerciseAnswerCount and ReadCount each stay 0
     * when their key is missing. A 0 shown to the user may therefore be a true zero or an absent
     * value.
     */
    @SerializedName("NotesCount")
    @Expose
    private int NotesCount;
    @SerializedName("QuestionsCount")
    @Expose
    private int QuestionsCount;
    @SerializedName("ViewCount")
    @Expose
    private int ViewCount;
    @SerializedName("TopicExerciseAnswerCount")
    @Expose
    private int TopicExerciseAnswerCount;
    @SerializedName("SequenceNo")
    @Expose
    private int SequenceNo;
    @SerializedName("ReadCount")
    @Expose
    private int ReadCount;
    /**
     * LastReadOn is a raw string, not a parsed date, so formatting it is left to whoever displays
     * it.
     */
    @SerializedName("LastReadOn")
    @Expose
    private String LastReadOn;
    /**
     * This uses the lowercase-t key Subtopics, as LearningTopicModel does.
     */
    @SerializedName("Subtopics")
    @Expose
    private ArrayList<LearningSubTopicModelClass> Subtopics;
    /**
     * Files, Links and Videos are each null, not empty, when their key is missing, so check them
     * before calling size() or iterating.
     */
    @SerializedName("Files")
    @Expose
    private ArrayList<LearningTopicContentModelClass> Files;
    @SerializedName("Links")
    @Expose
    private ArrayList<LearningTopicContentModelClass> Links;
    @SerializedName("Videos")
    @Expose
    private ArrayList<LearningTopicContentModelClass> Videos;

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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getNotesCount() {
        return NotesCount;
    }

    public void setNotesCount(int NotesCount) {
        this.NotesCount = NotesCount;
    }

    public int getQuestionsCount() {
        return QuestionsCount;
    }

    public void setQuestionsCount(int QuestionsCount) {
        this.QuestionsCount = QuestionsCount;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public int getTopicExerciseAnswerCount() {
        return TopicExerciseAnswerCount;
    }

    public void setTopicExerciseAnswerCount(int TopicExerciseAnswerCount) {
        this.TopicExerciseAnswerCount = TopicExerciseAnswerCount;
    }

    public int getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(int SequenceNo) {
        this.SequenceNo = SequenceNo;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int ReadCount) {
        this.ReadCount = ReadCount;
    }

    public String getLastReadOn() {
        return LastReadOn;
    }

    public void setLastReadOn(String LastReadOn) {
        this.LastReadOn = LastReadOn;
    }

    public ArrayList<LearningSubTopicModelClass> getSubtopics() {
        return Subtopics;
    }

    public void setSubtopics(ArrayList<LearningSubTopicModelClass> Subtopics) {
        this.Subtopics = Subtopics;
    }

    public ArrayList<LearningTopicContentModelClass> getFiles() {
        return Files;
    }

    public void setFiles(ArrayList<LearningTopicContentModelClass> Files) {
        this.Files = Files;
    }

    public ArrayList<LearningTopicContentModelClass> getLinks() {
        return Links;
    }

    public void setLinks(ArrayList<LearningTopicContentModelClass> Links) {
        this.Links = Links;
    }

    public ArrayList<LearningTopicContentModelClass> getVideos() {
        return Videos;
    }

    public void setVideos(ArrayList<LearningTopicContentModelClass> Videos) {
        this.Videos = Videos;
    }
}
