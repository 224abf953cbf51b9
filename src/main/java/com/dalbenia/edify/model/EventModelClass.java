/*
 * Gson fills these six fields from the event JSON, and the class only reads them back through
 * getters; every field is a String, so dates and the id stay in the form the service sent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of a type: its numeric id (as text), name, classes, date and optional attachment.
 */
public class EventModelClass {

    /**
     * A JSON number here is read into the String as its text, so callers that need the id as a
     * number parse it themselves.
     */
    @Expose
    @SerializedName("EventID")
    private String eventID;
    @Expose
    @SerializedName("EventName")
    private String eventName;
    @Expose
    @SerializedName("ClassNames")
    private String classNames;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Null when the key is absent; nothing here checks that the path and the display name arrive
     * together.
     */
    @Expose
    @SerializedName("FilePath")
    private String filePath;
    @Expose
    @SerializedName("DisplayFileName")
    private String displayFileName;

    public String getEventID() {
        return eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getClassNames() {
        return classNames;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }
}
