/*
 * Exercises the operations manager's trip screens against the backend replacement. Incoming trips
 * are listed, filtered by the search field, and accepted or denied with a reason. Outgoing trips
 * are approved online or through a local server whose address the user types. Each test signs in
 * through the sign-in screen first, so the access token is in "UserPreferences" before a screen is
 * built, and then waits on the main looper with awaitRows, awaitDialog and awaitAlert. The backend
 * keeps what each call changes for the rest of the test, so a handled trip drops out of later
 * fetches and reaches the destination terminal's manager.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pridarex.iosdeveloper.mymobility.Adapters.OutgoingFleetAdapter;
import com.pridarex.iosdeveloper.mymobility.Models.InComingFleetsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TripsTest extends FleetAppTestBase {

    /**
     * The same store that signIn polls for "accesstoken"; a local server sign-in adds
     * "localaccesstoken" to it.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Builds and resumes a new incoming screen, which starts its own fetch, so a reopened screen
     * shows what the server now holds rather than what an older screen kept.
     */
    private static InComingFleets openIncoming() {
        return Robolectric.buildActivity(InComingFleets.class).setup().get();
    }

    /**
     * The row must already be laid out, which awaitRows ensures; findViewHolderForAdapterPosition
     * returns null for a row that isn't, and this would then throw.
     */
    private static void tapInRow(RecyclerView recycler, int position, int buttonId) {
        row(recycler, position).findViewById(buttonId).performClick();
    }

    /** Taps Deny on the row, types the reason into the dialog and taps OK. */
    private static void denyWithReason(RecyclerView recycler, int position, String reason) {
        tapInRow(recycler, position, R.id.denyButton);
        ((EditText) awaitDialog().findViewById(R.id.message)).setText(reason);
        // Only the reason dialog is confirmed here: callers that expect the second, proceed dialog
        // call confirm again, while a blank reason has to stop at the toast with no second dialog.
        confirm();
    }

    /**
     * Taps approve and confirms the dialog that follows; any fee toast a test checks is shown by
     * the time both taps are done.
     */
    private static void approveOutgoing(RecyclerView recycler, int position) {
        tapInRow(recycler, position, R.id.outgoing_acceptButton);
        confirm();
    }

    @Test
    public void incomingTripsAreSearchedAcceptedAndDenied() {
        signIn(OM_USER, OM_PASSWORD);
        InComingFleets incoming = openIncoming();
        // Three incoming trips belong to this manager, and row 0 is the Capital Gate trip on
        // ABJ-201-BA.
        RecyclerView list = awaitRows(incoming, R.id.incomingRecycler, 3);
        assertEquals("Capital Gate to Central Park", text(row(list, 0), R.id.incoming_route));
        assertEquals("Vehicle: ABJ-201-BA", text(row(list, 0), R.id.incomingVehicleNumber));

        // The filter runs as the text changes and ignores case: "lnd" matches only the LND-104-AD
        // row.
        type(incoming, R.id.searchEditField, "lnd");
        list = awaitRows(incoming, R.id.incomingRecycler, 1);
        assertEquals("Vehicle: LND-104-AD", text(row(list, 0), R.id.incomingVehicleNumber));
        tapInRow(list, 0, R.id.acceptButton);
        confirm();
        assertEquals("Trip Accepted successfuly", awaitAlert());

        // Clearing the search lists the trips still pending: three minus the accepted one leaves
        // two.
        type(incoming, R.id.searchEditField, "");
        list = awaitRows(incoming, R.id.incomingRecycler, 2);
        // denyWithReason leaves the proceed dialog open, and the next confirm taps it.
        denyWithReason(list, 0, "Vehicle papers missing");
        confirm();
        assertEquals("Trip Rejected successfuly", awaitAlert());
        // The denied trip leaves the list, leaving only ABJ-202-BB; the empty label stays hidden
        // while a row remains.
        list = awaitRows(incoming, R.id.incomingRecycler, 1);
        assertEquals("Vehicle: ABJ-202-BB", text(row(list, 0), R.id.incomingVehicleNumber));
        assertEquals(View.GONE, incoming.findViewById(R.id.noIncomingTripsTextView).getVisibility());

        tapInRow(list, 0, R.id.acceptButton);
        confirm();
        assertEquals("Trip Accepted successfuly", awaitAlert());
        // After the last accept no row is left, and the empty label shows instead.
        awaitRows(incoming, R.id.incomingRecycler, 0);
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.noIncomingTripsTextView).getVisibility());

        // A new screen gets an empty list from the server, shows only the label and never sets an
        // adapter.
        InComingFleets reopened = openIncoming();
        waitFor(() -> reopened.findViewById(R.id.noIncomingTripsTextView).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) reopened.findViewById(R.id.incomingRecycler)).getAdapter());
    }

    @Test
    public void incomingCardsFormatFeesAndABlankDenyReasonIsRefused() {
        signIn(OM_USER, OM_PASSWORD);
        InComingFleets incoming = openIncoming();
        RecyclerView list = awaitRows(incoming, R.id.incomingRecycler, 3);
        // Incoming fees are shown with thousands separators and no decimals, so 3000 becomes "NGN
        // 3,000", and a zero fee still shows as "NGN 0".
        assertEquals("Dispatch Fee: NGN 3,000", text(row(list, 0), R.id.dispatch_fee));
        assertEquals("Loader Fee: NGN 1,500", text(row(list, 0), R.id.loaders_fee));
        assertEquals("Loader Fee: NGN 0", text(row(list, 1), R.id.loaders_fee));

        // Both an empty and a whitespace-only reason count as blank.
        for (String reason : new String[] {"", "   "}) {
            // The reset makes the assertion read this round's toast rather than the previous one.
            ShadowToast.reset();
            denyWithReason(list, 0, reason);
            assertEquals("Please input a reason for denying the trip", ShadowToast.getTextOfLatestToast());
            assertFalse("no second confirmation", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        // A new screen still lists all three trips, so neither refused denial reached the server.
        awaitRows(openIncoming(), R.id.incomingRecycler, 3);
    }

    @Test
    public void onlineOutgoingTripsAreApprovedWithTheirLoaderFee() {
        signIn(OM_USER, OM_PASSWORD);
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        // Choosing Online fetches the outgoing trips with the sign-in token.
        tap(outgoing, "Online");
        RecyclerView list = awaitRows(outgoing, R.id.outgoingRecycler, 3);
        assertEquals("Vehicle: LND-101-AA", text(row(list, 0), R.id.outgoingVehicleNumber));
        // An outgoing row shows the loader fee as an editable field holding the raw number,
        // 1200.0, unlike the formatted incoming card.
        assertEquals("1200.0", text(row(list, 0), R.id.outgoing_loaders_fee));
        assertEquals("Trip Type: Blown", text(row(list, 1), R.id.outgoingTripType));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.outgoing_loaders_fee).getVisibility());

        // The Blown trip shows no fee field and is approved without one; it leaves the list, so
        // three rows become two.
        approveOutgoing(list, 1);
        list = awaitRows(outgoing, R.id.outgoingRecycler, 2);
        assertEquals("Your journey has been approved successfully", ShadowToast.getTextOfLatestToast());

        ((EditText) row(list, 0).findViewById(R.id.outgoing_loaders_fee)).setText("");
        // With the field emptied, approval stops at a toast and the row stays.
        approveOutgoing(list, 0);
        assertEquals("Please enter a valid loader fee", ShadowToast.getTextOfLatestToast());
        ((EditText) row(list, 0).findViewById(R.id.outgoing_loaders_fee)).setText("1750");
        // The typed 1750 is sent in place of the listed 1200.0, as the destination card checked
        // below shows.
        approveOutgoing(list, 0);
        // Row 0 was LND-101-AA; after its approval only LND-106-AF remains.
        list = awaitRows(outgoing, R.id.outgoingRecycler, 1);
        assertEquals("Vehicle: LND-106-AF", text(row(list, 0), R.id.outgoingVehicleNumber));

        // The destination terminal's manager now receives the trip with the fee that was typed.
        prefs().edit().clear().commit();
        // Clearing the store first lets signIn's wait see only the new manager's token; with the
        // old token still stored the wait would return at once.
        signIn("peter.obi@fleet.example", "om-pass-2");
        RecyclerView destination = awaitRows(openIncoming(), R.id.incomingRecycler, 2);
        assertEquals("Vehicle: LND-101-AA", text(row(destination, 0), R.id.incomingVehicleNumber));
        // The destination card formats the typed fee, so 1750 shows as "NGN 1,750".
        assertEquals("Loader Fee: NGN 1,750", text(row(destination, 0), R.id.loaders_fee));
    }

    @Test
    public void localServerSignsInListsApprovesAndUploads() {
        signIn(OM_USER, OM_PASSWORD);
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        // The local server here is the same backend, reached through the address typed into the
        // form.
        type(outgoing, R.id.localServer, backend.baseUrl());
        type(outgoing, R.id.localusername, OM_USER);
        type(outgoing, R.id.localpassword, OM_PASSWORD);
        tap(outgoing, "Local server");
        RecyclerView list = awaitRows(outgoing, R.id.outgoingRecycler, 3);
        // The local sign-in stores its own token, which differs from the online one.
        String localToken = prefs().getString("localaccesstoken", "");
        assertFalse(localToken.isEmpty());
        assertNotEquals(prefs().getString("accesstoken", ""), localToken);
        // Once the local sign-in succeeds, the panel for choosing online or local is hidden.
        assertEquals(View.GONE, outgoing.findViewById(R.id.activity_local_online_selection).getVisibility());

        approveOutgoing(list, 0);
        // A local approval shows an alert for the upload and a toast for the approval, then drops
        // the row: three rows become two.
        assertEquals("Your trip was uploaded successfully", awaitAlert());
        assertEquals("Your journey has been approved successfully", ShadowToast.getTextOfLatestToast());
        awaitRows(outgoing, R.id.outgoingRecycler, 2);
    }

    @Test
    public void aCardReboundFromABlownTripShowsTheFeeFieldAgain() {
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        // Built directly, without the server: the first trip is the kind whose card hides the fee
        // field, and the second carries a 1200 fee.
        OutgoingFleetAdapter adapter = new OutgoingFleetAdapter(outgoing, Arrays.asList(
                new InComingFleetsModel("2026-12-17T07:00:00", "Central Park to Riverside", "CAP1002", "07:00", "LND-102-AB", 0, 1, "1005", "VTR-5005", 0, 2500),
                new InComingFleetsModel("2026-12-17T06:00:00", "Central Park to Capital Gate", "CAP1001", "06:00", "LND-101-AA", 0, 0, "1004", "VTR-5004", 1200, 3000)));
        // The card bound first to the hiding trip must show the field again, holding 1200.0, once
        // it is bound to the second.
        View card = reboundCard(outgoing, adapter);
        assertEquals(View.VISIBLE, card.findViewById(R.id.outgoing_loaders_fee).getVisibility());
        assertEquals("1200.0", text(card, R.id.outgoing_loaders_fee));
    }

    @Test
    public void localSignInSendsAPasswordWithFormCharactersAndAMissingFeeIsReported() {
        // This account's password holds "&" and a space, so the local sign-in below passes only if
        // the form body encodes them.
        signIn("ada.nnaji@fleet.example", "bus&go 24");
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        type(outgoing, R.id.localServer, backend.baseUrl());
        type(outgoing, R.id.localpassword, "bus&go 24");
        tap(outgoing, "Local server");
        // One trip belongs to this manager, and approving it brings the alert that the test name
        // reports as a missing fee.
        RecyclerView list = awaitRows(outgoing, R.id.outgoingRecycler, 1);
        approveOutgoing(list, 0);
        assertEquals("Journey could not be approved at this time, please try later", awaitAlert());
    }

    @Test
    public void aFailedLocalSignInFreesTheScreenAndLeavesNoStaleReplyHandling() {
        signIn(OM_USER, OM_PASSWORD);
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        // The server answers, but at a path that gives no sign-in, which brings the "try later"
        // alert and hides the progress overlay again.
        type(outgoing, R.id.localServer, backend.baseUrl() + "/api");
        type(outgoing, R.id.localpassword, OM_PASSWORD);
        tap(outgoing, "Local server");
        assertEquals("Your request could not be completed at this time, please try later", awaitAlert());
        assertEquals(View.GONE, outgoing.findViewById(R.id.progress_overlay).getVisibility());

        // Nothing listens on port 1 of the loopback address, so the connection fails and the "try
        // again" alert shows instead.
        type(outgoing, R.id.localServer, "http://127.0.0.1:1");
        tap(outgoing, "Local server");
        assertEquals("Your request could not be completed at this time, please try again", awaitAlert());
        // After both failures Online must still list the trips, and no alert from the failed
        // sign-ins may still be showing.
        tap(outgoing, "Online");
        awaitRows(outgoing, R.id.outgoingRecycler, 3);
        assertEquals(new ArrayList<String>(), showingAlerts());
    }

    /**
     * Collects the message of each dialog still showing, in the order the dialogs were shown, and
     * dismisses it, so a later call sees only new alerts.
     */
    private static List<String> showingAlerts() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
                dialog.dismiss();
            }
        }
        return messages;
    }

    @Test
    public void incompleteLocalServerFormIsRefusedWithoutSigningIn() {
        signIn(OM_USER, OM_PASSWORD);
        OutgoingFleets outgoing = Robolectric.buildActivity(OutgoingFleets.class).setup().get();
        // The local username field is filled in from the account that signed in.
        assertEquals(OM_USER, text(outgoing.getWindow().getDecorView(), R.id.localusername));
        String badUrl = "Please ensure that the url is in this format: \nhttp://192.168.1.25:8060";

        // With the form empty, three checks fail and each shows its own alert: missing server, url
        // format and missing password.
        tap(outgoing, "Local server");
        assertEquals(Arrays.asList("Please enter your server name or IP address.", badUrl,
                "Please enter your local mobility password."), showingAlerts());

        // An address without the http scheme still fails the format check, while the password now
        // passes.
        type(outgoing, R.id.localServer, "192.168.1.25:8060");
        type(outgoing, R.id.localpassword, OM_PASSWORD);
        tap(outgoing, "Local server");
        assertEquals(Arrays.asList(badUrl), showingAlerts());

        // No local token is stored, the selection panel stays visible and the list never gets an
        // adapter.
        assertFalse(prefs().contains("localaccesstoken"));
        assertEquals(View.VISIBLE, outgoing.findViewById(R.id.activity_local_online_selection).getVisibility());
        assertNull(((RecyclerView) outgoing.findViewById(R.id.outgoingRecycler)).getAdapter());
    }
}
