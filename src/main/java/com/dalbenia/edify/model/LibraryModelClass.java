/*
 * Read-only Gson model: the six fields have no setters and the class has no constructor, so their
 * values come only from Gson's reflection when a reply is parsed. All six are Strings, including
 * IssueDate and ReturnDate, which are kept as sent rather than parsed as dates. Any key missing
 * from the JSON leaves its field null.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One library book issued to the student, as getLibraryResult returns it.
 */
public class LibraryModelClass {

    @Expose @SerializedName("BookTitle") private String BookTitle;
    @Expose @SerializedName("Author") private String Author;
    @Expose @SerializedName("BookStatus") private String BookStatus;
    @Expose @SerializedName("IssueDate") private String IssueDate;
    @Expose @SerializedName("ReturnDate") private String ReturnDate;
    @Expose @SerializedName("AccessNum") private String AccessNum;

    public String getBookTitle() {
        return BookTitle;
    }

    public String getAuthor() {
        return Author;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public String getAccessNum() {
        return AccessNum;
    }
}
