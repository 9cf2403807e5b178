// Stand-in for the map SDK (no registry serves it): keeps the last GPS position reported to it and
// hands it to the navigation manager, which follows the route with it.
package com.skobbler.ngx.positioner;

import com.skobbler.ngx.navigation.SKNavigationManager;

public class SKPositionerManager {

    private static final SKPositionerManager INSTANCE = new SKPositionerManager();

    private SKPosition currentGPSPosition = new SKPosition(0, 0);

    public static SKPositionerManager getInstance() {
        return INSTANCE;
    }

    public SKPosition getCurrentGPSPosition(boolean matched) {
        return currentGPSPosition;
    }

    public void reportNewGPSPosition(SKPosition position) {
        currentGPSPosition = position;
        SKNavigationManager.getInstance().followPosition(position.getCoordinate());
    }
}
