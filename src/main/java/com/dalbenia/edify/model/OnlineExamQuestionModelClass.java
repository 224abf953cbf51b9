/*
 * Holds one question of an online exam as parsed by Gson, together with the answer the user gives.
 * Server-sent fields such as ids, marks, difficulty, option count, type, text and image have only
 * getters. The answer state has setters: selectedAnswerNo for a single choice,
 * selectedCheckboxPosList for checkbox positions and inputOtpText for typed input. Both the
 * question and its answer state live in the same object.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class OnlineExamQuestionModelClass {

    @SerializedName("OnlineExaminationSegementID")
    @Expose
    public int onlineExaminationSegementId;

    @SerializedName("IsAttemptAllQuestions")
    @Expose
    private boolean isAttemptAllQuestions;

    @SerializedName("OnlineExaminationQuestionID")
    @Expose
    public int onlineExaminationQuestionId;
    @SerializedName("QuestionBankQuestionID")
    @Expose
    public int questionBankQuestionId;
    /**
     * Marks for a correct and a wrong answer are doubles, so fractional values such as 0.25 keep
     * their exact value.
     */
    @SerializedName("CorrectAnsCarries")
    @Expose
    public double correctAnsCarries;
    @SerializedName("WrongAnsCarries")
    @Expose
    public double wrongAnsCarries;
    @SerializedName("DifficultyLevel")
    @Expose
    public int difficultyLevel;
    /**
     * The correct answer arrives as a String while selectedAnswerNo is an int. Comparing the two
     * needs a conversion by the caller.
     */
    @SerializedName("AnswerNo")
    @Expose
    public String answerNo;
    @SerializedName("NoOfOptions")
    @Expose
    public int noOfOptions;
    @SerializedName("QuestionType")
    @Expose
    private int questionType;

    /**
     * A HashSet holds each position at most once, so selecting the same checkbox twice leaves one
     * entry. It is null when the key is absent, until setSelectedCheckboxPosList supplies a set.
     */
    @SerializedName("SelChbkList")
    @Expose
    public HashSet<Integer> selectedCheckboxPosList;

    @SerializedName("OnlineExaminationID")
    @Expose
    public int onlineExaminationId;

    @SerializedName("InputOtpText")
    @Expose
    public String inputOtpText ;


    @SerializedName("QuestionText")
    @Expose
    public String questionText;

    @SerializedName("QuestionImage")
    @Expose
    public String questionImage;
    /**
     * Has no annotation, so parsing leaves it at 0 until setSelectedAnswerNo is called.
     */
    public int selectedAnswerNo;

    @SerializedName("SubjectName")
    @Expose
    public String subjectName;

    public int getQuestionType() {
        return questionType;
    }

    public boolean isAttemptAllQuestions() {
        return isAttemptAllQuestions;
    }

    /**
     * Returns the stored set itself, so changes made by the caller change this question's
     * selection.
     */
    public HashSet<Integer> getSelectedCheckboxPosList() {
        return selectedCheckboxPosList;
    }

    public void setSelectedCheckboxPosList(HashSet<Integer> selectedCheckboxPosList) {
        this.selectedCheckboxPosList = selectedCheckboxPosList;
    }



    public String getInputOtpText() {
        return inputOtpText;
    }

    public void setInputOtpText(String inputOtpText) {
        this.inputOtpText = inputOtpText;
    }


    public String getSubjectName() {
        return subjectName;
    }

    public int getSelectedAnswerNo() {
        return selectedAnswerNo;
    }

    public void setSelectedAnswerNo(int selectedAnswerNo) {
        this.selectedAnswerNo = selectedAnswerNo;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public int getOnlineExaminationSegementId() {
        return onlineExaminationSegementId;
    }

    public int getOnlineExaminationQuestionId() {
        return onlineExaminationQuestionId;
    }

    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public double getCorrectAnsCarries() {
        return correctAnsCarries;
    }

    public double getWrongAnsCarries() {
        return wrongAnsCarries;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public int getNoOfOptions() {
        return noOfOptions;
    }
}
