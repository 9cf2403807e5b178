/*
 * Robolectric tests that drive the favourites screen from sign-in through the drawer, against the
 * backend and Places servers that StandIns starts. Each test creates its own user, seeds favourite
 * rows straight into the backend store, then taps views and runs the main looper. It waits on
 * conditions until rows, toasts or dialogs appear, and checks the results both on screen and in
 * the backend tables. A class-wide geocoder shadow fixes reverse geocoding to one Manhattan
 * address.
 */
package com.zalvator.mapit.mapit.favouritesModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mlsdev.rximagepicker.HiddenActivity;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test here, so any reverse geocoding the app does yields the same
 * address wherever the fix is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FavouritesActivityTest.DeviceGeocoder.class)
public class FavouritesActivityTest {

    /** The device's geocoder service: one address for any position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "20 W 34th St");
            address.setSubLocality("Manhattan");
            address.setLocality("New York");
            address.setAdminArea("NY");
            address.setCountryName("USA");
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void up() throws Exception {
        // StandIns.up returns at once when the servers already run, so test classes in the same
        // JVM share them.
        StandIns.up();
    }

    /** Lets the test's requests finish, so none of their replies lands in the next test. */
    @After
    public void finishRequests() throws Exception {
        // Unlike this class's own settle, StandIns.settle waits until the AsyncTask pool and the
        // backend's in-flight count stay quiet, for up to 10 seconds.
        StandIns.settle();
    }

    /** Signs in as a new user (location and camera allowed) and opens Favourites from the drawer. */
    public static FavouritesActivity openFavourites() throws Exception {
        // Granted on the application before sign-in, so any check the app makes for location or
        // camera already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        // A first fix for the home map; fromDrawer gives the same position again once Favourites
        // exists.
        StandIns.gpsFix(40.7484, -73.9857);
        return fromDrawer(home);
    }

    private static FavouritesActivity fromDrawer(RouteActivity home) {
        // Opens the drawer, then taps its Favourites entry.
        tap(home.findViewById(R.id.navigation_bar_icon));
        tap(home.findViewById(R.id.favourites));
        // Advances the looper clock by 400 ms, which runs work posted with a delay up to then,
        // before follow reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        FavouritesActivity activity = StandIns.follow(home, FavouritesActivity.class);
        // Repeated after Favourites is created, so location listeners that it registered also get
        // a fix.
        StandIns.gpsFix(40.7484, -73.9857);
        return activity;
    }

