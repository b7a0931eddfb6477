package com.pridarex.iosdeveloper.mymobility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Adapters.FleetHistoryAdapter;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FleetTest extends FleetAppTestBase {

    private static String daysAgo(long days) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void fleetMovementCountsEachStateAndACardListsItsTerminals() {
        signIn(EBM_USER, EBM_PASSWORD);
        FleetMovement movement = Robolectric.buildActivity(FleetMovement.class).setup().get();
        RecyclerView states = awaitRows(movement, R.id.fleetRecycler, 3);
        View lagos = row(states, 0);
        assertEquals("Lagos", text(lagos, R.id.StateName));
        assertEquals("6", text(lagos, R.id.loaded_Out));
        assertEquals("1", text(lagos, R.id.blown_out));
        assertEquals("1", text(lagos, R.id.loaded_in_text_view));
        assertEquals("2", text(lagos, R.id.Blown_In));
        assertEquals("4", text(lagos, R.id.expected_incoming));

        lagos.findViewById(R.id.cardFleetView).performClick();
        FleetState terminals = launchNext(movement, FleetState.class);
        RecyclerView rows = awaitRows(terminals, R.id.recyclerView_FleetState, 2);
        assertEquals("Central Park Terminal", text(row(rows, 0), R.id.StateName2));
        assertEquals("5", text(row(rows, 0), R.id.loaded_Out2));
        assertEquals("3", text(row(rows, 0), R.id.expected_incoming2));
    }

    @Test
    public void fleetMovementReportsAFailedCall() {
        Constant.baseUrl = "http://127.0.0.1:1";
        Robolectric.buildActivity(FleetMovement.class).setup();
        assertEquals("An error occurred, pls try again", awaitAlert());
    }

    @Test
    public void fleetHistoryListsTheLastThirtyDaysWithTheBusAge() throws Exception {
        signIn(EBM_USER, EBM_PASSWORD);
        FleetHistoryActivity history = Robolectric.buildActivity(FleetHistoryActivity.class).setup().get();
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
        long ageInDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()
                - new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2014-11-15T12:00:00").getTime());
        assertTrue(text(busRow, R.id.vehicle_age).startsWith((ageInDays / 365) + " yr(s): " + (ageInDays % 365 / 30) + " mnt(s): "));
    }

    @Test
    public void busAgeTakesWeeksAndDaysFromWhatIsLeftAfterYearsAndMonths() {
        FleetHistoryAdapter adapter = new FleetHistoryAdapter(context(), new ArrayList<>());
        assertEquals("1 yr(s): 1 mnt(s): 0 Wk(s): 5 day(s): ", adapter.getAge(daysAgo(400)));
        assertNull(adapter.getAge("17/12/2026"));
    }
}
