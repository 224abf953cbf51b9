package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a conversation topic ("docs" of a topic): the name to show and its address.
 */
public class Doc {

    @Expose @SerializedName("FileName") private String FileName;
    @Expose @SerializedName("FilePath") private String FilePath;

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }
}
