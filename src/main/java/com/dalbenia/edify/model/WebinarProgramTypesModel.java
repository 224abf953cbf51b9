/*
 * Gson data holder for one webinar program type, pairing an id with a name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramTypesModel {

    /**
     * A boxed Integer, so getProgramTypeId can return null when the key is missing.
     */
    @Expose
    @SerializedName("WebinarProgramTypeID")
    private Integer programTypeId;
    @Expose
    @SerializedName("WebinarProgramType1")
    private String programType;

    public Integer getProgramTypeId() {
        return programTypeId;
    }

    public String getProgramType() {
        return programType;
    }
}
