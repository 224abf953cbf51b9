/*
 * Holds the overall result of an online exam as read by Gson: total marks, maximum, percentage and
 * rank, with nested per-subject and per-question lists. The lists are parsed into
 * OnlineExamSubjectWiseResultModelClass and OnlineExamQuestionWiseResultModelClass objects. Each
 * list is null when the JSON omits its key. All values arrive ready-made; nothing is computed
 * here.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineExamResultModelClass {

    @SerializedName("TotalMarks")
    @Expose
    public double totalMarks;
    @SerializedName("ToalMax")
    @Expose
    public double toalMax;
    @SerializedName("TotalPercentage")
    @Expose
    public double totalPercentage;
    /**
     * The field named rank is filled from the StdRank key, so the key, not the field name, must
     * match the server.
     */
    @SerializedName("StdRank")
    @Expose
    public int rank;
    @SerializedName("onlineSubjectResults")
    @Expose
    public ArrayList<OnlineExamSubjectWiseResultModelClass> onlineSubjectResults;
    @SerializedName("onlineQuestionResults")
    @Expose
    public ArrayList<OnlineExamQuestionWiseResultModelClass> onlineQuestionResults;

    public double getTotalMarks() {
        return totalMarks;
    }

    public double getToalMax() {
        return toalMax;
    }

    public double getTotalPercentage() {
        return totalPercentage;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList<OnlineExamSubjectWiseResultModelClass> getOnlineSubjectResults() {
        return onlineSubjectResults;
    }

    public ArrayList<OnlineExamQuestionWiseResultModelClass> getOnlineQuestionResults() {
        return onlineQuestionResults;
    }
}
