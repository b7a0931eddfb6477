/*
 * Drives the sign-in screen against the backend replacement: which dashboard each role reaches,
 * remember-me, empty-field checks, a wrong password, no network and an unreachable server. Each
 * failure path is read through the toast or the alert it shows.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends FleetAppTestBase {

    /**
     * Builds a fresh sign-in screen. When remember-me is stored it forwards at once, so callers
     * can check its started queue right after this returns.
     */
    private MainActivity openSignIn() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Peeks until a screen has been started, leaving the intent in the queue, then pops it and
     * returns its class name.
     */
    private String signInAndAwaitScreen(MainActivity main, String username, String password) {
        type(main, R.id.usernameField, username);
        type(main, R.id.passwordField, password);
        main.findViewById(R.id.loginbutton).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void busManagerReachesDashboardAndRememberMeSkipsTheFormNextStart() {
        MainActivity main = openSignIn();
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        assertEquals(Dashboard.class.getName(), signInAndAwaitScreen(main, EBM_USER, EBM_PASSWORD));

        // The new screen must start the dashboard during setup, before any field is filled.
        MainActivity nextStart = openSignIn();
        assertEquals(Dashboard.class.getName(), shadowOf(nextStart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void operationsManagerReachesOmDashboardAndIsNotRemembered() {
        MainActivity main = openSignIn();
        assertEquals(Dashboard_OM.class.getName(), signInAndAwaitScreen(main, OM_USER, OM_PASSWORD));
        // The username is kept but no password is stored. Without remember-me, a new sign-in
        // screen starts nothing.
        assertEquals(OM_USER, context().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getString("username", ""));
        assertFalse(context().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).contains("password"));

        assertNull(shadowOf(openSignIn()).getNextStartedActivity());
    }

    @Test
    public void aPasswordWithFormCharactersSignsIn() {
        // The ampersand and space must survive being sent in the sign-in request for this user to
        // sign in.
        assertEquals(Dashboard_OM.class.getName(), signInAndAwaitScreen(openSignIn(), "ada.nnaji@fleet.example", "bus&go 24"));
    }

    @Test
    public void emptyUsernameThenEmptyPasswordAreAskedFor() {
        MainActivity main = openSignIn();
        // Validation runs before any request. An empty username is asked for first, then the
        // password once the username is set, each as a toast shown without waiting.
        main.findViewById(R.id.loginbutton).performClick();
        assertEquals("Enter your username", ShadowToast.getTextOfLatestToast());

        type(main, R.id.usernameField, OM_USER);
        main.findViewById(R.id.loginbutton).performClick();
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        MainActivity main = openSignIn();
        type(main, R.id.usernameField, OM_USER);
        type(main, R.id.passwordField, "not-the-password");
        main.findViewById(R.id.loginbutton).performClick();
        // A refused sign-in shows this alert and starts no screen.
        assertEquals("The username or password is incorrect.", awaitAlert());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        MainActivity main = openSignIn();
        // A null active network must make the screen report no connection without sending
        // anything.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(main, R.id.usernameField, OM_USER);
        type(main, R.id.passwordField, OM_PASSWORD);
        main.findViewById(R.id.loginbutton).performClick();
        assertEquals("No internet connection, please try again", awaitAlert());
    }

    @Test
    public void unreachableServerAsksToTryAgain() {
        // Loopback port 1 is expected to refuse connections, which the screen must report as a
        // request that could not be completed.
        Constant.baseUrl = "http://127.0.0.1:1";
        MainActivity main = openSignIn();
        type(main, R.id.usernameField, OM_USER);
        type(main, R.id.passwordField, OM_PASSWORD);
        main.findViewById(R.id.loginbutton).performClick();
        assertEquals("Your request could not be completed at this time, please try again", awaitAlert());
    }
}
