/*
 * Gson model of six int counts, each filled from the JSON key named in its @SerializedName and 0
 * when that key is missing. Gson writes the fields directly by reflection, so the setters matter
 * only to code that adjusts counts after parsing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The school library's resource counts by kind.
 */
public class SchoolContentResourceCountsModel {

    /**
     * A count too large for an int makes the parse fail with an exception rather than wrap.
     */
    @SerializedName("VideoCount")
    @Expose
    private int VideoCount;
    @SerializedName("LinksCount")
    @Expose
    private int LinksCount;
    @SerializedName("FilesCount")
    @Expose
    private int FilesCount;
    @SerializedName("QuestionsCount")
    @Expose
    private int QuestionsCount;
    /**
     * Unlike the other four, Assignments and FlashCards have no Count suffix in their keys or
     * getters. Gson matches key names exactly, so they must appear in the JSON as written here.
     */
    @SerializedName("Assignments")
    @Expose
    private int Assignments;
    @SerializedName("FlashCards")
    @Expose
    private int FlashCards;

    public int getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(int VideoCount) {
        this.VideoCount = VideoCount;
    }

    public int getLinksCount() {
        return LinksCount;
    }

    public void setLinksCount(int LinksCount) {
        this.LinksCount = LinksCount;
    }

    public int getFilesCount() {
        return FilesCount;
    }

    public void setFilesCount(int FilesCount) {
        this.FilesCount = FilesCount;
    }

    public int getQuestionsCount() {
        return QuestionsCount;
    }

    public void setQuestionsCount(int QuestionsCount) {
        this.QuestionsCount = QuestionsCount;
    }

    public int getAssignments() {
        return Assignments;
    }

    public void setAssignments(int Assignments) {
        this.Assignments = Assignments;
    }

    public int getFlashCards() {
        return FlashCards;
    }

    public void setFlashCards(int FlashCards) {
        this.FlashCards = FlashCards;
    }
}
