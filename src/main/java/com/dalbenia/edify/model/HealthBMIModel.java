/*
 * JSON model of one health check entry. It pairs display strings for weight, height, vision, chest
 * and dental values with numeric BMI inputs, and adds term and record ids. Only the BMI value, the
 * string measurements and the entry date have getters.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthBMIModel {

    /**
     * Weight is text as sent, while BmiWeight below carries the number; the two come from separate
     * keys and are not derived from each other here.
     */
    @Expose
    @SerializedName("Weight")
    private String weight;

    /**
     * Defaults to 0.0 when the key is absent.
     */
    @Expose
    @SerializedName("BmiWeight")
    private double bmiWeight;

    @Expose
    @SerializedName("Height")
    private String height;

    @Expose
    @SerializedName("BmiHeight")
    private double bmiHeight;

    /**
     * Taken as sent by the server, not computed from bmiWeight and bmiHeight in this class.
     */
    @Expose
    @SerializedName("BMI")
    private double bmi;

    @Expose
    @SerializedName("VisionL")
    private String visionL;

    @Expose
    @SerializedName("VisionR")
    private String visionR;

    @Expose
    @SerializedName("ChestMeasurement")
    private String chestMeasurement;

    @Expose
    @SerializedName("DentalHygiene")
    private String dentalHygiene;

    @Expose
    @SerializedName("EntryDate")
    private String entryDate;

    @Expose
    @SerializedName("TermName")
    private String termName;

    /**
     * The key must keep the server's exact spelling, "AcademicPlaningTermID".
     */
    @Expose
    @SerializedName("AcademicPlaningTermID")
    private int academicPlaningTermId;

    @Expose
    @SerializedName("StudentHealthDetailsID")
    private int studentHealthDetailsId;

    public double getBmi() {
        return bmi;
    }

    public String getChestMeasurement() {
        return chestMeasurement;
    }

    public String getDentalHygiene() {
        return dentalHygiene;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getHeight() {
        return height;
    }

    public String getVisionL() {
        return visionL;
    }

    public String getVisionR() {
        return visionR;
    }

    public String getWeight() {
        return weight;
    }
}
