/*
 * Holds one exercise question. Gson reads the eight annotated fields from the server, and
 * SelectedAnswer is set on the device, with a getter and setter for every field. AnswerNo and
 * SelectedAnswer are both Strings, so checking the student's choice against the key is a string
 * comparison. The caller must handle a null on either side.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of a topic's exercise (GetTopicExerciseQuestionsForLearning); SelectedAnswer is the option the student ticked on the device
 */
public class LearningAssessmentQuestionModelClass {

    /**
     * ExerciseNo and ExerciseId are separate ints, and a missing key leaves either at 0.
     */
    @SerializedName("ExerciseNo")
    @Expose
    private int ExerciseNo;
    @SerializedName("ExerciseId")
    @Expose
    private int ExerciseId;
    @SerializedName("QuestionBankQuestionId")
    @Expose
    private int QuestionBankQuestionId;
    @SerializedName("DifficultyLevel")
    @Expose
    private int DifficultyLevel;
    @SerializedName("QuestionImage")
    @Expose
    private String QuestionImage;
    @SerializedName("QuestionText")
    @Expose
    private String QuestionText;
    /**
     * NoOfOptions is 0 when its key is absent, and nothing here checks it against AnswerNo.
     */
    @SerializedName("NoOfOptions")
    @Expose
    private int NoOfOptions;
    /**
     * AnswerNo is text even though it holds an option number, so "2" and "02" differ under
     * String.equals.
     */
    @SerializedName("AnswerNo")
    @Expose
    private String AnswerNo;

    private String SelectedAnswer;

    public int getExerciseNo() {
        return ExerciseNo;
    }

    public void setExerciseNo(int ExerciseNo) {
        this.ExerciseNo = ExerciseNo;
    }

    public int getExerciseId() {
        return ExerciseId;
    }

    public void setExerciseId(int ExerciseId) {
        this.ExerciseId = ExerciseId;
    }

    public int getQuestionBankQuestionId() {
        return QuestionBankQuestionId;
    }

    public void setQuestionBankQuestionId(int QuestionBankQuestionId) {
        this.QuestionBankQuestionId = QuestionBankQuestionId;
    }

    public int getDifficultyLevel() {
        return DifficultyLevel;
    }

    public void setDifficultyLevel(int DifficultyLevel) {
        this.DifficultyLevel = DifficultyLevel;
    }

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

    public int getNoOfOptions() {
        return NoOfOptions;
    }

    public void setNoOfOptions(int NoOfOptions) {
        this.NoOfOptions = NoOfOptions;
    }

    public String getAnswerNo() {
        return AnswerNo;
    }

    public void setAnswerNo(String AnswerNo) {
        this.AnswerNo = AnswerNo;
    }

    public String getSelectedAnswer() {
        return SelectedAnswer;
    }

    public void setSelectedAnswer(String SelectedAnswer) {
        this.SelectedAnswer = SelectedAnswer;
    }
}
