/*
 * Lets a signed-in user change the password by entering the current password and a new one twice.
 * changePassword validates the fields in a fixed order: blank checks, length and space rules, then
 * the match check. Only then does it check the network, show the progress bar and start
 * ResetPasswordWebService. The service returns its result through setSearchList, which hides the
 * bar, then clears the fields on "200" or reports a wrong current password on "300". The close
 * icon hands dismissal to the hosting SettingsActivity.
 */
package com.zalvator.mapit.mapit.signInModule.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.signInModule.webService.ResetPasswordWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

/**
 * Must be hosted by a SettingsActivity, because closeFragmentForgotPassword casts getActivity() to
 * that type.
 */
public class ResetPasswordFragment extends Fragment {

    @Bind(R.id.old_password)
    EditText oldPassword;

    @Bind(R.id.reset_password)
    EditText password;

    @Bind(R.id.reset_password_again)
    EditText matchPassword;

    @Bind(R.id.change_password)
    TextView changePassword;

    @Bind(R.id.marker_progress_reset_password)
    ProgressBar markerProgress;

    @Bind(R.id.close_forgot_password)
    ImageView closeForgotPassword;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.change_password)
    public void changePassword(){
        // The raw texts are kept; each blank test trims its value, so a field with only spaces
        // counts as blank.
        String oldPass = oldPassword.getText().toString();
        String resetpassword = password.getText().toString();
        String matchResetPassword = matchPassword.getText().toString();
        //Validate all the fields are filled.
        if (!oldPass.trim().equals("")) {
            // The nesting reports only the first problem, checking the current, new and confirm
            // fields in that order.
            if (!resetpassword.trim().equals("")) {
                if (!matchResetPassword.trim().equals("")) {

                    // All three fields must be 8 to 20 characters. For the new and confirm
                    // passwords, length is counted on the trimmed text, and the space test also uses
                    // the trimmed text. So " abcdefgh" (8 characters once trimmed) passes, while
                    // "abcd efgh" fails.
                    if ((resetpassword.trim().length() >= 8 && resetpassword.trim().length() <= 20 && !resetpassword.trim().contains(" ") &&
                            matchResetPassword.trim().length() >= 8 && matchResetPassword.trim().length() <= 20 && !matchResetPassword.trim().contains(" ") &&
                            (oldPass.length() >= 8 && oldPass.length() <= 20 && !oldPass.trim().contains(" ")))) {
                        // The match is tested on the untrimmed text, yet the trimmed values are
                        // what get sent. So "abcdefgh" and "abcdefgh " are rejected as a mismatch
                        // even though both pass the length rule.
                        if (matchResetPassword.equals(resetpassword)) {

                            if (DemoUtils.isNetworkAvailable(getActivity())) {
                                // The bar is shown only once the network is known to be available,
                                // so the offline branch has nothing to hide.
                                markerProgress.setVisibility(View.VISIBLE);
                                callResetPasswordWebService();
                            } else {
                                Toast.makeText(getActivity(), "Internet connection error! Please " +
                                        "connect to the internet and retry.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Confirm password does not match! Please re-enter.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Password length should be min 8, max 20 and do not include any space.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Confirm password can not be blank.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "New Password can not be blank", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Current Password can not be blank", Toast.LENGTH_SHORT).show();
        }
    }

    // Method to call WebService for Reset password.
    private void callResetPasswordWebService() {
        ResetPasswordWebService resetpassword = new ResetPasswordWebService(getActivity(), this);
        try {
            PreferencesManager myPrefernceManager = new PreferencesManager(getActivity());
            // Sends four strings in order: the stored user id, then the trimmed current, new and
            // confirm passwords. An exception while reading the id or starting the request lands
            // in the catch below.
            resetpassword.execute(myPrefernceManager.getUserId().toString(),oldPassword.getText().toString().trim(),
                    password.getText().toString().trim(),matchPassword.getText().toString().trim());
        } catch (Exception e) {
            resetpassword.cancel(true);
            Toast.makeText(getActivity(), "Try again later.", Toast.LENGTH_SHORT).show();
            markerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the response received from the reset password web service; null when the request
     * failed.
     */
    public void setSearchList(SignInResponse signInResponse) {
        // Hiding the bar first covers every outcome, including a null response.
        markerProgress.setVisibility(View.GONE);
        if (signInResponse == null) {
            return;
        }
        if (signInResponse.getResponseCode().equalsIgnoreCase("200")) {
            // The activity goes back before the fields are cleared and the server's message is
            // shown.
            getActivity().onBackPressed();
            oldPassword.setText("");
            password.setText("");
            matchPassword.setText("");
            Toast.makeText(getActivity(), signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }else if(signInResponse.getResponseCode().equalsIgnoreCase("300")){
            Toast.makeText(getActivity(), "Wrong current password.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.close_forgot_password)
    public void closeFragmentForgotPassword(){
        ((SettingsActivity) getActivity()).closeResetPasswordFragmentMethod();
    }

    /**
     * Empties the three password inputs; the progress bar and the buttons are untouched.
     */
    public void clearText(){
        oldPassword.setText("");
        password.setText("");
        matchPassword.setText("");
    }
}