    /** Adds a favourite for the signed-in user to the backend (a precondition). */
    public static Map<String, Object> seed(Activity activity, String title, String address, double lat, double lon) {
        // Bypasses the app. The row goes straight into the favourites table with ids from the
        // store's counter, the signed-in user's id from preferences, coordinates as strings, and
        // no notes or images. The store is written under its own lock, as StandIns does.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("fav_id", StandIns.backend.store.nextId());
        row.put("location_id", StandIns.backend.store.nextId());
        row.put("user_id", new PreferencesManager(activity).getUserId());
        row.put("title", title);
        row.put("address", address);
        row.put("latitude", String.valueOf(lat));
        row.put("longitude", String.valueOf(lon));
        row.put("place_id", "");
        row.put("notes", "");
        row.put("images", new ArrayList<>());
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table("favourites").add(row);
        }
        return row;
    }

    public static RecyclerView awaitRows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waits for exactly count rows, then lays the list out so view holders exist; a list that
        // never reaches count waits until the timeout fails the test.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        // A laid-out list may ask for its next page at once; the rows are rebuilt when it comes.
        View progress = activity.findViewById(R.id.marker_progress);
        StandIns.await(() -> progress == null || progress.getVisibility() != View.VISIBLE);
        // The second layout builds holders for rows that arrived while the progress view showed,
        // so row can find them.
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // A fixed 1080 x 1920 pixel size; without measure and layout, a Robolectric RecyclerView
        // binds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    public static View row(RecyclerView list, int position, int id) {
        // Throws when the position was not laid out, since findViewHolderForAdapterPosition then
        // returns null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static SKMapSurfaceView map(Activity activity) {
        return ((SKMapViewHolder) activity.findViewById(R.id.view_group_map)).getMapSurfaceView();
    }

    /** True when the latest dialog on screen is the premium offer. */
    public static boolean premiumOffered() {
        // The newest dialog must still be showing. texts gathers the text of every TextView in it,
        // Buttons included, so the caption may sit in any of them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("BECOME PREMIUM MEMBER");
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }


    public static void awaitToast(String text) throws Exception {
        // Only the latest toast counts, so a matching toast already replaced by another never
        // satisfies the wait.
        StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** In the picture dialog, takes a photo (camera) or chooses one (gallery); the picker returns it. */
    public static void pickPicture(boolean camera) {
        // Tapping the option makes the picker library start its HiddenActivity. Built here from
        // that intent, it in turn starts the camera or gallery request read below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(camera ? R.id.profile_image_tv_take_photo : R.id.profile_image_tv_choose_existing));
        Intent hidden = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HiddenActivity picker = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivity();
        // The camera writes to the Uri that the request named in EXTRA_OUTPUT; for the gallery,
        // the test picks a content Uri of its own.
        Uri picture = camera ? (Uri) request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/external/images/media/77");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 x 64 image as PNG bytes; PNG ignores the quality of 100. Registering these
        // bytes at the Uri lets the app open a real image there.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        // A camera result carries no data, since the photo sits at EXTRA_OUTPUT; a gallery result
        // returns the Uri in its data.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, camera ? null : new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps + and waits until the form has the new location id from the backend. */
    private static void openForm(FavouritesActivity activity) throws Exception {
        // Counting before the tap lets the wait detect the one location row that the plus icon
        // creates on the backend.
        int before = StandIns.backend.store.table("locations").size();
        tap(activity.findViewById(R.id.plus_icon));
        StandIns.await(() -> StandIns.backend.store.table("locations").size() > before);
        // Gives the backend's reply time to reach the form before the test types into it.
        settle();
    }

    /** Waits for the question that follows a saved favourite. */
    private static AlertDialog askForAnother() throws Exception {
        // Matches the exact message of the newest alert that is showing; String.valueOf turns the
        // CharSequence, or null, into a comparable string.
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Favorite has been added successfully. Want to add another Favorite?".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lets replies already sent reach the screen. */
    public static void settle() throws Exception {
        // Fifteen idles 20 ms apart, about 300 ms, so replies posted from server threads in that
        // time also run; it does not wait for requests still running.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Takes the device off the network (null) or back onto the one it had. */
    private static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the network that was active before the change, so the caller can put it back;
        // with null, getActiveNetworkInfo reports no network.
        NetworkInfo previous = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return previous;
    }

    /**
     * Twelve favourites, more than one page of 10, with latitudes 0.01 apart, so Place 3 sits at
     * 40.73.
     */
    @Test
    public void showsFavouritesInPagesAndAsPinsWithABubble() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        for (int i = 0; i < 12; i++) {
            seed(home, "Place " + i + ", Midtown", i + " Broadway, New York", 40.70 + i / 100.0, -73.90);
        }
        FavouritesActivity activity = fromDrawer(home);
        // The backend gives 10 a page: the list asks for the second page as it comes to its end.
        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 10);
        // Twelve rows means the second page was appended to the first, not put in its place.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Place 0, Midtown", ((TextView) row(list, 0, R.id.tvName)).getText().toString());
        assertEquals("0 Broadway, New York", ((TextView) row(list, 0, R.id.tvEmailId)).getText().toString());
        assertEquals("Place 11, Midtown", ((TextView) row(list, 11, R.id.tvName)).getText().toString());

        SKMapSurfaceView map = map(activity);
        // One pin for each favourite, across both pages.
        assertEquals(12, map.getAllAnnotations().size());
        // The map reports a tap on the fourth pin.
        activity.onAnnotationSelected(map.getAllAnnotations().stream().filter(pin -> pin.getUniqueID() == 1778 + 3).findFirst().get());
        // The bubble is the newest annotation, so it comes last in the list.
        SKAnnotation bubble = map.getAllAnnotations().get(map.getAllAnnotations().size() - 1);
        assertEquals(15, bubble.getUniqueID());
        View bubbleView = bubble.getAnnotationView().getView();
        // The heading drops the part after the comma: the title "Place 3, Midtown" shows as "Place
        // 3", while desc holds the full address.
        assertEquals("Place 3", ((TextView) bubbleView.findViewById(R.id.heading)).getText().toString());
        assertEquals("3 Broadway, New York", ((TextView) bubbleView.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void offlineAtStartShowsRefreshWhichLoadsTheList() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        seed(home, "Ferry Building", "1 Ferry Building, San Francisco", 37.7955, -122.3937);
        // Offline before Favourites opens, so its first load fails. The finally puts the network
        // back even when an assertion fails, so later steps and tests run online.
        NetworkInfo network = setNetwork(null);
        FavouritesActivity activity;
        try {
            activity = fromDrawer(home);
            assertEquals("Sorry, Internet is not available.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());
        } finally {
            setNetwork(network);
        }
        // Refresh is tapped back online; the one seeded row loads and the button hides again.
        tap(activity.findViewById(R.id.refresh_btn));
        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 1);
        assertEquals("Ferry Building", ((TextView) row(list, 0, R.id.tvName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_btn).getVisibility());
    }

    @Test
    public void addsAFavouriteFoundBySearchWithACameraPhoto() throws Exception {
        FavouritesActivity activity = openFavourites();
        StandIns.await(() -> activity.findViewById(R.id.plus_icon).isEnabled());
        openForm(activity);

        // Saving with the address still empty is refused with a toast.
        tap(activity.findViewById(R.id.text_add_favourite));
        assertEquals("Kindly input an address first", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_text)).setText("Rockefeller Center");
        // Typing queries the Places server; the one suggestion is tapped, and its details fill in
        // the full address.
        RecyclerView results = awaitRows(activity, R.id.add_favourite_recycler_view, 1);
        tap(results.findViewHolderForAdapterPosition(0).itemView);
        StandIns.await(() -> ((EditText) activity.findViewById(R.id.search_text)).getText().toString().startsWith("Rockefeller Center, 45"));

        tap(activity.findViewById(R.id.layout_image_view_add_route));
        pickPicture(true);
        awaitToast("Image uploaded successfully.");

        tap(activity.findViewById(R.id.text_add_favourite));
        // With an address and a picture but no title, the title check refuses the save.
        assertEquals("Please enter the Title.", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.title_favourite)).setText("Office");
        ((EditText) activity.findViewById(R.id.notes_favourite)).setText("Third floor");
        tap(activity.findViewById(R.id.text_add_favourite));
        // No to adding another; the list then shows the one saved favourite.
        tap(askForAnother().getButton(AlertDialog.BUTTON_NEGATIVE));

        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 1);
        assertEquals("Office", ((TextView) row(list, 0, R.id.tvName)).getText().toString());
        Map<String, Object> saved = StandIns.backend.store.find("favourites", "title", "Office");
        // The address, coordinates and place_id come from the Places details of the chosen
        // suggestion, the notes from the form, and the one image from the upload.
        assertEquals("Rockefeller Center, 45 Rockefeller Plaza, New York, NY 10111, USA", saved.get("address"));
        assertEquals("40.75874", saved.get("latitude"));
        assertEquals("mapit-place-02", saved.get("place_id"));
        assertEquals("Third floor", saved.get("notes"));
        assertEquals(1, ((List<?>) saved.get("images")).size());
    }

    @Test
    public void addsAFavouriteAtTheCurrentPositionWithAGalleryPictureAndAnother() throws Exception {
        FavouritesActivity activity = openFavourites();
        StandIns.await(() -> activity.findViewById(R.id.plus_icon).isEnabled());
        openForm(activity);
        // The current-location icon fills the address from the shadow geocoder for the GPS fix.
        tap(activity.findViewById(R.id.current_location_icon));
        assertEquals("20 W 34th St, Manhattan, New York, NY, USA", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());

        tap(activity.findViewById(R.id.layout_image_view_add_route));
        pickPicture(false);
        awaitToast("Image uploaded successfully.");
        ((EditText) activity.findViewById(R.id.title_favourite)).setText("Home");
        tap(activity.findViewById(R.id.text_add_favourite));
        AlertDialog ask = askForAnother();
        int locations = StandIns.backend.store.table("locations").size();
        // Yes reopens the form, which asks the backend for a new location id; the wait below
        // counts that row.
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));

        // The form opens again for the next favourite, on a new location id.
        StandIns.await(() -> StandIns.backend.store.table("locations").size() > locations);
        awaitRows(activity, R.id.my_recycler_view, 1);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notes).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.title_favourite)).getText().toString());
        // One new location id for the reopened form, and a later refresh leaves the form as typed.
        assertEquals(locations + 1, StandIns.backend.store.table("locations").size());
        ((EditText) activity.findViewById(R.id.title_favourite)).setText("Second");
        activity.RefreshButton();
        awaitRows(activity, R.id.my_recycler_view, 1);
        settle();
        assertEquals("Second", ((EditText) activity.findViewById(R.id.title_favourite)).getText().toString());
        Map<String, Object> saved = StandIns.backend.store.find("favourites", "title", "Home");
        assertEquals("20 W 34th St, Manhattan, New York, NY, USA", saved.get("address"));
        // The saved coordinates are the GPS fix, stored as text, not values from the geocoder.
        assertEquals("40.7484", saved.get("latitude"));
        assertEquals("-73.9857", saved.get("longitude"));
        assertEquals(1, ((List<?>) saved.get("images")).size());
    }

    @Test
    public void pastThePurchaseCountAddingOffersPremium() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        // Three seeded favourites equal DemoUtils.FINAL_PURCHASE_COUNT; with that many, plus shows
        // the premium offer and the form stays hidden.
        for (int i = 0; i < 3; i++) {
            seed(home, "Stop " + i, i + " Pike St, Seattle", 47.60 + i / 100.0, -122.34);
        }
        FavouritesActivity activity = fromDrawer(home);
        awaitRows(activity, R.id.my_recycler_view, 3);
        tap(activity.findViewById(R.id.plus_icon));
        assertTrue(premiumOffered());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_notes).getVisibility());
    }

    @Test
    public void rowTogglesListingsAndDeletesOnlyForPremium() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        Map<String, Object> favourite = seed(home, "Navy Pier", "600 E Grand Ave, Chicago", 41.8916, -87.6078);
        FavouritesActivity activity = fromDrawer(home);
        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 1);
        PreferencesManager preferences = new PreferencesManager(activity);

        // The first toggle by a free user adds a listing: a backend row for the favourite's
        // location and the address in the saved listings string.
        tap(row(list, 0, R.id.img_add_listings));
        awaitToast("Location added to Listings successfully.");
        assertNotNull(StandIns.backend.store.find("listings", "location_id", (String) favourite.get("location_id")));
        assertTrue(preferences.getSavedListingsList().contains("600 E Grand Ave, Chicago"));

        // While the user is not premium, removing the listing and deleting the favourite both show
        // the offer instead, and the favourite stays in the backend.
        tap(row(list, 0, R.id.img_add_listings));
        assertTrue(premiumOffered());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(list, 0, R.id.img_delete));
        assertTrue(premiumOffered());
        ShadowDialog.getLatestDialog().dismiss();
        assertNotNull(StandIns.backend.store.find("favourites", "location_id", (String) favourite.get("location_id")));

        // Premium from here on: the same two taps now remove the listing along with its saved
        // address, then delete the favourite and leave an empty list.
        preferences.setBillingStaus(true);
        tap(row(list, 0, R.id.img_add_listings));
        awaitToast("Location removed from Listings successfully.");
        assertNull(StandIns.backend.store.find("listings", "location_id", (String) favourite.get("location_id")));
        assertFalse(preferences.getSavedListingsList().contains("600 E Grand Ave, Chicago"));

        tap(row(list, 0, R.id.img_delete));
        awaitToast("Location removed from Favorites successfully.");
        assertNull(StandIns.backend.store.find("favourites", "location_id", (String) favourite.get("location_id")));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void removingOneOfTwoFavouritesFromListingsLeavesTheOther() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        Map<String, Object> pier = seed(home, "Navy Pier", "600 E Grand Ave, Chicago", 41.8916, -87.6078);
        Map<String, Object> park = seed(home, "Millennium Park", "201 E Randolph St, Chicago", 41.8826, -87.6226);
        FavouritesActivity activity = fromDrawer(home);
        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 2);
        new PreferencesManager(activity).setBillingStaus(true);
        String userId = new PreferencesManager(activity).getUserId();

        // Each add waits for the user's listing count to rise, and settles before the next tap, so
        // the taps do not overlap.
        tap(row(list, 0, R.id.img_add_listings));
        StandIns.await(() -> StandIns.backend.store.findAll("listings", "user_id", userId).size() == 1);
        settle();
        tap(row(list, 1, R.id.img_add_listings));
        StandIns.await(() -> StandIns.backend.store.findAll("listings", "user_id", userId).size() == 2);
        settle();

        // Removing the first listing must delete only the row with its location id.
        tap(row(list, 0, R.id.img_add_listings));
        awaitToast("Location removed from Listings successfully.");
        assertNull(StandIns.backend.store.find("listings", "location_id", (String) pier.get("location_id")));
        assertNotNull(StandIns.backend.store.find("listings", "location_id", (String) park.get("location_id")));
    }

    @Test
    public void rowOpensItsNotesAndRoutesToThePlace() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        // The place id is set on the seeded row before Favourites loads it.
        seed(home, "Space Needle", "400 Broad St, Seattle", 47.6205, -122.3493).put("place_id", "mapit-place-12");
        FavouritesActivity activity = fromDrawer(home);
        RecyclerView list = awaitRows(activity, R.id.my_recycler_view, 1);

        // The name area opens the favourite's notes with the title filled in.
        tap(row(list, 0, R.id.layout_tv_name));
        NotesActivity notes = StandIns.follow(activity, NotesActivity.class);
        assertEquals("Space Needle", ((EditText) notes.findViewById(R.id.title_edit_notes)).getText().toString());

        // The route button hands the place to the home map as a text extra and finishes
        // Favourites.
        tap(row(list, 0, R.id.img_add_route));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("callMethodRouteActivity2", route.getStringExtra("methodName"));
        assertTrue(route.getStringExtra("objectSearchResponse").contains("400 Broad St, Seattle"));
        assertTrue(route.getStringExtra("objectSearchResponse").contains("47.6205"));
        assertTrue(activity.isFinishing());
        // The home map pins the place from its Places details.
        SKMapSurfaceView map = ((SKMapViewHolder) Robolectric.buildActivity(RouteActivity.class, route).setup().get()
                .findViewById(R.id.view_group_map)).getMapSurfaceView();
        StandIns.await(() -> !map.getAllAnnotations().isEmpty());
        // The seeded 47.6205 would miss this value by 6e-6, more than the 1e-6 allowed, so the pin
        // must come from the Places details rather than from the row.
        assertEquals(47.620506, map.getAllAnnotations().get(0).getLocation().getLatitude(), 1e-6);
    }
}
