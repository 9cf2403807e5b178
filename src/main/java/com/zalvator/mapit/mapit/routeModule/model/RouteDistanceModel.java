/*
 * Pairs two RouteDataBaseModel places, in the given start-to-end order, with an Integer distance
 * between them. Nothing changes after construction, and the distance may be null.
 */
package com.zalvator.mapit.mapit.routeModule.model;

import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;

/**
 * The distance from one stored place to another.
 */
public class RouteDistanceModel {

    private RouteDataBaseModel startLocation;
    private RouteDataBaseModel endLocation;
    private Integer distance;

    public RouteDistanceModel(RouteDataBaseModel startLocation, RouteDataBaseModel endLocation, Integer distance) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.distance = distance;
    }

    public RouteDataBaseModel getStartLocation() {
        return startLocation;
    }

    public RouteDataBaseModel getEndLocation() {
        return endLocation;
    }

    public Integer getDistance() {
        return distance;
    }
}
