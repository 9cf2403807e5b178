package com.zalvator.mapit.mapit.utilityModule;

import android.content.Context;
import android.location.LocationManager;

/**
 * Device check made before the map starts.
 */
public class DemoUtilsSplash {

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean hasGpsModule(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
