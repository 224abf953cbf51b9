/*
 * Read-only Gson target for the password settings: a PasswordComplex value kept as text, plus the
 * allowed minimum and maximum lengths.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordSettingsModel {

    @Expose @SerializedName("PasswordComplex") private String PasswordComplex;
    /**
     * Both bounds read 0 when their keys are absent.
     */
    @Expose @SerializedName("MinLength") private int MinLength;
    @Expose @SerializedName("MaxLength") private int MaxLength;

    public String getPasswordComplex() {
        return PasswordComplex;
    }

    public int getMinLength() {
        return MinLength;
    }

    public int getMaxLength() {
        return MaxLength;
    }
}
