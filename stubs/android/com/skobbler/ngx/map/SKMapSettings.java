// Stand-in for the map SDK (no registry serves it): the map view's display settings, kept as plain
// state.
package com.skobbler.ngx.map;

public class SKMapSettings {

    public enum SKMapDisplayMode { MODE_2D, MODE_3D }

    public enum SKHeadingMode { ROUTE, ROTATING_MAP }

    // A new map starts in the day style, as the screens expect.
    private SKMapViewStyle mapStyle = new SKMapViewStyle("", "daystyle.json");
    private SKMapDisplayMode mapDisplayMode = SKMapDisplayMode.MODE_2D;
    private SKHeadingMode headingMode = SKHeadingMode.ROUTE;
    private SKScreenPoint compassPosition;
    private boolean currentPositionShown = true;
    private boolean houseNumbersShown;
    private boolean bicycleLanesShown;
    private boolean streetNamePopupsShown;
    private boolean cityPoisShown;
    private boolean importantPoisShown;
    private boolean mapPoiIconsShown;
    private boolean compassShown;

    public SKMapViewStyle getMapStyle() {
        return mapStyle;
    }

    public void setMapStyle(SKMapViewStyle mapStyle) {
        this.mapStyle = mapStyle;
    }

    public void setMapDisplayMode(SKMapDisplayMode mapDisplayMode) {
        this.mapDisplayMode = mapDisplayMode;
    }

    public void setHeadingMode(SKHeadingMode headingMode) {
        this.headingMode = headingMode;
    }

    public void setCompassPosition(SKScreenPoint compassPosition) {
        this.compassPosition = compassPosition;
    }

    public void setCurrentPositionShown(boolean shown) {
        currentPositionShown = shown;
    }

    public void setHouseNumbersShown(boolean shown) {
        houseNumbersShown = shown;
    }

    public void setShowBicycleLanes(boolean shown) {
        bicycleLanesShown = shown;
    }

    public void setStreetNamePopupsShown(boolean shown) {
        streetNamePopupsShown = shown;
    }

    public void setCityPoisShown(boolean shown) {
        cityPoisShown = shown;
    }

    public void setImportantPoisShown(boolean shown) {
        importantPoisShown = shown;
    }

    public void setMapPoiIconsShown(boolean shown) {
        mapPoiIconsShown = shown;
    }

    public void setCompassShown(boolean shown) {
        compassShown = shown;
    }
}
