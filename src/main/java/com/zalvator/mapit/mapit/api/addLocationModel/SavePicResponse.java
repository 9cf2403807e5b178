/*
 * Holds the status code and message as text plus the loc_img_data object, filled by Gson from the
 * keys named in @SerializedName; it has getters only.
 */
package com.zalvator.mapit.mapit.api.addLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "response" object of an image upload reply.
 */
public class SavePicResponse {

    /**
     * The code is read as text, so compare it with string equality.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("loc_img_data")
    @Expose
    private LocImgData locImgData;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LocImgData getLocImgData() {
        return locImgData;
    }
}
