// Stand-in for the map SDK (no registry serves it): navigation settings, kept as plain state.
package com.skobbler.ngx.navigation;

import com.skobbler.ngx.SKMaps;

public class SKNavigationSettings {

    /**
     * Only real navigation and car mode here; the SDK's enums also offer simulation and other
     * travel modes.
     */
    public enum SKNavigationType { REAL }

    public enum SKNavigationMode { CAR }

    private SKNavigationType navigationType = SKNavigationType.REAL;
    private SKNavigationMode navigationMode = SKNavigationMode.CAR;
    private float positionerVerticalAlignment;
    private boolean splitRouteEnabled;
    private SKMaps.SKDistanceUnitType distanceUnit;

    public void setNavigationType(SKNavigationType navigationType) {
        this.navigationType = navigationType;
    }

    public void setNavigationMode(SKNavigationMode navigationMode) {
        this.navigationMode = navigationMode;
    }

    public void setPositionerVerticalAlignment(float positionerVerticalAlignment) {
        this.positionerVerticalAlignment = positionerVerticalAlignment;
    }

    public void setSplitRouteEnabled(boolean splitRouteEnabled) {
        this.splitRouteEnabled = splitRouteEnabled;
    }

    public void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
