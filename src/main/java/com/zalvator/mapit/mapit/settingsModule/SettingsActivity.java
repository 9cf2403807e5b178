/*
 * Runs the settings screen: rows that open web pages, a travel mode picker, the system
 * text-to-speech settings, a delete-all action, restore purchases and an inline reset-password
 * panel. onCreate binds the views first, because every later step reads those fields, and may then
 * open the panel when the launching intent asks for it. showResetPassword and onBackPressed form a
 * pair: the first shows the panel and disables the other rows and the menu icon, and the second
 * re-enables that same set or, with no panel open, leaves for RouteActivity. setAllDeleted handles
 * a delete response and, on code 200, clears the saved lists and requests the route count.
 */
package com.zalvator.mapit.mapit.settingsModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.settingsModule.webService.DeleteAllWebService;
import com.zalvator.mapit.mapit.signInModule.fragment.ResetPasswordFragment;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    /**
     * Created in onCreate only when null, and shut down and set to null in onDestroy.
     */
    private TextToSpeech textToSpeechEngine;
    @Bind(R.id.menu_icon)
    ImageView menuIcon;
    @Bind(R.id.parentLayoutSettings)
    FrameLayout parentLayoutSettings;
    /**
     * Labels for the travel mode picker. An entry's position is what gets saved as the distance
     * mode, so Efficient is stored as 2. Entries are replaced with colored spans while the chooser
     * runs, so the array keeps its highlight between openings.
     */
    final CharSequence[] mode = {"Car Fastest", "Car Shortest", "Efficient"};
    ArrayList<String> listArrayTts = new ArrayList<>();
    CharSequence[] modeTts = {"Google speech engine", "Acapela Group speech engine"};
    @Bind(R.id.navigation_bar_icon)
    ImageView navBar;
    @Bind(R.id.text_view_header_nav)
    TextView textViewHeader;
    @Bind(R.id.layout_mode_of_travelling)
    LinearLayout travellingMode;
    @Bind(R.id.layout_delete_all)
    LinearLayout deleteAll;
    @Bind(R.id.layout_change_password)
    LinearLayout changePassword;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.main_search_icon)
    ImageView mainSearchIcon;
    @Bind(R.id.init_search_result_layout)
    FrameLayout mainNotesLayout;
    @Bind(R.id.layout_reset_password_fragment)
    LinearLayout layoutResetPassword;
    @Bind(R.id.layout_tts_all)
    LinearLayout ttsAll;
    @Bind(R.id.layout_support_all)
    LinearLayout supportAll;
    PreferencesManager preferencesManager;
    @Bind(R.id.layout_terms_conditions)
    LinearLayout termsConditions;
    @Bind(R.id.layout_privacy_policy)
    LinearLayout privacy_policy;
    /**
     * Index of the mode last highlighted or picked in the chooser.
     */
    private int drivemodeIdSelected = 0;
    List<TextToSpeech.EngineInfo> list = null;
    private int drivemodeIdSelected2 = 0;
    /**
     * Distance mode string read when the chooser last opened. It is null before the first opening
     * and is used on the next opening to repaint that entry black.
     */
    private String id;
    String id2 = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String methodToCall;
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_settings);
        // Fills every @Bind field and attaches the @OnClick handlers; any use of those fields
        // before this call would find null.
        butterknife.ButterKnife.bind(this);
        // A fresh launch takes methodToCall from the intent extras, which may be absent; a
        // recreated activity reads it from the saved state instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                methodToCall = null;
            } else {
                methodToCall = extras.getString("methodToCall");
            }
        } else {
            methodToCall = (String) savedInstanceState
                    .getSerializable("methodToCall");
        }

        // Must run after binding because showResetPassword touches the bound rows. It reads no
        // preferences, so creating preferencesManager afterwards does not matter.
        if (methodToCall != null && methodToCall.equalsIgnoreCase("showResetPassword")){
            showResetPassword();
        }

        preferencesManager = new PreferencesManager(this);

        //Setting header text
        textViewHeader.setText("Settings");
        textViewHeader.setTextColor(Color.WHITE);
        mainSearchIcon.setVisibility(View.GONE);
        // The screen starts with the left drawer closed; menuIcon opens it.
        closeDrawer();

        navBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header icon acts as back: it closes the reset panel when that is open, and
                // otherwise leaves for the route screen.
                onBackPressed();
            }
        });


        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();

            }


        });

        // onInit is called later. On success the installed engine names are collected into
        // listArrayTts; on failure a toast is shown and the list stays empty.
        if (textToSpeechEngine == null) {
            //initializing text to speech engine
            textToSpeechEngine = new TextToSpeech(getApplicationContext(),
                    new TextToSpeech.OnInitListener() {

                        @Override
                        public void onInit(int status) {

                            if (status == TextToSpeech.SUCCESS) {
                                list = textToSpeechEngine.getEngines();
                                for (int i = 0; i < list.size(); i++) {
                                    listArrayTts.add(list.get(i).name);
                                }
                            } else {
                                Toast.makeText(SettingsActivity.this,
                                        "There is a problem in initiating speech to text engine, Try again",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }
    /*Terms and conditions*/
    @OnClick(R.id.layout_terms_conditions)
    public void showTermsConditions() {
        openWebPage("http://app.example/term_of_use/");
    }
    /*Privacy Policy*/
    @OnClick(R.id.layout_privacy_policy)
    public void showPolicy() {
        openWebPage("http://app.example/privacy-policy/");
    }
    @OnClick(R.id.layout_change_password)
    public void showResetPassword() {

        // Showing the panel disables the rows behind it and the menu icon, so taps cannot start
        // other actions while it is open; onBackPressed re-enables the same set.
        layoutResetPassword.setVisibility(View.VISIBLE);
        travellingMode.setEnabled(false);
        travellingMode.setClickable(false);
        deleteAll.setEnabled(false);
        deleteAll.setClickable(false);
        supportAll.setEnabled(false);
        supportAll.setClickable(false);
        termsConditions.setEnabled(false);
        termsConditions.setClickable(false);
        privacy_policy.setEnabled(false);
        privacy_policy.setClickable(false);
        menuIcon.setEnabled(false);
        menuIcon.setClickable(false);


    }

    @OnClick(R.id.layout_support_all)
    public void showSupport() {
        openWebPage("http://app.example/support/");
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. This screen is not finished, so
     * returning comes back here.
     */
    public void openWebPage(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.layout_delete_all)
    public void deleteAll() {
        // Deleting requires the billing flag. Without it the billing flow opens instead, given the
        // parent layout's current size.
        if (preferencesManager.getBillingStaus()) {
            Spanned text = Html.fromHtml("Do you want to delete all data? This operation will delete all Favorites, Listings & Route History data of your account.");
            // The dialog is not cancelable, so only Cancel or Delete closes it, and Delete is
            // where the request starts.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set dialog message
            alertDialogBuilder
                    .setMessage(text)
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Network is checked when Delete is pressed, not when the dialog opened.
                    if (DemoUtils.isNetworkAvailable(SettingsActivity.this)) {
                        callToDeleteAll();
                    } else {
                        Toast.makeText(SettingsActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // create alert dialog
            AlertDialog alert = alertDialogBuilder.create();
            // show it
            alert.show();
        } else {
            super.callBillingMainMethod(this, parentLayoutSettings.getWidth(), parentLayoutSettings.getHeight());

        }
    }

    private void callToDeleteAll() {
        String userId = preferencesManager.getUserId().toString();
        // Creating object for our thread/Asyntask
        DeleteAllWebService deleteAllWebService = new DeleteAllWebService(this);
        // Here we are actually  passing value to doInBackground
        try {
            // execute starts the background task with the user id. If starting throws, the task is
            // cancelled and the user is asked to try later.
            deleteAllWebService.execute(userId);
        } catch (Exception  e) {
            deleteAllWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.layout_restore_purchase)
    public void setRestorePurchases() {
        // The toast follows as soon as restorePurchase returns; nothing here reads its outcome.
        super.restorePurchase(this);
        Toast.makeText(this, "Purchase history restored.", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.layout_mode_of_travelling)
    public void showTravellingModeChooser() {
        // Reset the previously highlighted mode to black, then highlight the saved one
        if (id != null && !id.equalsIgnoreCase("")) {
            // Because mode keeps spans between openings, the entry highlighted last time is
            // repainted black first. Example: if the saved mode was 1 last time, mode[1] was blue
            // and now becomes black before the current saved mode is colored.
            drivemodeIdSelected = Integer.parseInt(id);
            Spannable WordtoSpanInit = new SpannableString(String.valueOf(mode[drivemodeIdSelected]).replace("_", " "));
            WordtoSpanInit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, mode[drivemodeIdSelected].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mode[drivemodeIdSelected] = WordtoSpanInit;
        }
        id = preferencesManager.getDistanceMode();
        // An empty saved mode leaves every entry uncolored. Otherwise, for a saved 2, mode[2] is
        // rewrapped in a blue span over its full length.
        if (!id.equalsIgnoreCase("")) {
            Spannable WordtoSpan = new SpannableString(String.valueOf(mode[Integer.parseInt(id)]).replace("_", " "));
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4685F0")), 0, mode[Integer.parseInt(id)].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mode[Integer.parseInt(id)] = WordtoSpan;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick a Traveling Mode");
        builder.setItems(mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the picked index as text, for example 0 for Car Fastest. The highlight
                // moves only on the next opening, because mode is repainted only before the dialog
                // shows.
                preferencesManager.setDistanceMode(String.valueOf(which));
                drivemodeIdSelected = which;
            }
        });
        builder.show();
    }

    /*Opens the system text-to-speech settings*/
    @OnClick(R.id.layout_tts_all)
    public void showTtsModeChooser() {
        Intent intent = new Intent();
        // Opens the system text-to-speech settings screen by its action string, with
        // FLAG_ACTIVITY_NEW_TASK set on the intent.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the reset panel, restores the rows that showResetPassword disabled and
        // clears the fragment's input through clearText.
        if (layoutResetPassword.getVisibility() == View.VISIBLE) {
            layoutResetPassword.setVisibility(View.GONE);
            travellingMode.setEnabled(true);
            travellingMode.setClickable(true);
            deleteAll.setEnabled(true);
            deleteAll.setClickable(true);
            supportAll.setEnabled(true);
            supportAll.setClickable(true);
            termsConditions.setEnabled(true);
            termsConditions.setClickable(true);
            privacy_policy.setEnabled(true);
            privacy_policy.setClickable(true);
            menuIcon.setEnabled(true);
            menuIcon.setClickable(true);
            ResetPasswordFragment fragment = (ResetPasswordFragment) getFragmentManager().findFragmentById(R.id.reset_password_fragment);
            fragment.clearText();

        } else {


            // With no panel open, this screen finishes and the route screen starts.
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing RouteActivity, and the
            // stored menu selection is set to route to match.
            finish();

            startActivity(new Intent(this, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            preferencesManager.setSelectedMenuItem("route");


        }
    }


    /**
     * Overrides the base hook with no action on this screen.
     */
    @Override
    public void createDialog(String sub) {

    }

    /*..Open drawer */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setFocusable(true);
    }
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void closeResetPasswordFragmentMethod() {
        // Closing the panel goes through onBackPressed so the rows are re-enabled the same way. If
        // the panel is already hidden, this call leaves the screen.
        onBackPressed();
    }

    public void setAllDeleted(SignInResponse signInResponse) {
        // A null response does nothing and shows no toast. Code 200 clears the saved favorites,
        // listings and history before requesting the route count, and the server message is shown
        // for success and failure alike.
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                preferencesManager.setSavedFavsList("");
                preferencesManager.setSavedListingsList("");
                preferencesManager.setHistoryList("");
                getRouteswebService();


            }
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getRouteswebService() {
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        // Creating object for our thread/Asyntask
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this, this);
        // Here we are actually  passing value to doInBackground
        try {
            // Same start-or-cancel pattern as the delete request: if starting fails, the task is
            // cancelled and a retry toast is shown.
            getCountRoutesWebService.execute(userId);
        } catch (Exception e) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts the route count model and ignores it on this screen.
     */
    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DemoUtils.hideKeyboardOnOutSideTouch(drawerLayout,this);

    }

    public void callBillingMainMethodViaAdapter() {
        // Same billing call as in deleteAll. getWidth and getHeight return 0 if the parent has not
        // been laid out yet.
        super.callBillingMainMethod(this, parentLayoutSettings.getWidth(), parentLayoutSettings.getHeight());

    }
    @Override
    public void onDestroy() {
        // Releases the speech engine before the activity is destroyed and drops the reference to
        // it.
        if (textToSpeechEngine != null) {
            textToSpeechEngine.shutdown();
            textToSpeechEngine = null;
        }
        super.onDestroy();
    }
}
