/*
 * Describes one online exam read by Gson from JSON, together with screen state that the JSON does
 * not carry. Annotated fields are filled from their JSON keys, and onlineExamSubjects nests a list
 * of OnlineExamSubjectModelClass. isExpanded, subjectsView and arrowImg have no annotations and
 * are set through setters. These tie each exam to an expandable subject list and an arrow image on
 * screen. Fields are public and also have getters and setters, so both routes reach the same
 * values.
 */
package com.dalbenia.edify.model;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalbenia.edify.utils.ExpandedListViewCustom;

import java.util.ArrayList;

public class OnlineExamModelClass {

    @SerializedName("OnlineExaminationID")
    @Expose
    public int onlineExaminationId;
    @SerializedName("IsExamDone")
    @Expose
    public int isExamDone;
    @SerializedName("ExamName")
    @Expose
    public String examName;
    @SerializedName("ExamDate")
    @Expose
    public String examDate;
    @SerializedName("PublishedDate")
    @Expose
    public String publishedDate;
    @SerializedName("IsValidExamDate")
    @Expose
    public int isValidExamDate;
    /**
     * Has no annotation, so it starts false after parsing until setExpanded is called.
     */
    public boolean isExpanded;
    /**
     * Stays null when the JSON has no onlineExamSubjects key, so callers iterating it must check
     * for null.
     */
    @SerializedName("onlineExamSubjects")
    @Expose
    public ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects;
    /**
     * View references stored in the model are null until setSubjectsView and setArrowImg are
     * called. They stay tied to the screen that set them.
     */
    public ExpandedListViewCustom subjectsView;
    public ImageView arrowImg;

    public int getIsValidExamDate() {
        return isValidExamDate;
    }

    public void setIsValidExamDate(int isValidExamDate) {
        this.isValidExamDate = isValidExamDate;
    }

    public ImageView getArrowImg() {
        return arrowImg;
    }

    public void setArrowImg(ImageView arrowImg) {
        this.arrowImg = arrowImg;
    }

    public ExpandedListViewCustom getSubjectsView() {
        return subjectsView;
    }

    public void setSubjectsView(ExpandedListViewCustom subjectsView) {
        this.subjectsView = subjectsView;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getOnlineExaminationId() {
        return onlineExaminationId;
    }

    public void setOnlineExaminationId(int onlineExaminationId) {
        this.onlineExaminationId = onlineExaminationId;
    }

    /**
     * isExamDone has a setter but no getter here, so readers use the public field, which holds the
     * int as sent.
     */
    public void setIsExamDone(int isExamDone) {
        this.isExamDone = isExamDone;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public ArrayList<OnlineExamSubjectModelClass> getOnlineExamSubjects() {
        return onlineExamSubjects;
    }

    public void setOnlineExamSubjects(ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects) {
        this.onlineExamSubjects = onlineExamSubjects;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }
}
