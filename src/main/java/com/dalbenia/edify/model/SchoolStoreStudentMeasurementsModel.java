/*
 * Holds the uniform and shoe measurement arrays of one reply, each parsed by Gson into its own row
 * type. Either list is null if its key is missing.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetSchoolStoreStudentBaseLine: the student's uniform and shoe measurement records.
 */
public class SchoolStoreStudentMeasurementsModel {

    /**
     * The two lists are independent, so a reply can carry uniform rows without shoe rows, or the
     * reverse.
     */
    @Expose @SerializedName("UniformMeasurements") private ArrayList<SchoolStoreStudentUniFormMeasurementsModel> UniformMeasurements;
    @Expose @SerializedName("ShoeMeasurements") private ArrayList<SchoolStoreStudentShoeMeasurementsModel> ShoeMeasurements;

    public ArrayList<SchoolStoreStudentUniFormMeasurementsModel> getUniformMeasurements() {
        return UniformMeasurements;
    }

    public ArrayList<SchoolStoreStudentShoeMeasurementsModel> getShoeMeasurements() {
        return ShoeMeasurements;
    }
}
