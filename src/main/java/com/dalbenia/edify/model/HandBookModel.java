/*
 * Read-only JSON model for one handbook: numeric id, name, description, created date and a list of
 * attachments. Gson fills every field by key, and the attachment list is decoded element by
 * element into HandBookAttachmentModel.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HandBookModel {


    public int getHandBookId() {
        return handBookId;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public String getHandBookDate() {
        return handBookDate;
    }

    public ArrayList<HandBookAttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Int id, 0 when the key is missing.
     */
    @Expose
    @SerializedName("StudentHandBookID") private int handBookId;
    @Expose
    @SerializedName("Description") private String handBookDesc;
    @Expose
    @SerializedName("StudentHandBookName") private String handBookName;
    /**
     * The date comes from the "CreatedDate" key as a raw string; nothing here parses it.
     */
    @Expose @SerializedName("CreatedDate") private String handBookDate;
    /**
     * Bound to the key spelled "attchments"; if the payload used another spelling, the list would
     * stay null.
     */
    @Expose
    @SerializedName("attchments") private ArrayList<HandBookAttachmentModel> attachments;

}
