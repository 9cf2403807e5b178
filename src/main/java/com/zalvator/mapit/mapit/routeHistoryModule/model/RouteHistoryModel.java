package com.zalvator.mapit.mapit.routeHistoryModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One saved route of the user, with its stops in route order.
 */
public class RouteHistoryModel {

    @SerializedName("route_id")
    @Expose
    private String routeId;
    @SerializedName("route_title")
    @Expose
    private String routeTitle;
    @SerializedName("route_image")
    @Expose
    private String routeImage;
    @SerializedName("route_note")
    @Expose
    private String routeNote;
    @SerializedName("estimate_distance")
    @Expose
    private String estimateDistance;
    @SerializedName("estimate_time")
    @Expose
    private String estimateTime;
    /**
     * Folder URL the location image names are appended to.
     */
    @SerializedName("location_image_path")
    @Expose
    private String locationImagePath;
    @SerializedName("locationmodel")
    @Expose
    private ArrayList<LocationModelHistory> locationmodel;

    public String getRouteId() {
        return routeId;
    }

    public String getRouteTitle() {
        return routeTitle;
    }

    public String getRouteImage() {
        return routeImage;
    }

    public String getRouteNote() {
        return routeNote;
    }

    public String getEstimateDistance() {
        return estimateDistance;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public String getLocationImagePath() {
        return locationImagePath;
    }

    public ArrayList<LocationModelHistory> getLocationmodel() {
        return locationmodel;
    }

    public void setLocationmodel(ArrayList<LocationModelHistory> locationmodel) {
        this.locationmodel = locationmodel;
    }
}
