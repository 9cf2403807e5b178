// Stand-in for the map SDK (no registry serves it): keeps the map data version as plain state.
package com.skobbler.ngx.versioning;

public class SKVersioningManager {

    private static final SKVersioningManager INSTANCE = new SKVersioningManager();

    private int mapsVersion;

    public static SKVersioningManager getInstance() {
        return INSTANCE;
    }

    public void updateMapsVersion(int version) {
        mapsVersion = version;
    }
}
