// Stand-in for the map SDK (no registry serves it): one advice of a calculated route (one per leg,
// placed at the leg's end; distance in metres and time in seconds from the route start).
package com.skobbler.ngx.routing;

public class SKRouteAdvice {

    private final int adviceID;
    private final int distanceToAdvice;
    private final int timeToAdvice;
    private final String adviceInstruction;

    SKRouteAdvice(int adviceID, int distanceToAdvice, int timeToAdvice, String adviceInstruction) {
        this.adviceID = adviceID;
        this.distanceToAdvice = distanceToAdvice;
        this.timeToAdvice = timeToAdvice;
        this.adviceInstruction = adviceInstruction;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public int getDistanceToAdvice() {
        return distanceToAdvice;
    }

    public int getTimeToAdvice() {
        return timeToAdvice;
    }

    public String getAdviceInstruction() {
        return adviceInstruction;
    }

    /** The stand-in has no street data. */
    public String getStreetName() {
        return "";
    }

    /** The stand-in draws no advice images. */
    public String getVisualAdviceFile() {
        return "";
    }
}
