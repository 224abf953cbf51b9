/*
 * Read-only Gson target: there are no setters, so the counts change only when a new response is
 * parsed.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The student's unread counts per module, as GetStudentBadgeCounts returns them.
 */
public class BadgeCountModel {

    /**
     * Each count is 0 when its key is missing.
     */
    @Expose @SerializedName("AnnouncementCount") private int AnnouncementCount;
    @Expose @SerializedName("MessagesCount") private int MessagesCount;
    @Expose @SerializedName("AssignmentCount") private int AssignmentCount;
    /**
     * The key and the field are both spelled DairyCount, so a rename must keep the SerializedName
     * value.
     */
    @Expose @SerializedName("DairyCount") private int DairyCount;
    @Expose @SerializedName("GalleryCount") private int GalleryCount;

    public int getAnnouncementCount() {
        return AnnouncementCount;
    }

    public int getMessagesCount() {
        return MessagesCount;
    }

    public int getAssignmentCount() {
        return AssignmentCount;
    }

    public int getDairyCount() {
        return DairyCount;
    }

    public int getGalleryCount() {
        return GalleryCount;
    }
}
