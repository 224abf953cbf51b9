/*
 * Holds one album as Gson maps it from a JSON object with the capitalized keys Ids, Title,
 * Description, Date and Attachments. Each field carries @Expose, so it is kept even by a Gson
 * built to skip fields without that annotation. The getters and setters only pass references. The
 * list returned by getAttachments is therefore the same list this object holds, and any change to
 * it shows through here.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One gallery album (student activity): id, title, description, date "dd MMM yyyy" and its attachments.
 */
public class GalleryModelClass {

    @Expose
    @SerializedName("Ids")
    private String ids;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Date")
    private String date;
    /**
     * Stays null, not empty, when the JSON has no Attachments key, so a caller must check before
     * iterating.
     */
    @Expose
    @SerializedName("Attachments")
    private ArrayList<AttachmentModel> attachments;

    public String getIds() {
        return ids;
    }

    public void setIDs(String ids) {
        this.ids = ids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }
}
