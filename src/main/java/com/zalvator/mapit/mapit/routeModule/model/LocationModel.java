/*
 * Holds a coordinate pair as strings that cannot change after construction; Gson maps the fields
 * to "lati" and "longi", and Serializable lets it sit inside a SearchResponse.
 */
package com.zalvator.mapit.mapit.routeModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A latitude/longitude pair kept as text. Its JSON is the CURRENT_COORDINATES preference.
 */
public class LocationModel implements Serializable {

    @SerializedName("lati")
    @Expose
    private String lati;
    @SerializedName("longi")
    @Expose
    private String longi;

    public LocationModel(String lati, String longi) {
        this.lati = lati;
        this.longi = longi;
    }

    public String getLati() {
        return lati;
    }

    public String getLongi() {
        return longi;
    }
}
