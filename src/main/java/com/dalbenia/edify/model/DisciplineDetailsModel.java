package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The entries of one discipline record, as getDesciplanDetails returns them.
 */
public class DisciplineDetailsModel {

    @Expose @SerializedName("CodeOfConductdata") private List<CodeOfConductdatum> CodeOfConductdata;

    public List<CodeOfConductdatum> getCodeOfConductdata() {
        return CodeOfConductdata;
    }
}
