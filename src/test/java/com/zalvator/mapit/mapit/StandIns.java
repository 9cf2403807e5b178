package com.zalvator.mapit.mapit;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.signInModule.SignInActivity;

import com.zalvator.mapit.stubs.BackendServer;
import com.zalvator.mapit.stubs.PlacesServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    /** Taps a view, then lets the main looper run as it does between a person's taps. */
    public static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the device a GPS fix, as LocationManager hands it to the app. */
    public static void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the app at its launcher, signs in as the given user and returns the home map. */
    public static RouteActivity signIn(String email, String password) throws Exception {
        up();
        clicksEnabled();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.email_sign_in)).setText(email);
        ((EditText) signIn.findViewById(R.id.password_sign_in)).setText(password);
        signIn.findViewById(R.id.sign_in_button).performClick();
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        return follow(signIn, RouteActivity.class);
    }

    /**
     * Adds a fresh account to the backend stand-in (so each test has its own data) and signs in
     * with it; its password is "password1".
     */
    public static RouteActivity signInNewUser() throws Exception {
        up();
        String id = backend.store.nextId();
        java.util.Map<String, Object> user = new java.util.LinkedHashMap<>();
        user.put("user_id", id);
        user.put("name", "User " + id);
        user.put("email", "user" + id + "@mapit.test");
        user.put("password", "password1");
        synchronized (backend.store) {
            backend.store.table("users").add(user);
        }
        return signIn("user" + id + "@mapit.test", "password1");
    }

    /** Signs in with the seed data's demo account. */
    public static RouteActivity signIn() throws Exception {
        return signIn("demo@mapit.test", "password1");
    }

    /** Creates the activity that the given one started last, from that intent, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * ButterKnife ignores a click until the main looper has run after the previous one, in a flag
     * shared by the whole JVM; a test that ended right after a click would leave it off.
     */
    private static void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Lets the requests a test started finish and their replies run, so none lands in the next
     * test: waits until no AsyncTask runs and the stand-ins have been quiet for a moment.
     */
    public static void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || BackendServer.IN_FLIGHT.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
