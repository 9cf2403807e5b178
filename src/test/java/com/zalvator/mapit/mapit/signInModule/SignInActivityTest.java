/*
 * Robolectric tests that drive SignInActivity through its sign-in and forgot-password forms. The
 * signIn helper types an email and password into a new activity and taps the sign-in button; each
 * test then checks the latest toast, the values read back through PreferencesManager, and which
 * activity was started next. newUser adds a row to the "users" table of StandIns.backend.store,
 * and mailedPassword reads that store's outbox files, so the forgot-password test can sign in with
 * the mailed password. StandIns.up runs once before the class and StandIns.settle after every
 * test.
 */
package com.zalvator.mapit.mapit.signInModule;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalvator.mapit.mapit.StandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Runs after every test, including ones that fail partway, so each test starts from the state
     * StandIns.settle leaves.
     */
    @After
    public void finishRequests() throws Exception {
        StandIns.settle();
    }


    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    /**
     * Does not wait for a reply. Tests that expect a server answer call StandIns.await themselves,
     * while form-check failures are asserted right after this returns.
     */
    private static SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.email_sign_in)).setText(email);
        ((EditText) activity.findViewById(R.id.password_sign_in)).setText(password);
        tap(activity.findViewById(R.id.sign_in_button));
        return activity;
    }

    /** A fresh backend account with password "password1"; returns its email. */
    private static String newUser() {
        String id = StandIns.backend.store.nextId();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", id);
        user.put("name", "User " + id);
        user.put("email", "user" + id + "@mapit.test");
        user.put("password", "password1");
        synchronized (StandIns.backend.store) {
            StandIns.backend.store.table("users").add(user);
        }
        // Built the same way as the stored "email" value, so the caller signs in as exactly this
        // row.
        return "user" + id + "@mapit.test";
    }

    @Test
    public void signInStoresTheUserAndOpensTheHomeMap() throws Exception {
        // The demo account is expected to resolve to user id "1" with the name "Demo User", as the
        // assertions below check.
        SignInActivity activity = signIn("demo@mapit.test", "password1");
        // Peek leaves the intent queued, so getNextStartedActivity below can still take it.
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PreferencesManager preferences = new PreferencesManager(activity);
        assertTrue(preferences.getMapItLoginStatus());
        assertEquals("1", preferences.getUserId());
        assertEquals("Demo User", preferences.getUserName());
        assertTrue(preferences.getApplicationsPath().endsWith("/"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        // After starting RouteActivity, the sign-in screen finishes itself and does not stay on
        // the back stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        SignInActivity activity = signIn("demo@mapit.test", "wrongpass1");
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // A rejected password must not set the login flag or start any activity.
        assertFalse(new PreferencesManager(activity).getMapItLoginStatus());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() throws Exception {
        // Each row gives an email, a password and the expected toast. Whitespace-only input counts
        // as blank, "demo@mapit" has no dot after the @, "short" is 5 characters (under 8), and
        // "pass word1" contains a space.
        String[][] cases = {
                {"  ", "password1", "Email can not be blank."},
                {"demo@mapit", "password1", "Invalid email address."},
                {"demo@mapit.test", "  ", "Password can not be blank."},
                {"demo@mapit.test", "short", "Password length should be min 8, max 20 and do not include any space."},
                {"demo@mapit.test", "pass word1", "Password length should be min 8, max 20 and do not include any space."},
        };
        for (String[] c : cases) {
            SignInActivity activity = signIn(c[0], c[1]);
            // No await is needed because these checks fail before any request is made. The
            // progress view stays GONE and nothing is started.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.marker_progress_sign_in).getVisibility());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void signedInUserGoesStraightOn() {
        // The flag is set on the application before the activity exists, so onCreate alone starts
        // RouteActivity without any tap.
        new PreferencesManager(RuntimeEnvironment.getApplication()).setMapItLoginStatus(true);
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatSignsIn() throws Exception {
        // A fresh account is used so that resetting its password leaves "password1" working on the
        // demo account for the other tests.
        String email = newUser();
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        tap(activity.findViewById(R.id.forgot_password_sign_in));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_forgot_password_fragment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sign_in).getVisibility());
        EditText field = (EditText) activity.findViewById(R.id.email_forgot_password);
        View send = activity.findViewById(R.id.send_password);

        // Checks the forgot-password field in order: blank input, then a malformed address, then a
        // well-formed address that is unknown, which keeps the panel open.
        field.setText(" ");
        tap(send);
        assertEquals("Email can not be blank.", ShadowToast.getTextOfLatestToast());
        field.setText("nobody@");
        tap(send);
        assertEquals("Invalid email address.", ShadowToast.getTextOfLatestToast());
        field.setText("nobody@mapit.test");
        tap(send);
        StandIns.await(() -> ShadowToast.showedToast("Email address not found."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_forgot_password_fragment).getVisibility());

        field.setText(email);
        tap(send);
        // On success the panels swap back to sign-in and the email field is cleared.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast().startsWith("A new password has been sent"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_forgot_password_fragment).getVisibility());
        assertEquals("", field.getText().toString());

        String password = mailedPassword(email);
        // The old password is now rejected, which proves the reset replaced it.
        SignInActivity again = signIn(email, "password1");
        StandIns.await(() -> ShadowToast.showedToast("Invalid email or password."));
        ((EditText) again.findViewById(R.id.password_sign_in)).setText(password);
        tap(again.findViewById(R.id.sign_in_button));
        StandIns.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Signed in with the mailed password: Settings opens on the change-password panel.
        SettingsActivity settings = StandIns.follow(again, SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_reset_password_fragment).getVisibility());
        // The forgot-password context preference reads empty once Settings has opened.
        assertEquals("", new PreferencesManager(settings).getContextFromForgotPassword());
    }

    /**
     * Takes the first outbox file whose text begins with the header line "To: <email>". The
     * password is the rest of the text after the 22-character marker "Your new password is: ",
     * trimmed; for example, "...Your new password is: Ab3kd9xq\n" gives "Ab3kd9xq".
     */
    private static String mailedPassword(String email) throws Exception {
        for (File mail : StandIns.backend.store.outbox.listFiles()) {
            String text = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8);
            if (text.startsWith("To: " + email + "\n")) {
                return text.substring(text.indexOf("Your new password is: ") + 22).trim();
            }
        }
        // Fails the test if no mail was written to this address.
        throw new AssertionError("no mail to " + email);
    }
}
