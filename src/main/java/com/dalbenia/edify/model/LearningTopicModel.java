/*
 * Gson model for one topic of a chapter as seen by a student: its identity and order, per-student
 * counts, last read time, and nested lists of sub-topics, files, links and videos, each parsed
 * into its own model type. The list keys are FileList, LinkList and VideoList.
 * LearningTopicModelClass instead reads Files, Links and Videos into a single item type, so the
 * two classes do not parse the same JSON alike. Missing counts stay at 0 and missing lists at
 * null.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A topic of a chapter with the student's counts and its files, links and videos (GetChapterTopics with the student).
 */
public class LearningTopicModel {

    /**
     * A missing TopicId leaves 0 and parses without error, so a 0 here cannot be told apart from
     * an absent id.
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
    /**
     * SequenceNo is stored as sent, and nothing in this class sorts by it.
     */
    @SerializedName("SequenceNo")
    @Expose
    private int SequenceNo;
    @SerializedName("ReadCount")
    @Expose
    private int ReadCount;
    /**
     * LastReadOn is kept as the raw string from the server. No date format is parsed or checked
     * here, and the field is null when its key is absent.
     */
    @SerializedName("LastReadOn")
    @Expose
    private String LastReadOn;
    /**
     * The key is Subtopics with a lowercase t, unlike SubTopics in LearningTopicDetailsModel. Gson
     * matches keys exactly, so the wrong spelling would leave this list null.
     */
    @SerializedName("Subtopics")
    @Expose
    private ArrayList<LearningSubTopicModelClass> Subtopics;
    @SerializedName("FileList")
    @Expose
    private ArrayList<LearningFilesModel> FileList;
    @SerializedName("LinkList")
    @Expose
    private ArrayList<LearningLinksModel> LinkList;
    @SerializedName("VideoList")
    @Expose
    private ArrayList<LearningVideosModel> VideoList;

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

    public ArrayList<LearningFilesModel> getFileList() {
        return FileList;
    }

    public void setFileList(ArrayList<LearningFilesModel> FileList) {
        this.FileList = FileList;
    }

    public ArrayList<LearningLinksModel> getLinkList() {
        return LinkList;
    }

    public void setLinkList(ArrayList<LearningLinksModel> LinkList) {
        this.LinkList = LinkList;
    }

    public ArrayList<LearningVideosModel> getVideoList() {
        return VideoList;
    }

    public void setVideoList(ArrayList<LearningVideosModel> VideoList) {
        this.VideoList = VideoList;
    }
}
