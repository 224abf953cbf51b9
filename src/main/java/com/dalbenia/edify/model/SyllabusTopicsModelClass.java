/*
 * Gson data holder for one syllabus topic, the leaf of the subject, chapter and topic tree. It
 * carries only an id and a name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyllabusTopicsModelClass {

    @Expose
    @SerializedName("SubjectTopicID")
    public int topicId;
    @Expose
    @SerializedName("TopicName")
    public String topicName;

    public String getTopicName() {
        return topicName;
    }
}
