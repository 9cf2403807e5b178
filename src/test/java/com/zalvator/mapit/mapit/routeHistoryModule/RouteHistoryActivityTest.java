/*
 * Robolectric tests that drive the route history screen the way a signed-in user reaches it:
 * through the drawer of the home activity. They check paging of saved routes, search filtering,
 * the refresh button after a lost connection, and opening a route into the route manager and one
 * of its stops into the detail screen. They also check the navigation choice, the premium-only
 * delete and saving a stop's gallery photo and note. The helpers seed routes straight into
 * StandIns.backend.store, lay out each RecyclerView so its view holders exist, and send touch
 * events by hand. The store and the application's connectivity service are shared, so tests that
 * go offline put the saved network back in a finally block.
 */
package com.zalvator.mapit.mapit.routeHistoryModule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.NavigationActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerDetailActivity;
import com.mlsdev.rximagepicker.HiddenActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the shadows used throughout: looper, activity, connectivity,
 * dialogs, toasts and content resolver.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteHistoryActivityTest {

    /**
     * Runs after every test, including failed ones, before the next test builds its activities.
     */
    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /** A saved route of the user as the route jobs leave it on the backend: stops with one visited. */
    static Map<String, Object> savedRoute(String userId, String title, String note, int visited) {
        // A LinkedHashMap keeps the keys in insertion order, so a route serialises with its fields
        // in the order written here.
        Map<String, Object> route = new LinkedHashMap<>();
        // Each route and each stop draws its own id from the store, so routes saved in one test
        // never share ids.
        route.put("route_id", StandIns.backend.store.nextId());
        route.put("user_id", userId);
        route.put("title", title);
        route.put("note", note);
        route.put("image", "");
        route.put("estimate_distance", "1.4919");
        route.put("estimate_unit", "Miles");
        route.put("estimate_time", "2 min 37 sec (1.4919 Miles)");
        route.put("creation_date", "05 Mar 2025 10:00");
        List<Map<String, Object>> stops = new ArrayList<>();
        // Each row holds title, street part, latitude, longitude and place id; the address is
        // built from the first two columns.
        String[][] places = {{"Grand Central Terminal", "89 E 42nd St", "40.752726", "-73.977229", "mapit-place-03"},
                {"Times Square", "Manhattan", "40.758896", "-73.98513", "mapit-place-04"}};
        for (int i = 0; i < places.length; i++) {
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("location_id", StandIns.backend.store.nextId());
            stop.put("title", places[i][0]);
            stop.put("address", places[i][0] + ", " + places[i][1] + ", New York, NY, USA");
            stop.put("latitude", places[i][2]);
            stop.put("longitude", places[i][3]);
            stop.put("place_id", places[i][4]);
            stop.put("notes", "");
            // Example: visited = 1 marks the first stop "1" and the second "0"; visited = 0, as
            // the offline test passes, leaves both stops unvisited.
            stop.put("visited", i < visited ? "1" : "0");
            stop.put("creation_date", "05 Mar 2025 10:00");
            // Starts with no images; the photo tests wait for this very list to grow to one entry.
            stop.put("images", new ArrayList<Map<String, Object>>());
            stops.add(stop);
        }
        route.put("locations", stops);
        // The insert happens under the store's lock, the same lock the search test takes when it
        // renames a stop.
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table("routes").add(route);
        }
        // Returns the live map held in the table, so later changes the app makes to it can be read
        // through this reference.
        return route;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs a new user in, saves the given routes for them and opens route history from the drawer. */
    static RouteHistoryActivity openHistory(int routes) throws Exception {
        // Location and camera are granted up front, so no permission prompt comes up on the home
        // screen or in the photo tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        StandIns.gpsFix(40.7500, -73.9800);
        // Waits until the GPS fix has been written to the preferences before any route is seeded
        // or the drawer is opened.
        StandIns.await(() -> !new PreferencesManager(home).getCurrentCoordinates().isEmpty());
        String userId = new PreferencesManager(home).getUserId();
        for (int i = 1; i <= routes; i++) {
            // Only the last route gets a note. Example: openHistory(12) saves Route 1 to Route 12,
            // and only Route 12 carries "Parking at the back".
            savedRoute(userId, "Route " + i, i == routes ? "Parking at the back" : "", 1);
        }
        // Drops activities started during sign-in, so follow finds the history screen and not an
        // earlier start request.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.navigation_bar_icon).performClick();
        home.findViewById(R.id.route_history).performClick();
        // Lets main-thread work posted by the two clicks run before the started activity is
        // followed.
        idle(400);
        return StandIns.follow(home, RouteHistoryActivity.class);
    }

    /**
     * Waits until the adapter holds exactly count rows, then lays the list out; without a layout
     * pass no view holders are bound and findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView list(RouteHistoryActivity history, int count) throws Exception {
        RecyclerView list = (RecyclerView) history.findViewById(R.id.route_recycler_view_history);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The 4000 pixel height is far taller than a screen, so more rows are bound in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Opens the history's only route in the route manager, once its stops are shown. */
    private static RouteManagerActivity openRoute(RouteHistoryActivity history) throws Exception {
        // The caller must have left exactly one row in the list, since list waits for a count of
        // one.
        tapRow(list(history, 1).findViewHolderForAdapterPosition(0).itemView);
        RouteManagerActivity manager = StandIns.follow(history, RouteManagerActivity.class);
        // The navigation icon becoming visible is the signal that the route's stops have loaded in
        // the manager.
        StandIns.await(() -> manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        return manager;
    }

    /** Lays out the route manager's stops and taps the second one, which opens its detail. */
    private static RecyclerView tapSecondStop(RouteManagerActivity manager) {
        RecyclerView stops = (RecyclerView) manager.findViewById(R.id.my_recycler_view_manager);
        // Lays out with a 1080 by 1920 size so the holder at position 1 exists before it is
        // clicked.
        stops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stops.layout(0, 0, 1080, 1920);
        stops.findViewHolderForAdapterPosition(1).itemView.performClick();
        return stops;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; y is fixed at 10 and no meta keys are pressed, so
        // only the action and x vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /** A tap on a history row, as a finger gives it. */
    static void tapRow(View row) {
        // The down and up at the same x reach the row's touch handling before the click, so the
        // tap is seen both as touch events and as a click.
        touch(row, MotionEvent.ACTION_DOWN, 500);
        touch(row, MotionEvent.ACTION_UP, 500);
        row.performClick();
    }

    @Test
    public void savedRoutesComePageByPageAndTheSearchFiltersThem() throws Exception {
        RouteHistoryActivity history = openHistory(12);
        // The first page is expected to hold 10 of the 12 saved routes.
        RecyclerView list = list(history, 10);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is expected to be Route 12, the last route saved, so the list shows the newest
        // route first.
        assertEquals("Route 12", ((TextView) first.findViewById(R.id.txt_title_history)).getText().toString());
        assertEquals("2 min 37 sec (1.4919 Miles)", ((TextView) first.findViewById(R.id.txt_time_distance_history)).getText().toString());
        assertEquals("05", ((TextView) first.findViewById(R.id.date_history)).getText().toString());
        assertEquals("MAR", ((TextView) first.findViewById(R.id.month_history)).getText().toString());
        // Scrolling to row 9, then a nested scroll and a scrollBy, gives the list's scroll
        // listeners the events that ask for the next page; list(history, 12) then waits for the
        // two remaining routes.
        list.scrollToPosition(9);
        list.dispatchNestedScroll(0, 100, 0, 0, null);
        list.scrollBy(0, 1000);
        list(history, 12);

        history.findViewById(R.id.simple_search_icon_history).performClick();
        ((EditText) history.findViewById(R.id.simple_edit_text_header_nav_history)).setText("Route 11");
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void offlineHistoryOffersTheRefreshButton() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored after the test's disconnected state.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        RouteActivity home = StandIns.signInNewUser();
        // The route is saved while still online; only the drawer navigation below runs
        // disconnected.
        savedRoute(new PreferencesManager(home).getUserId(), "Offline route", "", 0);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        try {
            home.findViewById(R.id.navigation_bar_icon).performClick();
            home.findViewById(R.id.route_history).performClick();
            idle(400);
            RouteHistoryActivity history = StandIns.follow(home, RouteHistoryActivity.class);
            // Opened without a connection, the history screen is expected to show the refresh
            // button instead of a list.
            assertEquals(View.VISIBLE, history.findViewById(R.id.refresh_btn).getVisibility());
            shadowOf(connectivity).setActiveNetworkInfo(online);
            history.findViewById(R.id.refresh_btn).performClick();
            list(history, 1);
            // Once the refresh has loaded the route, the button is expected to be gone.
            assertEquals(View.GONE, history.findViewById(R.id.refresh_btn).getVisibility());
        } finally {
            // Restoring in finally keeps the network online for the @After step even when an
            // assertion above fails.
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void refreshAfterAFailedPageBringsTheRestOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        RouteHistoryActivity history = openHistory(12);
        RecyclerView list = list(history, 10);
        try {
            // The first page of 10 has already loaded, so only the request for the next page runs
            // disconnected.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            list.scrollToPosition(9);
            list.dispatchNestedScroll(0, 100, 0, 0, null);
            list.scrollBy(0, 1000);
            idle(100);
            // The failed page request is expected to bring back the refresh button.
            assertEquals(View.VISIBLE, history.findViewById(R.id.refresh_btn).getVisibility());
            shadowOf(connectivity).setActiveNetworkInfo(online);
            history.findViewById(R.id.refresh_btn).performClick();
            StandIns.settle();
            idle(100);
            // Three more rounds of layout and scroll to the end give the list every chance to ask
            // for a page again after the refresh.
            for (int i = 0; i < 3; i++) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                list.scrollBy(0, 1000);
                StandIns.settle();
                idle(100);
            }
            // Waits for exactly twelve rows: the two remaining routes loaded once; a second copy
            // of that page would leave fourteen rows, and the wait for twelve would not be met.
            list(history, 12);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void aSavedRouteOpensWithItsStopsNoteAndResumeChoice() throws Exception {
        RouteHistoryActivity history = openHistory(1);
        RecyclerView list = list(history, 1);
        tapRow(list.findViewHolderForAdapterPosition(0).itemView);
        RouteManagerActivity manager = StandIns.follow(history, RouteManagerActivity.class);
        RecyclerView stops = (RecyclerView) manager.findViewById(R.id.my_recycler_view_manager);
        StandIns.await(() -> manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        stops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stops.layout(0, 0, 1080, 1920);
        // Both seeded stops are expected, in the order savedRoute added them.
        assertEquals(2, stops.getAdapter().getItemCount());
        assertEquals("Grand Central Terminal", ((TextView) stops.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_view_main_item_manager)).getText().toString());
        // The add-more-stops control is expected to be hidden for a route opened from history.
        assertEquals(View.GONE, manager.findViewById(R.id.add_location_route_add_more_manager).getVisibility());

        manager.findViewById(R.id.completed_route_notes).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // The note dialog is expected to show the route's title and its note, which openHistory(1)
        // puts on Route 1.
        assertEquals("Route 1", ((TextView) note.findViewById(R.id.share_text)).getText().toString());
        assertEquals("Parking at the back", ((TextView) note.findViewById(R.id.share_image_tv_comment)).getText().toString());
        note.dismiss();
        idle(100);

        manager.findViewById(R.id.img_view_navigation).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How would you like to navigate?", shadowOf(choice).getMessage().toString());
        // Both buttons of the navigation choice must exist; the next test presses the negative
        // one.
        assertNotNull(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(choice.getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void notesTickedOnAStartedOverRouteBeforeAnyStop() throws Exception {
        RouteHistoryActivity history = openHistory(1);
        RouteManagerActivity manager = openRoute(history);
        manager.findViewById(R.id.img_view_navigation).performClick();
        // The negative button of the navigation choice is the one expected to start
        // NavigationActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        NavigationActivity nav = StandIns.follow(manager, NavigationActivity.class);
        idle(100);
        nav.findViewById(R.id.notes_select_icon).performClick();
        idle(100);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.navigation_notes_layout).getVisibility());
        ((EditText) nav.findViewById(R.id.notes_favourite)).setText("Too early");
        nav.findViewById(R.id.tick_icon).performClick();
        idle(100);
        // After the notes are ticked, the navigation screen is expected to stay open rather than
        // finish.
        assertFalse(nav.isFinishing());
    }

    /**
     * Depth-first search of a view tree for a TextView whose text is exactly the given string;
     * partial matches don't count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void deletingARouteIsPremiumOnly() throws Exception {
        RouteHistoryActivity history = openHistory(1);
        RecyclerView list = list(history, 1);
        View swipe = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe);
        // A drag from x 900 to 200 in two moves swipes the row left, which brings the delete
        // action into view.
        touch(swipe, MotionEvent.ACTION_DOWN, 900);
        touch(swipe, MotionEvent.ACTION_MOVE, 600);
        touch(swipe, MotionEvent.ACTION_MOVE, 200);
        touch(swipe, MotionEvent.ACTION_UP, 200);
        View delete = swipe.findViewById(R.id.txt_route_history_delete);
        delete.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Without billing, delete is expected to show the premium offer inside a custom dialog, so
        // its view tree is searched for the text.
        assertTrue(shows(offer.getWindow().getDecorView(), "BECOME PREMIUM MEMBER"));
        String userId = new PreferencesManager(history).getUserId();
        // The route must still be stored after the offer, so nothing is deleted without billing.
        assertEquals(1, StandIns.backend.store.findAll("routes", "user_id", userId).size());
        offer.dismiss();

        // Marks the user as billed, using the method name as PreferencesManager spells it, so the
        // next click is expected to show the confirmation instead of the offer.
        new PreferencesManager(history).setBillingStaus(true);
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would You Like To Delete This Route From Route History", shadowOf(confirm).getMessage().toString());
        // The test expects the negative button of this confirmation to carry out the delete.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIns.await(() -> StandIns.backend.store.findAll("routes", "user_id", userId).isEmpty());
        StandIns.await(() -> ShadowToast.showedToast("Route deleted successfully."));
    }

    @Test
    public void aStopsDetailTakesAPhotoFromTheGalleryAndSavesTheNote() throws Exception {
        RouteHistoryActivity history = openHistory(1);
        RouteManagerActivity manager = openRoute(history);
        tapSecondStop(manager);
        RouteManagerDetailActivity detail = StandIns.follow(manager, RouteManagerDetailActivity.class);
        assertEquals("Times Square", ((TextView) detail.findViewById(R.id.search_text)).getText().toString());

        // Returns the stored stop map, so the saved note can be read back from the store
        // afterwards.
        Map<String, Object> stop = addGalleryPhoto(detail);

        ((EditText) detail.findViewById(R.id.notes_favourite)).setText("Meet at the red steps");
        idle(100);
        detail.findViewById(R.id.text_add_favourite).performClick();
        // Polls the stored stop until its notes field holds the text typed in.
        StandIns.await(() -> "Meet at the red steps".equals(stop.get("notes")));
        StandIns.await(() -> ShadowToast.showedToast("Location updated successfully."));
    }

    /** Edits the open stop, picks a gallery photo for it and waits until the pager shows it. */
    private static Map<String, Object> addGalleryPhoto(RouteManagerDetailActivity detail) throws Exception {
        // Puts the stop into edit mode before the camera button is used.
        detail.findViewById(R.id.current_location_icon).performClick();
        idle(100);
        detail.findViewById(R.id.camera_button_init).performClick();
        Uri picture = picture("stop-photo");
        // Picks "choose existing" in the photo dialog; the library then starts its HiddenActivity,
        // whose intent is read back here.
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_image_tv_choose_existing).performClick();
        Intent hidden = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The HiddenActivity is built by hand from that intent, and it starts the gallery request
        // it would hand to the system.
        Activity picker = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        // Answers the gallery request with RESULT_OK and the registered picture Uri, as a gallery
        // app would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        // Index 1 is the second stop, the one tapSecondStop opened.
        Map<String, Object> stop = stopOf(new PreferencesManager(detail).getUserId(), 1);
        StandIns.await(() -> ((List<?>) stop.get("images")).size() == 1);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The photo counts as added only once it is stored on the stop and the pager shows one
        // page.
        StandIns.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        return stop;
    }

    @Test
    public void aStopOpenedWithoutItsImageListTakesAPhoto() throws Exception {
        RouteManagerActivity manager = openRoute(openHistory(1));
        tapSecondStop(manager);
        // getNextStartedActivity takes the detail request off the queue, so the detail activity is
        // built directly from the edited intent instead of through follow.
        Intent request = shadowOf(manager).getNextStartedActivity();
        // Without the imageName extra the detail screen has to start with no image list and still
        // accept a photo.
        request.removeExtra("imageName");
        addGalleryPhoto(Robolectric.buildActivity(RouteManagerDetailActivity.class, request).setup().get());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRouteOpenedFromTheSearchKeepsItsStopsAfterAStopsNoteIsSaved() throws Exception {
        RouteHistoryActivity history = openHistory(3);
        RecyclerView list = list(history, 3);
        synchronized (StandIns.backend.store) {
            ((List<Map<String, Object>>) StandIns.backend.store.find("routes", "title", "Route 3").get("locations"))
                    .get(1).put("title", "Statue of Liberty");
        }
        history.findViewById(R.id.simple_search_icon_history).performClick();
        ((EditText) history.findViewById(R.id.simple_edit_text_header_nav_history)).setText("Route 1");
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
        RouteManagerActivity manager = openRoute(history);
        RecyclerView stops = tapSecondStop(manager);
        // peek leaves the request in the queue for follow and keeps a copy to pair with the
        // detail's result.
        Intent request = shadowOf(manager).peekNextStartedActivity();
        RouteManagerDetailActivity detail = StandIns.follow(manager, RouteManagerDetailActivity.class);
        detail.findViewById(R.id.current_location_icon).performClick();
        idle(100);
        ((EditText) detail.findViewById(R.id.notes_favourite)).setText("Meet at the red steps");
        detail.findViewById(R.id.text_add_favourite).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Location updated successfully."));
        // Lets the save finish before the detail screen is closed.
        StandIns.settle();
        detail.onBackPressed();
        // Robolectric does not pass results between activities on its own, so the detail's result
        // code and intent are delivered to the manager by hand.
        shadowOf(manager).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        stops.findViewHolderForAdapterPosition(1).itemView.performClick();
        RouteManagerDetailActivity again = StandIns.follow(manager, RouteManagerDetailActivity.class);
        // "Times Square" proves the manager still holds Route 1's stops after handling the
        // detail's result.
        assertEquals("Times Square", ((TextView) again.findViewById(R.id.search_text)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stopOf(String userId, int index) {
        // Takes the user's first stored route; each caller has saved exactly one route for that
        // user.
        Map<String, Object> route = StandIns.backend.store.findAll("routes", "user_id", userId).get(0);
        return ((List<Map<String, Object>>) route.get("locations")).get(index);
    }

    /** A small PNG the gallery hands back under the given content Uri. */
    private static Uri picture(String name) throws Exception {
        // A blank 40 by 30 RGB image, encoded as PNG into memory.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }
}
