/*
 * Represents one file attached to an assignment. Gson fills it from JSON, and because it is
 * Parcelable it can also be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the four strings in the same order: directoryPath, assignmentFileID,
 * fileName, uploadedBy. CREATOR rebuilds instances through that constructor.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentFilesModel implements Parcelable {

    @SerializedName("DirectoryPath")
    @Expose
    private String directoryPath;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("AssignmentFileID")
    @Expose
    private String assignmentFileID;
    @SerializedName("UploadedBy")
    @Expose
    private String uploadedBy;

    /**
     * Reads the fields in the exact order writeToParcel wrote them; swapping any two reads would
     * put values into the wrong fields.
     */
    public OnlineAssignmentFilesModel(Parcel in) {
        directoryPath = in.readString();
        assignmentFileID = in.readString();
        fileName = in.readString();
        uploadedBy = in.readString();
    }


    public String getDirectoryPath() {
        return directoryPath;
    }


    public String getFileName() {
        return fileName;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(directoryPath);
        dest.writeString(assignmentFileID);
        dest.writeString(fileName);
        dest.writeString(uploadedBy);
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<OnlineAssignmentFilesModel> CREATOR = new Parcelable.Creator<OnlineAssignmentFilesModel>() {
        @Override
        public OnlineAssignmentFilesModel createFromParcel(Parcel in) {
            return new OnlineAssignmentFilesModel(in);
        }

        @Override
        public OnlineAssignmentFilesModel[] newArray(int size) {
            return new OnlineAssignmentFilesModel[size];
        }
    };
}
