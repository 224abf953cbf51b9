/*
 * Gson maps two lists of resource counts, one with a typed element and one without.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class's learning resource counts: the MCB library's and the school's (GetLearningResources).
 */
public class LearningResourcesModel {

    /**
     * Declared as ArrayList<Object>, so Gson fills it with generic values such as maps, lists,
     * strings, doubles or booleans rather than typed models. Callers must cast or convert each
     * element.
     */
    @SerializedName("McbResources")
    @Expose
    private ArrayList<Object> McbResources;
    /**
     * Null rather than empty when the SchoolResources key is missing.
     */
    @SerializedName("SchoolResources")
    @Expose
    private ArrayList<SchoolContentResourceCountsModel> SchoolResources;

    public ArrayList<Object> getMcbResources() {
        return McbResources;
    }

    public void setMcbResources(ArrayList<Object> McbResources) {
        this.McbResources = McbResources;
    }

    public ArrayList<SchoolContentResourceCountsModel> getSchoolResources() {
        return SchoolResources;
    }

    public void setSchoolResources(ArrayList<SchoolContentResourceCountsModel> SchoolResources) {
        this.SchoolResources = SchoolResources;
    }
}
