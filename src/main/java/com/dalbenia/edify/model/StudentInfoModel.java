/*
 * Holds one student profile row that Gson fills by reflection from its SerializedName keys. There
 * are only getters, so the row is read-only once parsed. Contact, family and class details are all
 * Strings, as are DateOfBirth and the enrollment and GUID values, so no dates are parsed here. The
 * numeric ids are ints that read 0 when their keys are missing, which callers cannot tell apart
 * from a real 0.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student's profile row, as GetStudentProfile returns it (one row per child of the user).
 */
public class StudentInfoModel {

    @Expose @SerializedName("FullName") private String FullName;
    @Expose @SerializedName("PhotoUpload") private String PhotoUpload;
    @Expose @SerializedName("Email") private String Email;
    @Expose @SerializedName("MobileNumber") private String MobileNumber;
    @Expose @SerializedName("Address") private String Address;
    @Expose @SerializedName("FatherName") private String FatherName;
    @Expose @SerializedName("MotherName") private String MotherName;
    @Expose @SerializedName("FatherPhone") private String FatherPhone;
    @Expose @SerializedName("MotherPhone") private String MotherPhone;
    @Expose @SerializedName("FatherEmailID") private String FatherEmailID;
    @Expose @SerializedName("MotherEmailID") private String MotherEmailID;
    @Expose @SerializedName("StudentReferencesCode") private String StudentReferencesCode;
    /**
     * AadhaarNumber and the phone numbers are Strings. This keeps any leading zeros and avoids the
     * overflow an int would hit on long digit runs.
     */
    @Expose @SerializedName("AadhaarNumber") private String AadhaarNumber;
    @Expose @SerializedName("DateOfBirth") private String DateOfBirth;
    @Expose @SerializedName("ClassGroupName") private String ClassGroupName;
    @Expose @SerializedName("BloodGroup") private String BloodGroup;
    @Expose @SerializedName("ClassName") private String ClassName;
    @Expose @SerializedName("Section") private String Section;
    @Expose @SerializedName("BranchName") private String BranchName;
    /**
     * StudentEnrollmentId here has a lower-case d, while the sibling row uses StudentEnrollmentID.
     * The two JSON keys differ, and each must match its reply exactly.
     */
    @Expose @SerializedName("StudentEnrollmentId") private String StudentEnrollmentId;
    /**
     * The five ids from here on are primitive ints, not Integer. A missing key yields 0 rather
     * than null, and a number too large for int makes Gson fail the whole parse.
     */
    @Expose @SerializedName("UserId") private int UserId;
    @Expose @SerializedName("BranchId") private int BranchId;
    @Expose @SerializedName("AcademicYearId") private int AcademicYearId;
    @Expose @SerializedName("ClassId") private int ClassId;
    @Expose @SerializedName("BranchSectionId") private int BranchSectionId;
    @Expose @SerializedName("EnrollmentCode") private String EnrollmentCode;
    /**
     * StudentGUID is kept as text; nothing here checks its format or converts it to a UUID.
     */
    @Expose @SerializedName("StudentGUID") private String StudentGUID;

    public String getFullName() {
        return FullName;
    }

    public String getPhotoUpload() {
        return PhotoUpload;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getAddress() {
        return Address;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getFatherPhone() {
        return FatherPhone;
    }

    public String getMotherPhone() {
        return MotherPhone;
    }

    public String getFatherEmailID() {
        return FatherEmailID;
    }

    public String getMotherEmailID() {
        return MotherEmailID;
    }

    public String getStudentReferencesCode() {
        return StudentReferencesCode;
    }

    public String getAadhaarNumber() {
        return AadhaarNumber;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getClassGroupName() {
        return ClassGroupName;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSection() {
        return Section;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getStudentEnrollmentId() {
        return StudentEnrollmentId;
    }

    public int getUserId() {
        return UserId;
    }

    public int getBranchId() {
        return BranchId;
    }

    public int getAcademicYearId() {
        return AcademicYearId;
    }

    public int getClassId() {
        return ClassId;
    }

    public int getBranchSectionId() {
        return BranchSectionId;
    }

    public String getEnrollmentCode() {
        return EnrollmentCode;
    }

    public String getStudentGUID() {
        return StudentGUID;
    }
}
