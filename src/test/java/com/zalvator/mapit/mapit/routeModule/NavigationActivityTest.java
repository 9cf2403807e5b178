/*
 * Exercises turn-by-turn navigation through four tests built on one chain of screens. A user signs
 * in with location and camera granted, gets a fix at Grand Central, and picks the Empire State
 * Building from search. From there a test either adds Times Square and goes through the route
 * manager, or navigates straight from home. GPS fixes come through StandIns.gpsFix with the main
 * looper advanced between them. The tests check dialogs, toasts, the ongoing notification and the
 * rows saved in the backend store. The KillNotificationsService instance is kept in a static field
 * so a test can call its task-removed hook itself.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mlsdev.rximagepicker.HiddenActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.service.KillNotificationsService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navigation from the start: sign in, search the first stop, a new route with a second stop,
 * ordered and named, navigated from the route manager with GPS fixes.
 */
@RunWith(RobolectricTestRunner.class)
// Robolectric's Conscrypt provider breaks the JDK TLS server of the Places stand-in.
public class NavigationActivityTest {

    @After
    public void finishRequests() throws Exception {
        // Runs after every test, whether it passed or failed.
        StandIns.settle();
    }

    /**
     * Each array is latitude then longitude. GRAND_CENTRAL is the starting fix; the other two are
     * the stops, and a fix at one is what the tests treat as arrival there.
     */
    private static final double[] GRAND_CENTRAL = {40.752726, -73.977229};
    private static final double[] EMPIRE_STATE = {40.748441, -73.985664};
    private static final double[] TIMES_SQUARE = {40.758896, -73.985130};

    /**
     * Rebuilt by homeWithFirstStop in every test that starts a route, so
     * ongoingNotificationAndStopNavigation calls the instance bound in its own run.
     */
    private static KillNotificationsService killService;

    @BeforeClass
    public static void up() throws Exception {
        // Runs once for the whole class, before the first test.
        StandIns.up();
    }

