/*
 * Gson model in which every field is a String, numbers included. Marks, counts and ranks must
 * therefore be parsed before any arithmetic, and Integer.parseInt or Double.parseDouble will throw
 * on a null or non-numeric value. A row parsed from JSON carries only the keys present in it, and
 * every other field stays null, so check for null before use.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of an exam's result, as strings: an IPE subject's marks got (MinMarks), maximum, highest and rank;
 * an objective subject's counts (correct, wrong, unattempted, deleted), marks and ranks; or one question's
 * key, the answer chosen and its result (C, W, U or D).
 */
public class ResultModelClass {

    @Expose @SerializedName("MinMarks") private String MinMarks;
    /**
     * IpeMaxMarks comes from its own key, separate from MaxMarks, so the two kinds of row keep
     * their maximum in different fields.
     */
    @Expose @SerializedName("IpeMaxMarks") private String IpeMaxMarks;
    @Expose @SerializedName("HighestMarks") private String HighestMarks;
    @Expose @SerializedName("SubjectName") private String SubjectName;
    /**
     * Subjectrank and SubRank are different keys spelled with different case. Gson matches keys
     * exactly, so each field fills only from its own spelling.
     */
    @Expose @SerializedName("Subjectrank") private String Subjectrank;
    @Expose @SerializedName("SubjectId") private String SubjectId;
    @Expose @SerializedName("SubCorrect") private String SubCorrect;
    @Expose @SerializedName("SubInCorrect") private String SubInCorrect;
    @Expose @SerializedName("SubUnAttempted") private String SubUnAttempted;
    /**
     * WrongQns comes from its own key, apart from SubInCorrect, so neither field fills the other.
     */
    @Expose @SerializedName("WrongQns") private String WrongQns;
    @Expose @SerializedName("SubMarks") private String SubMarks;
    @Expose @SerializedName("MaxMarks") private String MaxMarks;
    @Expose @SerializedName("SubRank") private String SubRank;
    /**
     * SubORank and TotalORank sit beside SubRank and TotalRank as separate keys, and each is read
     * independently.
     */
    @Expose @SerializedName("SubORank") private String SubORank;
    @Expose @SerializedName("TotalRank") private String TotalRank;
    @Expose @SerializedName("TotalORank") private String TotalORank;
    /**
     * qNo begins with a lowercase q, so its getter is getqNo.
     */
    @Expose @SerializedName("qNo") private String qNo;
    @Expose @SerializedName("Answer") private String Answer;
    @Expose @SerializedName("ChooseOption") private String ChooseOption;
    /**
     * Result1 holds one of the result letters as a String, so compare it with equals, not ==.
     */
    @Expose @SerializedName("Result1") private String Result1;

    public String getMinMarks() {
        return MinMarks;
    }

    public String getIpeMaxMarks() {
        return IpeMaxMarks;
    }

    public String getHighestMarks() {
        return HighestMarks;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    /**
     * SubjectName has a setter, as do SubCorrect, SubInCorrect, SubUnAttempted, WrongQns,
     * SubMarks, SubRank and SubORank. These fields can be overwritten after parsing; all the
     * others cannot.
     */
    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectrank() {
        return Subjectrank;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public String getSubCorrect() {
        return SubCorrect;
    }

    public void setSubCorrect(String subCorrect) {
        SubCorrect = subCorrect;
    }

    public String getSubInCorrect() {
        return SubInCorrect;
    }

    public void setSubInCorrect(String subInCorrect) {
        SubInCorrect = subInCorrect;
    }

    public String getSubUnAttempted() {
        return SubUnAttempted;
    }

    public void setSubUnAttempted(String subUnAttempted) {
        SubUnAttempted = subUnAttempted;
    }

    public String getWrongQns() {
        return WrongQns;
    }

    public void setWrongQns(String wrongQns) {
        WrongQns = wrongQns;
    }

    public String getSubMarks() {
        return SubMarks;
    }

    public void setSubMarks(String subMarks) {
        SubMarks = subMarks;
    }

    public String getMaxMarks() {
        return MaxMarks;
    }

    public String getSubRank() {
        return SubRank;
    }

    public void setSubRank(String subRank) {
        SubRank = subRank;
    }

    public String getSubORank() {
        return SubORank;
    }

    public void setSubORank(String subORank) {
        SubORank = subORank;
    }

    public String getTotalRank() {
        return TotalRank;
    }

    public String getTotalORank() {
        return TotalORank;
    }

    public String getqNo() {
        return qNo;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getChooseOption() {
        return ChooseOption;
    }

    public String getResult1() {
        return Result1;
    }
}
