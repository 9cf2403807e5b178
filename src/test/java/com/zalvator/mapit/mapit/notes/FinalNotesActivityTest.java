/*
 * Robolectric tests that sign in a new user, write saved routes straight into the backend store,
 * and drive the route-notes list and the route detail screen through clicks. The usual path is
 * openNotes to reach the list, then row to wait for its single row, then openDetail, which clicks
 * that row and builds the detail activity from the intent the list started. Results are checked in
 * two places: the store's routes table and the mail files the share step writes to the outbox.
 * Seeding and note lookups synchronize on the store object.
 */
package com.zalvator.mapit.mapit.notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Route notes from the drawer's Notes row, and a saved route's detail. */
@RunWith(RobolectricTestRunner.class)
public class FinalNotesActivityTest {

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }

    /**
     * Runs once for the class, before any test signs in or touches StandIns.backend.
     */
    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /** A route saved earlier (as navigation saves it): the first stop visited, the second not. */
    private static Map<String, Object> savedRoute(String userId, String title, String note) {
        // A LinkedHashMap keeps the fields in the order they are put. The estimate fields are
        // plain strings, and estimate_time repeats the distance and unit given in
        // estimate_distance and estimate_unit.
        Map<String, Object> route = new LinkedHashMap<>();
        // route_id comes from the store's nextId, the same source each stop uses for its
        // location_id.
        route.put("route_id", StandIns.backend.store.nextId());
        route.put("user_id", userId);
        route.put("title", title);
        route.put("note", note);
        route.put("image", "");
        route.put("estimate_distance", "0.5318");
        route.put("estimate_unit", "Miles");
        route.put("estimate_time", "2 min 6 sec (0.5318 Miles)");
        route.put("creation_date", "05 Mar 2024 10:20");
        List<Map<String, Object>> stops = new ArrayList<>();
        // Stop order matters: the detail test reads pins by index and expects index 0 to be this
        // visited stop ("1") and index 1 the unvisited one ("0").
        stops.add(stop("Empire State Building, 350 5th Ave, New York, NY 10118, USA", "40.748441", "-73.985664", "1"));
        stops.add(stop("Times Square, Manhattan, New York, NY 10036, USA", "40.758896", "-73.98513", "0"));
        route.put("locations", stops);
        // Adds the route under the store's lock, the same lock savedNote takes.
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table("routes").add(route);
        }
        // Returns the same map object that was added to the routes table.
        return route;
    }

    private static Map<String, Object> stop(String address, String latitude, String longitude, String visited) {
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("location_id", StandIns.backend.store.nextId());
        // The stop title is the address up to its first comma; the callout heading check in the
        // detail test expects that text.
        stop.put("title", address.split(",")[0]);
        stop.put("address", address);
        stop.put("latitude", latitude);
        stop.put("longitude", longitude);
        stop.put("place_id", "");
        stop.put("notes", "");
        stop.put("visited", visited);
        stop.put("creation_date", "05 Mar 2024 10:20");
        // images starts as an empty mutable list rather than null.
        stop.put("images", new ArrayList<>());
        return stop;
    }

    /** Signs in, saves the user's route and opens route notes from the drawer's Notes row. */
    private static FinalNotesActivity openNotes(String title, String note) throws Exception {
        // The first route is saved under the signed-in user's id from PreferencesManager. The
        // second is saved under user id "1" and must not appear in the list; row enforces this by
        // asserting exactly one item.
        RouteActivity home = StandIns.signInNewUser();
        savedRoute(new PreferencesManager(home).getUserId(), title, note);
        savedRoute("1", "Someone else's route", "not mine");
        home.findViewById(R.id.notes).performClick();
        // Advances the main looper's clock by 400 ms so any delayed work posted by the click runs
        // before following to FinalNotesActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return StandIns.follow(home, FinalNotesActivity.class);
    }

    private static View row(FinalNotesActivity notes) throws InterruptedException {
        // Waits until the adapter exists and has items, then requires exactly one. RecyclerView
        // creates no child views until it is measured and laid out, so the explicit measure and
        // the layout into a 1000 by 2000 box are needed before getChildAt(0) returns a row.
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.add_from_favorites_recycler_view);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Drains every intent the activity has started and keeps the last one whose component
        // class matches type; intents without a component are skipped. It fails if none matched.
        // Draining empties the queue, so a second call on the same activity sees only later
        // starts.
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(found);
        return found;
    }

    private static NotesDetailActivity openDetail(FinalNotesActivity notes) throws Exception {
        row(notes).performClick();
        // Robolectric does not launch started activities by itself, so the detail is built
        // directly from the captured intent. setup runs create through resume, and idling the main
        // looper lets posted UI work finish.
        NotesDetailActivity detail = Robolectric.buildActivity(NotesDetailActivity.class,
                started(notes, NotesDetailActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void listsTheUsersRoutesWithTheirNotesAndSavesAnEditedNote() throws Exception {
        // The note field stays disabled until the edit control is tapped. A second tap on the same
        // control saves, and the stored value is then checked in the store itself.
        FinalNotesActivity notes = openNotes("Morning tour", "Parking was easy");
        View row = row(notes);
        assertEquals("Morning tour", ((TextView) row.findViewById(R.id.final_notes_route_title)).getText().toString());
        EditText note = (EditText) row.findViewById(R.id.final_notes_route_note);
        assertEquals("Parking was easy", note.getText().toString());
        assertFalse(note.isEnabled());

        row.findViewById(R.id.final_notes_edit).performClick();
        assertTrue(note.isEnabled());
        note.setText("Parking was hard");
        row.findViewById(R.id.final_notes_edit).performClick();
        // The save finishes asynchronously, so the test waits for any toast before comparing its
        // text.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Route updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Parking was hard", savedNote("Morning tour"));

        // The list still works after the save: its single row opens the detail with the same
        // title.
        NotesDetailActivity detail = openDetail(notes);
        assertEquals("Morning tour", ((TextView) detail.findViewById(R.id.title_favourite)).getText().toString());
    }

    /**
     * Looks up the routes row by title. Each test in this class uses a different title, so the
     * lookup finds the route that test saved.
     */
    private static Object savedNote(String title) {
        synchronized (StandIns.backend.store) {
            return StandIns.backend.store.find("routes", "title", title).get("note");
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void routeDetailShowsThePinsSavesTheNoteAndSharesTheRoute() throws Exception {
        NotesDetailActivity detail = openDetail(openNotes("Evening tour", "Quiet streets"));
        assertEquals("Quiet streets", ((EditText) detail.findViewById(R.id.notes_favourite)).getText().toString());

        // Numbered pins, the visited stop green; a tapped pin shows its callout.
        SKMapSurfaceView map = ((SKMapViewHolder) detail.findViewById(R.id.view_group_map)).getMapSurfaceView();
        // Waits until both stops are on the map. The expected IDs are each stop's location_id,
        // read back from the stored route, plus an offset that depends on the visited flag: 121
        // for the visited first stop and 41 for the second.
        StandIns.await(() -> map.getAllAnnotations().size() == 2);
        List<Map<String, Object>> stops = (List<Map<String, Object>>) StandIns.backend.store
                .find("routes", "title", "Evening tour").get("locations");
        SKAnnotation empire = map.getAllAnnotations().get(0);
        assertEquals(Integer.parseInt((String) stops.get(0).get("location_id")) + 121, empire.getUniqueID()); // green
        assertEquals(Integer.parseInt((String) stops.get(1).get("location_id")) + 41,
                map.getAllAnnotations().get(1).getUniqueID()); // red
        // Calling onAnnotationSelected directly stands for a tap. The callout is then expected as
        // the last annotation on the map, and its heading is the first stop's title.
        detail.onAnnotationSelected(empire);
        View callout = map.getAllAnnotations().get(map.getAllAnnotations().size() - 1).getAnnotationView().getView();
        assertEquals("Empire State Building", ((TextView) callout.findViewById(R.id.heading)).getText().toString());

        // Share by e-mail: the mail for this route lands in the outbox.
        detail.findViewById(R.id.share_icon_detail_notes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is the latest dialog shown once the looper has idled.
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.share_image_tv_email)).setText("friend@mapit.test");
        ((EditText) share.findViewById(R.id.share_image_tv_comment)).setText("Try it");
        share.findViewById(R.id.send_and_share).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Email sent successfully"));
        // lastMail picks the newest outbox file by modification time, so the send must have
        // written its file before the toast appears.
        String mail = lastMail();
        assertTrue(mail, mail.contains("To: friend@mapit.test") && mail.contains("Shared route: Evening tour")
                && mail.contains("Comment: Try it"));

        // Edit, then save: the note is stored and the notes list opens again.
        shadowOf(Looper.getMainLooper()).idle();
        // The same control is tapped twice, with the looper idled between taps so the first tap's
        // state change lands before the new text is set.
        detail.findViewById(R.id.text_edit_favourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.notes_favourite)).setText("Busy streets");
        detail.findViewById(R.id.text_edit_favourite).performClick();
        StandIns.await(() -> "Busy streets".equals(savedNote("Evening tour")));
        // started drains the detail's queue and fails unless FinalNotesActivity was among the
        // activities it started.
        StandIns.await(detail::isFinishing);
        started(detail, FinalNotesActivity.class);
    }

    @Test
    public void routeDetailSurvivesRecreation() throws Exception {
        FinalNotesActivity notes = openNotes("Noon tour", "Shade at noon");
        row(notes).performClick();
        NotesDetailActivity detail = Robolectric.buildActivity(NotesDetailActivity.class,
                started(notes, NotesDetailActivity.class)).setup().recreate().get();
        assertEquals("Noon tour", ((TextView) detail.findViewById(R.id.title_favourite)).getText().toString());
    }

    @Test
    public void aSharedRoutesCommentArrivesWhole() throws Exception {
        NotesDetailActivity detail = openDetail(openNotes("Dinner tour", ""));
        detail.findViewById(R.id.share_icon_detail_notes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.share_image_tv_email)).setText("friend@mapit.test");
        ((EditText) share.findViewById(R.id.share_image_tv_comment)).setText("Tickets: 2 adults & 1 child, dinner 7+");
        share.findViewById(R.id.send_and_share).performClick();
        StandIns.await(() -> ShadowToast.showedToast("Email sent successfully"));
        String mail = lastMail();
        assertTrue(mail, mail.contains("Comment: Tickets: 2 adults & 1 child, dinner 7+\n"));
    }

    private static String lastMail() throws Exception {
        // Returns the outbox file with the latest modification time; because of >=, when times are
        // equal the file listed later wins. The file is read as UTF-8. An empty outbox leaves last
        // null, and reading it throws.
        File last = null;
        for (File mail : StandIns.backend.store.outbox.listFiles()) {
            if (last == null || mail.lastModified() >= last.lastModified()) {
                last = mail;
            }
        }
        return new String(Files.readAllBytes(last.toPath()), StandardCharsets.UTF_8);
    }
}
