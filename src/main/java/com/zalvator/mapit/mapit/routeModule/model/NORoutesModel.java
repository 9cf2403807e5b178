/*
 * Holds three counts that cannot change after construction. GetCountRoutesWebService builds it
 * only from a reply whose code is "200" and passes null instead when the reply cannot be read. The
 * SerializedName keys match that reply's key names.
 */
package com.zalvator.mapit.mapit.routeModule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many routes, favourites and listings the user has.
 */
public class NORoutesModel {

    @SerializedName("routes_count")
    @Expose
    private Integer routesCount;
    @SerializedName("favorites_count")
    @Expose
    private Integer favoritesCount;
    @SerializedName("listings_count")
    @Expose
    private Integer listingsCount;

    public NORoutesModel(Integer routesCount, Integer favoritesCount, Integer listingsCount) {
        this.routesCount = routesCount;
        this.favoritesCount = favoritesCount;
        this.listingsCount = listingsCount;
    }

    public Integer getRoutesCount() {
        return routesCount;
    }

    public Integer getFavoritesCount() {
        return favoritesCount;
    }

    public Integer getListingsCount() {
        return listingsCount;
    }
}
