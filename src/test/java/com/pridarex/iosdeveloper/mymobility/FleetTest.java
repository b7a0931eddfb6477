/*
 * Checks the fleet screens against the backend replacement: the per-state movement counts and the
 * terminal list a state card opens, and the failure alert. It also covers the thirty-day history
 * list with its bus age text, the history adapter on its own, the terminal grid on a narrow
 * screen, and when the terminal loading dialog closes. Most tests wait for background replies with
 * awaitRows or awaitAlert before asserting.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Adapters.FleetHistoryAdapter;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Models.Fleet;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FleetTest extends FleetAppTestBase {

    /**
     * Builds a timestamp without zone in the same pattern the history test parses, counted back
     * from now. For 400 it gives the local time 400 days ago.
     */
    private static String daysAgo(long days) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void fleetMovementCountsEachStateAndACardListsItsTerminals() {
        signIn(EBM_USER, EBM_PASSWORD);
        FleetMovement movement = Robolectric.buildActivity(FleetMovement.class).setup().get();
        // Three states are expected. awaitRows also lays the list out so each row has a holder for
        // row().
        RecyclerView states = awaitRows(movement, R.id.fleetRecycler, 3);
        // Lagos is expected first, with the five counts the backend replacement returns for it
        // shown as text.
        View lagos = row(states, 0);
        assertEquals("Lagos", text(lagos, R.id.StateName));
        assertEquals("6", text(lagos, R.id.loaded_Out));
        assertEquals("1", text(lagos, R.id.blown_out));
        assertEquals("1", text(lagos, R.id.loaded_in_text_view));
        assertEquals("2", text(lagos, R.id.Blown_In));
        assertEquals("4", text(lagos, R.id.expected_incoming));

        // Tapping the card must start FleetState. launchNext builds that screen from the very
        // intent, so whatever extras the card added reach it.
        lagos.findViewById(R.id.cardFleetView).performClick();
        FleetState terminals = launchNext(movement, FleetState.class);
        RecyclerView rows = awaitRows(terminals, R.id.recyclerView_FleetState, 2);
        assertEquals("Central Park Terminal", text(row(rows, 0), R.id.StateName2));
        assertEquals("5", text(row(rows, 0), R.id.loaded_Out2));
        assertEquals("3", text(row(rows, 0), R.id.expected_incoming2));
    }

    @Test
    public void fleetMovementReportsAFailedCall() {
        // Points the screen at a loopback port the test expects to refuse connections, so the call
        // fails and the generic error alert must show.
        Constant.baseUrl = "http://127.0.0.1:1";
        Robolectric.buildActivity(FleetMovement.class).setup();
        assertEquals("An error occurred, pls try again", awaitAlert());
    }

    @Test
    public void fleetHistoryListsTheLastThirtyDaysWithTheBusAge() throws Exception {
        signIn(EBM_USER, EBM_PASSWORD);
        FleetHistoryActivity history = Robolectric.buildActivity(FleetHistoryActivity.class).setup().get();
        // Seven trips fall in the last thirty days. The test does not fix their order, so the bus
        // is searched for by number.
        RecyclerView rows = awaitRows(history, R.id.fleetHistoryRecycler, 7);
        View busRow = null;
        for (int i = 0; i < 7 && busRow == null; i++) {
            if (text(row(rows, i), R.id.bus_number).equals("LND-104-AD")) {
                busRow = row(rows, i);
            }
        }
        assertEquals("Capital Gate to Central Park", text(busRow, R.id.depart_address));
        assertEquals("CAP1004", text(busRow, R.id.bus_captain_number));
        assertEquals("Journey: Pickup", text(busRow, R.id.journey_type));
        // Computes the bus age in whole days from a fixed first-use timestamp, then years as days
        // / 365 and months as the remainder / 30. For example, 3700 days gives 10 years (3650) and
        // 1 month (50 / 30). Only this prefix is checked.
        long ageInDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()
                - new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2014-11-15T12:00:00").getTime());
        assertTrue(text(busRow, R.id.vehicle_age).startsWith((ageInDays / 365) + " yr(s): " + (ageInDays % 365 / 30) + " mnt(s): "));
    }

    @Test
    public void busAgeTakesWeeksAndDaysFromWhatIsLeftAfterYearsAndMonths() {
        FleetHistoryAdapter adapter = new FleetHistoryAdapter(context(), new ArrayList<>());
        // The expected text splits 400 days as 365 for one year and 30 of the remaining 35 for one
        // month. The last 5 become 0 weeks and 5 days, as the test name says.
        assertEquals("1 yr(s): 1 mnt(s): 0 Wk(s): 5 day(s): ", adapter.getAge(daysAgo(400)));
        // A date written in another pattern is expected to give null rather than throw.
        assertNull(adapter.getAge("17/12/2026"));
    }

    @Test
    public void aNewHistoryPageReplacesTheShownOne() {
        FleetHistoryAdapter adapter = new FleetHistoryAdapter(context(), new ArrayList<>());
        Fleet first = new Fleet("Central Park to Capital Gate", "LND-101-AA", daysAgo(1), 3, "Samuel Okon", 0, "CAP1001", daysAgo(400));
        Fleet second = new Fleet("Central Park to Riverside", "LND-102-AB", daysAgo(2), 3, "Chidi Nwosu", 1, "CAP1002", daysAgo(500));
        // Setting a one-item list and then a two-item list must leave two items, not three, so
        // each update replaces the shown list.
        adapter.updateFleetsListItems(Arrays.asList(first));
        adapter.updateFleetsListItems(Arrays.asList(first, second));
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Opens the terminal screen for departure state id 1, the state the tests expect two terminals
     * for.
     */
    private static Intent lagosTerminals() {
        return new Intent(context(), FleetState.class).putExtra("departurestateId", 1);
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void aNarrowScreenShowsTheTerminalsInOneColumn() {
        FleetState terminals = Robolectric.buildActivity(FleetState.class, lagosTerminals()).setup().get();
        RecyclerView rows = awaitRows(terminals, R.id.recyclerView_FleetState, 2);
        // One more idle lets main-looper work posted after the rows arrived run before the span
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
    }

    /**
     * Reports whether any shown dialog is a ProgressDialog that is still on screen.
     */
    private static boolean loadingShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTerminalsLoadingDialogClosesOnAnErrorReplyAndWithTheScreen() throws Exception {
        // Binding to port 0 picks a free port. This server answers every path with 503 and an
        // empty body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // This socket listens with a backlog of one but never accepts, so a request sent to it
        // gets no answer and stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Constant.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort();
            Robolectric.buildActivity(FleetState.class, lagosTerminals()).setup();
            // The alert is checked in place rather than with awaitAlert. By the time the error
            // reply has been handled, the loading dialog must already be gone.
            waitFor(() -> "An error occurred, pls try again".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertFalse(loadingShows());

            Constant.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            // With the request left hanging, the screen is torn down through pause, stop and
            // destroy, and the loading dialog must close with it.
            ActivityController<FleetState> closing = Robolectric.buildActivity(FleetState.class, lagosTerminals()).setup();
            closing.pause().stop().destroy();
            assertFalse(loadingShows());
        } finally {
            // Stops the 503 server with no grace delay. The silent socket is closed by
            // try-with-resources.
            failing.stop(0);
        }
    }
}
