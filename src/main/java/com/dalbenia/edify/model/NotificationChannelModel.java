/*
 * Describes one notification channel decoded by Gson, with id, name, type id, subscription flag
 * and status; only the channel name has a getter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationChannelModel {

    @SerializedName("NotificationChannelNameID")
    @Expose
    private int notificationChannelNameId;
    @SerializedName("ChannelName")
    @Expose
    private String channelName;
    @SerializedName("NotificationChannelTypeID")
    @Expose
    private int notificationChannelTypeId;
    /**
     * IsSubscribed is an int flag, 0 when the key is missing.
     */
    @SerializedName("IsSubscribed")
    @Expose
    private int isSubscribed;
    @SerializedName("Status1")
    @Expose
    private int status1;

    public String getChannelName() {
        return channelName;
    }
}
