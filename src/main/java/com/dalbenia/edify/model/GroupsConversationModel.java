/*
 * Chat group record that Gson fills from JSON and that can be passed between Android components as
 * a Parcelable. Three ints, three strings and five booleans are written by writeToParcel and read
 * back by the Parcel constructor in the same sequence. Booleans travel as single bytes. The no-arg
 * constructor serves JSON binding, and toString returns the group name for display.
 */
package com.dalbenia.edify.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupsConversationModel implements Parcelable {

    @Expose
    @SerializedName("SchoolChatGroupID") private int groupId;
    public int getGroupId() {return groupId;}

    @Expose
    @SerializedName("NoOfPosts") private int noOfPosts;
    public int getNoOfPosts() {return noOfPosts;}

    @Expose
    @SerializedName("NoOfStaffPosts") private int noOfStaffPosts;
    public int getNoOfStaffPosts() {
        return noOfStaffPosts;
    }

    @Expose
    @SerializedName("SchoolChatGroupName") private String groupName;
    public String getGroupName() {return groupName;}

    @Expose
    @SerializedName("CreatedBy") private String createdBy;

    /**
     * Carried through the Parcel like the other fields, even though no getter exposes it.
     */
    @Expose
    @SerializedName("IsRestricted") private boolean restricted;

    @Expose
    @SerializedName("Classes") private String groupClasses;

    @Expose
    @SerializedName("IsNotificationEnabled") private boolean isNotificationEnabled;
    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    @Expose
    @SerializedName("EnableStudentConversationPosts") private boolean enableStudentPosts;
    public boolean isEnableStudentPosts() {
        return enableStudentPosts;
    }

    @Expose
    @SerializedName("EnableStaffConversationPosts") private boolean enableStaffPosts;
    public boolean isEnableStaffPosts() {
        return enableStaffPosts;
    }

    public String getGroupClasses() {
        return groupClasses;
    }

    public boolean isAllNotificationEnabled() {
        return isAllNotificationEnabled;
    }

    /**
     * Separate from IsNotificationEnabled: the server sends both keys, and each is read into its
     * own field.
     */
    @Expose
    @SerializedName("IsNotificationEnabled_All") private boolean isAllNotificationEnabled;

    /**
     * Gives Gson a real constructor to call when building instances from JSON.
     */
    public GroupsConversationModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; any non-zero byte becomes true, so 1
     * gives true and 0 gives false.
     */
    public GroupsConversationModel(Parcel in) {
        groupId = in.readInt();
        noOfPosts = in.readInt();
        noOfStaffPosts = in.readInt();
        groupName = in.readString();
        createdBy = in.readString();
        restricted = in.readByte() != 0;
        groupClasses = in.readString();
        isNotificationEnabled = in.readByte() != 0;
        enableStudentPosts = in.readByte() != 0;
        enableStaffPosts = in.readByte() != 0;
        isAllNotificationEnabled = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild the model from a Parcel.
     */
    public static final Creator<GroupsConversationModel> CREATOR = new Creator<GroupsConversationModel>() {
        @Override
        public GroupsConversationModel createFromParcel(Parcel in) {
            return new GroupsConversationModel(in);
        }

        @Override
        public GroupsConversationModel[] newArray(int size) {
            return new GroupsConversationModel[size];
        }
    };

    /**
     * Display text is the group name, for example in adapters that call toString.
     */
    @NonNull
    @Override
    public String toString() {
        return groupName;
    }

    /**
     * 0 means no file descriptors are in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, that the constructor turns back into a boolean;
     * adding a field means adding it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeInt(noOfPosts);
        dest.writeInt(noOfStaffPosts);
        dest.writeString(groupName);
        dest.writeString(createdBy);
        dest.writeByte((byte) (restricted ? 1 : 0));
        dest.writeString(groupClasses);
        dest.writeByte((byte) (isNotificationEnabled ? 1 : 0));
        dest.writeByte((byte) (enableStudentPosts ? 1 : 0));
        dest.writeByte((byte) (enableStaffPosts ? 1 : 0));
        dest.writeByte((byte) (isAllNotificationEnabled ? 1 : 0));
    }
}
