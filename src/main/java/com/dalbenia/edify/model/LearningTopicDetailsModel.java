/*
 * Gson model for a topic's content reply, with sub-topics and LearningTopicContentModelClass items
 * nested as lists. Gson writes the fields directly by reflection, so the setters play no part in
 * parsing. They serve code that builds or edits an instance by hand.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A topic's content: its description, sub-topics and items (GetTopicContent).
 */
public class LearningTopicDetailsModel {

    @SerializedName("TopicName")
    @Expose
    private String TopicName;
    @SerializedName("TopicDescription")
    @Expose
    private String TopicDescription;
    @SerializedName("SequenceNo")
    @Expose
    private int SequenceNo;
    /**
     * ExerciseTime is a plain int with no unit given here, and it is 0 when its key is missing.
     */
    @SerializedName("ExerciseTime")
    @Expose
    private int ExerciseTime;
    @SerializedName("SubTopics")
    @Expose
    private ArrayList<LearningSubTopicModelClass> SubTopics;
    /**
     * The items are read from the JSON key Data. When that key is absent, the list stays null
     * rather than empty, so check it before iterating.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<LearningTopicContentModelClass> Data;

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String TopicDescription) {
        this.TopicDescription = TopicDescription;
    }

    public int getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(int SequenceNo) {
        this.SequenceNo = SequenceNo;
    }

    public int getExerciseTime() {
        return ExerciseTime;
    }

    public void setExerciseTime(int ExerciseTime) {
        this.ExerciseTime = ExerciseTime;
    }

    public ArrayList<LearningSubTopicModelClass> getSubTopics() {
        return SubTopics;
    }

    public void setSubTopics(ArrayList<LearningSubTopicModelClass> SubTopics) {
        this.SubTopics = SubTopics;
    }

    public ArrayList<LearningTopicContentModelClass> getData() {
        return Data;
    }

    public void setData(ArrayList<LearningTopicContentModelClass> Data) {
        this.Data = Data;
    }
}
