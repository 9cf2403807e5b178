/*
 * Tests building a route from the home screen, using helpers shared from RouteActivityTest: home,
 * pick, seed, row, rows, tapRow and the device position LAT and LON. The first test collects stops
 * from search, from the recent history and from favourites, checks that a repeated place is
 * refused and that a title is required, then reads the local route database. That database lists
 * the device position first as "CurrentLocation" and the stops nearest first after it. The second
 * test checks the navigate-now distance against a great-circle figure computed in this class, and
 * checks the route record that gets saved. Several values pass between screens through static
 * fields: SearchedActivity.searchListToAdd, AddLocationActivity's distance and time, and
 * RouteManagerActivity.distanceInMiles.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.LAT;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.LON;
import static com.zalvator.mapit.mapit.StandIns.tap;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.home;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.pick;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.row;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.rows;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.seed;
import static com.zalvator.mapit.mapit.routeModule.RouteActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Building a route from the home map: stops, their order, the title, and "navigate now". */
@RunWith(RobolectricTestRunner.class)
public class SearchedActivityTest {

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    @Before
    public void allowLocation() throws Exception {
        // allowLocation is an instance method of the other test class, so a new instance of it is
        // created just to run it before each test.
        new RouteActivityTest().allowLocation();
    }

    /**
     * Returns the stored stop titles in the order getAllPlaces gives them, so comparing the result
     * with a list also checks the order.
     */
    private static List<String> storedStops(android.content.Context context) {
        List<String> stops = new ArrayList<>();
        for (RouteDataBaseModel place : new RouteDataBaseHandler(context).getAllPlaces()) {
            stops.add(place.getDbTitle());
        }
        return stops;
    }

    /** Waits until the route screen has ordered the stops and computed the route. */
    private static void awaitRoute(AddLocationActivity addLocation) throws Exception {
        StandIns.await(() -> addLocation.findViewById(R.id.frag_frame_layout_map_route_calc).getVisibility() == View.GONE);
    }

