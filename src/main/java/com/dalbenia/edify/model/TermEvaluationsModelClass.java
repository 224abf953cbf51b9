package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson data holder for one academic term together with its list of evaluations. It renders as the
 * term's name wherever it is turned into text.
 */
public class TermEvaluationsModelClass {

    @Expose
    @SerializedName("AcademicPlaningTermID")
    private int termId;
    /**
     * The term's display name comes from the JSON key "BindValues", not from a key that mentions
     * the term.
     */
    @Expose
    @SerializedName("BindValues")
    private String termName;
    @Expose
    @SerializedName("evaldata")
    private ArrayList<EvaluationsModelClass> evaluations;

    /**
     * Returns the term name directly, so a missing "BindValues" key makes this return null.
     */
    @Override
    public String toString() {
        return termName;
    }

    public ArrayList<EvaluationsModelClass> getEvaluations() {
        return evaluations;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }
}
