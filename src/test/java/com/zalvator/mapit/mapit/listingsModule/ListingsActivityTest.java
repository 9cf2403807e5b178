/*
 * Drives the Listings screen end to end under Robolectric: each test signs in a new user, seeds
 * saved listings into the shared backend store, opens Listings from the home drawer and then
 * checks the list, the map pins, the add form, photo picking and the premium gates. The static
 * helpers build those steps and are public where other test classes can reuse them. The backend
 * store is locked whenever the tests read or write it. Each test ends with StandIns.settle, and
 * the class begins with StandIns.up once.
 */
package com.zalvator.mapit.mapit.listingsModule;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mlsdev.rximagepicker.HiddenActivity;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListingsActivityTest {

    /**
     * Runs after every test, so the next test starts only after StandIns.settle returns for this
     * one.
     */
    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    @BeforeClass
    public static void up() throws Exception {
        // Called once for the whole class, before any test or helper touches StandIns.backend.
        StandIns.up();
    }

    /**
     * Signs in as a new user (location and camera granted), gives the user the number of saved
     * listings asked for, and opens Listings from the drawer.
     */
    private static ListingsActivity openListings(int listings) throws Exception {
        // Permissions are granted before sign-in, so the screens opened afterwards never see them
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        for (int i = 1; i <= listings; i++) {
            // Listings are numbered from 1, so openListings(3) seeds "Home 1, Block" to "Home 3,
            // Block" for the signed-in user.
            addListing(new PreferencesManager(home).getUserId(), i);
        }
        return fromDrawer(home);
    }

    /** Opens an empty Listings at the given fix and its add form, once the form's location id came. */
    private static ListingsActivity openAddForm(double latitude, double longitude) throws Exception {
        // Starts with no saved listings, so the empty view, not the list, is what the fix below
        // should reveal.
        ListingsActivity activity = openListings(0);
        StandIns.gpsFix(latitude, longitude);
        // Tapping plus before the screen has shown its empty view could race the first load, so
        // the test waits for that view first.
        StandIns.await(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.plus_icon));
        // The form counts as ready only once the activity's private justCreatedLocationId is set;
        // aNewSlotAfterAReplaceUploadsItsOwnPick later looks this id up in the "locations" table.
        StandIns.await(() -> ReflectionHelpers.getField(activity, "justCreatedLocationId") != null);
        return activity;
    }

    /** Opens Listings from the drawer of the home map. */
    public static ListingsActivity fromDrawer(RouteActivity home) {
        home.findViewById(R.id.navigation_bar_icon).performClick();
        home.findViewById(R.id.listings).performClick();
        // Lets 400 ms of main-looper time pass, so the drawer's delayed navigation to Listings has
        // run before follow looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return StandIns.follow(home, ListingsActivity.class);
    }

    /** Puts listing number i of the user into the backend, as saved earlier, and returns its row. */
    public static Map<String, Object> addListing(String userId, int i) {
        // Locks the store for the whole insert, so nextId and the add to the "listings" table
        // happen as one step; listingOf and count take the same lock.
        synchronized (StandIns.backend.store) {
            Map<String, Object> row = new LinkedHashMap<>();
            String id = StandIns.backend.store.nextId();
            // location_id and listing_id share one id, so a listing can be found by either key.
            row.put("location_id", id);
            row.put("listing_id", id);
            row.put("user_id", userId);
            row.put("title", "Home " + i + ", Block");
            row.put("address", i + " Main St, Springfield");
            // Latitude grows by 0.01 per listing and is kept as a string: listing 2 gets "40.02",
            // listing 12 gets "40.12"; every listing has longitude "-73.5".
            row.put("latitude", String.valueOf(40.0 + i / 100.0));
            row.put("longitude", "-73.5");
            row.put("place_id", "");
            row.put("notes", "");
            // Starts with a new empty list of images, so the row has no photos until a test adds
            // some.
            row.put("images", new ArrayList<>());
            StandIns.backend.store.table("listings").add(row);
            return row;
        }
    }


    private static SKMapSurfaceView map(ListingsActivity activity) {
        return ((SKMapViewHolder) activity.findViewById(R.id.view_group_map)).getMapSurfaceView();
    }

    /**
     * Scans every annotation on the map for the given unique id; returns null when none matches,
     * which the tests use to assert that a pin is absent.
     */
    private static SKAnnotation pin(ListingsActivity activity, int id) {
        for (SKAnnotation annotation : map(activity).getAllAnnotations()) {
            if (annotation.getUniqueID() == id) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * The list of saved listings; its adapter is null until the first load, which is why the waits
     * below test it for null first.
     */
    public static RecyclerView list(ListingsActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void listsListingsInPagesWithPinsAndBubble() throws Exception {
        ListingsActivity activity = openListings(12);
        RecyclerView list = list(activity);
        // Twelve listings are seeded but only ten appear at first, so the first page holds ten
        // rows.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        for (int i = 0; i < 10; i++) {
            // Pins carry ids 1888 plus the row position, so rows 0 to 9 give pins 1888 to 1897.
            assertTrue("pin " + i, pin(activity, 1888 + i) != null);
        }

        // A tap on a pin shows its bubble: title up to the first comma, and the address.
        activity.onAnnotationSelected(pin(activity, 1889));
        View bubble = pin(activity, 16).getAnnotationView().getView();
        assertEquals("Home 2", ((TextView) bubble.findViewById(R.id.heading)).getText().toString());
        assertEquals("2 Main St, Springfield", ((TextView) bubble.findViewById(R.id.desc)).getText().toString());

        // Scrolling to the end fetches page 2.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 5000);
        // The second page adds the remaining two listings, giving 12 rows, and the last row's pin
        // is 1888 + 11 = 1899.
        StandIns.await(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(pin(activity, 1888 + 11) != null);
    }

    @Test
    public void offlineAtStartOffersRefresh() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info, so it can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Only location is granted here; openListings cannot be used because the network must be
        // cut between the drawer clicks and follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RouteActivity home = StandIns.signInNewUser();
        addListing(new PreferencesManager(home).getUserId(), 1);
        addListing(new PreferencesManager(home).getUserId(), 2);
        home.findViewById(R.id.navigation_bar_icon).performClick();
        home.findViewById(R.id.listings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The network goes away after the drawer clicks and before follow hands back the Listings
        // activity, so the toast and the refresh button checked next come from Listings seeing no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListingsActivity activity = StandIns.follow(home, ListingsActivity.class);
        assertEquals("Sorry, Internet is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());

        // The connection must be back before the refresh tap, or the reload would fail again and
        // the button would stay visible.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(activity.findViewById(R.id.refresh_btn));
        RecyclerView list = list(activity);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_btn).getVisibility());
        // With two listings the pins are 1888 and 1889, one per row.
        assertTrue(pin(activity, 1888) != null && pin(activity, 1889) != null);
    }

    /** A small PNG the gallery hands back under the given content Uri. */
    public static Uri picture(String name) throws Exception {
        // Colour 0 makes the picture black.
        return picture(name, 0);
    }

    /** A picture of one colour, as above. */
    public static Uri picture(String name, int rgb) throws Exception {
        // A 40 by 30 image filled pixel by pixel with one colour, so its centre pixel read back
        // later is exactly that colour.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** In the picture dialog now open, chooses "existing" and picks the picture in the gallery. */
    public static void pickFromGallery(Uri uri) {
        // A picture dialog must already be showing, or getLatestDialog gives the wrong dialog or
        // none at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_image_tv_choose_existing).performClick();
        Intent hidden = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The choose-existing click starts the picker's HiddenActivity; building it with that
        // intent makes it start the gallery request whose result is faked next.
        Activity picker = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        // Answers the gallery intent that HiddenActivity started with RESULT_OK and the picture's
        // Uri, the result a real gallery pick would return.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static Map<String, Object> listingOf(String userId) {
        synchronized (StandIns.backend.store) {
            List<Map<String, Object>> rows = StandIns.backend.store.findAll("listings", "user_id", userId);
            // Returns the first of the user's listings, or null while none is saved, which lets a
            // wait poll for the save.
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    @Test
    public void addsAListingWithSearchedAddressPickersKeyPointsAndPhotos() throws Exception {
        ListingsActivity activity = openAddForm(42.36, -71.09);

        tap(activity.findViewById(R.id.text_add_favourite));
        // Adding with no address stops before anything else is checked, including the title.
        assertEquals("Kindly input an address first", ShadowToast.getTextOfLatestToast());

        // The address by search: "Main St" reaches Places encoded once.
        EditText search = (EditText) activity.findViewById(R.id.search_text);
        search.setText("Main St");
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.add_favourite_recycler_view);
        StandIns.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = results.findViewHolderForAdapterPosition(0);
        // The first search result's heading is the place name alone; choosing it fills the search
        // box with the place's full address, checked next.
        assertEquals("Broad Institute", ((TextView) row.itemView.findViewById(R.id.text_view_init_search)).getText().toString());
        row.itemView.performClick();
        String address = "Broad Institute, 415 Main St, Cambridge, MA 02142, USA";
        StandIns.await(() -> search.getText().toString().equals(address));

        tap(activity.findViewById(R.id.text_add_favourite));
        // With an address in place, the missing title is the next thing reported.
        assertEquals("Please enter the Title.", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.house_type_listings));
        // Each picker is an alert dialog whose list item is chosen by index: house type item 1 is
        // saved as "Condo", beds item 2 as "3", baths item 1 as "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(activity.findViewById(R.id.beds_listings));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(activity.findViewById(R.id.bath_type_listings));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Condo", ((TextView) activity.findViewById(R.id.house_type_listings)).getText().toString());
        ((EditText) activity.findViewById(R.id.title_listings)).setText("Lab loft");
        ((EditText) activity.findViewById(R.id.price_listings)).setText("450000");
        ((EditText) activity.findViewById(R.id.presenter_listings)).setText("Ann Agent");
        ((EditText) activity.findViewById(R.id.sq_ft_listings)).setText("1200");
        ((EditText) activity.findViewById(R.id.sq_ft_lot_type_listings)).setText("3000");
        ((EditText) activity.findViewById(R.id.notes_listing)).setText("Near the river");

        // Key points: a new row only once the last one has text.
        LinearLayout points = (LinearLayout) activity.findViewById(R.id.bullet_text_view_layout);
        tap(activity.findViewById(R.id.add_button_listing));
        // The first tap adds a row when there are none; the second tap adds a row only because the
        // first now holds "Pool".
        assertEquals(1, points.getChildCount());
        ((EditText) points.getChildAt(0).findViewById(R.id.text_view_desc)).setText("Pool");
        tap(activity.findViewById(R.id.add_button_listing));
        ((EditText) points.getChildAt(1).findViewById(R.id.text_view_desc)).setText("Garage");

        // A photo is uploaded as it is picked; tapping it again replaces it.
        String userId = new PreferencesManager(activity).getUserId();
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.layout_image_view_add_route);
        strip.getChildAt(0).performClick();
        pickFromGallery(picture("listing-1"));
        // After the first pick the strip has the filled slot plus one new empty slot, two children
        // in all.
        StandIns.await(() -> strip.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        strip.getChildAt(0).performClick();
        pickFromGallery(picture("listing-2"));
        StandIns.await(() -> ShadowToast.showedToast("Image updated successfully."));
        // Replacing the photo in slot 0 adds no slot, so the strip still has two children.
        assertEquals(2, strip.getChildCount());

        tap(activity.findViewById(R.id.text_add_favourite));
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Listing has been added successfully. Want to add another Listing?".equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Map<String, Object> saved = listingOf(userId);
        assertEquals("Lab loft", saved.get("title"));
        assertEquals(address, saved.get("address"));
        // The saved latitude, 42.3626, is the chosen place's, not the 42.36 fix the form was
        // opened at.
        assertEquals("42.3626", saved.get("latitude"));
        assertEquals("mapit-place-16", saved.get("place_id"));
        assertEquals("Condo", saved.get("house_type"));
        assertEquals("3", saved.get("beds"));
        assertEquals("2", saved.get("baths"));
        assertEquals("450000", saved.get("price"));
        assertEquals(Arrays.asList("Pool", "Garage"), saved.get("keypoints"));
        // Picking twice into the same slot leaves one image on the listing, not two.
        assertEquals(1, ((List<?>) saved.get("images")).size());

        // Answering no to "add another" closes the form and reloads the list, which now holds the
        // new listing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = list(activity);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** The device's geocoding service: it knows one address, wherever the device is. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every lookup gets this one US address, whatever coordinates and maxResults are
            // passed.
            Address found = new Address(Locale.US);
            found.setAddressLine(0, "415 Main St");
            found.setSubLocality("Kendall Square");
            found.setLocality("Cambridge");
            found.setAdminArea("Massachusetts");
            found.setCountryName("United States");
            return Collections.singletonList(found);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void takesTheAddressFromTheCurrentPosition() throws Exception {
        ListingsActivity activity = openAddForm(42.3626, -71.0876);

        tap(activity.findViewById(R.id.current_location_icon));
        String address = "415 Main St, Kendall Square, Cambridge, Massachusetts, United States";
        // The address is the geocoder's parts joined with ", ": address line, sub-locality,
        // locality, admin area, country.
        assertEquals(address, ((EditText) activity.findViewById(R.id.search_text)).getText().toString());
        ((EditText) activity.findViewById(R.id.title_listings)).setText("Here");
        tap(activity.findViewById(R.id.text_add_favourite));
        String userId = new PreferencesManager(activity).getUserId();
        StandIns.await(() -> listingOf(userId) != null);
        assertEquals(address, listingOf(userId).get("address"));
        assertEquals("42.3626", listingOf(userId).get("latitude"));
        // No house type was picked, so the field's label "House Type" is what gets saved.
        assertEquals("House Type", listingOf(userId).get("house_type"));
    }

    /** True when the premium offer is the dialog on screen; closes it. */
    public static boolean premiumOfferShown() {
        // The latest dialog is dismissed even when it is not the offer, so each check starts with
        // no dialog showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing()
                && hasText(dialog.getWindow().getDecorView(), "BECOME PREMIUM MEMBER");
        if (dialog != null) {
            dialog.dismiss();
        }
        return shown;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the displayed CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth first through every child; the first match ends the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static View row(RecyclerView list, int position) {
        // Idles the main looper so the RecyclerView has laid out its rows; without that
        // findViewHolderForAdapterPosition can return null and the itemView call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(String table, String userId) {
        synchronized (StandIns.backend.store) {
            // Counts rows under the store's lock, so a write in progress is never counted halfway.
            return StandIns.backend.store.findAll(table, "user_id", userId).size();
        }
    }

    @Test
    public void rowActionsAndPremiumGatesWhileUnpaid() throws Exception {
        ListingsActivity activity = openListings(3);
        String userId = new PreferencesManager(activity).getUserId();
        RecyclerView list = list(activity);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // At FINAL_PURCHASE_COUNT listings a new one needs premium; so do delete and unfavourite.
        tap(activity.findViewById(R.id.plus_icon));
        assertTrue(premiumOfferShown());
        // Refusing the new listing leaves the add form hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view_map_view).getVisibility());
        tap(row(list, 0).findViewById(R.id.img_add_listings));
        assertTrue(premiumOfferShown());
        // Tapping a row's listings icon while unpaid opens the offer and removes no listing, so
        // all 3 stay.
        assertEquals(3, count("listings", userId));

        tap(row(list, 0).findViewById(R.id.img_delete));
        // On a listing that is not yet a favourite, img_delete adds it to favourites, which is
        // free.
        StandIns.await(() -> ShadowToast.showedToast("Location added to Favorites successfully."));
        assertEquals(1, count("favourites", userId));
        tap(row(list, 0).findViewById(R.id.img_delete));
        assertTrue(premiumOfferShown());
        // A second tap on the same row would unfavourite it, which needs premium, so the count
        // stays at 1.
        assertEquals(1, count("favourites", userId));

        // Its notes open the listing detail; the route icon hands it to the home map.
        tap(row(list, 1).findViewById(R.id.layout_tv_name));
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesListingActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen gets the whole listing as a parcelable; row 1 is the listing seeded as
        // number 2.
        assertEquals("Home 2, Block", ((ListingsModel) notes.getParcelableExtra("favouriteModelItem")).getLocationTitle());
        tap(row(list, 2).findViewById(R.id.img_add_route));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("callMethodRouteActivity2", route.getStringExtra("methodName"));
        // The chosen listing's address is handed over through RouteActivity's static
        // searchResponse, and Listings finishes itself after starting the route.
        assertEquals("3 Main St, Springfield", RouteActivity.searchResponse.getDescription());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUserUnfavouritesAndDeletes() throws Exception {
        ListingsActivity activity = openListings(2);
        String userId = new PreferencesManager(activity).getUserId();
        // Billing status is set after the screen is open, so it is only read when a gated action
        // is tapped.
        new PreferencesManager(activity).setBillingStaus(true);
        RecyclerView list = list(activity);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(row(list, 0).findViewById(R.id.img_delete));
        StandIns.await(() -> count("favourites", userId) == 1);
        tap(row(list, 0).findViewById(R.id.img_delete));
        // With billing on, the same icon now removes the favourite that the first tap added.
        StandIns.await(() -> count("favourites", userId) == 0);

        tap(row(list, 0).findViewById(R.id.img_add_listings));
        StandIns.await(() -> ShadowToast.showedToast("Location removed from Listings successfully."));
        assertEquals(1, count("listings", userId));
        assertEquals(1, list.getAdapter().getItemCount());
        // With one row left only pin 1888 exists, as pins are numbered from 1888 by list position.
        assertTrue(pin(activity, 1888) != null && pin(activity, 1889) == null);
    }

    private static int centreColour(Map<String, Object> image) throws Exception {
        // Reads the uploaded file back from the store's image directory by the name saved on the
        // image row.
        File file = new File(StandIns.backend.store.imageDir, String.valueOf(image.get("name")));
        BufferedImage read = ImageIO.read(file);
        // Samples the middle pixel, (20, 15) for a 40 by 30 picture, and masks off the alpha byte
        // so only red, green and blue remain.
        return read.getRGB(read.getWidth() / 2, read.getHeight() / 2) & 0xffffff;
    }

    @Test
    public void aNewSlotAfterAReplaceUploadsItsOwnPick() throws Exception {
        ListingsActivity activity = openAddForm(42.36, -71.09);
        String locationId = ReflectionHelpers.getField(activity, "justCreatedLocationId");
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.layout_image_view_add_route);
        strip.getChildAt(0).performClick();
        pickFromGallery(picture("red", 0xff0000));
        StandIns.await(() -> strip.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Slot 0 is replaced with green; slot 1, added after the first pick, then gets blue.
        strip.getChildAt(0).performClick();
        pickFromGallery(picture("green", 0x00ff00));
        StandIns.await(() -> ShadowToast.showedToast("Image updated successfully."));
        strip.getChildAt(1).performClick();
        pickFromGallery(picture("blue", 0x0000ff));
        StandIns.await(() -> strip.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());

        List<Map<String, Object>> images;
        synchronized (StandIns.backend.store) {
            images = (List<Map<String, Object>>) StandIns.backend.store.find("locations", "location_id", locationId).get("images");
        }
        // Two slots were filled, so the location holds two images: one for slot 0 and one for slot
        // 1.
        assertEquals(2, images.size());
        int second = centreColour(images.get(1));
        // Slot 1 must hold the blue pick, not a copy of green: the blue byte must be above 0xc0
        // and the green byte below 0x40, which allows for colours that are close to pure but not
        // exact.
        assertTrue("slot 1 holds " + Integer.toHexString(second), (second & 0xff) > 0xc0 && (second >> 8 & 0xff) < 0x40);
    }

    @Test
    public void unfavouritingRemovesOnlyThatListingsFavourite() throws Exception {
        ListingsActivity activity = openListings(3);
        String userId = new PreferencesManager(activity).getUserId();
        new PreferencesManager(activity).setBillingStaus(true);
        RecyclerView list = list(activity);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(R.id.img_delete));
        StandIns.await(() -> count("favourites", userId) == 1);
        // Lets the previous favourite request finish before the next tap, so each change reaches
        // the store before the next one starts.
        StandIns.settle();
        tap(row(list, 1).findViewById(R.id.img_delete));
        StandIns.await(() -> count("favourites", userId) == 2);
        StandIns.settle();
        // Unfavouriting row 0, "Home 1", must leave row 1's favourite in place.
        tap(row(list, 0).findViewById(R.id.img_delete));
        StandIns.await(() -> ShadowToast.showedToast("Location removed from Favorites successfully."));
        StandIns.settle();
        assertEquals(1, count("favourites", userId));
        synchronized (StandIns.backend.store) {
            // The one favourite left is row 1's, titled "Home 2, Block".
            assertEquals("Home 2, Block", StandIns.backend.store.findAll("favourites", "user_id", userId).get(0).get("title"));
        }
    }
}
