/*
 * Gson target for one attachment record: each field is filled from the JSON key named in its
 * SerializedName, and the setters let a record be built or changed in code.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a gallery entry: its id, kind (2 is a video), display name and path.
 */
public class AttachmentModel {

    @Expose
    @SerializedName("AttachmentId")
    private int attachmentId;
    /**
     * An absent key leaves this at 0, which is not the video kind.
     */
    @Expose
    @SerializedName("AttachmentType")
    private int attachmentType;
    @Expose
    @SerializedName("FileName")
    private String fileName;
    /**
     * Null when the key is absent; getFilePath returns the value unchanged.
     */
    @Expose
    @SerializedName("FilePath")
    private String filePath;

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
