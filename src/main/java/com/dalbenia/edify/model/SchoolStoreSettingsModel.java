/*
 * Wraps the DisplaySettings array of a reply. Gson fills the list, which is null when the key is
 * absent and may hold any number of rows.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetSchoolStoreSettings: the store's display settings rows.
 */
public class SchoolStoreSettingsModel {

    @Expose @SerializedName("DisplaySettings") private ArrayList<SchoolStoreKitDisplaySettingsModel> DisplaySettings;

    public ArrayList<SchoolStoreKitDisplaySettingsModel> getDisplaySettings() {
        return DisplaySettings;
    }
}
