package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of saveOnlinePaymentDetailsLearning: a status and the id of the saved payment.
 */
public class LearningPaymentDetailsResponse {

    @Expose @SerializedName("Status") private int Status;
    @Expose @SerializedName("Result") private int Result;

    public int getStatus() {
        return Status;
    }

    public int getResult() {
        return Result;
    }
}
