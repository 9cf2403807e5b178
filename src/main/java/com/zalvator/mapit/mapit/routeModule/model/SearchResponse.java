/*
 * Gson reads and writes it through the SerializedName keys, as the saved search history does.
 * equals and hashCode use only place id and description, so flag, start-location flag and
 * coordinates are ignored. Two results for the same place with different coordinates are therefore
 * equal, and LinkedList.contains deduplicates on those two fields alone. Description and place id
 * are set only through the constructor or by Gson.
 */
package com.zalvator.mapit.mapit.routeModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One place found by the search: its description (address), place id, a flag and, once known,
 * its coordinates. Two results are the same place when place id and description match.
 */
public class SearchResponse implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("place_id")
    @Expose
    private String place_id;
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("flag_start_location")
    @Expose
    private String flagStartLocation;
    @SerializedName("location_model")
    @Expose
    private LocationModel locationModel;

    /**
     * Used when Gson builds an instance; every field stays null until it is filled.
     */
    public SearchResponse() {
    }

    public SearchResponse(String description, String place_id, String flag) {
        this.description = description;
        this.place_id = place_id;
        this.flag = flag;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlagStartLocation() {
        return flagStartLocation;
    }

    public void setFlagStartLocation(String flagStartLocation) {
        this.flagStartLocation = flagStartLocation;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    /**
     * Both fields must match, each compared null-safely; an object of another type is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchResponse)) return false;
        SearchResponse that = (SearchResponse) o;
        return equalText(place_id, that.place_id) && equalText(description, that.description);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 0 for null, so equal objects hash alike. When
        // both fields are null the hash is 0.
        return (place_id == null ? 0 : place_id.hashCode()) * 31 + (description == null ? 0 : description.hashCode());
    }

    /**
     * Two nulls are equal; a null and a non-null are not.
     */
    private static boolean equalText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
