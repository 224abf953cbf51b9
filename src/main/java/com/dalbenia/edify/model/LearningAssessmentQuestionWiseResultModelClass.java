/*
 * One answered question as Gson maps it: the question image and text, the student's GivenAnswer,
 * the key AnswerNo, the Marks and an Explanation. CorrectAnswer has no annotations and is filled
 * by the caller through setCorrectAnswer, and every field has a getter and setter.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of a topic's exercise with the student's saved answer and its marks (GetTopicExerciseAnswers); CorrectAnswer is worked out on the device
 */
public class LearningAssessmentQuestionWiseResultModelClass {

    @SerializedName("QuestionImage")
    @Expose
    private String QuestionImage;
    @SerializedName("QuestionText")
    @Expose
    private String QuestionText;
    /**
     * GivenAnswer and AnswerNo are both Strings, and a missing key leaves either one null. A
     * caller that sets CorrectAnswer by comparing them must therefore guard against nulls.
     */
    @SerializedName("GivenAnswer")
    @Expose
    private String GivenAnswer;
    @SerializedName("AnswerNo")
    @Expose
    private String AnswerNo;
    /**
     * Marks is a double, so fractional marks such as 0.5 keep their value, and an absent key gives
     * 0.0.
     */
    @SerializedName("Marks")
    @Expose
    private double Marks;
    @SerializedName("Explanation")
    @Expose
    private String Explanation;

    private boolean CorrectAnswer;

    public String getQuestionImage() {
        return QuestionImage;
    }

    public void setQuestionImage(String QuestionImage) {
        this.QuestionImage = QuestionImage;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String QuestionText) {
        this.QuestionText = QuestionText;
    }

    public String getGivenAnswer() {
        return GivenAnswer;
    }

    public void setGivenAnswer(String GivenAnswer) {
        this.GivenAnswer = GivenAnswer;
    }

    public String getAnswerNo() {
        return AnswerNo;
    }

    public void setAnswerNo(String AnswerNo) {
        this.AnswerNo = AnswerNo;
    }

    public double getMarks() {
        return Marks;
    }

    public void setMarks(double Marks) {
        this.Marks = Marks;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String Explanation) {
        this.Explanation = Explanation;
    }

    public boolean isCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(boolean CorrectAnswer) {
        this.CorrectAnswer = CorrectAnswer;
    }
}
