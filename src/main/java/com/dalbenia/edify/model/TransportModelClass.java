/*
 * Gson data holder for a student's transport assignment, covering bus, route, stops, timings,
 * driver, teachers in charge and a tracking URL. Every field, including ids and coordinates, is a
 * String, so any numeric use requires parsing by the caller.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportModelClass {

    @Expose
    @SerializedName("BusDriverContactNo")
    private String BusDriverContactNo;
    @Expose
    @SerializedName("RouteDistance")
    private String RouteDistance;
    /**
     * Longitude and latitude are kept as text, so anything that plots or compares them must parse
     * them first and handle null or malformed values.
     */
    @Expose
    @SerializedName("Longitude")
    private String Longitude;
    @Expose
    @SerializedName("Latitude")
    private String Latitude;
    @Expose
    @SerializedName("TrackURL")
    private String TrackURL;
    @Expose
    @SerializedName("IMEINo")
    private String IMEINo;
    @Expose
    @SerializedName("Teacherincharge2mobileno")
    private String Teacherincharge2mobileno;
    @Expose
    @SerializedName("Teacherincharge1mobileno")
    private String Teacherincharge1mobileno;
    @Expose
    @SerializedName("BusDriverName")
    private String BusDriverName;
    @Expose
    @SerializedName("BusDropTime")
    private String BusDropTime;
    @Expose
    @SerializedName("BusPickupTime")
    private String BusPickupTime;
    @Expose
    @SerializedName("BusPickupPlace")
    private String BusPickupPlace;
    @Expose
    @SerializedName("Type1")
    private String Type1;
    @Expose
    @SerializedName("TransportType")
    private String TransportType;
    @Expose
    @SerializedName("BusNumber")
    private String BusNumber;
    @Expose
    @SerializedName("Type")
    private String Type;
    @Expose
    @SerializedName("BusRouteName")
    private String BusRouteName;
    /**
     * The route, stop and type ids below are strings, so compare them with equals rather than ==.
     */
    @Expose
    @SerializedName("DropBusRouteStopID")
    private String DropBusRouteStopID;
    @Expose
    @SerializedName("BusRouteStopID")
    private String BusRouteStopID;
    @Expose
    @SerializedName("BusRouteID")
    private String BusRouteID;
    @Expose
    @SerializedName("TypeID")
    private String TypeID;
    @Expose
    @SerializedName("NearestLandmark")
    private String NearestLandmark;
    @Expose
    @SerializedName("AssignID")
    private String AssignID;

    public String getBusDriverContactNo() {
        return BusDriverContactNo;
    }

    public String getBusDropTime() {
        return BusDropTime;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public String getBusPickupPlace() {
        return BusPickupPlace;
    }

    public String getBusPickupTime() {
        return BusPickupTime;
    }

    public String getBusRouteID() {
        return BusRouteID;
    }

    public String getBusRouteName() {
        return BusRouteName;
    }

    public String getType() {
        return Type;
    }

    public String getTeacherincharge2mobileno() {
        return Teacherincharge2mobileno;
    }

    public String getTeacherincharge1mobileno() {
        return Teacherincharge1mobileno;
    }

    /**
     * The getter name differs in case from the field it returns, TrackURL.
     */
    public String getTrackUrl() {
        return TrackURL;
    }
}
