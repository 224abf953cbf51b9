/*
 * Describes one online assignment as decoded by Gson. It holds the id, title, subject, chapters,
 * assignment and deadline dates, maximum marks, submission state, attached file count, a question
 * bank id, and two numeric date-check flags. The class exposes only getters, and the dates stay as
 * raw strings from the payload.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentModel {
    @SerializedName("AssignmentID")
    @Expose
    private int assignmentId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("DeadlineDate")
    @Expose
    private String deadlineDate;
    @SerializedName("AssignmentDate")
    @Expose
    private String assignmentDate;
    @SerializedName("MaxMarks")
    @Expose
    private int maxMarks;
    /**
     * A boxed Boolean, so getSubmitted returns null when IsSubmitted is missing or null; unboxing
     * that straight into a boolean would throw a NullPointerException.
     */
    @SerializedName("IsSubmitted")
    @Expose
    private Boolean isSubmitted;
    /**
     * ChkDeadLineDate and IsAssignmentDateStarted are int flags rather than booleans, and are 0
     * when missing.
     */
    @SerializedName("ChkDeadLineDate")
    @Expose
    private int chkDeadLineDate;
    /**
     * The key is the lowercase assignmentfilesCount, which must match the payload exactly for Gson
     * to fill this field.
     */
    @SerializedName("assignmentfilesCount")
    @Expose
    private int assignmentFilesCount;
    @SerializedName("QuestionBankQuestionID")
    @Expose
    private int questionBankQuestionId;
    @SerializedName("IsAssignmentDateStarted")
    @Expose
    private int isAssignmentDateStarted;
    @SerializedName("Chapters")
    @Expose
    private String chapters;

    public int getAssignmentId() {
        return assignmentId;
    }


    public String getTitle() {
        return title;
    }


    public String getSubjectName() {
        return subjectName;
    }


    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getAssignmentDate() {
        return assignmentDate;
    }

    public int getMaxMarks() {
        return maxMarks;
    }


    public Boolean getSubmitted() {
        return isSubmitted;
    }


    public int getChkDeadLineDate() {
        return chkDeadLineDate;
    }

    public int getAssignmentFilesCount() {
        return assignmentFilesCount;
    }


    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public int getIsAssignmentDateStarted() {
        return isAssignmentDateStarted;
    }

    public String getChapters() {
        return chapters;
    }
}
