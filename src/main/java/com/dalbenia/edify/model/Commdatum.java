/*
 * Read-only Gson target for one comment: the author's name, class and section, the text, an
 * optional file and the like state, each bound to the JSON key of the same name.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student comment on a conversation topic ("commdata" of a topic), with its attachment and likes.
 */
public class Commdatum {

    /**
     * An int id that is 0 when the key is absent.
     */
    @Expose @SerializedName("SchoolConversationCommentID") private int SchoolConversationCommentID;
    @Expose @SerializedName("StudentName") private String StudentName;
    @Expose @SerializedName("ClassName") private String ClassName;
    @Expose @SerializedName("Section") private String Section;
    @Expose @SerializedName("CommentCreatedDate") private String CommentCreatedDate;
    @Expose @SerializedName("Comments") private String Comments;
    /**
     * A String beside FileName and FilePath; all three are null when their keys are absent.
     */
    @Expose @SerializedName("PhotoUpload") private String PhotoUpload;
    @Expose @SerializedName("FileName") private String FileName;
    @Expose @SerializedName("FilePath") private String FilePath;
    /**
     * Unlike the topic's like fields in DetailedConversionModel, these have no setters, so they
     * change only when a new response is parsed.
     */
    @Expose @SerializedName("IsStudentLikedComment") private boolean IsStudentLikedComment;
    @Expose @SerializedName("NoOfCommentLikes") private int NoOfCommentLikes;

    public int getSchoolConversationCommentID() {
        return SchoolConversationCommentID;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSection() {
        return Section;
    }

    public String getCommentCreatedDate() {
        return CommentCreatedDate;
    }

    public String getComments() {
        return Comments;
    }

    public String getPhotoUpload() {
        return PhotoUpload;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    /**
     * A missing key reads false.
     */
    public boolean getIsStudentLikedComment() {
        return IsStudentLikedComment;
    }

    public int getNoOfCommentLikes() {
        return NoOfCommentLikes;
    }
}
