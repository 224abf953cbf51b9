/*
 * Gson data holder naming one weekday column of a timetable. It is Serializable, so it can be
 * passed through Java serialization.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeTableDayModelClass implements Serializable {

    /**
     * Stays null when the key is absent, because it is a boxed Integer.
     */
    @Expose
    @SerializedName("WeekDayNo")
    private Integer weekDayNo;
    @Expose
    @SerializedName("WeekDayName")
    private String weekDayName;

    public String getWeekDayName() {
        return weekDayName;
    }
}
