/*
 * Holds one uniform measurement record parsed by Gson. It has fourteen measurements, each stored
 * twice (once under an InCM key and once under an InINCHES key), plus a Date. Every value, numbers
 * included, is a String. The class therefore does no unit conversion and no arithmetic: the two
 * units arrive as separate fields, and nothing here checks that they agree. There are only
 * getters, so a record is read-only once parsed, and any key missing from the reply comes back as
 * null. All fourteen measurements sit in one record whatever garment they belong to.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A uniform measurement record of the student: each measurement in centimetres and in inches, and the date it was taken.
 */
public class SchoolStoreStudentUniFormMeasurementsModel {

    /**
     * Fields come in CM and INCHES pairs, listed alphabetically by measurement. Adding a
     * measurement means adding both keys and both getters so the pairs stay complete.
     */
    @Expose @SerializedName("ActualBottomSizeInCM") private String ActualBottomSizeInCM;
    @Expose @SerializedName("ActualBottomSizeInINCHES") private String ActualBottomSizeInINCHES;
    @Expose @SerializedName("ActualTopSizeInCM") private String ActualTopSizeInCM;
    @Expose @SerializedName("ActualTopSizeInINCHES") private String ActualTopSizeInINCHES;
    @Expose @SerializedName("BackLengthInCM") private String BackLengthInCM;
    @Expose @SerializedName("BackLengthInINCHES") private String BackLengthInINCHES;
    @Expose @SerializedName("ChestInCM") private String ChestInCM;
    @Expose @SerializedName("ChestInINCHES") private String ChestInINCHES;
    @Expose @SerializedName("FullSleeveInCM") private String FullSleeveInCM;
    @Expose @SerializedName("FullSleeveInINCHES") private String FullSleeveInINCHES;
    @Expose @SerializedName("HalfSleeveInCM") private String HalfSleeveInCM;
    @Expose @SerializedName("HalfSleeveInINCHES") private String HalfSleeveInINCHES;
    @Expose @SerializedName("KneeLengthInCM") private String KneeLengthInCM;
    @Expose @SerializedName("KneeLengthInINCHES") private String KneeLengthInINCHES;
    @Expose @SerializedName("KurthiInCM") private String KurthiInCM;
    @Expose @SerializedName("KurthiInINCHES") private String KurthiInINCHES;
    @Expose @SerializedName("MuscleInCM") private String MuscleInCM;
    @Expose @SerializedName("MuscleInINCHES") private String MuscleInINCHES;
    @Expose @SerializedName("PinaforeLengthInCM") private String PinaforeLengthInCM;
    @Expose @SerializedName("PinaforeLengthInINCHES") private String PinaforeLengthInINCHES;
    @Expose @SerializedName("SkirtInCM") private String SkirtInCM;
    @Expose @SerializedName("SkirtInINCHES") private String SkirtInINCHES;
    /**
     * TotalLengthInSize carries an extra In in its keys. Both SerializedName strings must match
     * the reply exactly, or Gson leaves these fields null.
     */
    @Expose @SerializedName("TotalLengthInSizeInCM") private String TotalLengthInSizeInCM;
    @Expose @SerializedName("TotalLengthInSizeInINCHES") private String TotalLengthInSizeInINCHES;
    @Expose @SerializedName("TrouserLengthInCM") private String TrouserLengthInCM;
    @Expose @SerializedName("TrouserLengthInINCHES") private String TrouserLengthInINCHES;
    @Expose @SerializedName("WaistInCM") private String WaistInCM;
    @Expose @SerializedName("WaistInINCHES") private String WaistInINCHES;
    /**
     * Date is text as sent. No date parsing happens here, so its format is whatever the reply
     * uses, and comparing two dates means parsing them first.
     */
    @Expose @SerializedName("Date") private String Date;

    /**
     * Each getter returns the raw string. A caller that needs a number parses it and handles null
     * or non-numeric text itself; for example, Double.parseDouble on null throws.
     */
    public String getActualBottomSizeInCM() {
        return ActualBottomSizeInCM;
    }

    public String getActualBottomSizeInINCHES() {
        return ActualBottomSizeInINCHES;
    }

    public String getActualTopSizeInCM() {
        return ActualTopSizeInCM;
    }

    public String getActualTopSizeInINCHES() {
        return ActualTopSizeInINCHES;
    }

    public String getBackLengthInCM() {
        return BackLengthInCM;
    }

    public String getBackLengthInINCHES() {
        return BackLengthInINCHES;
    }

    public String getChestInCM() {
        return ChestInCM;
    }

    public String getChestInINCHES() {
        return ChestInINCHES;
    }

    public String getFullSleeveInCM() {
        return FullSleeveInCM;
    }

    public String getFullSleeveInINCHES() {
        return FullSleeveInINCHES;
    }

    public String getHalfSleeveInCM() {
        return HalfSleeveInCM;
    }

    public String getHalfSleeveInINCHES() {
        return HalfSleeveInINCHES;
    }

    public String getKneeLengthInCM() {
        return KneeLengthInCM;
    }

    public String getKneeLengthInINCHES() {
        return KneeLengthInINCHES;
    }

    public String getKurthiInCM() {
        return KurthiInCM;
    }

    public String getKurthiInINCHES() {
        return KurthiInINCHES;
    }

    public String getMuscleInCM() {
        return MuscleInCM;
    }

    public String getMuscleInINCHES() {
        return MuscleInINCHES;
    }

    public String getPinaforeLengthInCM() {
        return PinaforeLengthInCM;
    }

    public String getPinaforeLengthInINCHES() {
        return PinaforeLengthInINCHES;
    }

    public String getSkirtInCM() {
        return SkirtInCM;
    }

    public String getSkirtInINCHES() {
        return SkirtInINCHES;
    }

    public String getTotalLengthInSizeInCM() {
        return TotalLengthInSizeInCM;
    }

    public String getTotalLengthInSizeInINCHES() {
        return TotalLengthInSizeInINCHES;
    }

    public String getTrouserLengthInCM() {
        return TrouserLengthInCM;
    }

    public String getTrouserLengthInINCHES() {
        return TrouserLengthInINCHES;
    }

    public String getWaistInCM() {
        return WaistInCM;
    }

    public String getWaistInINCHES() {
        return WaistInINCHES;
    }

    public String getDate() {
        return Date;
    }

}
