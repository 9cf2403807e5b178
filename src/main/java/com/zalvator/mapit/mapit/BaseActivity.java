/*
 * Handles premium billing and remembers the device position for the screens that extend it. Each
 * position update is stored as a JSON LocationModel through PreferencesManager, the same value
 * FavouritesSearchDataWebService reads back. callBillingMainMethod builds the offer dialog in code
 * and hands the buy click to BillingStandIn.purchase, whose result sets the premium flag and is
 * passed to the subclass's createDialog. restorePurchase sets the same flag from the list of owned
 * products, so both paths end in setBillingStaus(true).
 */
package com.zalvator.mapit.mapit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.skobbler.ngx.positioner.SKPosition;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.stubs.billing.BillingStandIn;

import java.util.List;

/**
 * Base of the drawer screens: the premium offer and purchase, restoring purchases and keeping the
 * last position.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Used both to start the purchase and to recognise it among restored purchases; the two must
     * match for a restore to unlock premium.
     */
    public static final String PREMIUM_PRODUCT_ID = "mapit_premium";

    /**
     * Screens call super.onCreate(savedInstanceState, null). This reaches AppCompatActivity's
     * onCreate(Bundle) directly; the platform version would call the screen's onCreate(Bundle)
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a message of the purchase flow.
     */
    public abstract void createDialog(String sub);

    /**
     * Keeps the position as JSON in CURRENT_COORDINATES.
     */
    public void onCurrentPositionUpdate(SKPosition skPosition) {
        // A null position leaves the stored coordinates as they were.
        if (skPosition != null) {
            // Latitude and longitude are kept as their decimal text from String.valueOf, e.g. 52.5
            // and 13.4 become "52.5" and "13.4" in the LocationModel.
            LocationModel locationModel = new LocationModel(String.valueOf(skPosition.getCoordinate().getLatitude()), String.valueOf(skPosition.getCoordinate().getLongitude()));
            // Each update overwrites the single stored value;
            // FavouritesSearchDataWebService.onPreExecute parses this JSON back into a
            // LocationModel.
            new PreferencesManager(this).setCurrentCoordinates(new Gson().toJson(locationModel));
        }
    }

    /**
     * Shows the premium offer at width x height; its buy button starts the purchase.
     */
    public void callBillingMainMethod(final Activity activity, int width, int height) {
        // The dialog and its views are built in code on the given activity, so it can be shown
        // over whichever screen calls this.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // setPadding takes pixels, so this spacing changes in size with screen density.
        layout.setPadding(40, 40, 40, 40);

        TextView title = new TextView(activity);
        title.setText("BECOME PREMIUM MEMBER");
        title.setTextColor(Color.parseColor("#F57315"));
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView offer = new TextView(activity);
        offer.setText("Unlimited routes, favorites and listings, route history and deleting of saved data.");
        offer.setTextColor(Color.BLACK);
        offer.setGravity(Gravity.CENTER);
        offer.setPadding(0, 30, 0, 30);
        layout.addView(offer);

        Button buy = new Button(activity);
        buy.setText("Buy Premium");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs when the store flow ends; activity and dialog are captured, so
                // the flag is written for the activity that showed the offer.
                BillingStandIn.purchase(activity, PREMIUM_PRODUCT_ID, new BillingStandIn.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(boolean purchased, String message) {
                        // Only a successful purchase stores the flag and closes the offer; after a
                        // failure the dialog stays open and Buy can be pressed again.
                        if (purchased) {
                            new PreferencesManager(activity).setBillingStaus(true);
                            dialog.dismiss();
                        }
                        // Every outcome shows the message twice, as a toast and through the
                        // subclass's createDialog.
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        createDialog(message);
                    }
                });
            }
        });
        layout.addView(buy);

        Button cancel = new Button(activity);
        cancel.setText("Not Now");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel);

        dialog.setContentView(layout);
        dialog.show();
        // The size is applied to the shown window; a width or height of zero or less means
        // MATCH_PARENT, e.g. (800, 0) gives an 800-pixel-wide dialog at full height.
        dialog.getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Asks the store for earlier purchases; the premium one sets the purchase flag.
     */
    public void restorePurchase(Activity activity) {
        // Products other than PREMIUM_PRODUCT_ID are ignored, and this method only ever sets the
        // flag to true, never clears it.
        List<String> owned = BillingStandIn.restorePurchases(activity);
        if (owned.contains(PREMIUM_PRODUCT_ID)) {
            new PreferencesManager(activity).setBillingStaus(true);
        }
    }
}
