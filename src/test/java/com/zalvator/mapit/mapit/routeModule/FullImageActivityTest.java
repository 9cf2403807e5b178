/*
 * Drives the photo viewer end to end. A signed-in user with a GPS fix gets a saved route written
 * straight into the backend store. The test then walks the history, route manager and stop detail
 * screens, taps the middle photo, and checks that the viewer opens on that page and that its
 * arrows and close button work. Robolectric only records activity starts, so each screen is
 * reached by building the next activity from the intent the previous one started, through open.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer, opened from a stop's photos in a saved route's detail. */
@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    @After
    public void finishRequests() throws Exception {
        // Runs after every test, whether it passed or failed.
        StandIns.settle();
    }

    @BeforeClass
    public static void up() throws Exception {
        // Runs once for the whole class, before the first test.
        StandIns.up();
    }

    /**
     * Adds one route owned by userId to the routes table directly, so the history screen has a
     * route to list without driving one first. The route has a single visited stop holding three
     * images, and each id is drawn separately from store.nextId.
     */
    private static void savedRouteWithPhotos(String userId) {
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("location_id", StandIns.backend.store.nextId());
        stop.put("title", "Empire State Building");
        stop.put("address", "Empire State Building, 350 5th Ave, New York, NY 10118, USA");
        stop.put("latitude", "40.748441");
        stop.put("longitude", "-73.985664");
        stop.put("place_id", "mapit-place-01");
        stop.put("notes", "Lobby on 5th");
        // Coordinates and the visited flag are stored as strings, not numbers; "1" marks the stop
        // as visited.
        stop.put("visited", "1");
        stop.put("creation_date", "05 Mar 2024 10:20");
        List<Map<String, Object>> images = new ArrayList<>();
        // Three images, which is the count both the detail pager and the viewer are later expected
        // to report.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("img_id", StandIns.backend.store.nextId());
            image.put("name", "photo" + i + ".jpg");
            images.add(image);
        }
        stop.put("images", images);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("route_id", StandIns.backend.store.nextId());
        route.put("user_id", userId);
        route.put("title", "Photo tour");
        route.put("note", "");
        route.put("image", "");
        route.put("estimate_distance", "0.5318");
        route.put("estimate_unit", "Miles");
        route.put("estimate_time", "2 min 6 sec (0.5318 Miles)");
        route.put("creation_date", "05 Mar 2024 10:20");
        List<Map<String, Object>> stops = new ArrayList<>();
        stops.add(stop);
        route.put("locations", stops);
        // The store is locked while the row is added, as every other read and write of it in these
        // tests is.
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table("routes").add(route);
        }
    }

    /**
     * Waits until the adapter has at least one item, then measures and lays out the list by hand
     * in a 1000x2000 box. Without a layout the RecyclerView has no children, and getChildAt(0)
     * would return null.
     */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /**
     * Drains every start recorded on from and keeps the last one whose component class is type.
     * Other starts are consumed and dropped. The test fails if none matches; otherwise the
     * activity is built and set up from that intent, and the main looper is idled so work posted
     * during setup runs.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(found);
        T activity = Robolectric.buildActivity(type, found).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger's touch and release on the view (the history row wires its tap on release). */
    private static void tap(View view) {
        // Down and up land at the same point (5,5), 50 ms apart, well under the long-press
        // timeout, so the pair reads as a tap inside the view.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs whatever the release posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoTappedInAStopsDetailOpensTheViewerAtItAndTheArrowsMove() throws Exception {
        // Location is granted up front, so the home map can take the fix without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RouteActivity home = StandIns.signInNewUser();
        StandIns.gpsFix(40.752726, -73.977229);
        // The route is seeded only once the fix has reached preferences and the signed-in user's
        // id can be read.
        StandIns.await(() -> !new PreferencesManager(home).getCurrentCoordinates().isEmpty());
        savedRouteWithPhotos(new PreferencesManager(home).getUserId());

        home.findViewById(R.id.route_history).performClick();
        // 400 ms of looper time lets the history button's handling finish before the started
        // activity is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RouteHistoryActivity history = open(home, RouteHistoryActivity.class);
        View route = firstRow((RecyclerView) history.findViewById(R.id.route_recycler_view_history));
        // The touch goes to the row's swipe child and the click to the row itself; only after both
        // is RouteManagerActivity looked for among the starts.
        tap(route.findViewById(R.id.swipe));
        route.performClick();
        RouteManagerActivity manager = open(history, RouteManagerActivity.class);
        firstRow((RecyclerView) manager.findViewById(R.id.my_recycler_view_manager)).performClick();
        RouteManagerDetailActivity detail = open(manager, RouteManagerDetailActivity.class);

        ViewPager photos = (ViewPager) detail.findViewById(R.id.viewpager);
        assertEquals(3, photos.getAdapter().getCount());
        // Page 1 is selected without smooth scrolling and laid out at exactly 1000x600, so the
        // pager scrolls to x = 1 × 1000 = 1000. The child whose left edge equals getScrollX is
        // therefore the middle photo.
        photos.setCurrentItem(1, false);
        photos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1000, 600);
        View shown = null;
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).getLeft() == photos.getScrollX()) {
                shown = photos.getChildAt(i);
            }
        }
        // If no child sits at the scroll offset, shown is still null here and this line throws.
        shown.findViewById(R.id.photo_thumb).performClick();

        FullImageActivity viewer = open(detail, FullImageActivity.class);
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.container);
        // The viewer gets all three images and opens on the tapped one, index 1.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // From index 1, right gives 2; two lefts from 2 give 0. The looper is idled after each
        // click so the page change is applied before it is read.
        viewer.findViewById(R.id.image_right_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        viewer.findViewById(R.id.image_left_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.image_left_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getCurrentItem());
        // The close button finishes the viewer activity.
        viewer.findViewById(R.id.close_view).performClick();
        assertTrue(viewer.isFinishing());
    }
}
