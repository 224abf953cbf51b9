/*
 * Describes one online class meeting as read by Gson from JSON, with getters only. Several fields
 * differ from their keys: meetingId reads ZoomOnlineClassID, meetingNo reads MeetingID,
 * sectionName reads "data", desc reads "agenda" and status reads Status1. Match server data by
 * key, not by field name. Two nested lists hold uploaded recording files and cloud recordings, and
 * each is null when absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineZoomClassesModel {

    @SerializedName("ZoomOnlineClassID")
    @Expose
    private int meetingId;
    /**
     * type1, startStatus and status are ints kept exactly as sent, with no mapping to named states
     * here.
     */
    @SerializedName("Type1")
    @Expose
    private int type1;

    @SerializedName("ZoomOnlineClassJoinedUserID")
    @Expose
    private int joinedUserId;

    @SerializedName("MeetingID")
    @Expose
    private String meetingNo;
    @SerializedName("topic1")
    @Expose
    private String topic;

    @SerializedName("data")
    @Expose
    private String sectionName;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    /**
     * startStatus, meetingStartTimeText and joinedUsersCount are filled by parsing but have no
     * getters in this class.
     */
    @SerializedName("StartStatus")
    @Expose
    private int startStatus;

    @SerializedName("StaffName")
    @Expose
    private String staffName;
    @SerializedName("agenda")
    @Expose
    private String desc;
    /**
     * The start time stays a string, so any time arithmetic needs parsing by the caller.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("MeetingStartTimeText")
    @Expose
    private String meetingStartTimeText;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("Attachedfiles")
    @Expose
    private ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads;
    @SerializedName("zomrec")
    @Expose
    private ArrayList<ZoomMeetingRecordingsModel> cloudRecordings;
    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("Status1")
    @Expose
    private int status;
    @SerializedName("JoinedUsersCount")
    @Expose
    private int joinedUsersCount;

    public int getType1() {
        return type1;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getStatus() {
        return status;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getJoinedUserId() {
        return joinedUserId;
    }

    public String getPassword() {
        return password;
    }

    public ArrayList<ZoomMeetingRecordUploadFileModel> getRecordedUploads() {
        return recordedUploads;
    }

    public ArrayList<ZoomMeetingRecordingsModel> getCloudRecordings() {
        return cloudRecordings;
    }
}
