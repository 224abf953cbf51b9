/*
 * Gson model of one assignment: ids, title, description, subject, category, start and due text,
 * status, file status, maximum and awarded marks, and teacher remarks. Most values are Strings
 * even where they look numeric, such as the assignment id and both marks, so callers must parse
 * them. Several getter names differ from their fields; for example, getIds returns mId.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentModelClass {

    @Expose
    @SerializedName("QuestionBankQuestionID")
    private int questionBankQuestionId;

    /**
     * Kept as an int flag rather than a boolean and returned exactly as received.
     */
    @Expose
    @SerializedName("IsAssignmentDateStarted")
    private int isAssignmentDateStarted;

    @Expose
    @SerializedName("AssignmentID")
    private String mId;
    @Expose
    @SerializedName("Title")
    private String mHeading;
    @Expose
    @SerializedName("Description")
    private String mDescription;
    /**
     * Read from key D into mDue and exposed by getDue; the next field comes from key A and is
     * exposed by getAssgnmentStart.
     */
    @Expose
    @SerializedName("D")
    private String mDue;
    @Expose
    @SerializedName("A")
    private String mStart;
    @Expose
    @SerializedName("SubjectName")
    private String mSubject;
    /**
     * Comes from key Status1, not Status.
     */
    @Expose
    @SerializedName("Status1")
    private String mStatus;
    /**
     * Maximum marks as text; the awarded marks are held separately in marks.
     */
    @Expose
    @SerializedName("MaxMarks")
    private String mMAxmarks;
    @Expose
    @SerializedName("AssignmentCategoryName")
    private String mCategory;
    @Expose
    @SerializedName("FileStatus")
    private String mFileStatus;
    @Expose
    @SerializedName("Marks")
    private String marks;
    @Expose
    @SerializedName("TeacherRemarks")
    private String teacherRemarks;

    public int getIsAssignmentDateStarted() {
        return isAssignmentDateStarted;
    }

    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public String getMarks() {
        return marks;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getIds() {
        return mId;
    }

    public String getHeading() {
        return mHeading;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDue() {
        return mDue;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getAssgnmentStatus() {
        return mStatus;
    }

    public String getAssgnmentStart() {
        return mStart;
    }

    public String getMaxMarks() {
        return mMAxmarks;
    }

    public String getAssgnmentCategory() {
        return mCategory;
    }

    public String getFileStatus(){
        return mFileStatus;
    }
}
