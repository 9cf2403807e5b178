/*
 * A mutable bean whose fields are all strings and any of which may be null. Gson maps each field
 * through its SerializedName key, so renaming a Java field keeps the JSON the same, while changing
 * a key string changes what is read and written. Nothing here requires an instance to carry either
 * the stored id and name or the encoded picture; callers decide which fields they fill.
 */
package com.zalvator.mapit.mapit.routeModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a location: its stored id and file name, or the Base64 text of a new picture.
 */
public class SeparateImageModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("location_title")
    @Expose
    private String locationTitle;
    /**
     * Base64 text is about four thirds the byte size of the picture it holds.
     */
    @SerializedName("location_image_encoded")
    @Expose
    private String locationImageEncoded;
    @SerializedName("location_image_id")
    @Expose
    private String locationImageId;
    @SerializedName("location_image_name")
    @Expose
    private String locationImagename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public String getLocationImageEncoded() {
        return locationImageEncoded;
    }

    public void setLocationImageEncoded(String locationImageEncoded) {
        this.locationImageEncoded = locationImageEncoded;
    }

    public String getLocationImageId() {
        return locationImageId;
    }

    public void setLocationImageId(String locationImageId) {
        this.locationImageId = locationImageId;
    }

    public String getLocationImagename() {
        return locationImagename;
    }

    public void setLocationImagename(String locationImagename) {
        this.locationImagename = locationImagename;
    }
}
