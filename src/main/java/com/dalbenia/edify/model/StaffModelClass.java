/*
 * Holds one staff entry parsed by Gson, with getters only, so values are read-only after parsing.
 * UserID and BranchSectionID are ints and read 0 when absent. MessageCount is a String even though
 * it holds a count, so callers parse it before any arithmetic.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class or subject teacher the parent can chat with, as GetClassTeacherAndSubjectTeachers returns it.
 */
public class StaffModelClass {

    @Expose @SerializedName("UserID") private int UserID;
    @Expose @SerializedName("Staffname") private String Staffname;
    @Expose @SerializedName("StaffCode") private String StaffCode;
    /**
     * StaffCode and StaffCode1 are separate keys with separate getters, and nothing here relates
     * one to the other.
     */
    @Expose @SerializedName("StaffCode1") private String StaffCode1;
    @Expose @SerializedName("SubjectName") private String SubjectName;
    @Expose @SerializedName("Type") private String Type;
    @Expose @SerializedName("BranchSectionID") private int BranchSectionID;
    @Expose @SerializedName("MessageCount") private String MessageCount;
    /**
     * PhotoUpload is kept as text exactly as sent; nothing here builds a full address from it.
     */
    @Expose @SerializedName("PhotoUpload") private String PhotoUpload;

    public int getUserID() {
        return UserID;
    }

    public String getStaffname() {
        return Staffname;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public String getStaffCode1() {
        return StaffCode1;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getType() {
        return Type;
    }

    public int getBranchSectionID() {
        return BranchSectionID;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public String getPhotoUpload() {
        return PhotoUpload;
    }
}
