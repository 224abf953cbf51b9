/*
 * Read-only Gson target for one liker: name, class, section, the like's date and a photo value,
 * all Strings mapped by key.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student who liked a conversation topic or comment, as the likes lists return it.
 */
public class ConversationLikesStudentModel {

    @Expose @SerializedName("FullName") private String FullName;
    @Expose @SerializedName("ClassName") private String ClassName;
    @Expose @SerializedName("Section") private String Section;
    /**
     * Kept as the server's date text; nothing here parses it.
     */
    @Expose @SerializedName("CreatedDate") private String CreatedDate;
    /**
     * Null when the key is absent, so a caller that loads it must handle null.
     */
    @Expose @SerializedName("PhotoUpload") private String PhotoUpload;

    public String getFullName() {
        return FullName;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSection() {
        return Section;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getPhotoUpload() {
        return PhotoUpload;
    }
}
