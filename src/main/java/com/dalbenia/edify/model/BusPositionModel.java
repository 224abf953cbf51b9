/*
 * Gson target for one position record; every value, coordinates and speed included, arrives and
 * stays a String.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last reported position of a bus's tracking device (GetBusPosition)
 */
public class BusPositionModel {

    /**
     * Callers must parse latitude and longitude themselves; a missing key leaves null.
     */
    @Expose
    @SerializedName("Latitude")
    private String Latitude;

    @Expose
    @SerializedName("Longitude")
    private String Longitude;

    @Expose
    @SerializedName("Speed")
    private String Speed;

    /**
     * Kept as the server's text; no date parsing or time zone is applied here.
     */
    @Expose
    @SerializedName("LastUpdated")
    private String LastUpdated;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }
}
