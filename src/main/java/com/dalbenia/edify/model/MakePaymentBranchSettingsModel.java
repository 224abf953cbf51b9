/*
 * Read-only Gson model for a branch's payment terms, giving the terms text and a URL to them.
 * Either field stays null when its key is absent, so callers must check both.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MakePaymentBranchSettingsModel {

    @Expose @SerializedName("TermsAndConditions") private String TermsAndConditions;
    @Expose @SerializedName("TermsAndConditionsURL") private String TermsAndConditionsURL;

    public String getTermsAndConditions() {
        return TermsAndConditions;
    }

    public String getTermsAndConditionsURL() {
        return TermsAndConditionsURL;
    }
}
