/*
 * Checks the settings screen: it shows the terminal OTPs and their statuses from the backend and
 * the contact email an earlier visit saved. It also checks that polling stops once the screen is
 * destroyed and that a manager without a terminal sees no OTP.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends FleetAppTestBase {

    @Test
    public void showsTheTerminalsOtpsAndTheEmailAnEarlierVisitSaved() {
        signIn(OM_USER, OM_PASSWORD);
        SettingsActivity first = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = first.getWindow().getDecorView();
        // The OTPs arrive from a background call, so the test waits for the first one before
        // reading the other fields.
        waitFor(() -> text(screen, R.id.ticket_removal_otp).equals("731904"));
        assertEquals("Used", text(screen, R.id.ticket_removal_otp_status));
        assertEquals("550218", text(screen, R.id.discount_otp));
        assertEquals("Active", text(screen, R.id.discount_otp_status));

        waitFor(() -> context().getSharedPreferences(Constant.CONSTANT_EMAIL_PREF, Context.MODE_PRIVATE).contains("contactEmail"));
        // A second visit must show the saved email straight after setup, without waiting for any
        // call.
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("support@fleet.example", text(second.getWindow().getDecorView(), R.id.email));
    }

    @Test
    public void leavingTheScreenStopsTheOtpPolling() {
        signIn(OM_USER, OM_PASSWORD);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        waitFor(() -> text(settings.get().getWindow().getDecorView(), R.id.ticket_removal_otp).equals("731904"));
        settings.pause().stop().destroy();
        // After destroy, one second of simulated time lets any leftover poll fire. A next
        // scheduled time of zero then means nothing remains queued on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aManagerWithoutTerminalSeesNoOtp() {
        signIn(EBM_USER, EBM_PASSWORD);
        View screen = Robolectric.buildActivity(SettingsActivity.class).setup().get().getWindow().getDecorView();
        // A bus manager has no terminal, so both OTP fields must read Not available.
        waitFor(() -> text(screen, R.id.ticket_removal_otp).equals("Not available"));
        assertEquals("Not available", text(screen, R.id.discount_otp));
    }
}
