/*
 * Gson data holder for the three credential strings returned for the meeting SDK. Each getter
 * returns the received value unchanged.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomCredentialsModel {

    /**
     * Each value is kept as received, and a missing key leaves it null.
     */
    @Expose
    @SerializedName("SDKKey")
    private String sdkKey;
    @Expose
    @SerializedName("SDKSecret")
    private String sdkSecret;
    @Expose
    @SerializedName("JWTToken")
    private String jwtToken;

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
