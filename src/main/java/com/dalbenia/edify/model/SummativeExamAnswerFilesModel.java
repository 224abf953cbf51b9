/*
 * Gson data holder for one file submitted as an answer in a summative exam, together with the
 * teacher's remarks on it and the path of a correction file. Each field is filled from the JSON
 * key named in its annotation and read back through a getter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamAnswerFilesModel {

    @Expose
    @SerializedName("FileName")
    private String submittedFileName;
    @Expose
    @SerializedName("FilePath")
    private String submittedFilePath;
    @Expose
    @SerializedName("TeacherRemarks")
    private String teacherRemarks;
    /**
     * The JSON key "TeacherCorrectionFilePath" lands in this field under a different name, so
     * search for the JSON key when tracing where the value comes from.
     */
    @Expose
    @SerializedName("TeacherCorrectionFilePath")
    private String staffUploadedFilePath;

    public String getSubmittedFileName() {
        return submittedFileName;
    }

    public String getSubmittedFilePath() {
        return submittedFilePath;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getStaffUploadedFilePath() {
        return staffUploadedFilePath;
    }
}
