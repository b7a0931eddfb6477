/*
 * Requests the signed-in user's vehicles and, on SUCCESS, starts Captain with the reply's Object
 * array passed as JSON text. The static flag ties this screen to VehicleDetailsReal: onRestart
 * fetches again only when the flag is set, and clears it first. Without the flag the screen
 * closes. A failed request, a non-SUCCESS reply and a parse error each show an alert.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import org.json.JSONObject;

/**
 * Fetches the signed-in bus manager's fleet and shows it in Captain's grid. When the user comes
 * back after a vehicle's operational status changed, the fleet is fetched again; otherwise this
 * screen closes and the dashboard shows.
 */
public class Vehicles extends AppCompatActivity implements NetworkCallBacHAndler {

    /**
     * Set by VehicleDetailsReal when it sends a status change.
     */
    public static boolean isOperationalStatusModified;
    View progressOverlay;
    SharedPreferences preferences;
    String theAccessToken;
    String theUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicles);
        progressOverlay = findViewById(R.id.progress_overlay);

        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        theAccessToken = preferences.getString("accesstoken", "");
        // The username fills the path of the vehicles url.
        theUserName = preferences.getString("username", "");
        getVehiclesForUser();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isOperationalStatusModified) {
            // The flag is cleared before fetching, so a later return with no further change closes
            // the screen.
            isOperationalStatusModified = false;
            getVehiclesForUser();
        } else {
            // Returning without a status change closes this screen.
            finish();
        }
    }

    void getVehiclesForUser() {
        progressOverlay.setVisibility(View.VISIBLE);
        // The "{username}" placeholder is replaced with the stored name as it stands.
        String theUrl = Constant.baseUrl + Constant.vehiclesByEBMorOM.replace("{username}", theUserName);
        Log.i("JSON String", "this is the url " + theUrl);
        // This is a plain GET with an empty body, using the stored bearer token.
        new MakeNetwotkRequest(this).execute(this, "get", "", theUrl, theAccessToken);
    }

    @Override
    public void networkCallHasBeenCompleted(Object theResult) {
        progressOverlay.setVisibility(View.GONE);
        if ("Error retrieving your response".equals(theResult)) {
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", this);
            return;
        }
        try {
            JSONObject theJsonObject = new JSONObject((String) theResult);
            if (theJsonObject.getString("ShortDescription").equals("SUCCESS")) {
                Intent captainIntent = new Intent(this, Captain.class);
                // The array is serialised back to text for the intent extra, so Captain receives a
                // string to parse.
                captainIntent.putExtra("vehicles", theJsonObject.getJSONArray("Object").toString());
                startActivity(captainIntent);
            } else {
                // A reply that is not SUCCESS gets the same message as a parse failure.
                CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", this);
            }
        } catch (Throwable tx) {
            Log.i("Result For Array", String.valueOf(tx.getLocalizedMessage()));
            CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", this);
        }
    }

    public void performBackOperation(View view) {
        finish();
    }
}
