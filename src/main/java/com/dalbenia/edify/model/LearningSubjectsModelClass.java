/*
 * Gson maps a subject's GUID, name, chapter count and question count, each with a getter and
 * setter. There is no int subject id, so the subject is identified by SubjectGUID.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subject of the class with its chapter and question counts (GetClassSubjects); shown in drop-downs by name.
 */
public class LearningSubjectsModelClass {

    @SerializedName("SubjectGUID")
    @Expose
    private String SubjectGUID;
    @SerializedName("SubjectName")
    @Expose
    private String SubjectName;
    /**
     * Both counts are ints that are 0 when absent, so a subject missing the data looks the same as
     * one with zero chapters.
     */
    @SerializedName("ChaptersCount")
    @Expose
    private int ChaptersCount;
    @SerializedName("QuestionsCount")
    @Expose
    private int QuestionsCount;

    public String getSubjectGUID() {
        return SubjectGUID;
    }

    public void setSubjectGUID(String SubjectGUID) {
        this.SubjectGUID = SubjectGUID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public int getChaptersCount() {
        return ChaptersCount;
    }

    public void setChaptersCount(int ChaptersCount) {
        this.ChaptersCount = ChaptersCount;
    }

    public int getQuestionsCount() {
        return QuestionsCount;
    }

    public void setQuestionsCount(int QuestionsCount) {
        this.QuestionsCount = QuestionsCount;
    }

    /**
     * Returns only the name, so two subjects with the same name look identical in a list even
     * though their GUIDs differ.
     */
    @Override
    public String toString() {
        return SubjectName;
    }
}
