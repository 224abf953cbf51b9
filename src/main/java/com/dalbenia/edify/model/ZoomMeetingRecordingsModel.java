/*
 * Gson data holder for one meeting recording entry: password, share, play and download URLs, type,
 * status, file type and size.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordingsModel {

    @Expose
    @SerializedName("RecordingPassword")
    private String recordingPassword;
    /**
     * The JSON keys in this class use capitalised words joined by underscores, such as
     * "Share_url", and must match exactly.
     */
    @Expose
    @SerializedName("Share_url")
    private String shareUrl;
    @Expose
    @SerializedName("Recording_type")
    private String recordingType;
    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Play_url")
    private String playUrl;
    @Expose
    @SerializedName("Download_url")
    private String downloadUrl;
    @Expose
    @SerializedName("File_type")
    private String fileType;
    /**
     * The file size arrives as a string, so any numeric formatting needs parsing first.
     */
    @Expose
    @SerializedName("File_size")
    private String fileSize;
    /**
     * Primitive int, so a missing key reads 0.
     */
    @Expose
    @SerializedName("ZoomOnlineClassRecordingID")
    private int recordingId;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getRecordingType() {
        return recordingType;
    }

    public String getRecordingPassword() {
        return recordingPassword;
    }
}