    @Test
    public void stopsAddedBySearchAndFavouritesAreOrderedNearestFirstUnderATitle() throws Exception {
        RouteActivity home = home();
        // One favourite is seeded for this user before the route is started, so the favourites
        // panel later shows two rows: this one and Times Square.
        seed("favourites", row(new PreferencesManager(home).getUserId(), "Grand Central Terminal",
                "Grand Central Terminal, 89 E 42nd St, New York, NY 10017, USA", 40.752726, -73.977229, "mapit-place-03"));
        pick(home, "Yankee");
        tap(home.findViewById(R.id.create_new_route_layout));
        SearchedActivity searched = StandIns.follow(home, SearchedActivity.class);

        // A stop by search.
        ((EditText) searched.findViewById(R.id.search_text)).setText("Times Square");
        RecyclerView list = (RecyclerView) searched.findViewById(R.id.init_search_result_recycler_view);
        // The Times Square search returns exactly two results; the wait needs that count before
        // the rows are laid out.
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out at 1000 by 3000 so that its view holders exist before row 0 is
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_row_add_icon));
        // Two entries means the home pick plus Times Square.
        StandIns.await(() -> SearchedActivity.searchListToAdd.size() == 2);

        // The same place again, from the recent history: refused.
        tap(searched.findViewById(R.id.layout_more_recent_history));
        // Row 0 of the recent history is the place just added, so adding it again is refused with
        // a toast and the list stays at two entries.
        tapRow((RecyclerView) searched.findViewById(R.id.recent_history_recycler_view), 0);
        assertEquals("Location is already selected.", ShadowToast.getTextOfLatestToast());
        searched.onBackPressed();

        // Times Square made a favourite here shows in the favourites panel; a stop from there.
        tap(RouteManagerActivityTest.row(list, 1).findViewById(R.id.search_row_favourites_icon));
        StandIns.await(() -> rows("favourites", new PreferencesManager(home).getUserId()).size() == 2);
        tap(searched.findViewById(R.id.favourite_text));
        RecyclerView favourites = (RecyclerView) searched.findViewById(R.id.add_from_favorites_recycler_view);
        StandIns.await(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 2);
        // Row 0 of the favourites panel supplies Grand Central Terminal, bringing the stops to
        // three.
        tapRow(favourites, 0);
        assertEquals(3, SearchedActivity.searchListToAdd.size());

        tap(searched.findViewById(R.id.forward_icon));
        AddLocationActivity addLocation = StandIns.follow(searched, AddLocationActivity.class);
        awaitRoute(addLocation);
        tap(addLocation.findViewById(R.id.simple_right_icon));
        // Saving with an empty title is refused and leaves the user on this screen.
        assertEquals("Kindly fill the Title First", ShadowToast.getTextOfLatestToast());
        ((EditText) addLocation.findViewById(R.id.txt_tiltle_add_location)).setText("Saturday tour");
        tap(addLocation.findViewById(R.id.simple_right_icon));

        Intent next = shadowOf(addLocation).getNextStartedActivity();
        assertEquals(RouteManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Saturday tour", new PreferencesManager(addLocation).getRouteTitle());
        // Added as Yankee Stadium, Times Square, Grand Central; nearest first from the device.
        assertEquals(List.of("CurrentLocation", "Grand Central Terminal", "Times Square", "Yankee Stadium"), storedStops(addLocation));
    }

    @Test
    public void navigateNowReportsTheDistanceBetweenThePlacesAndSavesTheRoute() throws Exception {
        RouteActivity home = home();
        String userId = new PreferencesManager(home).getUserId();
        // An earlier route through the route manager leaves its figures behind.
        pick(home, "Yankee");
        tap(home.findViewById(R.id.create_new_route_layout));
        SearchedActivity searched = StandIns.follow(home, SearchedActivity.class);
        tap(searched.findViewById(R.id.forward_icon));
        AddLocationActivity earlier = StandIns.follow(searched, AddLocationActivity.class);
        awaitRoute(earlier);
        ((EditText) earlier.findViewById(R.id.txt_tiltle_add_location)).setText("Earlier");
        tap(earlier.findViewById(R.id.simple_right_icon));
        RouteManagerActivityTest.rows(StandIns.follow(earlier, RouteManagerActivity.class));
        assertTrue(RouteManagerActivity.distanceInMiles != null);

        pick(home, "Rockefeller");
        // The navigation icon on the home screen goes straight to AddLocationActivity, with no
        // stop search in between.
        tap(home.findViewById(R.id.image_view_navigation));
        AddLocationActivity addLocation = StandIns.follow(home, AddLocationActivity.class);
        awaitRoute(addLocation);

        // From the device (Empire State Building) to Rockefeller Center, in miles.
        double miles = greatCircleMetres(LAT, LON, 40.758740, -73.978674) / 1000.0 * 0.621371;
        // The stored distance is a string; it must lie within 0.005 miles of the great-circle
        // figure.
        assertEquals(miles, Double.parseDouble(AddLocationActivity.distanceInMilesAddLocation), 0.005);
        // The time text must end with the same distance string inside brackets, so both values
        // come from one calculation.
        assertTrue(AddLocationActivity.timeAddLocation.endsWith("(" + AddLocationActivity.distanceInMilesAddLocation + " Miles)"));

        ((EditText) addLocation.findViewById(R.id.txt_tiltle_add_location)).setText("Quick trip");
        tap(addLocation.findViewById(R.id.simple_right_icon));
        Intent next = shadowOf(addLocation).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The route is handed to navigation with navigationType "startover".
        assertEquals("startover", next.getStringExtra("navigationType"));
        // The route record reaches the backend later than the activity starts, so the test waits
        // for it before reading it.
        StandIns.await(() -> StandIns.backend.store.find("routes", "title", "Quick trip") != null);
        Map<String, Object> route = StandIns.backend.store.find("routes", "title", "Quick trip");
        assertEquals(AddLocationActivity.distanceInMilesAddLocation, route.get("estimate_distance"));
        List<?> stops = (List<?>) route.get("locations");
        // Only the picked place is stored as a location; the device position is not part of the
        // saved route.
        assertEquals(1, stops.size());
        assertEquals("mapit-place-02", ((Map<?, ?>) stops.get(0)).get("place_id"));
    }

    /**
     * Haversine formula on a sphere with a mean radius of 6,371,000 m: a = sin²(Δφ/2) + cos φ1 ·
     * cos φ2 · sin²(Δλ/2), and the distance is 2R·asin(√a). For two points 0.01° of latitude
     * apart, Δφ is about 1.745e-4 rad, which gives about 1112 m.
     */
    private static double greatCircleMetres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
