/*
 * Gson data holder for one chapter of a subject's syllabus, carrying the chapter text and its
 * nested topic list. It forms the middle level of the subject, chapter and topic tree.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyllabusChaptersModelClass {

    @Expose
    @SerializedName("SubjectSyllabusID")
    public int syllabusId;
    @Expose
    @SerializedName("Chapters")
    public String chapter;
    /**
     * Null, not empty, when the "onlineSyllabusTopics" key is missing, so iterating callers must
     * check for null first.
     */
    @Expose
    @SerializedName("onlineSyllabusTopics")
    public ArrayList<SyllabusTopicsModelClass> onlineSyllabusTopics;

    public String getChapter() {
        return chapter;
    }

    public ArrayList<SyllabusTopicsModelClass> getOnlineSyllabusTopics() {
        return onlineSyllabusTopics;
    }
}
