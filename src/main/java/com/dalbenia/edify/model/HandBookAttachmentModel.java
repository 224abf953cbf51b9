/*
 * JSON model for one handbook attachment, holding its URL and file name as read from the server.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandBookAttachmentModel{

    public String getHandBookUrl() {
        return handBookUrl;
    }

    public String getFileName() {
        return fileName;
    }

    @Expose
    @SerializedName("StudentHandBookURL") private String handBookUrl;
    @Expose
    @SerializedName("FileName") private String fileName;

}
