/*
 * Either skips straight to RouteActivity when the stored login flag is set, or shows a sign-in
 * form and a forgot-password panel that swap visibility. Input is checked locally, then
 * SignInWebService posts it and calls back setSignInStatus, which stores the user in
 * PreferencesManager and picks the next screen. The maps file path is written on every launch,
 * before the login check.
 */
package com.zalvator.mapit.mapit.signInModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;
import com.zalvator.mapit.mapit.signInModule.fragment.ForgotPasswordFragment;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.signInModule.webService.SignInWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

/**
 * The launcher: signs the user in, or goes straight on to the route screen when already signed
 * in. Hosts the forgot-password screen over the sign-in form.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText email, password;
    private ProgressBar markerProgress;
    private LinearLayout layoutSignIn, layoutForgotPassword;
    private PreferencesManager preferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesManager = new PreferencesManager(this);
        // The map screens read their styles from this path + "daystyle/daystyle.json" and the
        // like, so it ends with a slash.
        preferencesManager.setApplicationsPath(getFilesDir().getAbsolutePath() + "/SKMaps/");
        // Runs after the path is saved and before setContentView, so a signed-in launch records
        // the path but never builds the form.
        if (preferencesManager.getMapItLoginStatus()) {
            openRouteActivity();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        email = (EditText) findViewById(R.id.email_sign_in);
        password = (EditText) findViewById(R.id.password_sign_in);
        markerProgress = (ProgressBar) findViewById(R.id.marker_progress_sign_in);
        layoutSignIn = (LinearLayout) findViewById(R.id.layout_sign_in);
        layoutForgotPassword = (LinearLayout) findViewById(R.id.layout_forgot_password_fragment);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClick();
            }
        });
        findViewById(R.id.forgot_password_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only visibility is swapped; both layouts stay in the view tree, and
                // displaySignInView reverses the swap.
                layoutSignIn.setVisibility(View.GONE);
                layoutForgotPassword.setVisibility(View.VISIBLE);
            }
        });
    }

    private void onSignInClick() {
        String emailText = email.getText().toString();
        String passwordText = password.getText().toString();
        // The checks run in order and stop at the first failure: blank email, email format, blank
        // password, length and spaces, then network.
        if (emailText.trim().equals("")) {
            Toast.makeText(this, "Email can not be blank.", Toast.LENGTH_SHORT).show();
        } else if (!DemoUtils.isValidEmail(emailText.trim())) {
            Toast.makeText(this, "Invalid email address.", Toast.LENGTH_SHORT).show();
        } else if (passwordText.trim().equals("")) {
            Toast.makeText(this, "Password can not be blank.", Toast.LENGTH_SHORT).show();
        } else if (passwordText.length() < 8 || passwordText.length() > 20 || passwordText.trim().contains(" ")) {
            Toast.makeText(this, "Password length should be min 8, max 20 and do not include any space.", Toast.LENGTH_SHORT).show();
        } else if (!DemoUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet connection error! Please " +
                    "connect to the internet and retry.", Toast.LENGTH_SHORT).show();
        } else {
            SignInWebService signInWebService = new SignInWebService(this);
            try {
                // The spinner is shown before execute; if execute throws, the task is cancelled,
                // the spinner hidden again and a toast shown.
                markerProgress.setVisibility(View.VISIBLE);
                signInWebService.execute(emailText.trim(), passwordText.trim());
            } catch (Exception e) {
                signInWebService.cancel(true);
                Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
                markerProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the sign-in reply; a null response means the request failed.
     */
    public void setSignInStatus(SignInResponse signInResponse, String userId, String userName) {
        // Hidden first, so every reply, including a failed one, stops the spinner.
        markerProgress.setVisibility(View.GONE);
        if (signInResponse == null) {
            // A null response comes from a failed or unparseable request, for which
            // SignInWebService has already shown a toast.
            return;
        }
        if (signInResponse.getResponseCode().equals("200")) {
            preferencesManager.setUserId(userId);
            preferencesManager.setUserName(userName);
            // Setting the login flag makes the next launch skip the form in onCreate.
            preferencesManager.setMapItLoginStatus(true);
            preferencesManager.setSelectedMenuItem("route");
            // The marker is cleared below, so only the first sign-in after a forgot-password
            // request takes this branch.
            if (preferencesManager.getContextFromForgotPassword().equals("forgotPassword")) {
                // Signed in with a mailed password: go on to change it.
                preferencesManager.setContextFromForgotPassword("");
                startActivity(new Intent(this, SettingsActivity.class).putExtra("methodToCall", "showResetPassword"));
                finish();
            } else {
                openRouteActivity();
            }
        } else {
            // Any code other than "200" shows the server's own message and keeps the form open.
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void openRouteActivity() {
        startActivity(new Intent(this, RouteActivity.class));
        // finish removes this screen, so Back from the route screen does not return to sign-in.
        finish();
    }

    /**
     * Shows the sign-in form in place of the forgot-password screen.
     */
    public void displaySignInView() {
        layoutForgotPassword.setVisibility(View.GONE);
        layoutSignIn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (layoutForgotPassword.getVisibility() == View.VISIBLE) {
            // Back from the forgot-password panel returns to the form and clears the fragment's
            // text instead of leaving the screen.
            displaySignInView();
            ((ForgotPasswordFragment) getFragmentManager().findFragmentById(R.id.forgot_password_fragment)).clearText();
        } else {
            super.onBackPressed();
        }
    }
}
