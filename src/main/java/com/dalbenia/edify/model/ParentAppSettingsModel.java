/*
 * Holds a single flag parsed by Gson from the Visibility key; it stays false when the key is
 * absent.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentAppSettingsModel {

    @SerializedName("Visibility")
    @Expose
    private boolean visibility;

    public boolean isVisibility() {
        return visibility;
    }
}
