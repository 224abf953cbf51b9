/*
 * Gson data holder for one academic term: its id, name and an integer status. Like the evaluations
 * variant, it shows as its name when turned into text.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsModelClass {

    @Expose
    @SerializedName("AcademicPlaningTermID")
    private int termId;
    @Expose
    @SerializedName("TermName")
    private String termName;
    /**
     * Plain int, so it reads 0 when the key is missing.
     */
    @Expose
    @SerializedName("TermStatus")
    private int termStatus;

    public int getTermStatus() {
        return termStatus;
    }

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    /**
     * Returns the raw name, which is null if "TermName" was absent.
     */
    @Override
    public String toString() {
        return termName;
    }
}
