/*
 * Maps one JSON message object onto thirteen fields through Gson, one field per key of the same
 * name. Each field is read through a getter, and there are no setters, so a message is fixed once
 * parsed. Ids are ints, while the creation date, the reply flag and the reply reference stay raw
 * strings for callers to interpret.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of the chat thread with a staff member, as GetInBoxMessages returns it.
 */
public class InboxMessagesModelClass {

    /**
     * An int field is 0 when its key is missing, and a value that is not a whole number makes Gson
     * fail the whole parse.
     */
    @Expose @SerializedName("MessageID") private int MessageID;
    @Expose @SerializedName("From") private String From;
    @Expose @SerializedName("FromId") private int FromId;
    @Expose @SerializedName("To") private String To;
    @Expose @SerializedName("MessageFrom") private String MessageFrom;
    @Expose @SerializedName("Subject") private String Subject;
    @Expose @SerializedName("Message") private String Message;
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    /**
     * IsReply is text, not a boolean, so callers must compare it as a string, and it is null when
     * absent.
     */
    @Expose @SerializedName("IsReply") private String IsReply;
    @Expose @SerializedName("ReplyOrForwardedMessageID") private String ReplyOrForwardedMessageID;
    @Expose @SerializedName("ReplyMessage") private String ReplyMessage;
    /**
     * FileName and FilePath are null when their keys are absent.
     */
    @Expose @SerializedName("FileName") private String FileName;
    @Expose @SerializedName("FilePath") private String FilePath;

    public int getMessageID() {
        return MessageID;
    }

    public String getFrom() {
        return From;
    }

    public int getFromId() {
        return FromId;
    }

    public String getTo() {
        return To;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public String getSubject() {
        return Subject;
    }

    public String getMessage() {
        return Message;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getIsReply() {
        return IsReply;
    }

    public String getReplyOrForwardedMessageID() {
        return ReplyOrForwardedMessageID;
    }

    public String getReplyMessage() {
        return ReplyMessage;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }
}
