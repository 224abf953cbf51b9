/*
 * Gson maps a topic part's order number, its part name and a description, each with a getter and
 * setter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A part of a topic.
 */
public class LearningSubTopicModelClass {

    /**
     * SequenceNo is 0 when absent, and nothing here sorts the parts by it.
     */
    @SerializedName("SequenceNo")
    @Expose
    private int SequenceNo;
    @SerializedName("TopicPart")
    @Expose
    private String TopicPart;
    /**
     * Desc is read from the key "Desc" as plain text, with no markup handling here.
     */
    @SerializedName("Desc")
    @Expose
    private String Desc;

    public int getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(int SequenceNo) {
        this.SequenceNo = SequenceNo;
    }

    public String getTopicPart() {
        return TopicPart;
    }

    public void setTopicPart(String TopicPart) {
        this.TopicPart = TopicPart;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }
}
