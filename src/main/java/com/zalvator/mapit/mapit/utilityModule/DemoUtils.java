/*
 * Static helpers with no state of their own. Device checks ask a system service on every call:
 * connectivity, location providers, night mode, permissions and display rotation. Conversions
 * cover dp to pixels, a bitmap to Base64 JPEG, and haversine distance. The favourite and listing
 * addresses are each kept in PreferencesManager as one newline-joined string. Every add or remove
 * reads the whole string, splits it into a list, edits the list and joins it back, so entries keep
 * insertion order and adding never duplicates one.
 */
package com.zalvator.mapit.mapit.utilityModule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvator.mapit.mapit.preferences.PreferencesManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers shared by the screens: device checks, conversions and the saved favourite and
 * listing addresses.
 */
public class DemoUtils {

    /**
     * How many routes, favourites or listings a user without the premium purchase may keep.
     */
    public static final int FINAL_PURCHASE_COUNT = 3;

    /**
     * Separates the addresses in SAVED_FAVS_LIST and SAVED_LISTINGS_LIST.
     */
    private static final String SEPARATOR = "\n";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is read as offline; a network that is still
        // connecting counts as offline too.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean hasGpsModule(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is switched on in location settings, so it turns false
        // when the user switches location off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasNetworkModule(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system location settings so the user can switch GPS on.
     */
    public static void enableGps(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * True when the device is in night mode, or else between 19:00 and 6:00.
     */
    public static boolean isNight(Context context) {
        // Keeps only the night bits of uiMode; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // fall through to the clock.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Local hour from 0 to 23: 19:00 gives true, 18:59 false, 05:59 true and 06:00 false.
        return hour >= 19 || hour < 6;
    }

    public static boolean isValidEmail(String email) {
        // Null gives false instead of reaching the matcher.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any transparency. Base64.DEFAULT wraps its output lines, so a
        // reader must accept embedded newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi / 160, and the float cast keeps the fraction: 10 dp at 420 dpi is
        // 10 * 2.625 = 26.25 px.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula with the mean Earth radius in metres; one degree of latitude along a
        // meridian comes out near 111195 m.
        double earthRadius = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A touch on any view of the tree that is not an EditText hides the soft keyboard.
     */
    public static void hideKeyboardOnOutSideTouch(View view, final Activity activity) {
        // EditTexts get no listener, so touching a field still lets it take focus and keep the
        // keyboard. setOnTouchListener replaces any touch listener the view already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    // Returning false leaves the event unconsumed, so the view still handles its
                    // own clicks and scrolls.
                    return false;
                }
            });
        }
        // Recurses into every child, so one call on the root covers the tree as it exists now;
        // views added later get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hideKeyboardOnOutSideTouch(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    /**
     * Asks for the storage permission (request code 7) when it is not granted yet.
     */
    public static void insertPermissionCheckStorage(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult under that request code.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }
    }

    /**
     * The screen orientation as an ActivityInfo.SCREEN_ORIENTATION_* value, reverse ones included.
     */
    public static int getExactScreenOrientation(Activity activity) {
        // rotation is measured from the device's natural orientation, so it is read together with
        // the configured orientation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape at ROTATION_0 or ROTATION_90 is normal landscape, and at 180 or 270 it is
            // reversed. Portrait below is normal at 0 or 270 and reversed at 90 or 180.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * Each of these four methods reads the stored string through a fresh PreferencesManager, edits
     * it with addTo or removeFrom, and writes the whole string back.
     */
    public static void addTOPreferencesFavorites(String address, Context context) {
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setSavedFavsList(addTo(preferencesManager.getSavedFavsList(), address));
    }

    public static void RemoveFromPreferencesFavorites(String address, Context context) {
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setSavedFavsList(removeFrom(preferencesManager.getSavedFavsList(), address));
    }

    public static void addTOPreferencesListings(String address, Context context) {
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setSavedListingsList(addTo(preferencesManager.getSavedListingsList(), address));
    }

    public static void RemoveFromPreferencesListings(String address, Context context) {
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setSavedListingsList(removeFrom(preferencesManager.getSavedListingsList(), address));
    }

    private static String addTo(String saved, String address) {
        List<String> addresses = split(saved);
        // A null address, or one already present, leaves the list unchanged. For example, saved
        // "A\nB" plus "C" gives "A\nB\nC", and plus "A" gives "A\nB" again.
        if (address != null && !addresses.contains(address)) {
            addresses.add(address);
        }
        return join(addresses);
    }

    private static String removeFrom(String saved, String address) {
        List<String> addresses = split(saved);
        // Removes the first equal entry only; an address that is not in the list changes nothing.
        addresses.remove(address);
        return join(addresses);
    }

    private static List<String> split(String saved) {
        List<String> addresses = new ArrayList<>();
        // Null or empty text means no addresses, because splitting "" would otherwise give one
        // empty entry.
        if (saved != null && !saved.equals("")) {
            // Copied into an ArrayList because Arrays.asList is fixed-size, and add or remove on
            // it would throw.
            addresses.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        return addresses;
    }

    private static String join(List<String> addresses) {
        StringBuilder builder = new StringBuilder();
        for (String address : addresses) {
            // The separator goes only between entries, so an empty list joins to "", which split
            // reads back as empty.
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(address);
        }
        return builder.toString();
    }
}
