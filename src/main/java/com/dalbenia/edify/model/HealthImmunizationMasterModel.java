/*
 * JSON model for one immunization entry with a name and an int id, printed as its name.
 */
package com.dalbenia.edify.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthImmunizationMasterModel {

    @Expose @SerializedName("ImmunizationName") private String immunizationName;
    @Expose @SerializedName("HealthImmunizationID") private int healthImmunizationId;

    /**
     * Returns the immunization name so toString-based lists display it.
     */
    @NonNull
    @Override
    public String toString() {
        return immunizationName;
    }

    public int getHealthImmunizationId() {
        return healthImmunizationId;
    }
}
