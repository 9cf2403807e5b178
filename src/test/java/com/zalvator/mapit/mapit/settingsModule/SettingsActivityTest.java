/*
 * Tests the settings screen, the drawer that leads to it, logout, the profile picture and password
 * changes. openSettings signs in a new user and opens SettingsActivity from the drawer; the other
 * tests start from the home screen directly. State is checked in PreferencesManager, in the local
 * image table of DataBaseHandler and in the backend store tables. premiumOfferShows detects the
 * premium dialog by searching its view tree for an exact label with hasText.
 */
package com.zalvator.mapit.mapit.settingsModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mlsdev.rximagepicker.HiddenActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.databaseconector.DataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.ImageModel;
import com.zalvator.mapit.mapit.notes.FinalNotesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.signInModule.SignInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, change password and the drawer menu that leads there. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }


    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /** Clicks a drawer row and waits out the drawer's closing delay. */
    private static void drawerRow(Activity host, int id) {
        // After the tap the main looper is idled for 300 ms so that the drawer's closing delay
        // passes and the next screen starts.
        tap(host.findViewById(id));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static SettingsActivity openSettings() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        drawerRow(home, R.id.settings);
        // Opening settings from the drawer finishes the home screen rather than keeping it
        // underneath.
        assertTrue(home.isFinishing());
        return StandIns.follow(home, SettingsActivity.class);
    }

    /**
     * The offer counts as shown only if the latest dialog exists, is showing, and has a TextView
     * somewhere in its window whose whole text is the premium label.
     */
    private static boolean premiumOfferShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && hasText(dialog.getWindow().getDecorView(), "BECOME PREMIUM MEMBER");
    }

    /**
     * Depth-first search that needs an exact match of the whole text, so the home label "BECOME
     * PREMIUM MEMBER  >" with its trailing characters does not count as a match here.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawerSwitchesScreensAndLogsOut() throws Exception {
        SettingsActivity settings = openSettings();
        // The drawer stores the chosen screen in preferences as the selected menu item.
        assertEquals("settings", new PreferencesManager(settings).getSelectedMenuItem());
        drawerRow(settings, R.id.notes);
        FinalNotesActivity notes = StandIns.follow(settings, FinalNotesActivity.class);
        drawerRow(notes, R.id.route);
        RouteActivity home = StandIns.follow(notes, RouteActivity.class);

        // Unpaid: the premium label opens the premium offer, and buying it stays unpaid.
        TextView premium = (TextView) home.findViewById(R.id.premium_version_upgrade_text);
        assertEquals("BECOME PREMIUM MEMBER  >", premium.getText().toString());
        tap(premium);
        assertTrue(premiumOfferShows());
        ShadowDialog.getLatestDialog().dismiss();

        // An image row is added before logout so that the test can show logout empties the local
        // image table.
        new DataBaseHandler(home).addImage(new ImageModel(233, "userImage", "file:///picture.png"));
        tap(home.findViewById(R.id.log_off_icon));
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels the logout, so the user stays logged in.
        tap(logout.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(new PreferencesManager(home).getMapItLoginStatus());
        tap(home.findViewById(R.id.log_off_icon));
        // The positive button logs out: a toast is shown, the login flag is cleared, the home
        // screen finishes, the images are deleted and the sign-in screen opens.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("You are successfully logged out.", ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferencesManager(home).getMapItLoginStatus());
        assertTrue(home.isFinishing());
        assertEquals(0, new DataBaseHandler(home).getAllImages().size());
        SignInActivity signIn = StandIns.follow(home, SignInActivity.class);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.layout_sign_in).getVisibility());
    }

    @Test
    public void deniedCameraPermissionIsAnsweredByTheDrawer() throws Exception {
        RouteActivity home = StandIns.signInNewUser();
        tap(home.findViewById(R.id.user_picture));
        // The permission request shows up as an activity started for a result; it is answered with
        // the platform's permission-result extras, carrying a denial for CAMERA.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{android.content.pm.PackageManager.PERMISSION_DENIED}));
        assertEquals("Permission for Camera is necessary for this process.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profilePictureByCameraOrGalleryIsKept() throws Exception {
        // The camera permission is granted first, so both picture sources skip the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RouteActivity home = StandIns.signInNewUser();
        // A real 40 by 40 PNG is written to a temporary file so that the gallery path has an
        // existing file to point at.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri galleryUri = Uri.fromFile(picture);

        // The camera source gets back no data, so the stored image must be the output uri the
        // picker asked the camera to write to.
        Uri cameraUri = pickPicture(home, R.id.profile_image_tv_take_photo, null);
        List<ImageModel> stored = new DataBaseHandler(home).getAllImages();
        assertEquals(1, stored.size());
        assertEquals(cameraUri.toString(), stored.get(0).getImage());
        // Choosing from the gallery replaces the camera picture: there is still a single stored
        // row, now holding the gallery uri.
        pickPicture(home, R.id.profile_image_tv_choose_existing, new Intent().setData(galleryUri));
        stored = new DataBaseHandler(home).getAllImages();
        assertEquals(1, stored.size());
        assertEquals(galleryUri.toString(), stored.get(0).getImage());
        assertTrue(new PreferencesManager(home).getUserPicUploaded());
    }

    /** Chooses a source in the picture dialog and returns what that source is given back. */
    private static Uri pickPicture(RouteActivity home, int source, Intent result) {
        tap(home.findViewById(R.id.user_picture));
        tap(ShadowDialog.getLatestDialog().findViewById(source));
        HiddenActivity picker = StandIns.follow(home, HiddenActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // The output uri is read from the outgoing request before the result is delivered; it is
        // what pickPicture returns.
        Uri out = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling the main looper runs the work that the result posted, so the stored image and the
        // preferences are updated before the caller checks them.
        ShadowLooper.idleMainLooper();
        return out;
    }

    @Test
    public void settingsRowsOpenTheirChoices() throws Exception {
        SettingsActivity settings = openSettings();
        PreferencesManager preferences = new PreferencesManager(settings);

        tap(settings.findViewById(R.id.layout_mode_of_travelling));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the travel-mode chooser is "Car Shortest", and picking it stores "1", the
        // item's index as a string, as the distance mode.
        assertEquals("Car Shortest", chooser.getListView().getAdapter().getItem(1).toString());
        shadowOf(chooser).clickOnItem(1);
        assertEquals("1", preferences.getDistanceMode());

        tap(settings.findViewById(R.id.layout_tts_all));
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        // rows and pages are parallel arrays: the row at index i must open a VIEW intent for the
        // page at the same index.
        int[] rows = {R.id.layout_support_all, R.id.layout_terms_conditions, R.id.layout_privacy_policy};
        String[] pages = {"http://app.example/support/", "http://app.example/term_of_use/", "http://app.example/privacy-policy/"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }

        tap(settings.findViewById(R.id.layout_restore_purchase));
        assertEquals("Purchase history restored.", ShadowToast.getTextOfLatestToast());
        // Restoring purchases shows its toast but leaves the billing flag false for this user.
        assertFalse(preferences.getBillingStaus());
    }

    @Test
    public void deleteAllDataIsPremiumOnly() throws Exception {
        SettingsActivity settings = openSettings();
        PreferencesManager preferences = new PreferencesManager(settings);
        String userId = preferences.getUserId();
        // A second user id shows that delete-all removes only the signed-in user's rows.
        String otherUser = StandIns.backend.store.nextId();
        // The rows are added while holding the store's monitor.
        synchronized (StandIns.backend.store) {
            for (String table : new String[]{"favourites", "listings", "routes"}) {
                StandIns.backend.store.table(table).add(row(userId));
                StandIns.backend.store.table(table).add(row(otherUser));
            }
        }

        // While unpaid, delete-all opens the premium offer and deletes nothing, so the user's
        // single route remains.
        tap(settings.findViewById(R.id.layout_delete_all));
        assertTrue(premiumOfferShows());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, StandIns.backend.store.findAll("routes", "user_id", userId).size());

        // With billing switched on and a saved favourites list set, the confirm dialog appears
        // instead of the offer; confirming clears that list to an empty string and removes this
        // user's rows from all three tables.
        preferences.setBillingStaus(true);
        preferences.setSavedFavsList("saved");
        tap(settings.findViewById(R.id.layout_delete_all));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        StandIns.await(() -> ShadowToast.showedToast("All data deleted successfully."));
        assertEquals("", preferences.getSavedFavsList());
        for (String table : new String[]{"favourites", "listings", "routes"}) {
            assertEquals(0, StandIns.backend.store.findAll(table, "user_id", userId).size());
            assertEquals(1, StandIns.backend.store.findAll(table, "user_id", otherUser).size());
        }
    }

    /**
     * One row shape serves all three tables: it carries a user id, fresh location and route ids,
     * and a title.
     */
    private static Map<String, Object> row(String userId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("location_id", StandIns.backend.store.nextId());
        row.put("route_id", StandIns.backend.store.nextId());
        row.put("title", "Somewhere");
        return row;
    }

    @Test
    public void changePasswordChecksAndSendsTheNewOne() throws Exception {
        SettingsActivity settings = openSettings();
        String userId = new PreferencesManager(settings).getUserId();
        tap(settings.findViewById(R.id.layout_change_password));
        View panel = settings.findViewById(R.id.layout_reset_password_fragment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the password panel is open, delete-all is not clickable; it becomes clickable
        // again once the change succeeds.
        assertFalse(settings.findViewById(R.id.layout_delete_all).isClickable());

        // Each case holds the current, new and confirm passwords and the expected toast. The cases
        // follow the order of the checks: blank current, blank new (a single space counts as
        // blank), blank confirm, a length of 8 to 20 with no space, and finally a mismatch. "
        // abcdefg" has eight characters but includes a space, so it fails the length rule.
        String[][] cases = {
                {"", "newpass123", "newpass123", "Current Password can not be blank"},
                {"password1", " ", "newpass123", "New Password can not be blank"},
                {"password1", "newpass123", "", "Confirm password can not be blank."},
                {"password1", "short", "short", "Password length should be min 8, max 20 and do not include any space."},
                {"password1", " abcdefg", " abcdefg", "Password length should be min 8, max 20 and do not include any space."},
                {"password1", "newpass123", "newpass124", "Confirm password does not match! Please re-enter."},
        };
        for (String[] c : cases) {
            changePassword(settings, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong current password is only rejected after the backend answers, so the test waits
        // for the toast, and the panel stays open.
        changePassword(settings, "wrongpass1", "newpass123", "newpass123");
        StandIns.await(() -> ShadowToast.showedToast("Wrong current password."));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The correct password closes the panel, clears the old-password field and stores the new
        // password on the user's backend record.
        changePassword(settings, "password1", "newpass123", "newpass123");
        StandIns.await(() -> panel.getVisibility() == View.GONE);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) settings.findViewById(R.id.old_password)).getText().toString());
        assertTrue(settings.findViewById(R.id.layout_delete_all).isClickable());
        assertEquals("newpass123", StandIns.backend.store.find("users", "user_id", userId).get("password"));
    }

    /**
     * Fills the three password fields and taps the change button; the caller reads the outcome
     * from the latest toast or from the panel.
     */
    private static void changePassword(SettingsActivity settings, String current, String next, String again) {
        ((EditText) settings.findViewById(R.id.old_password)).setText(current);
        ((EditText) settings.findViewById(R.id.reset_password)).setText(next);
        ((EditText) settings.findViewById(R.id.reset_password_again)).setText(again);
        tap(settings.findViewById(R.id.change_password));
    }
}
