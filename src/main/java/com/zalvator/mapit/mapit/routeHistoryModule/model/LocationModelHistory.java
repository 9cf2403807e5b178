package com.zalvator.mapit.mapit.routeHistoryModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of a saved route.
 */
public class LocationModelHistory {

    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("location_title")
    @Expose
    private String locationTitle;
    @SerializedName("address")
    @Expose
    private String addess;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("location_notes")
    @Expose
    private String locationNotes;
    /**
     * "1" once the stop was reached, else "0".
     */
    @SerializedName("location_visited")
    @Expose
    private String locationVisited;
    /**
     * "DD Mon YYYY HH:MM", e.g. "05 Mar 2024 10:20".
     */
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    /**
     * JSON text of the stop's images: [{"loc_imgid":"5","location_image":"img5.jpg"}].
     */
    @SerializedName("location_image")
    @Expose
    private String locationImage;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getAddess() {
        return addess;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getLocationNotes() {
        return locationNotes;
    }

    public String getLocationVisited() {
        return locationVisited;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLocationImage() {
        return locationImage;
    }
}
