/*
 * Gson model for a submitted answer, with a list of OnlineAssignmentSubmittedFilesModel nested
 * under the SubmittedFiles key. Gson fills the fields by reflection, and the setters let other
 * code build or edit an answer by hand.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A submitted online assignment's answer: its text, when it was submitted and the answer files
 */
public class OnlineAssignmentAnswerModel {

    @Expose
    @SerializedName("AnswerText")
    private String AnswerText;
    /**
     * SubmittedDate is kept as the server's string, and no date format is checked here.
     */
    @Expose
    @SerializedName("SubmittedDate")
    private String SubmittedDate;
    /**
     * This list is null, not empty, when its key is missing.
     */
    @Expose
    @SerializedName("SubmittedFiles")
    private ArrayList<OnlineAssignmentSubmittedFilesModel> SubmittedFiles;

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }

    public String getSubmittedDate() {
        return SubmittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        SubmittedDate = submittedDate;
    }

    public ArrayList<OnlineAssignmentSubmittedFilesModel> getSubmittedFiles() {
        return SubmittedFiles;
    }

    public void setSubmittedFiles(ArrayList<OnlineAssignmentSubmittedFilesModel> submittedFiles) {
        SubmittedFiles = submittedFiles;
    }
}
