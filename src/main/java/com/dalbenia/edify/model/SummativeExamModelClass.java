/*
 * Gson data holder for one summative exam row: its name, date, time, duration, marks and several
 * integer flags. Nothing in the class computes anything; callers read the raw values through
 * getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamModelClass {

    /**
     * Marks and maximum marks arrive as strings, so any arithmetic or comparison needs parsing by
     * the caller, and a missing key gives null rather than zero.
     */
    @Expose
    @SerializedName("Marks")
    private String marks;
    @Expose
    @SerializedName("MaxMarks")
    private String maxMarks;
    @Expose
    @SerializedName("Duration")
    private String duration;
    @Expose
    @SerializedName("ExamTime")
    private String time;
    @Expose
    @SerializedName("PublishedDate")
    private String publishedDate;
    @Expose
    @SerializedName("ExamDate")
    private String examDate;
    @Expose
    @SerializedName("ExamName")
    private String examName;
    /**
     * The int fields here default to 0 when their JSON keys are absent, so a missing key cannot be
     * told apart from a real value of 0.
     */
    @Expose
    @SerializedName("OnlineSummativeExaminationID")
    private int examId;
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("IsUpload")
    private int isUpload;
    @Expose
    @SerializedName("ExamGUID")
    private String examGUID;
    @Expose
    @SerializedName("IsExamDone")
    private int isExamDone;

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getMarks() {
        return marks;
    }

    public int getStatus() {
        return status;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getExamGUID() {
        return examGUID;
    }
}
