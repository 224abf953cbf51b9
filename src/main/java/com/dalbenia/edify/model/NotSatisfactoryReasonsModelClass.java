/*
 * Holds one selectable reason with its id and text, which Gson decodes from ID and Reason.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotSatisfactoryReasonsModelClass {

    @SerializedName("ID")
    @Expose
    public int reasonId;
    @SerializedName("Reason")
    @Expose
    public String reason;

    public NotSatisfactoryReasonsModelClass() {
    }

    /**
     * Returns the reason text, so anything that renders the object through toString shows it;
     * returns null if Reason was missing.
     */
    @Override
    public String toString() {
        return reason;
    }

    public String getReason() {
        return reason;
    }
}
