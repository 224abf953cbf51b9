/*
 * Gson model for the Data object of LoginResponse: the signed-in user's ids, organisation details,
 * parents' contacts and login settings. It has only getters, so every field is set by Gson's
 * reflection when the login reply is parsed and is read-only to the rest of the code. A missing
 * key leaves ints at 0, Strings at null and booleans at false.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @Expose @SerializedName("UserId") private int UserId;
    @Expose @SerializedName("StudentEnrollmentId") private int StudentEnrollmentId;
    @Expose @SerializedName("OrgId") private int OrgId;
    @Expose @SerializedName("UserTypeId") private int UserTypeId;
    /**
     * IsChangePassword is an int, not a boolean, so callers must compare it as a number rather
     * than test it as a flag.
     */
    @Expose @SerializedName("IsChangePassword") private int IsChangePassword;
    /**
     * These two keys and the token are kept only as the Strings the server sent; nothing in this
     * class stores or refreshes them.
     */
    @Expose @SerializedName("AblyApiKey") private String AblyApiKey;
    @Expose @SerializedName("oAuthToken") private String oAuthToken;
    @Expose @SerializedName("SchoolApiKey") private String SchoolApiKey;
    @Expose @SerializedName("OrgName") private String OrgName;
    @Expose @SerializedName("BranchLogoPath") private String BranchLogoPath;
    @Expose @SerializedName("LastDate") private String LastDate;
    @Expose @SerializedName("FatherName") private String FatherName;
    @Expose @SerializedName("FatherPhone") private String FatherPhone;
    @Expose @SerializedName("FatherEmail") private String FatherEmail;
    @Expose @SerializedName("MotherName") private String MotherName;
    @Expose @SerializedName("MotherPhone") private String MotherPhone;
    @Expose @SerializedName("MotherEmail") private String MotherEmail;
    /**
     * These three are Java booleans, and each reads as false when its key is missing from the
     * reply.
     */
    @Expose @SerializedName("IsOTPSecurityEnabled") private boolean IsOTPSecurityEnabled;
    @Expose @SerializedName("IsMaskEmail") private boolean IsMaskEmail;
    @Expose @SerializedName("IsMaskMobile") private boolean IsMaskMobile;

    public int getUserId() {
        return UserId;
    }

    public int getStudentEnrollmentId() {
        return StudentEnrollmentId;
    }

    public int getOrgId() {
        return OrgId;
    }

    public int getUserTypeId() {
        return UserTypeId;
    }

    public int getIsChangePassword() {
        return IsChangePassword;
    }

    public String getAblyApiKey() {
        return AblyApiKey;
    }

    public String getoAuthToken() {
        return oAuthToken;
    }

    public String getSchoolApiKey() {
        return SchoolApiKey;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getBranchLogoPath() {
        return BranchLogoPath;
    }

    public String getLastDate() {
        return LastDate;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getFatherPhone() {
        return FatherPhone;
    }

    public String getFatherEmail() {
        return FatherEmail;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getMotherPhone() {
        return MotherPhone;
    }

    public String getMotherEmail() {
        return MotherEmail;
    }

    /**
     * The getters for the Is fields follow Java bean style for booleans and use an is prefix, so
     * isOTPSecurityEnabled returns IsOTPSecurityEnabled.
     */
    public boolean isOTPSecurityEnabled() {
        return IsOTPSecurityEnabled;
    }

    public boolean isMaskEmail() {
        return IsMaskEmail;
    }

    public boolean isMaskMobile() {
        return IsMaskMobile;
    }
}
