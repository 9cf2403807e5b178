/*
 * Collects an email address for a password reset and reports the outcome with toasts. A click on
 * the send button checks that the email is not blank, is well formed and that a network is
 * available, then shows the progress bar and starts ForgotPasswordWebService with the text. The
 * service hands its result back through setSearchList. That method hides the progress bar and, on
 * code "200", returns the host activity to its sign-in view and records a flag in preferences. The
 * progress bar's visibility is the state shared between the click path and the callback.
 */
package com.zalvator.mapit.mapit.signInModule.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.signInModule.SignInActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.signInModule.webService.ForgotPasswordWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

/**
 * Must be hosted by a SignInActivity, because a successful response casts getActivity() to that
 * type.
 */
public class ForgotPasswordFragment extends Fragment {

    /**
     * Holds the inflated root; it is assigned only in onCreateView.
     */
    private View view;

    @Bind(R.id.marker_progress_forgot_password)
    ProgressBar markerProgress;

    @Bind(R.id.email_forgot_password)
    EditText forgotPasswordEmail;

    public ForgotPasswordFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Fills markerProgress and forgotPasswordEmail; the click handler and setSearchList both
        // depend on this having run.
        ButterKnife.bind(this, view);
        return view;
    }




    @OnClick(R.id.send_password)
    public void onSendPasswordClick(){
        // Only the blank check trims the text; the format check and the request both use it as
        // typed.
        String email = forgotPasswordEmail.getText().toString();
        // Validate that the email field is filled.
        if (!email.trim().equals("")) {
            // Validate the email format.
            if (DemoUtils.isValidEmail(email)) {
                // The bar is shown before the network check, which is why the offline branch must
                // hide it again. The invalid-email branch never shows it.
                markerProgress.setVisibility(View.VISIBLE);

                if (DemoUtils.isNetworkAvailable(getActivity())) {
                    callForgotPasswordWebService();
                } else {
                    Toast.makeText(getActivity(), "Internet connection error! Please " +
                            "connect to the internet and retry.", Toast.LENGTH_SHORT).show();
                    markerProgress.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), "Invalid email address.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Email can not be blank.", Toast.LENGTH_SHORT).show();
        }
    }


    // Method to call WebService to forgot password.
    private void callForgotPasswordWebService() {
        ForgotPasswordWebService forgotPasswordWebService = new ForgotPasswordWebService(getActivity(), this);
        try {
            forgotPasswordWebService.execute(forgotPasswordEmail.getText().toString());
        } catch (Exception e) {
            // If starting the request throws, the catch hides the bar itself, because no response
            // will arrive to hide it.
            forgotPasswordWebService.cancel(true);
            Toast.makeText(getActivity(), "Try again later.", Toast.LENGTH_SHORT).show();
            markerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the response received from the forgot password web service; null when the request
     * failed.
     */
    public void setSearchList(SignInResponse signInResponse) {
        // Hiding the bar first ensures that every outcome, including a null response, leaves it
        // hidden.
        markerProgress.setVisibility(View.GONE);
        if (signInResponse == null) {
            return;
        }
        // The code is compared as text, case-insensitively. Any value other than "200" shows the
        // server's own message.
        if (signInResponse.getResponseCode().equalsIgnoreCase("200")) {
            getActivity().onBackPressed();
            forgotPasswordEmail.setText("");
            Toast.makeText(getActivity(),
                    "A new password has been sent to your email address. " +
                            "Please login again",
                    Toast.LENGTH_SHORT).show();
            ((SignInActivity) getActivity()).displaySignInView();

            // Writes the string "forgotPassword" through setContextFromForgotPassword, after the
            // sign-in view is displayed.
            PreferencesManager myPrefManager = new PreferencesManager(getActivity());
           myPrefManager. setContextFromForgotPassword("forgotPassword");

        } else {
            Toast.makeText(getActivity(), signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }

    }

/**
 * Resets only the email field; the progress bar is left as it is.
 */
public void clearText(){
    forgotPasswordEmail.setText("");
}
}
