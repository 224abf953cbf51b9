/*
 * JSON model of a class entry, with an id and a name, that prints as its name.
 */
package com.dalbenia.edify.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GradesModelClass {

    public Integer getClassID() {
        return classID;
    }

    @Expose @SerializedName("ClassID") private Integer classID;
    @Expose @SerializedName("ClassName") private String className;

    /**
     * Returns the class name, so anything that renders items through toString, such as an
     * ArrayAdapter, shows that name.
     */
    @NonNull
    @Override
    public String toString() {
        return className;
    }
}
