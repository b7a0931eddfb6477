/*
 * Drives the two dashboards after a real sign-in against the backend replacement. It checks that
 * each labelled button and drawer item starts the expected screen, that sign-out returns to the
 * sign-in screen and clears the stored token, and that a few screens with little logic open. Every
 * check of a started screen pops one intent from the activity's started queue, so taps and checks
 * must alternate in order.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends FleetAppTestBase {

    /**
     * Takes labels and screen classes in alternating pairs, so the arguments must come as an even
     * count of string then class. Each label is tapped, and the next started intent must name the
     * paired class.
     */
    private static void assertButtonsOpen(Activity dashboard, Object... labelsAndScreens) {
        for (int i = 0; i < labelsAndScreens.length; i += 2) {
            tap(dashboard, (String) labelsAndScreens[i]);
            assertEquals(((Class<?>) labelsAndScreens[i + 1]).getName(), nextStarted(dashboard));
        }
    }

    /**
     * Sign-out must start the sign-in screen, finish the dashboard and remove the access token
     * that signIn waited for.
     */
    private static void assertSignsOut(Activity dashboard, Menu drawer) {
        drawer.performIdentifierAction(R.id.signout, 0);
        assertEquals(MainActivity.class.getName(), nextStarted(dashboard));
        assertTrue(dashboard.isFinishing());
        assertFalse(context().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).contains("accesstoken"));
    }

    @Test
    public void busManagerDashboardOpensItsScreensAndSignsOut() {
        // Signing in first stores the access token that the dashboard and the sign-out check
        // depend on.
        signIn(EBM_USER, EBM_PASSWORD);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("Welcome john doe", text(dashboard.getWindow().getDecorView(), R.id.textmain));

        assertButtonsOpen(dashboard, "My Vehicles", Vehicles.class, "All Vehicles", AllVehicles.class, "Captains", myCaptains.class,
                "Fleet Movement", FleetMovement.class, "Fleet History", FleetHistoryActivity.class, "Settings", SettingsActivity.class);
        // Fleet Usage starts no screen and only shows an alert. awaitAlert reads and dismisses it,
        // so later dialog waits are not confused by it.
        tap(dashboard, "Fleet Usage");
        assertEquals("This Feature is comming soon", awaitAlert());

        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // The bus manager drawer has seven items, against five for the operations manager below.
        assertEquals(7, drawer.size());
        drawer.performIdentifierAction(R.id.Vehicles, 0);
        assertEquals(Vehicles.class.getName(), nextStarted(dashboard));
        drawer.performIdentifierAction(R.id.fleet_movement, 0);
        assertEquals(FleetMovement.class.getName(), nextStarted(dashboard));
        assertSignsOut(dashboard, drawer);
    }

    @Test
    public void operationsManagerDashboardOpensTripScreensAndStoresTheContactEmail() {
        signIn(OM_USER, OM_PASSWORD);
        Dashboard_OM dashboard = Robolectric.buildActivity(Dashboard_OM.class).setup().get();
        assertEquals("Welcome mary ade", text(dashboard.getWindow().getDecorView(), R.id.textmain));

        assertButtonsOpen(dashboard, "Incoming Trips", InComingFleets.class, "Approve Trips", OutgoingFleets.class, "Blow Bus", BlowBus.class,
                "Assign Bus to Route", AssignBusToTrip.class, "Fleet History", FleetHistoryActivity.class, "Settings", SettingsActivity.class);

        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, drawer.size());
        drawer.performIdentifierAction(R.id.nav_blow_bus, 0);
        assertEquals(BlowBus.class.getName(), nextStarted(dashboard));

        // The contact email is saved by a background call, so the test polls the main looper until
        // the key appears before reading it.
        waitFor(() -> context().getSharedPreferences(Constant.CONSTANT_EMAIL_PREF, Context.MODE_PRIVATE).contains("contactEmail"));
        assertEquals("support@fleet.example",
                context().getSharedPreferences(Constant.CONSTANT_EMAIL_PREF, Context.MODE_PRIVATE).getString("contactEmail", ""));
        assertSignsOut(dashboard, drawer);
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // These screens are only checked to inflate and show their content view.
        assertTrue(Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get().findViewById(android.R.id.content) != null);
        assertTrue(Robolectric.buildActivity(Captainer.class).setup().get().findViewById(android.R.id.content) != null);
        assertTrue(Robolectric.buildActivity(IndividualCaptainDetails.class).setup().get().findViewById(android.R.id.content) != null);
        // VehicleDetails must show the vehicle number passed in this extra.
        Intent intent = new Intent(context(), VehicleDetails.class).putExtra("Vehicle Number", "LAG-123-XY");
        VehicleDetails details = Robolectric.buildActivity(VehicleDetails.class, intent).setup().get();
        assertEquals("LAG-123-XY", text(details.getWindow().getDecorView(), R.id.vehicle_selected));
    }
}
