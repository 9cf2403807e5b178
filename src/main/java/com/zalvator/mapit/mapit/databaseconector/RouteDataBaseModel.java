/*
 * Carries one route place as strings: the row id, latitude, longitude, address, title and placeId.
 * RouteDataBaseHandler reads these for inserts and updates and fills them when loading rows. flag
 * travels with the object but has no table column, so it is lost once the place is stored.
 */
package com.zalvator.mapit.mapit.databaseconector;

public class RouteDataBaseModel {

    private String
            dbId,
            dbLatitude,
            dbLongitude,
            dbAddress,
            dbTitle;

    private String placeId;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * No column backs this value. A place loaded from the database always has flag null.
     */
    private String flag;

    public RouteDataBaseModel() {
    }

    /**
     * The argument order matches the column order id, latitude, longitude, address, title,
     * placeId, which is how getPlacefromId passes cursor columns 0 to 5.
     */
    public RouteDataBaseModel(String Id, String dbLatitude,
                              String dbLongitude,
                              String dbAddress,
                              String dbTitle, String placeId) {
        this.dbId = Id;
        this.dbLatitude = dbLatitude;
        this.dbLongitude = dbLongitude;
        this.dbAddress = dbAddress;
        this.dbTitle = dbTitle;
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getDbLatitude() {
        return dbLatitude;
    }

    public void setDbLatitude(String dbLatitude) {
        this.dbLatitude = dbLatitude;
    }

    public String getDbLongitude() {
        return dbLongitude;
    }

    public void setDbLongitude(String dbLongitude) {
        this.dbLongitude = dbLongitude;
    }

    public String getDbAddress() {
        return dbAddress;
    }

    public void setDbAddress(String dbAddress) {
        this.dbAddress = dbAddress;
    }

    public String getDbTitle() {
        return dbTitle;
    }

    public void setDbTitle(String dbTitle) {
        this.dbTitle = dbTitle;
    }
}
