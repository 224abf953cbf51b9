package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A language type of the school store with the subjects offered in it, as the store's language calls return it.
 */
public class SchoolStoreLanguagesModel {

    @Expose @SerializedName("LanguageTypeId") private int LanguageTypeId;
    @Expose @SerializedName("LanguageTypeName") private String LanguageTypeName;
    @Expose @SerializedName("Subjects") private ArrayList<SchoolStoreSubjectModelClass> Subjects;

    public int getLanguageTypeId() {
        return LanguageTypeId;
    }

    public String getLanguageTypeName() {
        return LanguageTypeName;
    }

    public ArrayList<SchoolStoreSubjectModelClass> getSubjects() {
        return Subjects;
    }
}
