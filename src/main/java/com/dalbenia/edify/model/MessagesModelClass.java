/*
 * Carries one message record that Gson fills from the capitalized JSON keys: sender, subject,
 * body, attached file path and creation date. Because it implements Serializable, an instance can
 * be written with Java serialization, which works because every field is a String.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessagesModelClass implements Serializable {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("MessageFROM")
    @Expose
    private String messageFrom;
    /**
     * MessageID is kept as text, and Gson accepts either a JSON string or a JSON number for it.
     */
    @SerializedName("MessageID")
    @Expose
    private String messageId;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getFilePath() {
        return filePath;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
