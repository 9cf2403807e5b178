package com.zalvator.mapit.mapit;

import android.os.Looper;

import com.zalvator.mapit.stubs.BackendServer;
import com.zalvator.mapit.stubs.PlacesServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend and Places stand-ins on this machine once, and points the app's settings at
 * them before any app class reads them.
 */
public final class StandIns {

    public static BackendServer backend;
    public static PlacesServer places;

    private StandIns() {
    }

    public static synchronized void up() throws Exception {
        if (backend != null) {
            return;
        }
        backend = new BackendServer(0, new File(System.getProperty("mapit.data", "target/backend-data")));
        places = new PlacesServer(0, new File(System.getProperty("places.keystore", "target/places.jks")), "changeit");
        System.setProperty("mapit.baseurl", backend.url());
        System.setProperty("mapit.places.autocomplete", places.url() + "maps/api/place/autocomplete/json?");
        System.setProperty("mapit.places.details", places.url() + "maps/api/place/details/json?");
    }

    /** Runs the main looper until the condition holds, while background tasks and servers work. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
