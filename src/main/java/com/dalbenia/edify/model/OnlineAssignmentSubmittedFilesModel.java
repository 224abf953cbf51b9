/*
 * Holds one submitted-assignment file entry read by Gson from the listed JSON keys, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same three strings in the same order: submitted path, remarks, then staff path. A new field
 * has to be added at the same position in both methods. There are no setters, so values come only
 * from JSON or a Parcel.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentSubmittedFilesModel implements Parcelable {

    @SerializedName("SubmittedFilePath")
    @Expose
    private String submittedFilePath;
    @SerializedName("TeacherRemarks")
    @Expose
    private String teacherRemarks;
    @SerializedName("Teacheruploadedimage")
    @Expose
    private String staffUploadedFilePath;

    /**
     * Reads the strings in the order writeToParcel wrote them. Reordering either side would put
     * each value into the wrong field without any error.
     */
    public OnlineAssignmentSubmittedFilesModel(Parcel in) {
        submittedFilePath = in.readString();
        teacherRemarks = in.readString();
        staffUploadedFilePath = in.readString();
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

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. It delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OnlineAssignmentSubmittedFilesModel> CREATOR = new Creator<OnlineAssignmentSubmittedFilesModel>() {
        @Override
        public OnlineAssignmentSubmittedFilesModel createFromParcel(Parcel in) {
            return new OnlineAssignmentSubmittedFilesModel(in);
        }

        @Override
        public OnlineAssignmentSubmittedFilesModel[] newArray(int size) {
            return new OnlineAssignmentSubmittedFilesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(submittedFilePath);
        parcel.writeString(teacherRemarks);
        parcel.writeString(staffUploadedFilePath);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }
}
