package com.zalvator.mapit.mapit.signInModule;

import android.content.Intent;
import android.widget.EditText;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.StandIns;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandIns.up();
    }

    private static SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.email_sign_in)).setText(email);
        ((EditText) activity.findViewById(R.id.password_sign_in)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheUserAndOpensTheHomeMap() throws Exception {
        SignInActivity activity = signIn("demo@mapit.test", "password1");
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PreferencesManager preferences = new PreferencesManager(activity);
        assertTrue(preferences.getMapItLoginStatus());
        assertEquals("1", preferences.getUserId());
        assertEquals("Demo User", preferences.getUserName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        SignInActivity activity = signIn("demo@mapit.test", "wrongpass1");
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
    }
}
