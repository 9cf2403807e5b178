/*
 * Builds a small help dialog entirely in code, with no layout resource: a padded white vertical
 * layout holding a black centred message and an OK button. The OK button only dismisses. The
 * dismiss listener registered at the end of onCreate then writes the default preference, so the
 * flag is stored however the dialog closes.
 */
package com.zalvator.mapit.mapit.utilityModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The first-run help dialog of the route screen. Once it is dismissed the default preference
 * "firstTimeShowToast" is true and it is not shown again.
 */
public class CustomDialogClass extends Dialog {

    private Activity activity;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp in pixels; on a 480 dpi screen this is 16 * 480 / 160 = 48.
        int padding = (int) DemoUtils.convertDpToPixel(16, activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(activity);
        message.setText("To start a new route\ntype in your first address in the address bar.");
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        Button ok = new Button(activity);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);

        // Set on the dialog rather than on the OK button, so closing with Back stores the flag
        // too, because a cancel also ends in a dismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("firstTimeShowToast", true).apply();
            }
        });
    }
}
