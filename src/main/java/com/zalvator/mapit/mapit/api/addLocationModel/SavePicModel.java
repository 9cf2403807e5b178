package com.zalvator.mapit.mapit.api.addLocationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of the image upload calls: {"response":{"code","message","loc_img_data":{...}}}.
 */
public class SavePicModel {

    @SerializedName("response")
    @Expose
    private SavePicResponse response;

    public SavePicResponse getResponse() {
        return response;
    }
}
