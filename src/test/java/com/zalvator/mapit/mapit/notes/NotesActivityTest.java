/*
 * Robolectric tests for the favourite notes screen. Each test signs in a new user, seeds one
 * favourite with FavouritesActivityTest.seed, opens Favourites from the drawer and taps the row's
 * name to reach NotesActivity. The tests then edit, share, replace pictures and toggle listings
 * through taps. Results are checked in the backend store, looked up by the favourite's
 * location_id, and in the outbox mail files. openNotes sets the favourite field and saved reads
 * it, so saved only works after openNotes has run.
 */
package com.zalvator.mapit.mapit.notes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.awaitRows;
import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.awaitToast;
import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.pickPicture;
import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.premiumOffered;
import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.row;
import static com.zalvator.mapit.mapit.favouritesModule.FavouritesActivityTest.seed;
import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers from FavouritesActivityTest handle waiting for rows and toasts, picking a picture and
 * detecting the premium offer.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    /**
     * The seeded favourite's map, set by openNotes; saved reads its location_id.
     */
    private Map<String, Object> favourite;

    /** Signs in as a new user with one favourite (with a picture if asked) and opens its notes. */
    private NotesActivity openNotes(boolean withPicture) throws Exception {
        // Grants camera permission up front so the picture tests do not depend on a runtime
        // permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        favourite = seed(home, "Space Needle", "400 Broad St, Seattle", 47.6205, -122.3493);
        // With a picture, a single image entry named needle.jpg is attached to the favourite
        // before the screen opens; the replace test later checks that this name is gone.
        if (withPicture) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("img_id", StandIns.backend.store.nextId());
            image.put("name", "needle.jpg");
            List<Map<String, Object>> images = new ArrayList<>();
            images.add(image);
            favourite.put("images", images);
        }
        // Opens the drawer and taps Favourites, then advances the looper by 400 ms so any work the
        // taps posted with a delay runs before following.
        tap(home.findViewById(R.id.navigation_bar_icon));
        tap(home.findViewById(R.id.favourites));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        FavouritesActivity favourites = StandIns.follow(home, FavouritesActivity.class);
        // Waits through awaitRows for one row, then taps its name view to open the notes screen.
        RecyclerView list = awaitRows(favourites, R.id.my_recycler_view, 1);
        tap(row(list, 0, R.id.layout_tv_name));
        return StandIns.follow(favourites, NotesActivity.class);
    }

    private Map<String, Object> saved(String table) {
        // Finds the row in the given table whose location_id equals the favourite's, so it serves
        // both the favourites and listings tables; a null result means there is no such row.
        return StandIns.backend.store.find(table, "location_id", (String) favourite.get("location_id"));
    }

    @Test
    public void editsAndSavesTitleNotesAndANewPicture() throws Exception {
        // The save control is hidden until edit is tapped. A title of two spaces is still rejected
        // with the empty-title toast, so blank titles count as empty.
        NotesActivity notes = openNotes(false);
        assertEquals("Space Needle", ((EditText) notes.findViewById(R.id.title_edit_notes)).getText().toString());
        assertEquals("400 Broad St, Seattle", ((TextView) notes.findViewById(R.id.address_edit_notes)).getText().toString());

        tap(notes.findViewById(R.id.edit));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.text_save_notes).getVisibility());
        ((EditText) notes.findViewById(R.id.title_edit_notes)).setText("  ");
        tap(notes.findViewById(R.id.text_save_notes));
        assertEquals("Please enter the Title.", ShadowToast.getTextOfLatestToast());

        // With no existing picture, picking one uploads a new image, so the stored favourite has
        // one image after the upload toast.
        tap(notes.findViewById(R.id.img_edit_notes));
        pickPicture(false);
        awaitToast("Image uploaded successfully.");
        assertEquals(1, ((List<?>) saved("favourites").get("images")).size());

        ((EditText) notes.findViewById(R.id.title_edit_notes)).setText("Needle top");
        ((EditText) notes.findViewById(R.id.edt_txt_edit_notes)).setText("Sunset at 8");
        // A successful save writes the title and notes to the store, starts FavouritesActivity and
        // finishes the notes screen.
        tap(notes.findViewById(R.id.text_save_notes));
        awaitToast("Location updated successfully.");
        assertEquals("Needle top", saved("favourites").get("title"));
        assertEquals("Sunset at 8", saved("favourites").get("notes"));
        Intent back = shadowOf(notes).getNextStartedActivity();
        assertEquals(FavouritesActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(notes.isFinishing());
    }

    @Test
    public void keepsTheFavouriteWhenRecreated() throws Exception {
        NotesActivity first = openNotes(false);
        // Rebuilds from the first activity's intent and recreates it. The favourite must survive
        // the round trip, the listings label must still read "Add to Listings", and back must
        // still lead to FavouritesActivity.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, first.getIntent())
                .setup().recreate().get();
        assertEquals("Space Needle", ((EditText) notes.findViewById(R.id.title_edit_notes)).getText().toString());
        assertEquals("Add to Listings", ((TextView) notes.findViewById(R.id.add_respective_task)).getText().toString());
        notes.onBackPressed();
        assertEquals(FavouritesActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesByEmailAfterCheckingTheAddress() throws Exception {
        NotesActivity notes = openNotes(false);
        // The email checks run in order: an empty field gives one toast, an address with nothing
        // after the @ gives another, and the dialog stays open after both.
        tap(notes.findViewById(R.id.share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.send_and_share));
        assertEquals("Please enter the email id.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.share_image_tv_email)).setText("friend@");
        tap(dialog.findViewById(R.id.send_and_share));
        assertEquals("Please enter a valid email id.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Takes a snapshot of the outbox first, so the new mail is the one file missing from the
        // earlier listing, whatever the file times are.
        File[] before = StandIns.backend.store.outbox.listFiles();
        ((EditText) dialog.findViewById(R.id.share_image_tv_email)).setText("friend@mapit.test");
        ((EditText) dialog.findViewById(R.id.share_image_tv_comment)).setText("Meet here ");
        tap(dialog.findViewById(R.id.send_and_share));
        awaitToast("Email sent successfully");
        File mail = null;
        for (File file : StandIns.backend.store.outbox.listFiles()) {
            if (!java.util.Arrays.asList(before).contains(file)) {
                mail = file;
            }
        }
        String text = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8);
        // The mail starts with To and Subject header lines. The comment was typed with a trailing
        // space, yet "Meet here" is expected right before a newline, so the comment is trimmed.
        assertTrue(text.startsWith("To: friend@mapit.test\nSubject: MapIt: Space Needle"));
        assertTrue(text.contains("400 Broad St, Seattle"));
        assertTrue(text.contains("Meet here\n"));
    }

    @Test
    public void replacesThePictureTogglesListingsAndAddsToRoute() throws Exception {
        // openNotes(true) gives the favourite one picture, so picking a new one replaces it: the
        // count stays at one and the old name is gone.
        NotesActivity notes = openNotes(true);
        tap(notes.findViewById(R.id.edit));
        tap(notes.findViewById(R.id.img_edit_notes));
        pickPicture(true);
        awaitToast("Image updated successfully.");
        List<?> images = (List<?>) saved("favourites").get("images");
        assertEquals(1, images.size());
        assertTrue(!"needle.jpg".equals(((Map<?, ?>) images.get(0)).get("name")));
        notes.onBackPressed();

        TextView toggle = (TextView) notes.findViewById(R.id.add_respective_task);
        assertEquals("Add to Listings", toggle.getText().toString());
        // Adding to listings is free. The next tap, which would remove it, only shows the premium
        // offer and leaves the listings row in place.
        tap(notes.findViewById(R.id.add_to_favourites));
        awaitToast("Location added to Listings successfully.");
        assertNotNull(saved("listings"));
        assertEquals("Remove", toggle.getText().toString());

        tap(notes.findViewById(R.id.add_to_favourites));
        assertTrue(premiumOffered());
        assertNotNull(saved("listings"));
        ShadowDialog.getLatestDialog().dismiss();

        // With billing status set, the next tap shows the added toast and the one after removes
        // the listings row and restores the label. ShadowToast.reset clears earlier toasts, so
        // each awaited text comes from the newest tap.
        new PreferencesManager(notes).setBillingStaus(true);
        ShadowToast.reset();
        tap(notes.findViewById(R.id.add_to_favourites));
        awaitToast("Location added to Listings successfully.");
        ShadowToast.reset();
        tap(notes.findViewById(R.id.add_to_favourites));
        awaitToast("Location removed from Listings successfully.");
        assertNull(saved("listings"));
        assertEquals("Add to Listings", toggle.getText().toString());

        // Add to route starts RouteActivity with methodName callMethodRouteActivity2 and an
        // objectSearchResponse extra that includes the favourite's address.
        tap(notes.findViewById(R.id.add_to_route));
        Intent route = shadowOf(notes).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("callMethodRouteActivity2", route.getStringExtra("methodName"));
        assertTrue(route.getStringExtra("objectSearchResponse").contains("400 Broad St, Seattle"));
    }
}
