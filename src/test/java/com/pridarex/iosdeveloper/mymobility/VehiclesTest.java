/*
 * Exercises the bus manager's vehicle and captain screens against the backend replacement: the
 * fleet grid, vehicle details with trip history and a status change, the all-vehicles list with
 * search and dialing, and captain lists and details. Vehicles fetches the fleet and starts the
 * next screen with it as a "vehicles" JSON string extra; the tests launch that screen as Captain
 * with launchNext, and a card there starts VehicleDetailsReal. Most tests sign in as the bus
 * manager first and clear the screen sign-in starts, so peekNextStartedActivity and
 * getNextStartedActivity see only screens opened here. Shared statics such as
 * Vehicles.isOperationalStatusModified are reset before each test by the base class.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehiclesTest extends FleetAppTestBase {

    /** Signs in as the bus manager and forgets the dashboard start, so only this test's screens are queued. */
    private static void signInBusManager() {
        shadowOf(signIn(EBM_USER, EBM_PASSWORD)).clearNextStartedActivities();
    }

    /** Waits until Vehicles has fetched the fleet and started Captain, and launches it. */
    private static Captain awaitFleet(Vehicles vehicles) {
        waitFor(() -> shadowOf(vehicles).peekNextStartedActivity() != null);
        // launchNext fails if the started screen is not Captain.
        return launchNext(vehicles, Captain.class);
    }

    /**
     * Taps a card and opens the details. The history request is held until the pager has built its
     * two pages, as a device draws its first frame before a reply comes (a reply that comes first
     * finds no page views: see the report).
     */
    private static VehicleDetailsReal openDetails(Captain captain, int card) {
        // This manager's fleet holds five vehicles, and the rows must be laid out before a card
        // can be tapped.
        RecyclerView grid = awaitRows(captain, R.id.recyclerview_id, 5);
        row(grid, card).findViewById(R.id.cardview_id).performClick();
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are added to the list instead of running, so the history request
        // waits.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        VehicleDetailsReal details = launchNext(captain, VehicleDetailsReal.class);
        // Both views exist only once the pager has built its two pages.
        waitFor(() -> details.findViewById(R.id.noHistoryTextView) != null && details.findViewById(R.id.totalTripsText) != null);
        // The default executor comes back before the held tasks run, so later tasks in the test
        // run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Each held task runs on its own thread, and its reply reaches the screen through the main
        // looper that waitFor idles.
        held.forEach(task -> new Thread(task).start());
        return details;
    }

    /**
     * The tap must start a dial intent whose data is exactly "tel:" plus the number, e.g.
     * tel:08031110001.
     */
    private static void assertDials(android.app.Activity from, View tappable, String number) {
        tappable.performClick();
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    // ---------------------------------------------------------------- my vehicles and details

    @Test
    public void myVehiclesShowsTheManagersFleetAndACardOpensItsDetails() {
        signInBusManager();
        Captain captain = awaitFleet(Robolectric.buildActivity(Vehicles.class).setup().get());
        RecyclerView grid = awaitRows(captain, R.id.recyclerview_id, 5);
        View first = row(grid, 0);
        assertEquals("LND-101-AA", text(first, R.id.vehicle_number_id));
        assertEquals("Mid Roof 14 Seater", text(first, R.id.vehicle_type));
        assertEquals("Active", text(first, R.id.vehicle_activity));
        // Row 3 is the broken-down vehicle, so the status text follows each vehicle's data rather
        // than being fixed.
        assertEquals("Broken Down", text(row(grid, 3), R.id.vehicle_activity));

        // The vehicle without captain or journeys: its details show the "no history" label.
        VehicleDetailsReal details = openDetails(captain, 4);
        assertEquals("LND-105-AE", text(details.getWindow().getDecorView(), R.id.vehicle_selected));
        assertEquals("No Captain", text(details.getWindow().getDecorView(), R.id.statusText));
        // The label becomes visible only after the held history reply has been handled.
        waitFor(() -> details.findViewById(R.id.noHistoryTextView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void vehicleDetailsShowTripsAndAStatusChangeIsRecordedAndRefetched() throws Exception {
        signInBusManager();
        // Kept as a controller so the test can later take Vehicles through pause, stop, restart
        // and resume.
        ActivityController<Vehicles> vehicles = Robolectric.buildActivity(Vehicles.class).setup();
        VehicleDetailsReal details = openDetails(awaitFleet(vehicles.get()), 0);
        View screen = details.getWindow().getDecorView();
        assertEquals("Central Park Terminal", text(screen, R.id.locationText));
        assertEquals("ENG-7001", text(screen, R.id.engineNoText));
        assertEquals("Samuel Okon - CAP1001", text(screen, R.id.captainNameText));
        assertEquals("Active", text(screen, R.id.statusText));
        assertEquals("Is Operational", text(screen, R.id.operationalStatus));

        // Two journeys in the last 30 days (a third is 45 days old), newest first.
        RecyclerView trips = awaitRows(details, R.id.recyclerview_trip_history, 2);
        assertEquals("2", text(screen, R.id.totalTripsText));
        assertEquals("Central Park to Capital Gate", text(row(trips, 0), R.id.historyLocation));
        assertEquals("CAPTAIN: Samuel Okon (CAP1001)", text(row(trips, 0), R.id.historyCaptainname));
        assertEquals("STATUS: Pending", text(row(trips, 0), R.id.historyTripStatus));
        assertEquals("STATUS: Received", text(row(trips, 1), R.id.historyTripStatus));

        tap(details, "Captain details");
        // The captain details are opened with the captain's code as the "captainId" extra.
        assertEquals("CAP1001", shadowOf(details).getNextStartedActivity().getStringExtra("captainId"));

        tap(details, "Change status");
        confirm();
        // Confirming the change records it on the server and flips the shown status to
        // non-operational.
        assertEquals("Vehicle status updated successfully", awaitAlert());
        assertEquals("Is Non Operational", text(screen, R.id.operationalStatus));
        // The static flag set here is what Vehicles reads when it comes back to the front.
        assertTrue(Vehicles.isOperationalStatusModified);

        // Coming back to Vehicles fetches the fleet again, with the change the server recorded.
        vehicles.pause().stop().restart().resume();
        // With the flag set, the restart fetches the fleet again and starts the next screen with
        // it.
        waitFor(() -> shadowOf(vehicles.get()).peekNextStartedActivity() != null);
        JSONArray fleet = new JSONArray(shadowOf(vehicles.get()).getNextStartedActivity().getStringExtra("vehicles"));
        assertEquals("LND-101-AA", fleet.getJSONObject(0).getString("VehicleRegistrationNumber"));
        // The first vehicle now reports IsOperational false, so the server kept the change.
        assertFalse(fleet.getJSONObject(0).getBoolean("IsOperational"));
        // Without a change, coming back closes it.
        vehicles.pause().stop().restart().resume();
        // The second restart no longer sees a change to refetch, so Vehicles finishes.
        assertTrue(vehicles.get().isFinishing());
    }

    // ---------------------------------------------------------------- all vehicles

    @Test
    public void allVehiclesShowsTenSearchesByNumberAndDialsTheManager() {
        signInBusManager();
        AllVehicles all = Robolectric.buildActivity(AllVehicles.class).setup().get();
        // All managers' vehicles are listed, ten in all.
        RecyclerView list = awaitRows(all, R.id.allVehiclesRecycler, 10);
        assertEquals("LND-101-AA", text(row(list, 0), R.id.vehicleNumberEBM));
        // Each row names the vehicle's bus manager and shows a phone field.
        assertEquals("EBM: john doe", text(row(list, 0), R.id.vehicleEBMId));
        assertDials(all, row(list, 0).findViewById(R.id.vehicleEBMnumber), "08031110001");

        // The search "phc" leaves the two PHC vehicles.
        type(all, R.id.searchEditField, "phc");
        list = awaitRows(all, R.id.allVehiclesRecycler, 2);
        assertEquals("PHC-301-CA", text(row(list, 0), R.id.vehicleNumberEBM));
        // A vehicle with no manager phone shows "No Value", and tapping it starts nothing.
        assertEquals("EBM Phone: No Value", text(row(list, 0), R.id.vehicleEBMnumber));
        row(list, 0).findViewById(R.id.vehicleEBMnumber).performClick();
        assertNull(shadowOf(all).getNextStartedActivity());
        assertDials(all, row(list, 1).findViewById(R.id.vehicleEBMnumber), "08069990003");

        type(all, R.id.searchEditField, "");
        // Clearing the search brings back all ten rows.
        awaitRows(all, R.id.allVehiclesRecycler, 10);
    }

    @Test
    public void refusedReplyAndTransportFailureShowTheirAlerts() {
        // Not signed in: the server answers 401.
        Robolectric.buildActivity(AllVehicles.class).setup();
        // The server's refusal shows this alert rather than the connection-failure one.
        assertEquals("Vehicles could not be retrieved at this time", awaitAlert());

        // Nothing listens on port 1 of the loopback address, so the request fails before any reply
        // and the other alert shows.
        Constant.baseUrl = "http://127.0.0.1:1";
        Robolectric.buildActivity(AllVehicles.class).setup();
        assertEquals("Your request could not be completed at this time, please try again", awaitAlert());
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void aNarrowScreenShowsTheVehiclesInOneColumn() {
        signInBusManager();
        Captain captain = awaitFleet(Robolectric.buildActivity(Vehicles.class).setup().get());
        RecyclerView grid = captain.findViewById(R.id.recyclerview_id);
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    // ---------------------------------------------------------------- captains

    @Test
    public void aCaptainCardReboundForACaptainWithoutVehicleShowsNoNumber() {
        // Built directly, without the server; the second captain has a null vehicle and is bound
        // onto the card the first one filled.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(context(), Arrays.asList(
                new book("Samuel Okon", "CAP1001", "", "LND-101-AA", "08030000001", "12 Marina Road, Lagos", "0", "1", "2015-03-02T00:00:00"),
                new book("Femi Lawal", "CAP1007", "", null, "08030000007", "18 Broad Street, Lagos", "0", "0", "2021-05-05T00:00:00")));
        // The reused card must show an empty vehicle number rather than LND-101-AA.
        assertEquals("", text(reboundCard(context(), adapter), R.id.vehicle_number_my_captains));
    }

    @Test
    public void myCaptainsListsCaptainsAndACardOpensTheirDetails() {
        signInBusManager();
        myCaptains captains = Robolectric.buildActivity(myCaptains.class).setup().get();
        // Eight captains belong to this manager.
        RecyclerView list = awaitRows(captains, R.id.captainsRecycler, 8);
        View first = row(list, 0);
        assertEquals("Samuel Okon", text(first, R.id.book_title_id));
        assertEquals("CAP1001", text(first, R.id.book_title_code));
        assertEquals("LND-101-AA", text(first, R.id.vehicle_number_my_captains));

        first.findViewById(R.id.cardview_id).performClick();
        Captain_details details = launchNext(captains, Captain_details.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Samuel Okon", text(screen, R.id.txttitle));
        assertEquals("08030000001", text(screen, R.id.txtdesc));
        assertEquals("CAP1001", text(screen, R.id.captain_code_txt));
        assertEquals("Permanent Captain", text(screen, R.id.txtcat));
        assertEquals("OnAJourney", text(screen, R.id.captain_status_txt));
        // The join date 2015-03-02T00:00:00 is shown as "Mar 2, 2015".
        assertEquals("Mar 2, 2015", text(screen, R.id.date));
        // The call control dials the captain's own phone number.
        assertDials(details, details.findViewById(R.id.callerx), "08030000001");
    }

    /**
     * With isVehicleHistory set, the screen gets the captain by the code in "captainId", as the
     * waits below show.
     */
    private static Captain_details openCaptainByCode(String code) {
        Intent intent = new Intent(context(), Captain_details.class).putExtra("isVehicleHistory", true).putExtra("captainId", code);
        return Robolectric.buildActivity(Captain_details.class, intent).setup().get();
    }

    @Test
    public void captainDetailsFetchedByCodeAndUnknownCodeCloses() {
        signInBusManager();
        Captain_details details = openCaptainByCode("CAP1003");
        View screen = details.getWindow().getDecorView();
        // The name fills in only when the fetch replies, so the test waits on it before reading
        // the rest.
        waitFor(() -> "Yusuf Bello".equals(text(screen, R.id.txttitle)));
        assertEquals("08030000003", text(screen, R.id.txtdesc));
        assertEquals("Owner Captain", text(screen, R.id.txtcat));
        assertEquals("Suspended", text(screen, R.id.captain_status_txt));
        assertEquals("Jan 9, 2017", text(screen, R.id.date));

        // An unknown code brings an alert instead of details.
        Captain_details unknown = openCaptainByCode("CAP9999");
        AlertDialog alert = awaitDialog();
        assertEquals("Captains details currently not available, please try later", String.valueOf(shadowOf(alert).getMessage()));
        // The alert's negative button closes the screen.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
    }
}
