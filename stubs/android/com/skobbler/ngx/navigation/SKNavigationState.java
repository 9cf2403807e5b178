// Stand-in for the map SDK (no registry serves it): where navigation stands: distance (metres) and
// time (seconds) to the destination and to the next advice, and the advice text. The stand-in has
// no street names or audio advices.
package com.skobbler.ngx.navigation;

public class SKNavigationState {

    public enum SKStreetType { }

    private final double distanceToDestination;
    private final int currentAdviceTimeToDestination;
    private final int currentAdviceDistanceToAdvice;
    private final String adviceInstruction;

    SKNavigationState(double distanceToDestination, int currentAdviceTimeToDestination,
                      int currentAdviceDistanceToAdvice, String adviceInstruction) {
        this.distanceToDestination = distanceToDestination;
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
        this.currentAdviceDistanceToAdvice = currentAdviceDistanceToAdvice;
        this.adviceInstruction = adviceInstruction;
    }

    public double getDistanceToDestination() {
        return distanceToDestination;
    }

    public int getCurrentAdviceTimeToDestination() {
        return currentAdviceTimeToDestination;
    }

    public int getCurrentAdviceDistanceToAdvice() {
        return currentAdviceDistanceToAdvice;
    }

    public String getAdviceInstruction() {
        return adviceInstruction;
    }

    public String getCurrentAdviceCurrentStreetName() {
        return "";
    }

    public String getNextAdviceCurrentStreetName() {
        return "";
    }

    public String[] getCurrentAdviceAudioAdvices() {
        return null;
    }
}
