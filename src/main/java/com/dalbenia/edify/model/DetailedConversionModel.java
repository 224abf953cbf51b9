/*
 * Gson target for a full topic: the topic's text, its author details and date, the notification
 * and like state, the counts, and two nested lists parsed into Doc and Commdatum objects. Only the
 * like flag and the like count have setters, so they are the only values a caller can change after
 * parsing. Everything else stays as the server sent it.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One conversation topic in full, as the topic views return it: author, text, counts, attachments and comments.
 */
public class DetailedConversionModel {

    @Expose @SerializedName("SchoolConversationTopicID") private int SchoolConversationTopicID;
    @Expose @SerializedName("SchoolConversationTopicName") private String SchoolConversationTopicName;
    @Expose @SerializedName("TopicDescription") private String TopicDescription;
    @Expose @SerializedName("Name") private String Name;
    /**
     * UserDetails is a single String, not a nested object.
     */
    @Expose @SerializedName("UserDetails") private String UserDetails;
    @Expose @SerializedName("Photo") private String Photo;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    @Expose @SerializedName("CreatedBy") private int CreatedBy;
    /**
     * The getter is isNotificationEnabled, while the like flag below uses getIsStudentLiked;
     * callers must use each name as it stands.
     */
    @Expose @SerializedName("IsNotificationEnabled") private boolean IsNotificationEnabled;
    @Expose @SerializedName("IsStudentLiked") private boolean IsStudentLiked;
    @Expose @SerializedName("NoOfLikes") private int NoOfLikes;
    /**
     * Read from its own key, not computed from the size of commdata.
     */
    @Expose @SerializedName("NoOfComments") private int NoOfComments;
    /**
     * Both lists are null when their keys are absent, and the getters return the same list
     * objects, not copies.
     */
    @Expose @SerializedName("docs") private List<Doc> docs;
    @Expose @SerializedName("commdata") private List<Commdatum> commdata;

    public int getSchoolConversationTopicID() {
        return SchoolConversationTopicID;
    }

    public String getSchoolConversationTopicName() {
        return SchoolConversationTopicName;
    }

    public String getTopicDescription() {
        return TopicDescription;
    }

    public String getName() {
        return Name;
    }

    public String getUserDetails() {
        return UserDetails;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getCreatedBy() {
        return CreatedBy;
    }

    public boolean isNotificationEnabled() {
        return IsNotificationEnabled;
    }

    public boolean getIsStudentLiked() {
        return IsStudentLiked;
    }

    public void setIsStudentLiked(boolean isStudentLiked) {
        IsStudentLiked = isStudentLiked;
    }

    public int getNoOfLikes() {
        return NoOfLikes;
    }

    public void setNoOfLikes(int noOfLikes) {
        NoOfLikes = noOfLikes;
    }

    public int getNoOfComments() {
        return NoOfComments;
    }

    public List<Doc> getDocs() {
        return docs;
    }

    public List<Commdatum> getCommdata() {
        return commdata;
    }
}
