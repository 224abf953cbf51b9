package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One evaluation of a term (its "evaldata"); its name is the spinner text.
 */
public class EvaluationsModelClass {

    @Expose @SerializedName("CCEvaluationID") private String CCEvaluationID;
    @Expose @SerializedName("EvaluationName") private String EvaluationName;

    public String getEvaluationId() {
        return CCEvaluationID;
    }

    public String getEvaluationName() {
        return EvaluationName;
    }

    @Override
    public String toString() {
        return EvaluationName;
    }
}
