/*
 * Robolectric tests of the operations manager's bus screens, run against FleetBackend through the
 * helpers inherited from FleetAppTestBase. They cover blowing a bus by choosing route, trip,
 * vehicle and captain in BlowBusSelectorUtility, the order of the missing-choice alerts, and a
 * failed blow. They also cover assigning a vehicle to a virtual bus, changing its captain after an
 * OTP, and the local server sign-in form. The screens share static selection fields, so values
 * must be reset between tests.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fleetbackend.FleetBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusOperationsTest extends FleetAppTestBase {

    /** The AssignBusToTrip selections the base class does not reset. */
    @Before
    public void resetAssignSelections() {
        // These static fields outlive a single test in the same JVM, so choices from one test
        // would otherwise carry into the next.
        AssignBusToTrip.theSelectedRouteName = "";
        AssignBusToTrip.theSelectedRouteId = 0;
        AssignBusToTrip.theSelectedVehicleName = "";
        AssignBusToTrip.theSelectedVehicleCaptain = "";
        AssignBusToTrip.theSelectedVehicleCaptainCode = "";
        AssignBusToTrip.theSelectedVehicleCaptainNumberofDaysWorked = "";
        AssignBusToTrip.theSelectedCaptainImageURL = "";
    }

    /** Signs in and takes the dashboard start, so later checks see only what these screens start. */
    private static void signInAsOperationsManager() {
        // Checks that signing in with the operations manager account starts Dashboard_OM.
        assertEquals(Dashboard_OM.class.getName(), nextStarted(signIn(OM_USER, OM_PASSWORD)));
    }

    /** In the picker the screen started, waits for its rows and taps one; the screen then comes back. */
    private static BlowBusSelectorUtility pick(ActivityController<? extends Activity> screen, int rows, int index) {
        // waitFor polls until the screen has queued the picker; peek leaves the intent queued, so
        // launchNext can still start it.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        BlowBusSelectorUtility picker = launchNext(screen.get(), BlowBusSelectorUtility.class);
        // Tapping a row's card makes the picker finish itself, as the next line checks.
        row(awaitRows(picker, R.id.utilityRecycler, rows), index).findViewById(R.id.cardview_om_utility).performClick();
        assertTrue(picker.isFinishing());
        // Runs onPause and onResume, standing in for the return to the screen after the picker
        // closes; the label checks that follow rely on it.
        screen.pause().resume();
        return picker;
    }

    private static String label(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void blowsABusFromPickedRouteTripVehicleAndCaptain() {
        signInAsOperationsManager();
        ActivityController<BlowBus> screen = Robolectric.buildActivity(BlowBus.class).setup();
        BlowBus blow = screen.get();

        tap(blow, "Select Route");
        BlowBusSelectorUtility routes = launchNext(blow, BlowBusSelectorUtility.class);
        assertEquals("Routes", label(routes, R.id.activityLabelHeader));
        RecyclerView list = awaitRows(routes, R.id.utilityRecycler, 3);
        assertEquals("Central Park to Capital Gate", text(row(list, 0), R.id.utilityName));
        // The upper-case query still leaves one of the three routes, so the filter ignores case.
        type(routes, R.id.searchEditField, "RIVERSIDE");
        row(awaitRows(routes, R.id.utilityRecycler, 1), 0).findViewById(R.id.cardview_om_utility).performClick();
        assertTrue(routes.isFinishing());
        screen.pause().resume();
        assertEquals("Central Park to Riverside", label(blow, R.id.showRoute));

        tap(blow, "Select Trip");
        // There are two trips, and the second is picked. Both show the same route name, as the
        // check on the first row shows.
        BlowBusSelectorUtility trips = pick(screen, 2, 1);
        assertEquals("Central Park to Riverside", text(row((RecyclerView) trips.findViewById(R.id.utilityRecycler), 0), R.id.utilityName));
        assertEquals("Central Park to Riverside", label(blow, R.id.showTrip));
        tap(blow, "Select Vehicle");
        // There are three vehicles, and the third is picked. Its label joins plate and model with
        // " - ".
        pick(screen, 3, 2);
        assertEquals("LND-106-AF - Mid Roof 12 Seater", label(blow, R.id.showVehicles));
        tap(blow, "Select Captain");
        // There are eight captains, and the fifth is picked. Its label joins name and code with a
        // hyphen.
        pick(screen, 8, 4);
        assertEquals("Kunle Adeyemi-CAP1005", label(blow, R.id.showCaptains));

        tap(blow, "Blow Bus");
        confirm();
        assertEquals("Bus Blown successfuly", awaitAlert());
        // After a successful blow the route label is back to its prompt, so the choices have been
        // cleared.
        assertEquals("Select Route", label(blow, R.id.showRoute));

        // The server now lists the blown journey among the terminal's outgoing trips.
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        tap(outgoing, "Online");
        // After the blow the terminal has four outgoing trips, and the blown one is the fourth
        // row.
        View blown = row(awaitRows(outgoing, R.id.outgoingRecycler, 4), 3);
        assertEquals("Central Park to Riverside", text(blown, R.id.outgoing_route));
        assertEquals("Vehicle: LND-106-AF", text(blown, R.id.outgoingVehicleNumber));
        assertEquals("Captain: CAP1005", text(blown, R.id.outgoingCaptainname));
        assertEquals("Trip Type: Blown", text(blown, R.id.outgoingTripType));
    }

    @Test
    public void aFailedBlowGivesTheButtonsBack() {
        // The static fields are preset so that BlowBus opens with every choice made, with no
        // sign-in and no pickers.
        BlowBus.theSelectedRouteName = "Central Park to Riverside";
        BlowBus.theSelectedRouteId = 2;
        BlowBus.theSelectedTripName = "Central Park to Riverside";
        BlowBus.theSelectedVehicleName = "LND-106-AF - Mid Roof 12 Seater";
        BlowBus.theSelectedCaptain = "Kunle Adeyemi-CAP1005";
        BlowBus blow = Robolectric.buildActivity(BlowBus.class).setup().get();
        // The address is set after setup, so only the blow request goes to an address it cannot
        // reach.
        Constant.baseUrl = "http://127.0.0.1:1";
        tap(blow, "Blow Bus");
        confirm();
        assertEquals("Your request could not be completed at this time, please try again", awaitAlert());
        // After the failure the route label and the blow button stay visible, so the user can
        // retry.
        assertEquals(View.VISIBLE, blow.findViewById(R.id.showRoute).getVisibility());
        assertEquals(View.VISIBLE, blow.findViewById(R.id.blowbus).getVisibility());
    }

    @Test
    public void blowingAsksForTheMissingPicksInOrder() {
        signInAsOperationsManager();
        ActivityController<BlowBus> screen = Robolectric.buildActivity(BlowBus.class).setup();
        BlowBus blow = screen.get();

        tap(blow, "Select Trip");
        assertEquals("Please select a route to continue.", awaitAlert());
        // Choosing a trip before a route only shows the alert and starts no picker.
        assertNull(shadowOf(blow).getNextStartedActivity());
        tap(blow, "Blow Bus");
        assertEquals("Please select a route.", awaitAlert());

        tap(blow, "Select Route");
        pick(screen, 3, 0);
        tap(blow, "Blow Bus");
        assertEquals("Please select a trip.", awaitAlert());
        tap(blow, "Select Trip");
        pick(screen, 2, 0);
        tap(blow, "Blow Bus");
        assertEquals("Please select a vehicle.", awaitAlert());
        tap(blow, "Select Vehicle");
        pick(screen, 3, 0);
        tap(blow, "Blow Bus");
        assertEquals("Please select a captain.", awaitAlert());
    }

    /** Goes online, picks the first route and waits for its unassigned virtual buses. */
    private static RecyclerView openFirstRouteOnline(ActivityController<AssignBusToTrip> screen, int buses) {
        // Picks the first of three routes in online mode.
        tap(screen.get(), "Online");
        pick(screen, 3, 0);
        return awaitRows(screen.get(), R.id.assignBusRecycler, buses);
    }

    /** Taps Assign on the first bus and picks the terminal's first vehicle (LND-101-AA). */
    private static void chooseFirstVehicle(ActivityController<AssignBusToTrip> screen, RecyclerView buses) {
        AssignBusToTrip assign = screen.get();
        // Tapping Assign on a bus row shows the vehicle overlay and the panel for choosing a
        // vehicle and captain.
        row(buses, 0).findViewById(R.id.assignButton).performClick();
        assertEquals(View.VISIBLE, assign.findViewById(R.id.vehicleOverlay).getVisibility());
        assertEquals(View.VISIBLE, assign.findViewById(R.id.vehicleSelectAndCaptainDetails).getVisibility());
        tap(assign, "Select Vehicle");
        pick(screen, 3, 0);
    }

    @Test
    public void assignsAPickedVehicleWithAnotherCaptainToAVirtualBus() {
        signInAsOperationsManager();
        ActivityController<AssignBusToTrip> screen = Robolectric.buildActivity(AssignBusToTrip.class).setup();
        AssignBusToTrip assign = screen.get();
        RecyclerView buses = openFirstRouteOnline(screen, 2);
        assertEquals("Central Park to Capital Gate", text(row(buses, 0), R.id.assignincoming_route));
        assertEquals("Amount: 8500", text(row(buses, 0), R.id.assignamount));

        chooseFirstVehicle(screen, buses);
        // Picking vehicle LND-101-AA fills in its own captain, Samuel Okon with code CAP1001, and
        // shows the captain panel.
        assertEquals("LND-101-AA", label(assign, R.id.showVehiclesForAssign));
        assertEquals(View.VISIBLE, assign.findViewById(R.id.captainsDetails).getVisibility());
        assertEquals("Samuel Okon", label(assign, R.id.assigncaptainname));
        assertEquals("CAP1001", label(assign, R.id.assigncaptaincode));

        // The backend accepts 482913 as the OTP, which opens the captain picker. The same fifth
        // captain as in the blow test is chosen.
        type(assign, R.id.assignOTPTextField, "482913");
        tap(assign, "Validate OTP");
        pick(screen, 8, 4);
        assertEquals("Kunle Adeyemi", label(assign, R.id.assigncaptainname));
        assertEquals("CAP1005", label(assign, R.id.assigncaptaincode));

        tap(assign, "Assign bus");
        confirm();
        assertEquals("Bus has been assign to Route Successfully", awaitAlert());
        assertEquals(View.GONE, assign.findViewById(R.id.vehicleOverlay).getVisibility());
        // After the assignment the overlay closes, and the route lists one bus; the one left is
        // the bus priced at 9000.
        assertEquals("Amount: 9000", text(row(awaitRows(assign, R.id.assignBusRecycler, 1), 0), R.id.assignamount));

        // The server no longer offers that virtual bus.
        ActivityController<AssignBusToTrip> again = Robolectric.buildActivity(AssignBusToTrip.class).setup();
        // A fresh screen also gets one bus, so the server itself changed, not only the list on
        // screen.
        assertEquals("Amount: 9000", text(row(openFirstRouteOnline(again, 1), 0), R.id.assignamount));
    }

    @Test
    public void changingTheCaptainNeedsTheRegionOtp() {
        signInAsOperationsManager();
        ActivityController<AssignBusToTrip> screen = Robolectric.buildActivity(AssignBusToTrip.class).setup();
        AssignBusToTrip assign = screen.get();
        chooseFirstVehicle(screen, openFirstRouteOnline(screen, 2));

        tap(assign, "Validate OTP");
        // An empty OTP field is reported before any request is made.
        assertEquals("Enter OTP to proceed", awaitAlert());
        type(assign, R.id.assignOTPTextField, "000000");
        tap(assign, "Validate OTP");
        assertEquals("Invalid OTP please enter a valid OTP", awaitAlert());
        // A rejected OTP starts no captain picker and leaves the vehicle's own captain in place.
        assertNull(shadowOf(assign).getNextStartedActivity());
        assertEquals("Samuel Okon", label(assign, R.id.assigncaptainname));
    }

    @Test
    public void aRefusedLocalSignInLeavesNoStaleReplyHandling() {
        signInAsOperationsManager();
        ActivityController<AssignBusToTrip> screen = Robolectric.buildActivity(AssignBusToTrip.class).setup();
        // Only the server and a wrong password are typed here. The alert shows that the local
        // sign-in request was made and refused.
        type(screen.get(), R.id.localServer, backend.baseUrl());
        type(screen.get(), R.id.localpassword, "not-the-password");
        tap(screen.get(), "Local server");
        assertEquals("The username or password is incorrect.", awaitAlert());
        openFirstRouteOnline(screen, 2);
        // After the online flow the latest alert is not showing, so no handling of the refused
        // reply shows up later.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Signs in on the local server at this address and waits for the route picker it opens. */
    private static AssignBusToTrip signInLocally(String server) {
        AssignBusToTrip assign = Robolectric.buildActivity(AssignBusToTrip.class).setup().get();
        type(assign, R.id.localServer, server);
        type(assign, R.id.localpassword, OM_PASSWORD);
        tap(assign, "Local server");
        // A successful local sign-in shows itself by queuing the route picker.
        waitFor(() -> shadowOf(assign).peekNextStartedActivity() != null);
        return assign;
    }

    @Test
    public void anotherLocalServerIsSignedInToAfresh() throws Exception {
        signInAsOperationsManager();
        signInLocally(backend.baseUrl());
        // A second backend runs at another address. Signing in there must load its own three
        // routes, so nothing from the first server's sign-in is reused.
        FleetBackend other = FleetBackend.start();
        try {
            AssignBusToTrip assign = signInLocally(other.baseUrl());
            awaitRows(launchNext(assign, BlowBusSelectorUtility.class), R.id.utilityRecycler, 3);
        } finally {
            other.stop();
        }
    }

    @Test
    public void localServerFormAsksForEachMissingOrMalformedField() {
        AssignBusToTrip assign = Robolectric.buildActivity(AssignBusToTrip.class).setup().get();
        tap(assign, "Local server");
        assertEquals("Please enter your server name or IP address.", awaitAlert());
        // This address has no scheme, so it passes the empty check but fails the format check once
        // every field is filled.
        type(assign, R.id.localServer, "fleet-server:8060");
        tap(assign, "Local server");
        assertEquals("Please enter your local mobility username.", awaitAlert());
        type(assign, R.id.localusername, OM_USER);
        tap(assign, "Local server");
        assertEquals("Please enter your local mobility password.", awaitAlert());
        type(assign, R.id.localpassword, OM_PASSWORD);
        tap(assign, "Local server");
        assertEquals("Please ensure that the url is in this format: \nhttp://192.168.1.25:8060", awaitAlert());
        // No request starts and the choice between local and online stays on screen.
        assertNull(shadowOf(assign).getNextStartedActivity());
        assertEquals(View.VISIBLE, assign.findViewById(R.id.activity_local_online_selection).getVisibility());
    }
}
