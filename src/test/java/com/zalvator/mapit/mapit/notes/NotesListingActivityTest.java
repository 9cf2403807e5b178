/*
 * Robolectric tests for the listing notes screen. openNotes signs in a new user, sets billing
 * status, adds one listing through ListingsActivityTest.addListing and fills in its fields under
 * the store lock. It then opens Listings from the drawer and taps the row's name to reach
 * NotesListingActivity. The instance fields keypoints and located shape that seeding, so a test
 * changes them before calling openNotes. stored reads fields back from the same listing map. The
 * tests cover showing fields, editing and saving, adding and replacing photos, recreation,
 * favourites, sharing and adding to a route.
 */
package com.zalvator.mapit.mapit.notes;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.FullImageActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.addListing;
import static com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.count;
import static com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.pickFromGallery;
import static com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.picture;
import static com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.premiumOfferShown;
import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesListingActivityTest {

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    /**
     * The seeded listing's map. stored and the photo tests read it back, so these tests rely on
     * the screen's saves showing up in this same map.
     */
    private Map<String, Object> listing;
    /**
     * Key points seeded into the listing. addsAKeyPointAfterABlankSavedOne replaces them with a
     * list that holds a blank entry. JUnit creates a new instance for each test, so such a change
     * lasts only for that test.
     */
    private List<String> keypoints = Arrays.asList("Pool", "Garage");
    /**
     * When false, openNotes blanks latitude and longitude to seed a listing without coordinates.
     */
    private boolean located = true;

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /**
     * Signs in as a new user with one filled-in listing carrying the given number of pictures,
     * opens Listings from the drawer and the listing's notes from its row.
     */
    private NotesListingActivity openNotes(int pictures, boolean paid) throws Exception {
        // Grants location and camera permissions before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        // paid sets billing status before the listing opens; the two favourite tests show that
        // removing a favourite depends on it.
        new PreferencesManager(home).setBillingStaus(paid);
        listing = addListing(new PreferencesManager(home).getUserId(), 1);
        // Writes the fields while synchronized on the store, the same lock stored takes.
        synchronized (StandIns.backend.store) {
            listing.put("price", "450000");
            listing.put("house_type", "Condo");
            listing.put("presentedby", "Ann Agent");
            listing.put("beds", "3");
            listing.put("baths", "2");
            listing.put("sq_ft", "1200");
            listing.put("notes", "Near the river");
            // A new ArrayList is stored because Arrays.asList returns a fixed-size list.
            listing.put("keypoints", new ArrayList<>(keypoints));
            if (!located) {
                listing.put("latitude", "");
                listing.put("longitude", "");
            }
            List<Map<String, Object>> images = new ArrayList<>();
            // Each picture gets a fresh img_id and the name photo<i>.png, so 3 pictures give
            // photo0.png, photo1.png and photo2.png; the thumbnail tests rely on these names.
            for (int i = 0; i < pictures; i++) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("img_id", StandIns.backend.store.nextId());
                image.put("name", "photo" + i + ".png");
                images.add(image);
            }
            listing.put("images", images);
        }
        ListingsActivity listings = com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.fromDrawer(home);
        RecyclerView list = com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.list(listings);
        // Waits until the adapter exists and holds exactly one row, then taps that row's name
        // view.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(com.zalvator.mapit.mapit.listingsModule.ListingsActivityTest.row(list, 0).findViewById(R.id.layout_tv_name));
        return StandIns.follow(listings, NotesListingActivity.class);
    }

    private static String text(NotesListingActivity activity, int id) {
        // The cast to TextView also covers EditText fields; the method returns the current text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String stored(String field) {
        synchronized (StandIns.backend.store) {
            // String.valueOf turns a missing field into "null" and a list into its bracketed form,
            // such as [Pool, Garage, Garden], which the save test compares against.
            return String.valueOf(listing.get(field));
        }
    }

    @Test
    public void showsAllFieldsAndOpensAPhotoFullScreen() throws Exception {
        // Beds and baths are shown with a trailing "+" (3 becomes 3+), while the other fields
        // appear as stored. The key-point row at index 1 is Garage, the second seeded entry.
        NotesListingActivity activity = openNotes(2, false);
        assertEquals("Home 1, Block", text(activity, R.id.title_listings));
        assertEquals("1 Main St, Springfield", text(activity, R.id.address_listings));
        assertEquals("Near the river", text(activity, R.id.notes_listing));
        assertEquals("450000", text(activity, R.id.price_listings));
        assertEquals("Ann Agent", text(activity, R.id.presenter_listings));
        assertEquals("Condo", text(activity, R.id.house_type_listings));
        assertEquals("3+", text(activity, R.id.beds_listings));
        assertEquals("2+", text(activity, R.id.bath_type_listings));
        assertEquals("1200", text(activity, R.id.sq_ft_listings));
        LinearLayout points = (LinearLayout) activity.findViewById(R.id.bullet_text_view_layout);
        assertEquals(2, points.getChildCount());
        assertEquals("Garage", ((EditText) points.getChildAt(1).findViewById(R.id.text_view_desc)).getText().toString());
        assertEquals("Add to Favorites", text(activity, R.id.add_respective_task));

        // Two pictures give two pager pages. After idling, findViewById on the pager returns the
        // first photo_thumb it finds, and the full-screen intent's image_List must include
        // photo1.png.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        tap(pager.findViewById(R.id.photo_thumb));
        FullImageActivity full = StandIns.follow(activity, FullImageActivity.class);
        assertTrue(full.getIntent().getStringExtra("image_List").contains("photo1.png"));
    }

    @Test
    public void editsAndSavesTheListing() throws Exception {
        // Starts from a listing with no pictures; a title of two spaces is rejected with the
        // empty-title toast.
        NotesListingActivity activity = openNotes(0, false);
        tap(activity.findViewById(R.id.edit));
        ((EditText) activity.findViewById(R.id.title_listings)).setText("  ");
        tap(activity.findViewById(R.id.text_save_notes));
        assertEquals("Please enter the Title.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.title_listings)).setText("Loft 2");
        ((EditText) activity.findViewById(R.id.price_listings)).setText("399000");
        tap(activity.findViewById(R.id.beds_listings));
        // The test expects item index 4 of the beds dialog to store beds as "5". Baths and house
        // type are left alone and must keep their seeded values.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        LinearLayout points = (LinearLayout) activity.findViewById(R.id.bullet_text_view_layout);
        // The add button appends a third key-point row at index 2, which is then filled with
        // Garden.
        tap(activity.findViewById(R.id.add_button_listing));
        ((EditText) points.getChildAt(2).findViewById(R.id.text_view_desc)).setText("Garden");
        // A successful save writes into the listing map, starts ListingsActivity and finishes this
        // screen.
        tap(activity.findViewById(R.id.text_save_notes));
        StandIns.await(() -> ShadowToast.showedToast("Listing updated successfully."));
        assertEquals("Loft 2", stored("title"));
        assertEquals("399000", stored("price"));
        assertEquals("5", stored("beds"));
        assertEquals("2", stored("baths"));
        assertEquals("Condo", stored("house_type"));
        assertEquals("[Pool, Garage, Garden]", stored("keypoints"));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListingsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsAndReplacesPhotosWhileEditing() throws Exception {
        // With no pictures, camera_button_init adds one. The wait also requires the latest dialog
        // to be dismissed, so the first images value is read only after that dialog closes.
        NotesListingActivity activity = openNotes(0, false);
        tap(activity.findViewById(R.id.edit));
        tap(activity.findViewById(R.id.camera_button_init));
        pickFromGallery(picture("notes-1"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        StandIns.await(() -> pager.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        String first = stored("images");
        assertTrue(first.contains("img_id"));

        // Tapping the thumbnail after idling picks a replacement: the images value changes while
        // the page count stays at one.
        shadowOf(Looper.getMainLooper()).idle();
        tap(pager.findViewById(R.id.photo_thumb));
        pickFromGallery(picture("notes-2"));
        StandIns.await(() -> ShadowToast.showedToast("Image updated successfully."));
        assertTrue(!stored("images").equals(first));
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void replacesATappedThumbnailInsteadOfAddingOne() throws Exception {
        // With three pictures, tapping the strip's view tagged 1 must replace photo1.png only:
        // photo0.png and photo2.png stay, and there are still three images.
        NotesListingActivity activity = openNotes(3, false);
        tap(activity.findViewById(R.id.edit));
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.layout_image_view_add_route);
        shadowOf(Looper.getMainLooper()).idle();
        tap(strip.findViewWithTag(1));
        pickFromGallery(picture("notes-thumb"));
        StandIns.await(() -> ShadowToast.showedToast("Image updated successfully."));
        String images = stored("images");
        assertTrue(images, images.contains("photo0.png") && !images.contains("photo1.png") && images.contains("photo2.png"));
        assertEquals(3, ((List<?>) listing.get("images")).size());
    }

    @Test
    public void addsAKeyPointAfterABlankSavedOne() throws Exception {
        // Seeds Pool, a blank entry and Garage. Only two rows appear in edit mode, so the blank
        // point is skipped, and the add button then gives a third row.
        keypoints = Arrays.asList("Pool", "", "Garage");
        NotesListingActivity activity = openNotes(0, false);
        tap(activity.findViewById(R.id.edit));
        LinearLayout points = (LinearLayout) activity.findViewById(R.id.bullet_text_view_layout);
        assertEquals(2, points.getChildCount());
        tap(activity.findViewById(R.id.add_button_listing));
        assertEquals(3, points.getChildCount());
    }

    @Test
    public void keepsTheListingWhenRecreated() throws Exception {
        NotesListingActivity first = openNotes(0, false);
        // Rebuilds from the first activity's intent and recreates it; the title must survive the
        // round trip.
        NotesListingActivity activity = Robolectric.buildActivity(NotesListingActivity.class, first.getIntent())
                .setup().recreate().get();
        assertEquals("Home 1, Block", text(activity, R.id.title_listings));
    }

    @Test
    public void opensAListingWithoutCoordinates() throws Exception {
        // Latitude and longitude are blank strings here, and opening the screen must still show
        // the title.
        located = false;
        NotesListingActivity activity = openNotes(0, false);
        assertEquals("Home 1, Block", text(activity, R.id.title_listings));
    }

    @Test
    public void favouritesSharesAndAddsToRoute() throws Exception {
        // Adding a favourite is free and switches the label to Remove. Without billing, the second
        // tap only shows the premium offer and the user's favourites count stays at one.
        NotesListingActivity activity = openNotes(0, false);
        String userId = new PreferencesManager(activity).getUserId();
        tap(activity.findViewById(R.id.add_to_favourites));
        StandIns.await(() -> ShadowToast.showedToast("Location added to favorites Successfully."));
        assertEquals(1, count("favourites", userId));
        assertEquals("Remove", text(activity, R.id.add_respective_task));
        // Removing a favourite is premium only.
        tap(activity.findViewById(R.id.add_to_favourites));
        assertTrue(premiumOfferShown());
        assertEquals(1, count("favourites", userId));

        tap(activity.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        // The email checks match the favourite screen: an empty field gives one toast, and an
        // address with nothing after the @ gives another.
        tap(share.findViewById(R.id.send_and_share));
        assertEquals("Please enter the email id.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.share_image_tv_email)).setText("friend@");
        tap(share.findViewById(R.id.send_and_share));
        assertEquals("Please enter a valid email id.", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.share_image_tv_email)).setText("friend@mapit.test");
        ((EditText) share.findViewById(R.id.share_image_tv_comment)).setText("Worth a look");
        tap(share.findViewById(R.id.send_and_share));
        StandIns.await(() -> ShadowToast.showedToast("Email sent successfully"));
        // Scans every outbox file rather than only the newest, and a single file holding the
        // recipient, the title and the comment is enough.
        boolean mailed = false;
        for (File mail : StandIns.backend.store.outbox.listFiles()) {
            String body = new String(Files.readAllBytes(mail.toPath()), "UTF-8");
            mailed |= body.contains("friend@mapit.test") && body.contains("Home 1, Block") && body.contains("Worth a look");
        }
        assertTrue(mailed);

        // Add to route starts RouteActivity with methodName callMethodRouteActivity2 and sets the
        // static RouteActivity.searchResponse, whose description must be the listing's address.
        tap(activity.findViewById(R.id.add_to_route));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("callMethodRouteActivity2", route.getStringExtra("methodName"));
        assertEquals("1 Main St, Springfield", RouteActivity.searchResponse.getDescription());
    }

    @Test
    public void premiumUserRemovesTheFavourite() throws Exception {
        // With billing status set, the second tap removes the favourite, the count drops back to
        // zero and the label returns to Add to Favorites.
        NotesListingActivity activity = openNotes(0, true);
        String userId = new PreferencesManager(activity).getUserId();
        tap(activity.findViewById(R.id.add_to_favourites));
        StandIns.await(() -> count("favourites", userId) == 1);
        tap(activity.findViewById(R.id.add_to_favourites));
        StandIns.await(() -> count("favourites", userId) == 0);
        assertEquals("Add to Favorites", text(activity, R.id.add_respective_task));
    }
}
