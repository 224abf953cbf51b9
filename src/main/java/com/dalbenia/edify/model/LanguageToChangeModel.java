package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app language the student may switch to, as GetLanguagesToChange returns it.
 */
public class LanguageToChangeModel {

    @Expose @SerializedName("LanguageId") private int LanguageId;
    @Expose @SerializedName("Language") private String Language;

    public int getLanguageId() {
        return LanguageId;
    }

    public String getLanguage() {
        return Language;
    }
}
