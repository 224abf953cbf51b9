package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// One subject's result in an exam: marks got (MinMarks), maximum, highest and rank, as strings.
public class ResultModelClass {

    @Expose @SerializedName("MinMarks") private String MinMarks;
    @Expose @SerializedName("IpeMaxMarks") private String IpeMaxMarks;
    @Expose @SerializedName("HighestMarks") private String HighestMarks;
    @Expose @SerializedName("SubjectName") private String SubjectName;
    @Expose @SerializedName("Subjectrank") private String Subjectrank;

    public String getMinMarks() {
        return MinMarks;
    }

    public String getIpeMaxMarks() {
        return IpeMaxMarks;
    }

    public String getHighestMarks() {
        return HighestMarks;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getSubjectrank() {
        return Subjectrank;
    }
}
