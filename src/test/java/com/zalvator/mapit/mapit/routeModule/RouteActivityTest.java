/*
 * Tests the home map screen. The tests cover the stored fix, the help dialog, map styles and the
 * exit prompt, then searching a start address and saving it as a favourite or a listing. They also
 * cover the premium gate for a user who already has three of each, and reopening the map from the
 * history, favourites and listings panels. Helpers sign users in, seed rows into the backend store
 * under its lock, walk the search screen and hand its result back to home by hand, and read
 * dialogs by collecting every TextView under their decor view.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.utilityModule.CustomDialogClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map: position, styles, dialogs, the start-address search, its panels and gates. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @After
    public void finishRequests() throws Exception {
        // Runs after every test, whether it passed or failed.
        StandIns.settle();
    }

    // The device's position: the Empire State Building.
    static final double LAT = 40.748441;
    static final double LON = -73.985664;

    @BeforeClass
    public static void up() throws Exception {
        // Runs once for the whole class, before the first test.
        StandIns.up();
    }

    @Before
    public void allowLocation() throws Exception {
        // ButterKnife ignores a click until the one before it is through the main looper; a
        // test that ended in between leaves it waiting on a looper that is gone.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // setAccessible lets the private field be written; the target is null because the field is
        // static.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The user has allowed the location permission the home map asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Signs a new user in and gives the device its fix; returns the home map once it has it. */
    static RouteActivity home() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        StandIns.gpsFix(LAT, LON);
        PreferencesManager preferences = new PreferencesManager(home);
        // home is returned only once both the fix and the user's counts have reached preferences.
        StandIns.await(() -> !preferences.getCurrentCoordinates().isEmpty() && preferences.getAllCounts() != null && !preferences.getAllCounts().isEmpty());
        return home;
    }

    /** Types in the search screen and taps the first result; the home map gets the pick. */
    static void pick(RouteActivity home, String text) throws Exception {
        tap(home.findViewById(R.id.edit_text_header));
        // peek leaves the request queued, so follow can still find it, and the same intent is
        // later paired with the result.
        Intent request = shadowOf(home).peekNextStartedActivity();
        InitSearchActivity search = StandIns.follow(home, InitSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_text_header)).setText(text);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.init_search_result_recycler_view);
        StandIns.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        tapRow(results, 0);
        // Tapping a result finishes the search screen; its result code and intent are then
        // delivered to home by hand.
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        awaitPinned(home);
    }


    static void awaitPinned(RouteActivity home) throws Exception {
        // Pinned means the search row background is visible and RouteActivity's static
        // searchResponse holds a location model.
        StandIns.await(() -> home.findViewById(R.id.background_search_list_row_view).getVisibility() == View.VISIBLE
                && RouteActivity.searchResponse.getLocationModel() != null);
    }

    static void tapRow(RecyclerView list, int position) {
        // The list is laid out at exactly 1000x3000 so holders exist.
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, and
        // the click would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(RouteActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** All the text a dialog shows. */
    static String shown(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Walks depth-first from the decor view and adds each text followed by a newline. Buttons
        // are TextViews, so their labels are included.
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Builds one place row with a fresh id, the coordinates as strings, empty notes and no images;
     * callers add it to a table through seed.
     */
    static Map<String, Object> row(String userId, String title, String address, double lat, double lon, String placeId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("location_id", StandIns.backend.store.nextId());
        row.put("user_id", userId);
        row.put("title", title);
        row.put("address", address);
        row.put("latitude", String.valueOf(lat));
        row.put("longitude", String.valueOf(lon));
        row.put("place_id", placeId);
        row.put("notes", "");
        row.put("images", new ArrayList<>());
        return row;
    }

    /** Seeds rows for the user in a backend table (a precondition, as earlier use would leave). */
    static void seed(String table, Map<String, Object> row) {
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table(table).add(row);
        }
    }

    static List<Map<String, Object>> rows(String table, String userId) {
        synchronized (StandIns.backend.store) {
            // Every row in the table whose user_id matches.
            return StandIns.backend.store.findAll(table, "user_id", userId);
        }
    }

    static void assertPinnedAt(RouteActivity home, double latitude, double longitude) {
        boolean pinned = false;
        for (SKAnnotation annotation : map(home).getAllAnnotations()) {
            // A tolerance of 1e-6 degrees, about a tenth of a metre of latitude, absorbs
            // floating-point round trips.
            pinned |= Math.abs(annotation.getLocation().getLatitude() - latitude) < 1e-6
                    && Math.abs(annotation.getLocation().getLongitude() - longitude) < 1e-6;
        }
        assertTrue("the place is pinned", pinned);
    }

    static SKMapSurfaceView map(RouteActivity home) {
        return ((SKMapViewHolder) home.findViewById(R.id.view_group_map)).getMapSurfaceView();
    }

    @Test
    public void homeMapKeepsTheFixShowsHelpRecordsTheStyleAndAsksBeforeExit() throws Exception {
        RouteActivity home = home();
        // The fix is stored as JSON, with latitude and longitude as strings.
        assertEquals("{\"lati\":\"40.748441\",\"longi\":\"-73.985664\"}", new PreferencesManager(home).getCurrentCoordinates());

        // The help dialog appears by itself for a new user; after it is dismissed, the test waits
        // for firstTimeShowToast to become true.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof CustomDialogClass && help.isShowing());
        assertTrue(shown(help).contains("type in your first address"));
        help.dismiss();
        StandIns.await(() -> PreferenceManager.getDefaultSharedPreferences(home).getBoolean("firstTimeShowToast", false));

        // Each style tap stores its name; night and outdoor also switch the map to their style
        // file.
        tap(home.findViewById(R.id.night_view));
        assertEquals("NIGHT", new PreferencesManager(home).getStyleSelected());
        assertEquals("nightstyle.json", map(home).getMapSettings().getMapStyle().getStyleFileName());
        tap(home.findViewById(R.id.outdoor_view));
        assertEquals("OUTDOOR", new PreferencesManager(home).getStyleSelected());
        assertEquals("outdoorstyle.json", map(home).getMapSettings().getMapStyle().getStyleFileName());
        tap(home.findViewById(R.id.day_view));
        assertEquals("DAY", new PreferencesManager(home).getStyleSelected());

        // Back asks before leaving; the looper is idled so the dialog is showing before it is
        // read.
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown(exit).contains("Do you want to exit"));
        tap(exit.getButton(DialogInterface.BUTTON_POSITIVE)); // "No"
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // "Yes"
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchedStartAddressIsPinnedKeptInHistoryAndSavedAsFavouriteAndListing() throws Exception {
        RouteActivity home = home();
        String userId = new PreferencesManager(home).getUserId();
        pick(home, "Rockefeller");
        assertEquals("Rockefeller Center, 45 Rockefeller Plaza, New York, NY 10111, USA", text(home, R.id.edit_text_header));
        assertEquals("Rockefeller Center", text(home, R.id.text_view_present_loc));
        // The pick's place id is added to the search history.
        assertTrue(new PreferencesManager(home).getHistoryList().contains("mapit-place-02"));
        assertPinnedAt(home, 40.758740, -73.978674);

        // The same icon toggles: the first tap adds and the next removes. Each step is checked by
        // its toast and by the backend rows.
        tap(home.findViewById(R.id.favourites_icon));
        StandIns.await(() -> ShadowToast.showedToast("Location has been added to Favorites successfully."));
        assertEquals("Rockefeller Center", rows("favourites", userId).get(0).get("title"));
        tap(home.findViewById(R.id.listings_icon));
        StandIns.await(() -> ShadowToast.showedToast("Location has been added to Listings successfully."));
        assertEquals("mapit-place-02", rows("listings", userId).get(0).get("place_id"));

        tap(home.findViewById(R.id.favourites_icon));
        StandIns.await(() -> ShadowToast.showedToast("Location has been removed from Favorites successfully."));
        assertTrue(rows("favourites", userId).isEmpty());

        // The next pick goes on to the stops screen without this place's toggles.
        pick(home, "Times Square");
        tap(home.findViewById(R.id.create_new_route_layout));
        // A create-new-route tap after a fresh pick starts the stops screen with no
        // listingsOrFavourites extra.
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("listingsOrFavourites"));
    }

    @Test
    public void pastTheLimitAnUnpaidUserGetsThePremiumOffer() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        String userId = new PreferencesManager(home).getUserId();
        // Three favourites, three listings and three routes bring every count to 3.
        for (int i = 0; i < 3; i++) {
            seed("favourites", row(userId, "Saved " + i, "Saved " + i + ", Town", 40.7, -73.9, "saved-" + i));
            seed("listings", row(userId, "Listed " + i, "Listed " + i + ", Town", 40.7, -73.9, "listed-" + i));
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("route_id", StandIns.backend.store.nextId());
            route.put("user_id", userId);
            route.put("title", "Route " + i);
            route.put("locations", new ArrayList<>());
            seed("routes", route);
        }
        // The counts are asked for again when the screen is made anew.
        home = Robolectric.buildActivity(RouteActivity.class, home.getIntent()).setup().get();
        StandIns.gpsFix(LAT, LON);
        PreferencesManager preferences = new PreferencesManager(home);
        // Waits until the stored counts read "3,3,3".
        StandIns.await(() -> "3,3,3".equals(preferences.getAllCounts()));
        pick(home, "Times Square");

        // At the limit, each of the three actions shows the premium dialog instead; afterwards no
        // row has been added and no screen has been started.
        for (int id : new int[]{R.id.favourites_icon, R.id.listings_icon, R.id.create_new_route_layout}) {
            tap(home.findViewById(id));
            assertTrue(shown(ShadowDialog.getLatestDialog()).contains("BECOME PREMIUM MEMBER"));
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(3, rows("favourites", userId).size());
        assertEquals(3, rows("listings", userId).size());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void favouritesListingsAndMoreHistoryPanelsOpenTheHomeMapOnThePick() throws Exception {
        RouteActivity home = home();
        String userId = new PreferencesManager(home).getUserId();
        seed("favourites", row(userId, "Grand Central Terminal", "Grand Central Terminal, 89 E 42nd St, New York, NY 10017, USA",
                40.752726, -73.977229, "mapit-place-03"));
        seed("listings", row(userId, "Brooklyn Museum", "Brooklyn Museum, 200 Eastern Pkwy, Brooklyn, NY 11238, USA",
                40.671206, -73.963631, "mapit-place-05"));
        // Picking Yankee Stadium first puts it in the recent history read below.
        pick(home, "Yankee");

        // More history: the earlier pick.
        tap(home.findViewById(R.id.edit_text_header));
        Intent request = shadowOf(home).peekNextStartedActivity();
        InitSearchActivity search = StandIns.follow(home, InitSearchActivity.class);
        // The location icon is hidden: the clear icon sits at the right edge, the field up to it.
        View clear = search.findViewById(R.id.cross_main_header_icon);
        assertEquals(((View) clear.getParent()).getWidth(), clear.getRight());
        assertEquals(clear.getLeft(), search.findViewById(R.id.edit_text_header).getRight());
        tap(search.findViewById(R.id.layout_more_recent_history));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_fragment_recent_more_history_view).getVisibility());
        tapRow((RecyclerView) search.findViewById(R.id.recent_history_recycler_view), 0);
        // The history row hands back the earlier pick's place id.
        assertEquals("mapit-place-06", shadowOf(search).getResultIntent().getStringExtra("placeId"));
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        awaitPinned(home);
        assertEquals("Yankee Stadium", text(home, R.id.text_view_present_loc));

        // Favourites panel, then listings panel: each opens the home map on the place picked.
        int[][] panels = {{R.id.favourite_text, R.id.add_from_favorites_recycler_view}, {R.id.listings_text, R.id.add_from_listings_recycler_view}};
        String[] titles = {"Grand Central Terminal", "Brooklyn Museum"};
        double[][] places = {{40.752726, -73.977229}, {40.671206, -73.963631}};
        // Each pass opens a fresh search from the current home, shows one panel, waits for its
        // single seeded row and taps it. The pick starts a new RouteActivity instead of returning
        // a result.
        for (int i = 0; i < panels.length; i++) {
            tap(home.findViewById(R.id.edit_text_header));
            InitSearchActivity panelSearch = StandIns.follow(home, InitSearchActivity.class);
            tap(panelSearch.findViewById(panels[i][0]));
            RecyclerView list = (RecyclerView) panelSearch.findViewById(panels[i][1]);
            StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            tapRow(list, 0);
            // The place's reply is handled before the window's first layout creates the map.
            ActivityController<RouteActivity> opened = Robolectric.buildActivity(RouteActivity.class,
                    shadowOf(panelSearch).getNextStartedActivity()).create();
            home = opened.get();
            awaitPinned(home);
            // Only once the pin is in place is the rest of the lifecycle run and the window made
            // visible; then the title and the pin are checked.
            opened.start().postCreate(null).resume().visible();
            assertEquals(titles[i], text(home, R.id.text_view_present_loc));
            assertPinnedAt(home, places[i][0], places[i][1]);
        }
    }
}
