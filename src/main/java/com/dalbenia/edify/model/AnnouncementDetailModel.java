/*
 * Gson model of an announcement's body. It holds the text from key AnnouncementMessage and the
 * attachment list, which is null rather than empty when "attachments" is absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementDetailModel {

    @Expose
    @SerializedName("AnnouncementMessage")
    private String description;
    @Expose
    @SerializedName("attachments")
    private ArrayList<AnnouncementAttachmentModel> attachments;

    public String getDescription() {
        return description;
    }

    public ArrayList<AnnouncementAttachmentModel> getAttachments() {
        return attachments;
    }
}
