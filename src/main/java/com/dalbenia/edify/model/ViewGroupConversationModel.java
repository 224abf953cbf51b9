/*
 * Gson data holder for one post in a group conversation: author details, counts, topic fields,
 * flags and attached documents. Boxed fields stay null when their keys are missing, while the
 * primitive fields fall back to 0 or false.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewGroupConversationModel {

    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * The counts are boxed Integers, so auto-unboxing the getter results throws
     * NullPointerException when the key was absent.
     */
    @Expose
    @SerializedName("NoOfLikes")
    private Integer noOfLikes;
    @Expose
    @SerializedName("NoOfAttachments")
    private Integer noOfAttachments;
    @Expose
    @SerializedName("NoOfComments")
    private Integer noOfComments;
    @Expose
    @SerializedName("Code")
    private String code;
    @Expose
    @SerializedName("SchoolChatGroupID")
    private Integer schoolChatGroupID;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Photo")
    private String photo;

    /**
     * Reads a primitive boolean, so a missing "IsNotificationEnabled" key returns false.
     */
    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    @Expose
    @SerializedName("IsNotificationEnabled")
    private boolean isNotificationEnabled;
    /**
     * Unlike isNotificationEnabled, these flags are boxed, so they can hold null.
     */
    @Expose
    @SerializedName("IsStudentLiked")
    private Boolean isStudentLiked;
    @Expose
    @SerializedName("AllowComments")
    private Boolean allowComments;
    @Expose
    @SerializedName("SchoolConversationTopicID")
    private Integer schoolConversationTopicID;
    @Expose
    @SerializedName("SchoolConversationTopicName")
    private String schoolConversationTopicName;
    @Expose
    @SerializedName("TopicDescription")
    private String topicDescription;
    @Expose
    @SerializedName("UserDetails")
    private String userDetails;
    @Expose
    @SerializedName("UserTypeName")
    private String userTypeName;
    /**
     * Primitive int, so a missing key yields 0.
     */
    @Expose
    @SerializedName("UserTypeID")
    private int userTypeID;
    /**
     * Declared as Object, so Gson fills it with its generic form of whatever JSON arrives: maps,
     * lists, numbers or strings.
     */
    @Expose
    @SerializedName("Attachments")
    private Object attachments;
    /**
     * Starts null and stays null when "docs" is missing.
     */
    @Expose
    @SerializedName("docs")
    private List<Doc> docs = null;

    public int getUserTypeID() {
        return userTypeID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getNoOfComments() {
        return noOfComments;
    }

    public Integer getNoOfLikes() {
        return noOfLikes;
    }

    public Integer getSchoolConversationTopicID() {
        return schoolConversationTopicID;
    }

    public String getSchoolConversationTopicName() {
        return schoolConversationTopicName;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

    public String getName() {
        return name;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public String getPhoto() {
        return photo;
    }

    public List<Doc> getDocs() {
        return docs;
    }
}
