package com.zalvator.mapit.mapit.routeHistoryModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "response" object of a route list reply (methods getroutes and getfinalroutenotes).
 */
public class TotalRouteResponse {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Number of the user's routes in all pages.
     */
    @SerializedName("total_routes")
    @Expose
    private String totalRoutes;
    /**
     * Folder URL the route image names are appended to.
     */
    @SerializedName("route_image_path")
    @Expose
    private String routeImagePath;
    @SerializedName("location_image_path")
    @Expose
    private String locationImagePath;
    @SerializedName("route_data")
    @Expose
    private ArrayList<RouteHistoryModel> routeData;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalRoutes() {
        return totalRoutes;
    }

    public String getRouteImagePath() {
        return routeImagePath;
    }

    public String getLocationImagePath() {
        return locationImagePath;
    }

    public ArrayList<RouteHistoryModel> getRouteData() {
        return routeData;
    }
}
