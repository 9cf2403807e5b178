/*
 * Holds the code and message of a backend reply. The Gson annotations map them to the JSON keys
 * "code" and "message", while the web services here build it by hand through the constructor.
 */
package com.zalvator.mapit.mapit.signInModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The code and message of a backend reply ("200" = done).
 */
public class SignInResponse {

    @SerializedName("code")
    @Expose
    private String responseCode;
    @SerializedName("message")
    @Expose
    private String responseMessage;

    public SignInResponse(String responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
