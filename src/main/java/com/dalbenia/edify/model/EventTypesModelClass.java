/*
 * Gson fills the type id, the flag and the name, and the getters return them unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event type of the spinner; its name is the label the spinner shows.
 */
public class EventTypesModelClass {

    @Expose
    @SerializedName("EventTypeId")
    private int eventTypeId;
    @Expose
    @SerializedName("IsAcademicRelated")
    private int isAcademicRelated;
    @Expose
    @SerializedName("EventName")
    private String eventName;

    public int getEventTypeId() {
        return eventTypeId;
    }

    public int getIsAcademicRelated() {
        return isAcademicRelated;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * A spinner fed through an ArrayAdapter shows each item's toString, which is why the name, not
     * the id, is returned here.
     */
    @Override
    public String toString() {
        return eventName;
    }
}
