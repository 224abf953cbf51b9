/*
 * Gson maps four keys of one topic link, Id, LinkDescription, Link and ViewCount, with a getter
 * and setter for each.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link of a topic.
 */
public class LearningLinksModel {

    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("LinkDescription")
    @Expose
    private String LinkDescription;
    /**
     * Link is stored as sent with no scheme or format check, so a caller opening it must handle a
     * null or malformed value.
     */
    @SerializedName("Link")
    @Expose
    private String Link;
    /**
     * ViewCount is 0 when its key is absent.
     */
    @SerializedName("ViewCount")
    @Expose
    private int ViewCount;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getLinkDescription() {
        return LinkDescription;
    }

    public void setLinkDescription(String LinkDescription) {
        this.LinkDescription = LinkDescription;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }
}
