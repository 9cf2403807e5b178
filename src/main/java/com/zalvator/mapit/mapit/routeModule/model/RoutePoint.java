/*
 * A mutable bean filled through setters. Every value is kept as text, distance and duration
 * included, so callers parse them before doing arithmetic. Unlike the other models it has no
 * SerializedName annotations, so any Gson mapping would use the field names such as image_path.
 */
package com.zalvator.mapit.mapit.routeModule.model;

/**
 * One turn-by-turn advice of a calculated route.
 */
public class RoutePoint {

    private String id;
    private String distanceMeters;
    private String durationSec;
    private String instruction;
    private String street;
    private String image_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistanceMeters() {
        return distanceMeters;
    }

    public void setDistanceMeters(String distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public String getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(String durationSec) {
        this.durationSec = durationSec;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
