/*
 * Read-only form of an online exam record parsed by Gson. It maps the same JSON keys as
 * OnlineExamModelClass but has private fields, only getters and no screen state. The two flags are
 * ints kept as sent. onlineExamSubjects nests a list of OnlineExamSubjectModelClass and is null
 * when the key is missing. A renamed JSON key must be changed in both classes.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineExamsModel{

    @SerializedName("OnlineExaminationID")
    @Expose
    private int onlineExaminationId;
    @SerializedName("IsExamDone")
    @Expose
    private int isExamDone;
    @SerializedName("IsValidExamDate")
    @Expose
    private int isValidExamDate;
    @SerializedName("ExamName")
    @Expose
    private String examName;
    @SerializedName("ExamDate")
    @Expose
    private String examDate;
    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;
    @SerializedName("onlineExamSubjects")
    @Expose
    private ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects;

    public int getOnlineExaminationId() {
        return onlineExaminationId;
    }

    public int getIsExamDone() {
        return isExamDone;
    }

    public int getIsValidExamDate() {
        return isValidExamDate;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public ArrayList<OnlineExamSubjectModelClass> getOnlineExamSubjects() {
        return onlineExamSubjects;
    }
}
