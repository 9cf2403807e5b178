// Stand-in for the map SDK (no registry serves it): library initialisation state. Initialising
// only records the state and reports success to the listener.
package com.skobbler.ngx;

import android.app.Application;

public class SKMaps {

    public enum SKDistanceUnitType { DISTANCE_UNIT_MILES_FEET }

    private static final SKMaps INSTANCE = new SKMaps();

    private boolean initialized;

    public static SKMaps getInstance() {
        return INSTANCE;
    }

    public void initializeSKMaps(Application application, SKMapsInitializationListener listener)
            throws SKDeveloperKeyException {
        initialized = true;
        if (listener != null) {
            listener.onLibraryInitialized(true);
        }
    }

    public boolean isSKMapsInitialized() {
        return initialized;
    }

    public void destroySKMaps() {
        initialized = false;
    }
}
