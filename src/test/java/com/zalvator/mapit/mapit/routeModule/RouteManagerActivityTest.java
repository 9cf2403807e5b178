/*
 * Drives the route manager screen end to end under Robolectric. newRoute walks from sign-in
 * through the home search, the stop search, the add-location screen and its title step until
 * RouteManagerActivity opens. The remaining helpers lay out list rows, swipe a row open and find
 * the share dialog. The tests check that stops come out nearest first, that sharing saves and
 * mails the route, that a stop can be made a favourite, that the list can be hidden and stops
 * deleted, that a title is required before navigating, and that a dragged order survives a
 * deletion. Every test signs in a new user through newRoute, and state is kept in the backend
 * store, preferences and the local route database.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerActivityTest {

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /**
     * RecyclerView creates view holders only during a layout pass, so the list is measured and
     * laid out at an exact 1080 by 1920 before the lookup; without this,
     * findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The position must be one that is laid out at that size; a row outside it has no holder
        // and the call fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the start: home map, first place, new route, more places, title, route manager. */
    static RouteManagerActivity newRoute(String title, String... queries) throws Exception {
        // The permissions are granted on the application before any activity starts, so the
        // screens opened below find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        // The steps that follow start only once the home screen has stored a non-empty current
        // position from this location, which is what the await below checks.
        StandIns.gpsFix(40.7500, -73.9800);
        StandIns.await(() -> !new PreferencesManager(home).getCurrentCoordinates().isEmpty());
        home.findViewById(R.id.edit_text_header).performClick();
        // queries[0] is the first stop, chosen on the home search screen; an empty queries array
        // makes the next line throw ArrayIndexOutOfBoundsException.
        InitSearchActivity init = StandIns.follow(home, InitSearchActivity.class);
        ((EditText) init.findViewById(R.id.edit_text_header)).setText(queries[0]);
        RecyclerView results = (RecyclerView) init.findViewById(R.id.init_search_result_recycler_view);
        // The adapter can still be null before the first results arrive, so it is checked before
        // its count is read.
        StandIns.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        row(results, 0).performClick();
        // Robolectric does not hand a finished activity's result back on its own, so
        // InitSearchActivity's result code and intent are passed to the home screen by hand;
        // idling the main looper then runs the work that the result posted.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(init).getResultCode(), shadowOf(init).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.create_new_route_layout).performClick();
        SearchedActivity searched = StandIns.follow(home, SearchedActivity.class);
        // Each query from index 1 on adds one more stop on the search screen, next to the stop
        // picked at home.
        for (int i = 1; i < queries.length; i++) {
            // The lambdas below need an effectively final copy of the loop index.
            int chosen = i;
            ((EditText) searched.findViewById(R.id.search_text)).setText(queries[i]);
            RecyclerView rows = (RecyclerView) searched.findViewById(R.id.init_search_result_recycler_view);
            StandIns.await(() -> rows.getAdapter().getItemCount() > chosen);
            row(rows, 0).findViewById(R.id.search_row_add_icon).performClick();
            // searchListToAdd is static and already holds the home stop, so after the query at
            // index i it must hold more than i entries; with three queries the loop waits for more
            // than 1 entry and then for more than 2.
            StandIns.await(() -> SearchedActivity.searchListToAdd.size() > chosen);
        }
        searched.findViewById(R.id.forward_icon).performClick();
        AddLocationActivity add = StandIns.follow(searched, AddLocationActivity.class);
        // The title is typed only after the route frame on the add-location screen is hidden,
        // which is the signal the tests wait on for the stops to be ordered and the route
        // computed.
        StandIns.await(() -> add.findViewById(R.id.frag_frame_layout_map_route_calc).getVisibility() == View.GONE);
        ((EditText) add.findViewById(R.id.txt_tiltle_add_location)).setText(title);
        add.findViewById(R.id.simple_right_icon).performClick();
        return StandIns.follow(add, RouteManagerActivity.class);
    }

    /**
     * The visible navigation icon is the signal that the manager has loaded its stops; the list is
     * handed out only after that.
     */
    static RecyclerView rows(RouteManagerActivity manager) throws Exception {
        StandIns.await(() -> manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        return (RecyclerView) manager.findViewById(R.id.my_recycler_view_manager);
    }

    static String title(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.text_view_main_item_manager)).getText().toString();
    }

    /** Swipes a row to the left, as a finger does to show the delete layout behind it. */
    static View swipeOpen(RecyclerView rows, int position) {
        // The drag presses at x 1000 on the row's vertical centre, moves to 900 and then to 400,
        // and lifts at 400, with 50 ms between events: a 600 px pull to the left.
        View item = row(rows, position);
        long now = SystemClock.uptimeMillis();
        float y = item.getTop() + item.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 900, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 400, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 400, y, 0));
        return item;
    }

    /**
     * The share dialog is recognised by its send button, because the latest dialog can first be a
     * different one; waiting for the button skips those.
     */
    static Dialog shareDialog() throws Exception {
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.send_and_share) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void stopsAreOrderedNearestFirstAndTheRouteIsSavedAndMailed() throws Exception {
        // From the GPS position at 40.75, -73.98 the expected nearest-first order is Grand Central
        // Terminal, Empire State Building, Times Square, which differs from the order the queries
        // were typed in.
        RouteManagerActivity manager = newRoute("Midtown", "Empire", "Times Square", "Grand Central");
        RecyclerView rows = rows(manager);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Grand Central Terminal", title(rows, 0));
        assertEquals("Empire State Building", title(rows, 1));
        assertEquals("Times Square", title(rows, 2));

        // Sharing stores the route in the backend, and the "routes" record is looked up by its
        // title; it must hold all three locations.
        manager.findViewById(R.id.share_location).performClick();
        Dialog dialog = shareDialog();
        Map<String, Object> route = StandIns.backend.store.find("routes", "title", "Midtown");
        assertEquals(3, ((List<?>) route.get("locations")).size());
        // The image field of the stored route is filled in later than the record itself, so the
        // test waits for it to become non-empty.
        StandIns.await(() -> !"".equals(route.get("image")));

        EditText email = (EditText) dialog.findViewById(R.id.share_image_tv_email);
        // Three attempts show the email checks in order: an empty field gives one toast, an
        // address with nothing after the at sign gives a second, and only a full address sends.
        dialog.findViewById(R.id.send_and_share).performClick();
        assertEquals("Kindly, fill the email id.", ShadowToast.getTextOfLatestToast());
        email.setText("friend@");
        dialog.findViewById(R.id.send_and_share).performClick();
        assertEquals("Kindly, fill a valid email id.", ShadowToast.getTextOfLatestToast());
        email.setText("friend@mapit.test");
        ((EditText) dialog.findViewById(R.id.share_image_tv_comment)).setText("See you there");
        dialog.findViewById(R.id.send_and_share).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Email sent successfully"));
        // Every mail written to the outbox is read, and the send counts as done if any single file
        // holds the address, the route title and the comment together.
        File[] mails = StandIns.backend.store.outbox.listFiles();
        boolean mailed = false;
        for (File mail : mails) {
            String text = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8);
            mailed |= text.contains("friend@mapit.test") && text.contains("Midtown") && text.contains("See you there");
        }
        assertTrue(mailed);

        // Row 2 is Times Square in the nearest-first order, so that is the title the first
        // favourite of this user must carry.
        row(rows, 2).findViewById(R.id.favourites_icon_item_manager).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Location has been added to Favorites successfully."));
        String userId = new PreferencesManager(manager).getUserId();
        assertEquals("Times Square", StandIns.backend.store.findAll("favourites", "user_id", userId).get(0).get("title"));
    }

    @Test
    public void titleListAndStopsAreEditedBeforeNavigating() throws Exception {
        RouteManagerActivity manager = newRoute("Errands", "Empire", "Times Square", "Grand Central");
        RecyclerView rows = rows(manager);

        // The two hide icons toggle the same list layout, first to GONE and then back to VISIBLE.
        manager.findViewById(R.id.hide_icon_route_manager).performClick();
        assertEquals(View.GONE, manager.findViewById(R.id.layout_recycler_view).getVisibility());
        manager.findViewById(R.id.hide_icon_route_manager2).performClick();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_recycler_view).getVisibility());

        // swipe the first stop open and tap the delete layout behind it
        View first = swipeOpen(rows, 0);
        // A negative translation on the front layer shows that the swipe moved it left and
        // uncovered the delete layout behind it.
        assertTrue(first.findViewById(R.id.main_manager_swipe_layout).getTranslationX() < 0);
        row(rows, 0).findViewById(R.id.back_manager_swipe_layout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to delete this location?", shadowOf(confirm).getMessage().toString());
        // In this confirm dialog the negative button is the one that deletes, as the count of 2
        // checked next shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIns.await(() -> rows.getAdapter().getItemCount() == 2
                && manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        // Grand Central Terminal was row 0, so once it is removed Empire State Building moves up
        // to the top.
        assertEquals("Empire State Building", title(rows, 0));

        manager.findViewById(R.id.cross_icon_delete_title_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = (EditText) manager.findViewById(R.id.txt_tiltle_manager);
        // A title of a single space is rejected the same way as an empty one.
        title.setText(" ");
        manager.findViewById(R.id.img_view_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kindly fill the title first.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        title.setText("Renamed");
        // With a valid title, navigating starts NavigationActivity, stores the title in
        // preferences and leaves the two remaining stops, in list order, in the local route
        // database.
        manager.findViewById(R.id.img_view_navigation).performClick();
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Renamed", new PreferencesManager(manager).getRouteTitle());
        List<RouteDataBaseModel> stops = new RouteDataBaseHandler(manager).getAllPlaces();
        assertEquals(2, stops.size());
        assertEquals("Empire State Building", stops.get(0).getDbTitle());
        assertEquals("Times Square", stops.get(1).getDbTitle());
    }

    @Test
    public void aDraggedOrderIsRoutedFromTheStartKeptOnDeleteAndSharedUnderTheEditedTitle() throws Exception {
        RouteManagerActivity manager = newRoute("Errand run", "Empire", "Times Square", "Grand Central");
        RecyclerView rows = rows(manager);

        // long-press Empire State Building and drag it below Times Square
        View second = row(rows, 1);
        long now = SystemClock.uptimeMillis();
        float y = second.getTop() + second.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, y, 0));
        // Holding the press for 1000 ms lets the long-press timeout pass, so the moves that follow
        // drag the row instead of scrolling the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Four moves of 0.3 row heights each carry the press down 1.2 rows, and the lift happens
        // at the same depth, so the row lands one place lower, below Times Square.
        for (int step = 1; step <= 4; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    500, y + step * second.getHeight() * 0.3f, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                500, y + second.getHeight() * 1.2f, 0));
        // The test waits for the navigation icon again because the route is worked out anew after
        // the drop.
        StandIns.await(() -> manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        assertEquals("Grand Central Terminal", title(rows, 0));
        assertEquals("Times Square", title(rows, 1));
        assertEquals("Empire State Building", title(rows, 2));
        // from the GPS fix through Grand Central, Times Square and Empire State Building
        assertEquals("2 min 44 sec (1.5546 Miles)", ((TextView) manager.findViewById(R.id.txt_distance_manager)).getText().toString());

        // swipe Grand Central open and delete it: the dragged order stays
        swipeOpen(rows, 0);
        row(rows, 0).findViewById(R.id.back_manager_swipe_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIns.await(() -> rows.getAdapter().getItemCount() == 2
                && manager.findViewById(R.id.img_view_navigation).getVisibility() == View.VISIBLE);
        assertEquals("Times Square", title(rows, 0));
        assertEquals("Empire State Building", title(rows, 1));

        // the share saves and mails the title edited on this screen
        StandIns.tap(manager.findViewById(R.id.cross_icon_delete_title_manager));
        ((EditText) manager.findViewById(R.id.txt_tiltle_manager)).setText("Midtown drop-offs");
        manager.findViewById(R.id.share_location).performClick();
        Dialog dialog = shareDialog();
        assertNotNull(StandIns.backend.store.find("routes", "title", "Midtown drop-offs"));
        ((EditText) dialog.findViewById(R.id.share_image_tv_email)).setText("friend@mapit.test");
        dialog.findViewById(R.id.send_and_share).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Email sent successfully"));
        boolean mailed = false;
        for (File mail : StandIns.backend.store.outbox.listFiles()) {
            mailed |= new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8).contains("Route: Midtown drop-offs");
        }
        assertTrue(mailed);
    }
}
