/*
 * Holds one question's result as read by Gson: a correctness flag kept as an int, and the given
 * answer and answer number, both as strings. Only getters are provided.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamQuestionWiseResultModelClass {

    @SerializedName("IsCurrecrAnswer")
    @Expose
    public int isCurrecrAnswer;
    @SerializedName("GivenAnswer")
    @Expose
    public String givenAnswer;
    @SerializedName("AnswerNo")
    @Expose
    public String answerNo;

    public int getIsCurrecrAnswer() {
        return isCurrecrAnswer;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public String getAnswerNo() {
        return answerNo;
    }
}
