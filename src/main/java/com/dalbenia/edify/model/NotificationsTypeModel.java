/*
 * Groups notifications by category: Gson decodes the General, Attendance and Transport arrays of
 * the response into separate lists of NotificationModel.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsTypeModel {
    /**
     * Each list starts as null and stays null when its key is missing, so callers must check for
     * null before using it.
     */
    @SerializedName("General")
    @Expose
    private ArrayList<NotificationModel> general = null;
    @SerializedName("Attendance")
    @Expose
    private ArrayList<NotificationModel> attendance = null;
    @SerializedName("Transport")
    @Expose
    private ArrayList<NotificationModel> transport = null;

    public ArrayList<NotificationModel> getGeneral() {
        return general;
    }

    public ArrayList<NotificationModel> getAttendance() {
        return attendance;
    }

    public ArrayList<NotificationModel> getTransport() {
        return transport;
    }
}
