/*
 * Fetches the fleet's journeys for a 30-day window ending now and shows one row per journey.
 * onCreate gives the list an empty adapter, reads the stored access token and calls
 * getFleetHistory. getFleetHistory shows the progress overlay and hands a JSON post to
 * MakeNetwotkRequest. The result comes back through networkCallHasBeenCompleted, which hides the
 * overlay and then either shows an alert or replaces the adapter's rows.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Adapters.FleetHistoryAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Models.Fleet;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the fleet's journeys of the last 30 days, with each bus's age.
 */
public class FleetHistoryActivity extends AppCompatActivity implements NetworkCallBacHAndler {

    RecyclerView fleetHistoryRecycler;
    FleetHistoryAdapter fleetHistoryAdapter;
    View progressOverlay;
    SharedPreferences preferences;
    String theAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_history);
        progressOverlay = findViewById(R.id.progress_overlay);
        fleetHistoryRecycler = findViewById(R.id.fleetHistoryRecycler);
        // The recycler gets an adapter over an empty list at once, because rows only arrive later
        // through updateFleetsListItems.
        fleetHistoryAdapter = new FleetHistoryAdapter(this, new ArrayList<Fleet>());
        fleetHistoryRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        fleetHistoryRecycler.setAdapter(fleetHistoryAdapter);

        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        // The token is passed with the history request below.
        theAccessToken = preferences.getString("accesstoken", "");
        getFleetHistory();
    }

    /**
     * Posts a window from 30 days before now up to now, as VehicleDetailsReal does for one
     * vehicle.
     */
    void getFleetHistory() {
        try {
            Date dateNow = new Date();
            // The pattern has no zone or milliseconds, so both ends are written in the device's
            // default time zone. subtractDays keeps the clock time, so the window spans exactly 30
            // calendar days.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("StartDate", format.format(CommonFunctions.subtractDays(dateNow, 30)));
            jsonValue.put("EndDate", format.format(dateNow));

            // The overlay is shown only once the body has been built; if a put throws, the catch
            // logs it and no request is sent.
            progressOverlay.setVisibility(View.VISIBLE);
            String theUrl = Constant.baseUrl + Constant.FLEET_HISTORY_PATH;
            // The arguments are the callback, the request mode, the body, the url and the bearer
            // token.
            new MakeNetwotkRequest(this).execute(this, "postjson", jsonValue.toString(), theUrl, theAccessToken);
        } catch (Throwable tx) {
            Log.i("Exception For JSON", String.valueOf(tx.getLocalizedMessage()));
        }
    }

    @Override
    public void networkCallHasBeenCompleted(Object theResult) {
        progressOverlay.setVisibility(View.GONE);
        // The literal comes first, so a null result does not throw at this check.
        if ("Error retrieving your response".equals(theResult)) {
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", this);
            return;
        }
        try {
            JSONObject theJsonObject = new JSONObject((String) theResult);
            // A reply that is not SUCCESS is treated as an empty array, so it ends in the same
            // alert as an empty history. A missing ShortDescription throws and goes to the catch.
            JSONArray theHistory = theJsonObject.getString("ShortDescription").equals("SUCCESS") ? theJsonObject.getJSONArray("Object") : new JSONArray();
            if (theHistory.length() == 0) {
                CommonFunctions.showSimpleAlertDialogue("Fleet history currently not available", this);
                return;
            }
            List<Fleet> fleets = new ArrayList<>();
            // getString and getInt throw on a missing key, so one bad row drops the whole reply
            // into the catch and the adapter keeps its old rows.
            for (int i = 0; i < theHistory.length(); i++) {
                JSONObject obj = theHistory.getJSONObject(i);
                fleets.add(new Fleet(obj.getString("Route"), obj.getString("VehicleNo"), obj.getString("JourneyDate"), obj.getInt("JourneyStatus"),
                        obj.getString("CaptainName"), obj.getInt("JourneyType"), obj.getString("Captain"), obj.getString("VehicleDateCreated")));
            }
            // The list is built fresh for each reply and replaces whatever the adapter showed.
            fleetHistoryAdapter.updateFleetsListItems(fleets);
        } catch (Throwable tx) {
            // Any parse failure is logged and gets the same alert as an empty history.
            Log.i("Result For Array", String.valueOf(tx.getLocalizedMessage()));
            CommonFunctions.showSimpleAlertDialogue("Fleet history currently not available", this);
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and only closes the screen.
     */
    public void performBackOperation(View view) {
        finish();
    }
}
