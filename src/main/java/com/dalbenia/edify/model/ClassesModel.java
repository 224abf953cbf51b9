package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The grades open for a date of birth, as getGradesByDob returns them.
 */
public class ClassesModel {

    @Expose @SerializedName("Classes") private List<GradesModelClass> Classes;

    public List<GradesModelClass> getClasses() {
        return Classes;
    }
}