    /** Signs in at Grand Central and picks the Empire State Building on the home map. */
    private static RouteActivity homeWithFirstStop() throws Exception {
        // Camera is granted along with location, so the photo picker's camera option can run in
        // the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The system binds KillNotificationsService for the ongoing notification.
        killService = Robolectric.buildService(KillNotificationsService.class).create().get();
        // Binding to the component returns this instance's binder. The app therefore works with
        // the same service object that the test later calls onTaskRemoved on.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), KillNotificationsService.class), killService.onBind(null));
        RouteActivity home = StandIns.signInNewUser();
        StandIns.gpsFix(GRAND_CENTRAL[0], GRAND_CENTRAL[1]);
        // Search starts only after the Grand Central fix has been stored in preferences.
        StandIns.await(() -> !new PreferencesManager(home).getCurrentCoordinates().isEmpty());
        home.findViewById(R.id.edit_text_header).performClick();
        InitSearchActivity search = StandIns.follow(home, InitSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_text_header)).setText("Empire");
        firstRow((RecyclerView) search.findViewById(R.id.init_search_result_recycler_view), 1).performClick();
        // The search screen's result is handed back to home by hand, paired with the intent home
        // started for a result, because Robolectric does not deliver it on its own.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The create-new-route panel becoming visible is taken as home having handled the pick.
        StandIns.await(() -> home.findViewById(R.id.create_new_route_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Empire State Building then Times Square (nearest first from Grand Central), in NavigationActivity. */
    private static NavigationActivity startTwoStops(String title) throws Exception {
        RouteActivity home = homeWithFirstStop();
        home.findViewById(R.id.create_new_route_layout).performClick();
        SearchedActivity stops = StandIns.follow(home, SearchedActivity.class);
        ((EditText) stops.findViewById(R.id.search_text)).setText("Times");
        firstRow((RecyclerView) stops.findViewById(R.id.init_search_result_recycler_view), 2)
                .findViewById(R.id.search_row_add_icon).performClick();
        // Both the first stop and Times Square must be in SearchedActivity's static list before
        // moving on. The list is read from the class, not the activity.
        StandIns.await(() -> SearchedActivity.searchListToAdd.size() == 2);
        stops.findViewById(R.id.forward_icon).performClick();
        AddLocationActivity add = StandIns.follow(stops, AddLocationActivity.class);
        ((EditText) add.findViewById(R.id.txt_tiltle_add_location)).setText(title);
        // The confirm tap waits until AddLocationActivity's static timeAddLocation has been set.
        StandIns.await(() -> AddLocationActivity.timeAddLocation != null);
        add.findViewById(R.id.simple_right_icon).performClick();
        RouteManagerActivity manager = StandIns.follow(add, RouteManagerActivity.class);
        // The navigation button becomes enabled after the screen appears, so the click waits for
        // it.
        StandIns.await(() -> manager.findViewById(R.id.img_view_navigation).isEnabled());
        manager.findViewById(R.id.img_view_navigation).performClick();
        NavigationActivity nav = StandIns.follow(manager, NavigationActivity.class);
        // Lets work NavigationActivity posted during setup run before the first fix is driven.
        idle();
        return nav;
    }

    /**
     * Waits until the list holds at least atLeast items, then lays it out at 1000x2000 so child
     * views exist, and returns the first child.
     */
    private static View firstRow(RecyclerView list, int atLeast) throws InterruptedException {
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /**
     * A later GPS fix: LocationManager hands a listener registered with a 1 s minimum time only
     * fixes stamped a second past the last one, so the clock runs 2 s first.
     */
    private static void driveTo(double[] point) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.gpsFix(point[0], point[1]);
        // Idling runs the app's handling of the new fix before the caller reads the screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the latest alert dialog is showing and asks exactly question, then presses
     * button. A different message fails the test, which also pins down the order in which dialogs
     * appear.
     */
    private static void answer(String question, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    /** The last screen the activity started of the given type (passing over the permission request). */
    private static Intent started(Activity activity, Class<?> type) {
        Intent found = null;
        // Every recorded start is consumed; when several match, the last one wins.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** A tap; the binders' clicks are debounced until the main looper runs again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> route(String title) {
        synchronized (StandIns.backend.store) {
            // Returns null until the app has saved a route with this title; the tests wait on
            // that.
            return StandIns.backend.store.find("routes", "title", title);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stop(String title, int index) {
        // index follows the order of the route's locations list; in these tests 0 is the Empire
        // State Building.
        return ((List<Map<String, Object>>) route(title).get("locations")).get(index);
    }

    /** Picks "take photo" or "choose existing" in the picker dialog; the camera or gallery hands back a picture. */
    private static void pickPhoto(int option) throws Exception {
        // The dialog option starts HiddenActivity from the application. It is built from that
        // intent, and its own camera or gallery request is read back from it.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        HiddenActivity picker = Robolectric.buildActivity(HiddenActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40x30 PNG is encoded in memory and served for the picture's Uri, so the app reads real
        // image bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())
                ? (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://gallery/photo/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the Uri as data completes the pick as the camera or gallery
        // would.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void drivesEachLegWithNotesAndAPhotoToTheCompletedRoute() throws Exception {
        NavigationActivity nav = startTwoStops("Two stops");
        // Both stops appear in the navigation list.
        assertEquals(2, ((RecyclerView) nav.findViewById(R.id.my_recycler_view_manager)).getAdapter().getItemCount());

        driveTo(EMPIRE_STATE);
        assertEquals("You have arrived at Empire State Building", text(nav, R.id.text_via_point_Reached));
        // Arrival at the first stop saves the route, so from here it can be read back by title.
        StandIns.await(() -> route("Two stops") != null);
        // The looper is run 7 s past arrival before the notes question is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        answer("Would you like to add notes for this location?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.navigation_notes_layout).getVisibility());
        assertTrue(text(nav, R.id.search_text_navigation_notes).startsWith("Empire State Building, 350 5th Ave"));
        // The notes field starts empty, and ticking with no notes is refused with a toast.
        click(nav, R.id.tick_icon);
        assertEquals("Kindly fill the notes.", ShadowToast.getTextOfLatestToast());

        // A photo from the gallery, through the image picker, is uploaded for the stop.
        click(nav, R.id.camera_button_init);
        pickPhoto(R.id.profile_image_tv_choose_existing);
        // The pager layout becomes visible once the upload has come back; the stop then holds
        // exactly one image.
        StandIns.await(() -> nav.findViewById(R.id.view_pager_layout).getVisibility() == View.VISIBLE);
        List<Map<String, Object>> images = (List<Map<String, Object>>) stop("Two stops", 0).get("images");
        assertEquals(1, images.size());
        // The first file name is kept so the replacement can be recognised by a change of name.
        String uploaded = String.valueOf(images.get(0).get("name"));
        // Tapping the photo replaces it with one taken with the camera.
        ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
        // The pager is laid out at 500x300 so it has a child for page 0 whose thumb can be
        // clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 500, 300);
        pager.getChildAt(0).findViewById(R.id.photo_thumb).performClick();
        pickPhoto(R.id.profile_image_tv_take_photo);
        // A replacement changes the first image's name but keeps the count at one.
        StandIns.await(() -> !uploaded.equals(images.get(0).get("name")));
        assertEquals(1, images.size());

        ((EditText) nav.findViewById(R.id.notes_favourite)).setText("Lobby on 5th");
        click(nav, R.id.tick_icon);
        // Saving the notes is followed by the stop being marked visited ("1"), then by the
        // question about continuing.
        StandIns.await(() -> "Lobby on 5th".equals(stop("Two stops", 0).get("notes")));
        assertEquals("1", stop("Two stops", 0).get("visited"));
        answer("Would you like to continue navigation?", DialogInterface.BUTTON_POSITIVE);

        driveTo(TIMES_SQUARE);
        assertEquals("You have arrived at Times Square", text(nav, R.id.text_via_point_Reached));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // At the last stop, declining notes leads, one more second on, to the destination
        // question.
        answer("Would you like to add notes for this location?", DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer("You have reached your destination. Want to add final notes to your route?", DialogInterface.BUTTON_POSITIVE);
        // The final-notes dialog is a custom Dialog, not an AlertDialog, so it is read through
        // ShadowDialog.
        Dialog finalNotes = ShadowDialog.getLatestDialog();
        assertEquals("Enter final notes to the route", ((TextView) finalNotes.findViewById(R.id.share_text)).getText().toString());
        ((EditText) finalNotes.findViewById(R.id.share_image_tv_comment)).setText("Good drive");
        finalNotes.findViewById(R.id.send_and_share).performClick();

        // The final note is saved on the route along with a .jpg image, and the second stop is
        // marked visited.
        StandIns.await(() -> "Good drive".equals(route("Two stops").get("note")));
        assertTrue(String.valueOf(route("Two stops").get("image")).endsWith(".jpg"));
        assertEquals("1", stop("Two stops", 1).get("visited"));
        // The route manager the app started is built from its intent; both rows must show the
        // reached-pin drawable.
        RouteManagerActivity manager = Robolectric.buildActivity(RouteManagerActivity.class,
                started(nav, RouteManagerActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) manager.findViewById(R.id.my_recycler_view_manager);
        firstRow(rows, 2);
        for (int i = 0; i < 2; i++) {
            ImageView pin = (ImageView) rows.getChildAt(i).findViewById(R.id.location_icon_item_manager);
            assertEquals(R.drawable.reached_location_pin, shadowOf(pin.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void navigateNowSavesTheRouteOnceAndMarksTheStopVisited() throws Exception {
        RouteActivity home = homeWithFirstStop();
        // Navigate-now skips the stops screen: home goes to AddLocationActivity and from there
        // straight to NavigationActivity.
        home.findViewById(R.id.image_view_navigation).performClick();
        AddLocationActivity add = StandIns.follow(home, AddLocationActivity.class);
        ((EditText) add.findViewById(R.id.txt_tiltle_add_location)).setText("Straight there");
        add.findViewById(R.id.simple_right_icon).performClick();
        NavigationActivity nav = StandIns.follow(add, NavigationActivity.class);
        // A non-empty current route id in preferences is taken as the route having been saved when
        // navigation started.
        StandIns.await(() -> !new PreferencesManager(nav).getCurrentRouteId().isEmpty());

        driveTo(EMPIRE_STATE);
        assertEquals("You have arrived at Empire State Building", text(nav, R.id.text_via_point_Reached));
        StandIns.await(() -> "1".equals(stop("Straight there", 0).get("visited")));
        // The sleep and idle give any second save time to land; exactly one route with this title
        // must then exist.
        Thread.sleep(300);
        idle();
        synchronized (StandIns.backend.store) {
            assertEquals(1, StandIns.backend.store.findAll("routes", "title", "Straight there").size());
        }
    }

    @Test
    public void ongoingNotificationAndStopNavigation() throws Exception {
        NavigationActivity nav = startTwoStops("Stopped early");
        NotificationManager notifications = (NotificationManager) nav.getSystemService(Context.NOTIFICATION_SERVICE);

        // A point between Grand Central and the Empire State Building, short of the first stop, so
        // navigation is still running and the notification shows an instruction.
        driveTo(new double[]{40.7500, -73.9810});
        // The ongoing notification is looked up by id 100.
        Notification ongoing = shadowOf(notifications).getNotification(100);
        assertNotNull(ongoing);
        assertEquals("Map it realtor for directions", shadowOf(ongoing).getContentTitle().toString());
        assertTrue(shadowOf(ongoing).getContentText().toString().contains("feet go straight"));
        // The app's task is removed: the service takes the notification away.
        killService.onTaskRemoved(new Intent());
        assertNull(shadowOf(notifications).getNotification(100));

        // Declining keeps the activity running; confirming ends it.
        click(nav, R.id.stop_navigation_icon);
        answer("Would you like to stop navigation?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(nav.isFinishing());
        click(nav, R.id.stop_navigation_icon);
        answer("Would you like to stop navigation?", DialogInterface.BUTTON_POSITIVE);
        // The route, not saved before, is saved with no stop visited.
        StandIns.await(() -> route("Stopped early") != null);
        assertEquals("0", stop("Stopped early", 0).get("visited"));
        assertTrue(nav.isFinishing());
        Intent back = started(nav, RouteManagerActivity.class);
        // The route manager is told that zero stops were covered; -1 is only the default for a
        // missing extra.
        assertEquals(0, back.getIntExtra("coveredLocations", -1));
    }

    @Test
    public void deletingAStopMidRouteStopsNavigation() throws Exception {
        NavigationActivity nav = startTwoStops("Shortened");
        RecyclerView list = (RecyclerView) nav.findViewById(R.id.my_recycler_view_manager);
        String question = "Are you sure you want to delete this location from the current route? If Okay, then"
                + " navigation will stop and you will need to start over again.";

        // A click on the row's swipe layout asks to delete the stop. Declining leaves both stops
        // in the local database.
        firstRow(list, 2).findViewById(R.id.back_manager_swipe_layout).performClick();
        answer(question, DialogInterface.BUTTON_POSITIVE); // "No"
        assertEquals(2, new RouteDataBaseHandler(nav).getAllPlaces().size());

        firstRow(list, 2).findViewById(R.id.back_manager_swipe_layout).performClick();
        answer(question, DialogInterface.BUTTON_NEGATIVE); // "Yes"
        // Confirming removes the Empire State Building locally and leaves Times Square. The route
        // is then saved remotely with that single stop, and the route manager is started with
        // contextClassNavigation naming the caller.
        assertEquals(1, new RouteDataBaseHandler(nav).getAllPlaces().size());
        assertEquals("Times Square", new RouteDataBaseHandler(nav).getAllPlaces().get(0).getDbTitle());
        StandIns.await(() -> route("Shortened") != null);
        assertEquals(1, ((List<?>) route("Shortened").get("locations")).size());
        Intent back = started(nav, RouteManagerActivity.class);
        assertEquals("NavigationActivity", back.getStringExtra("contextClassNavigation"));
    }
}
