/*
 * Gson data holder for one uploaded meeting-recording file, keeping its id and its file path.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordUploadFileModel {

    @Expose
    @SerializedName("ZoomMeetingUploadedFileID")
    private int uploadFileId;
    /**
     * Only this path is exposed through a getter.
     */
    @Expose
    @SerializedName("FilePath")
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
