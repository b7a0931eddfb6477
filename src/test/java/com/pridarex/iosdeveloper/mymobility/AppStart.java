/*
 * Starts FleetBackend and points Constant.baseUrl at it. It then builds MainActivity through
 * Robolectric and prints the visible view tree as an indented outline of fields, checkboxes,
 * buttons and text. The backend is stopped at the end, but only if nothing before it throws.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleetbackend.FleetBackend;

/**
 * The start: runs the backend replacement, launches MainActivity and prints what the sign-in screen
 * shows. It asserts nothing; the normal test run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        FleetBackend backend = FleetBackend.start();
        // This must be set before the activity is built, so that any request the screen makes goes
        // to the local backend.
        Constant.baseUrl = backend.baseUrl();
        System.out.println("Backend replacement at " + Constant.baseUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
        // This is not in a finally block, so a failure above leaves the backend running.
        backend.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The order of checks matters. EditText, CheckBox and Button are all TextView subclasses,
        // and CheckBox is itself a Button, so the narrower types are tested first.
        if (view instanceof EditText) {
            System.out.println("  [field] " + ((EditText) view).getHint());
        } else if (view instanceof CheckBox) {
            System.out.println("  [" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof android.widget.Button) {
            System.out.println("  (" + ((TextView) view).getText() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
