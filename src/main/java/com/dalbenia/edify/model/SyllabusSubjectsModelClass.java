/*
 * Gson data holder for one syllabus subject, the top level of the subject, chapter and topic tree.
 * Gson builds the nested chapter list, and through it each chapter's topic list, in the same
 * parse.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyllabusSubjectsModelClass {

    @Expose
    @SerializedName("SubjectID")
    public int subjectId;
    @Expose
    @SerializedName("SubjectName")
    public String subjectName;
    /**
     * The list is null when the key is absent, and getOnlineSyllabusChapters hands back this same
     * list object.
     */
    @Expose
    @SerializedName("onlineSyllabusChapters")
    public ArrayList<SyllabusChaptersModelClass> onlineSyllabusChapters;

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<SyllabusChaptersModelClass> getOnlineSyllabusChapters() {
        return onlineSyllabusChapters;
    }
}
