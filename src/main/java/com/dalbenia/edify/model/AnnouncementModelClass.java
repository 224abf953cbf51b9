/*
 * Gson model of an announcement list entry holding its id, title and start date, all as Strings.
 * Unlike the detail model it has setters, so entries can be built or edited in code as well as
 * parsed.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementModelClass {

    @Expose
    @SerializedName("AnnouncementID")
    private String announcementId;

    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * Read from the lowercase key "sdate"; the getter and setter keep the field's own spelling.
     */
    @Expose
    @SerializedName("sdate")
    private String sDate;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }

    public String getsDate() {
        return sDate;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }
}
