/*
 * Gson fills ten fields of one chapter: its id, name, order number, a locking flag, topic and
 * read-topic counts, a read percentage and counts of files, links and videos. Each field has a
 * getter and setter. toString returns the chapter name alone, and that is what an ArrayAdapter
 * shows for each item.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chapter of a subject with the student's reading progress and its resource counts (GetSubjectChapters); shown in drop-downs by name.
 */
public class LearningChapterModelClass {

    @SerializedName("ChapterId")
    @Expose
    private int ChapterId;
    @SerializedName("ChapterName")
    @Expose
    private String ChapterName;
    /**
     * SequenceNo is an int order key, but nothing here sorts by it, so list order is the order the
     * JSON gives.
     */
    @SerializedName("SequenceNo")
    @Expose
    private int SequenceNo;
    /**
     * The key is spelled IslockingContent, and Gson matches keys case-sensitively. A JSON key
     * spelled any other way leaves this at false.
     */
    @SerializedName("IslockingContent")
    @Expose
    private boolean IslockingContent;
    @SerializedName("TopicsCount")
    @Expose
    private int TopicsCount;
    /**
     * ReadTopicsCount and ReadPercentage are separate server values, and the percentage is not
     * derived here. For example, with 3 of 12 topics read, the chapter shows whatever percentage
     * the server sent, not necessarily 25.0.
     */
    @SerializedName("ReadTopicsCount")
    @Expose
    private int ReadTopicsCount;
    @SerializedName("ReadPercentage")
    @Expose
    private double ReadPercentage;
    /**
     * The three resource counts are each 0 when their key is absent.
     */
    @SerializedName("FilesCount")
    @Expose
    private int FilesCount;
    @SerializedName("LinksCount")
    @Expose
    private int LinksCount;
    @SerializedName("VideoCount")
    @Expose
    private int VideoCount;

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int ChapterId) {
        this.ChapterId = ChapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String ChapterName) {
        this.ChapterName = ChapterName;
    }

    public int getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(int SequenceNo) {
        this.SequenceNo = SequenceNo;
    }

    public boolean isIslockingContent() {
        return IslockingContent;
    }

    public void setIslockingContent(boolean IslockingContent) {
        this.IslockingContent = IslockingContent;
    }

    public int getTopicsCount() {
        return TopicsCount;
    }

    public void setTopicsCount(int TopicsCount) {
        this.TopicsCount = TopicsCount;
    }

    public int getReadTopicsCount() {
        return ReadTopicsCount;
    }

    public void setReadTopicsCount(int ReadTopicsCount) {
        this.ReadTopicsCount = ReadTopicsCount;
    }

    public double getReadPercentage() {
        return ReadPercentage;
    }

    public void setReadPercentage(double ReadPercentage) {
        this.ReadPercentage = ReadPercentage;
    }

    public int getFilesCount() {
        return FilesCount;
    }

    public void setFilesCount(int FilesCount) {
        this.FilesCount = FilesCount;
    }

    public int getLinksCount() {
        return LinksCount;
    }

    public void setLinksCount(int LinksCount) {
        this.LinksCount = LinksCount;
    }

    public int getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(int VideoCount) {
        this.VideoCount = VideoCount;
    }

    /**
     * Returns null when ChapterName was not set, so a caller that concatenates the result gets the
     * text "null".
     */
    @Override
    public String toString() {
        return ChapterName;
    }
}
