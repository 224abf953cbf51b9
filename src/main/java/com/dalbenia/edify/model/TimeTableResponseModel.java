/*
 * Gson data holder for a whole timetable response. It joins class-level details with the list of
 * weekday headers and the flat list of slot rows.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeTableResponseModel {

    @Expose
    @SerializedName("roomdetails")
    private String roomdetails;
    @Expose
    @SerializedName("ClassTeacherName")
    private String classTeacherName;
    /**
     * The explicit null initializer leaves the list null when "WeekDayNames" is absent.
     * getTimeTableDayModelClasss returns this same list.
     */
    @Expose
    @SerializedName("WeekDayNames")
    private ArrayList<TimeTableDayModelClass> weekDayNames = null;
    /**
     * Slot rows for all days arrive in one flat list, and each row carries its own weekday fields.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<TimeTableModelClass> data = null;

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public ArrayList<TimeTableDayModelClass> getTimeTableDayModelClasss() {
        return weekDayNames;
    }

    public ArrayList<TimeTableModelClass> getData() {
        return data;
    }
}
