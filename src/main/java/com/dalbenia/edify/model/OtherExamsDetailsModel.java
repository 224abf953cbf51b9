/*
 * Holds one exam entry for a selection list: a name and a string id from JSON, plus a public isSel
 * selection flag. toString returns examName, so anything that displays the object through toString
 * shows the exam name. It returns null if the name was never set.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherExamsDetailsModel {
    @SerializedName("isSel")
    @Expose
    public boolean isSelected;
    @SerializedName("ExamName")
    @Expose
    private String examName;

    @SerializedName("ExaminationID")
    @Expose
    private String examinationID;

    public String getExaminationID() {
        return examinationID;
    }

    public void setExaminationID(String examinationID) {
        this.examinationID = examinationID;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    @Override
    public String toString() {
        return examName;
    }
}
