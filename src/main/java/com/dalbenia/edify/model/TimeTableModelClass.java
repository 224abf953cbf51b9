/*
 * Gson data holder for one timetable slot: weekday, duration, subject, staff and a break flag. It
 * is Serializable, so every field must remain a serializable type.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeTableModelClass implements Serializable {

    /**
     * Both weekDayNo and isBreak are boxed, so they read null rather than 0 or false when their
     * keys are missing.
     */
    @Expose
    @SerializedName("WeekDayNo")
    private Integer weekDayNo;
    @Expose
    @SerializedName("WeekDayName")
    private String weekDayName;
    @Expose
    @SerializedName("Duration")
    private String duration;
    @Expose
    @SerializedName("IsBreak")
    private Boolean isBreak;
    @Expose
    @SerializedName("SubjectName")
    private String subjectName;
    @Expose
    @SerializedName("StaffName")
    private String staffName;

    public String getWeekDayName() {
        return weekDayName;
    }

    public String getDuration() {
        return duration;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getStaffName() {
        return staffName;
    }

    /**
     * Lists every field, including weekDayNo and isBreak, which only this method reads. Null
     * fields print as the text null, for example weekDayName='null'.
     */
    @Override
    public String toString() {
        return "TimeTableModelClass{" +
                "weekDayNo=" + weekDayNo +
                ", weekDayName='" + weekDayName + '\'' +
                ", duration='" + duration + '\'' +
                ", isBreak=" + isBreak +
                ", subjectName='" + subjectName + '\'' +
                ", staffName='" + staffName + '\'' +
                '}';
    }
}
