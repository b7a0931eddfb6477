package com.pridarex.iosdeveloper.mymobility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import fleetbackend.FleetBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement, with Constant.baseUrl pointed at it, and
 * drives the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FleetAppTestBase {

    protected static final String EBM_USER = "john.doe@fleet.example";
    protected static final String EBM_PASSWORD = "ebm-pass-1";
    protected static final String OM_USER = "mary.ade@fleet.example";
    protected static final String OM_PASSWORD = "om-pass-1";

    protected FleetBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = FleetBackend.start();
        Constant.baseUrl = backend.baseUrl();
        ShadowAlertDialog.reset();
        // The screens keep selections in statics, which outlive one test in the same class loader.
        BlowBus.theSelectedRouteName = "Select Route";
        BlowBus.theSelectedRouteId = 0;
        BlowBus.theSelectedTripName = "Select Trip";
        BlowBus.theSelectedVehicleName = "Select Vehicle";
        BlowBus.theSelectedCaptain = "Select Captain";
        AssignBusToTrip.isChangeCaptain = false;
        Vehicles.isOperationalStatusModified = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main looper run the replies that background threads post, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until a dialog shows and returns it, still showing.
     */
    protected static AlertDialog awaitDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits for an alert, reads its message and closes it, so the next wait sees the next alert.
     */
    protected static String awaitAlert() {
        AlertDialog alert = awaitDialog();
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Taps "Proceed" (or "OK", "Repeat") on the dialog that shows.
     */
    protected static void confirm() {
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the button that shows this label, as a user would.
     */
    protected static void tap(Activity activity, String label) {
        View button = findButton(activity.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findButton(View view, String label) {
        if (view instanceof android.widget.Button && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static RecyclerView awaitRows(Activity activity, int recyclerId, int rows) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler;
    }

    /**
     * Binds the adapter's first row into a card, then binds that same card to the second row, as a
     * list does when it reuses a card.
     */
    protected static <H extends RecyclerView.ViewHolder> View reboundCard(Context context, RecyclerView.Adapter<H> adapter) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        H card = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        return card.itemView;
    }

    protected static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The class name of the activity the given one started last.
     */
    protected static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next.getComponent().getClassName();
    }

    /**
     * The activity the given one started last, launched as Android would.
     */
    protected static <T extends Activity> T launchNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Signs in through the sign-in screen, as a user would, and returns that screen.
     */
    protected static MainActivity signIn(String username, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.usernameField, username);
        type(main, R.id.passwordField, password);
        main.findViewById(R.id.loginbutton).performClick();
        waitFor(() -> !context().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getString("accesstoken", "").isEmpty());
        return main;
    }
}
