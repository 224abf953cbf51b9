/*
 * Holds the schedule and marking settings of one subject within an online exam, read by Gson from
 * JSON. It is nested in both OnlineExamModelClass and OnlineExamsModel. All fields are private and
 * only some have getters. subjectId, the segment id, sequenceNo and examVenue are filled by
 * parsing but are not read through this class.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamSubjectModelClass{

    @SerializedName("SubjectID")
    @Expose
    private int subjectId;
    @SerializedName("OnlineExaminationSegementID")
    @Expose
    private int onlineExaminationSegmentId;
    /**
     * The time-based flag pairs with examDurationInMinutes, an int count of minutes that is 0 when
     * the key is absent.
     */
    @SerializedName("IsTimeBased")
    @Expose
    private boolean isTimeBased;
    @SerializedName("SequenceNo")
    @Expose
    private int sequenceNo;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("ExamDurationInMinutes")
    @Expose
    private int examDurationInMinutes;
    @SerializedName("SubjectExamDate")
    @Expose
    private String subjectExamDate;
    @SerializedName("ExamTimings")
    @Expose
    private String examTimings;
    @SerializedName("ExamVenue")
    @Expose
    private String examVenue;
    /**
     * Max and min marks are doubles, so fractional marks are kept.
     */
    @SerializedName("MaxMarks")
    @Expose
    private double maxMarks;
    @SerializedName("MinMarks")
    @Expose
    private double minMarks;
    @SerializedName("NumberOfQuestions")
    @Expose
    private int numberOfQuestions;

    public boolean isTimeBased() {
        return isTimeBased;
    }

    public int getExamDurationInMinutes() {
        return examDurationInMinutes;
    }

    public String getExamTimings() {
        return examTimings;
    }

    public double getMaxMarks() {
        return maxMarks;
    }

    public double getMinMarks() {
        return minMarks;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public String getSubjectExamDate() {
        return subjectExamDate;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
