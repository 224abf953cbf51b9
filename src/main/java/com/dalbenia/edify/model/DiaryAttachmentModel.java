package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One diary attachment: path, display name and kind (1 class work, 2 home work, other general).
 */
public class DiaryAttachmentModel {

    @Expose
    @SerializedName("FilePath")
    private String filePath;
    @Expose
    @SerializedName("FileName")
    private String fileName;
    @Expose
    @SerializedName("AttachmentType")
    private int attachmentType;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }
}
