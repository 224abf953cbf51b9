/*
 * Carries one notification that Gson decodes from capitalized keys: its type, subject, message,
 * optional file path and link, and two creation-date strings. Implementing Serializable allows
 * Java serialization of the whole object, since every field is a String.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * CreatedDate1 is a second date string from the payload; getCreatedDate1 returns it, while
     * CreatedDate has no getter here.
     */
    @SerializedName("CreatedDate1")
    @Expose
    private String createdDate1;
    @SerializedName("NotificationType")
    @Expose
    private String notificationType;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("NotificationMessage")
    @Expose
    private String notificationMessage;

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getCreatedDate1() {
        return createdDate1;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLink() {
        return link;
    }

    public String getSubject() {
        return subject;
    }
}
