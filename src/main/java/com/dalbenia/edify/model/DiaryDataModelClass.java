/*
 * Read-only Gson target for one diary entry. The work texts, subject, title and dates are Strings,
 * and the attachments stay in one flat list where each item carries its own type.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One diary entry of a day as the server sends it: subject, the class/home/project work and assignment texts, and its attachments.
 */
public class DiaryDataModelClass {

    /**
     * The JSON key and the field are both spelled DairyId, so the SerializedName must stay as it
     * is.
     */
    @Expose
    @SerializedName("DairyId")
    private int dairyId;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Date1 is a second date String beside CreatedDate; both are stored as sent, with no parsing.
     */
    @Expose
    @SerializedName("Date1")
    private String date1;
    @Expose
    @SerializedName("ClassWork")
    private String classWork;
    @Expose
    @SerializedName("HomeWork")
    private String homeWork;
    @Expose
    @SerializedName("Assignment")
    private String assignment;
    @Expose
    @SerializedName("ProjectWork")
    private String projectWork;
    @Expose
    @SerializedName("SubjectName")
    private String subjectName;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * FileStatus is text as sent, not a boolean.
     */
    @Expose
    @SerializedName("FileStatus")
    private String fileStatus;
    @Expose
    @SerializedName("SubjectId")
    private int subjectId;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList; it is null when the key is absent, and
     * getAttachments returns that same list.
     */
    @Expose
    @SerializedName("Attachments")
    private ArrayList<DiaryAttachmentModel> attachments;

    public int getDairyId() {
        return dairyId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDate1() {
        return date1;
    }

    public String getClassWork() {
        return classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public ArrayList<DiaryAttachmentModel> getAttachments() {
        return attachments;
    }
}
