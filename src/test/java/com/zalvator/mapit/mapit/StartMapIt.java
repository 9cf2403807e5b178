/*
 * Starts the local backend and Places servers, then asks the package manager for the app's launch
 * intent. Robolectric takes that activity through create, start and resume. The test prints the
 * activity's class and both server URLs, then an indented tree with the text or hint of each
 * visible TextView on screen.
 */
package com.zalvator.mapit.mapit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): the stand-ins up on this machine, then the manifest's launcher
 * activity started by Robolectric; prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMapIt {

    @Test
    public void start() throws Exception {
        StandIns.up();
        // Comes from the manifest's launcher entry; with no such entry it is null, and the next
        // line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup().get();
        System.out.println("MapIt started: " + activity.getClass().getSimpleName()
                + " (backend " + StandIns.backend.url() + ", places " + StandIns.places.url() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text wins over hint, and each level nests two more spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
