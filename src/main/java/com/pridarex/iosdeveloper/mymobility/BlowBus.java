/*
 * Lets the user pick a route, trip, vehicle and captain, then posts those picks as one JSON
 * request after a confirmation dialog. Each picker button opens BlowBusSelectorUtility, which
 * writes the chosen values into the public static fields here and finishes. onResume then copies
 * those fields onto the button labels. createBlownBus checks the labels against their placeholder
 * text before asking for confirmation. blowTheBusNow hides the controls and sends the request, and
 * networkCallHasBeenCompleted restores the controls and reports the outcome.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import org.json.JSONException;
import org.json.JSONObject;

public class BlowBus extends AppCompatActivity implements NetworkCallBacHAndler {

    /**
     * The buttons also show the current picks, and createBlownBus reads their text to decide
     * whether a choice has been made.
     */
    Button theRouteButton,theTripButton, theVehicleButton,theCaptainButton, theblowBusButton;
    /**
     * These statics are shared with BlowBusSelectorUtility and outlive any single instance of this
     * activity. Each default string must match the placeholder that createBlownBus compares
     * against, or that check stops working.
     */
    public static String theSelectedRouteName = "Select Route";
    /**
     * Zero means no route has been chosen; showSelectorForTrips relies on this.
     */
    public static int theSelectedRouteId = 0;

    public static String theSelectedTripName = "Select Trip";
    /**
     * Kept as text because the selector reads TripId from the server as a string.
     */
    public static String theSelectedTripId;

    public static String theSelectedVehicleName = "Select Vehicle";
    public static int theSelectedVehicleId = 0;
    public static int theSelectedVehicleModelId = 0;
    public static String theSelectedVehicleRegisterationNumber;

    public static String theSelectedCaptain = "Select Captain";
    public static String theSelecteCaptainId;
    SharedPreferences preferences;
    String theAccessToken;
    View progressOverlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blow_bus);

        theRouteButton = findViewById(R.id.showRoute);
        theTripButton = findViewById(R.id.showTrip);
        theVehicleButton = findViewById(R.id.showVehicles);
        theCaptainButton = findViewById(R.id.showCaptains);
        theblowBusButton = findViewById(R.id.blowbus);
        progressOverlay = findViewById(R.id.progress_overlay);
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        // Read once at creation, with an empty string when nothing is stored; the same token is
        // sent with the post in blowTheBusNow.
        theAccessToken = preferences.getString("accesstoken", "");

    }

    @Override
    protected void onResume(){
        // The selector sets the statics and then finishes, so coming back here through onResume is
        // when the new picks reach the labels.
        theRouteButton.setText(theSelectedRouteName);
        theTripButton.setText(theSelectedTripName);
        theVehicleButton.setText(theSelectedVehicleName);
        theCaptainButton.setText(theSelectedCaptain);

        super.onResume();
    }
    public void performBackOperation(View view){
        Log.i("Log out", "We want to log out");
        this.finish();
    }

    public void showSelectorForRoutes(View view){
        Intent newIntent = new Intent(this, BlowBusSelectorUtility.class);
        newIntent.putExtra("labelValue","Routes");
        // An empty source makes the selector use the stored token and Constant.baseUrl rather than
        // reading them from intent extras.
        newIntent.putExtra("source","");
        startActivity(newIntent);
    }
    public void showSelectorForTrips(View view){
        // Trips are fetched per route, so a route id is needed first; zero stands for none.
        if(theSelectedRouteId == 0){
            CommonFunctions.showSimpleAlertDialogue("Please select a route to continue.", BlowBus.this);
        }
        else {
            Intent newIntent = new Intent(this, BlowBusSelectorUtility.class);
            newIntent.putExtra("labelValue", "Trips");
            // The selector puts this id into the trips URL in place of its {routeId} placeholder.
            newIntent.putExtra("routeid", theSelectedRouteId);
            newIntent.putExtra("source","");
            startActivity(newIntent);
        }
    }
    public void showSelectorForVehicles(View view){
        Intent newIntent = new Intent(this, BlowBusSelectorUtility.class);
        newIntent.putExtra("labelValue", "Vehicles");
        newIntent.putExtra("source","");
        startActivity(newIntent);
    }
    public void showSelectorForCaptains(View view){
        Intent newIntent = new Intent(this, BlowBusSelectorUtility.class);
        newIntent.putExtra("labelValue", "Captains");
        newIntent.putExtra("source","");
        startActivity(newIntent);
    }

    public void createBlownBus(View view){
        // The checks run in order: route, trip, vehicle, captain. The first label still showing
        // its placeholder raises an alert and stops the method, so only that message appears.
        if(theRouteButton.getText().equals("Select Route")){
            CommonFunctions.showSimpleAlertDialogue("Please select a route." , BlowBus.this);
            return;
        }
        else if(theTripButton.getText().equals("Select Trip")){
            CommonFunctions.showSimpleAlertDialogue("Please select a trip." , BlowBus.this);
            return;
        }
        else if(theVehicleButton.getText().equals("Select Vehicle")){
            CommonFunctions.showSimpleAlertDialogue("Please select a vehicle." , BlowBus.this);
            return;
        }
        else if(theCaptainButton.getText().equals("Select Captain")){
            CommonFunctions.showSimpleAlertDialogue("Please select a captain." , BlowBus.this);
            return;
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you wish to create a blown bus ?");
            builder.setTitle("Confirm Action");
            builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog, and nothing is sent.
                public void onClick(DialogInterface dialog, int which) {

                }

            });
            builder.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The request goes out only after the user confirms.
                    blowTheBusNow();
                }

            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    void blowTheBusNow(){
        // Only the route, trip, vehicle and captain values come from the picks; every other field
        // is sent as zero or an empty string.
        JSONObject myFinalJsonObject = new JSONObject();
        try {
            myFinalJsonObject.put("TripId", theSelectedTripId);
            myFinalJsonObject.put("RouteId", theSelectedRouteId);
            myFinalJsonObject.put("RouteName", theSelectedRouteName);
            myFinalJsonObject.put("TripType", 0);
            myFinalJsonObject.put("DepartureTime", "");
            myFinalJsonObject.put("DestinationTerminalId", 0);
            myFinalJsonObject.put("DepartureTerminalId", 0);
            myFinalJsonObject.put("DepartureDate", "");
            myFinalJsonObject.put("ReturnDate", "");
            myFinalJsonObject.put("NumberOfAdults", 0);
            myFinalJsonObject.put("NumberOfChildren",0);
            myFinalJsonObject.put("VehicleModelId",theSelectedVehicleModelId);
            myFinalJsonObject.put("VehicleId",theSelectedVehicleId);
            myFinalJsonObject.put("VehicleRegistrationNumber",theSelectedVehicleRegisterationNumber);
            myFinalJsonObject.put("CaptainCode",theSelecteCaptainId);
            myFinalJsonObject.put("OriginalCaptainCode","");

            String bodyContent = myFinalJsonObject.toString();
            // Hiding every button and showing the overlay blocks a second submit while the request
            // is pending; networkCallHasBeenCompleted makes them visible again.
            theRouteButton.setVisibility(View.GONE);
            theTripButton.setVisibility(View.GONE);
            theVehicleButton.setVisibility(View.GONE);
            theCaptainButton.setVisibility(View.GONE);
            theblowBusButton.setVisibility(View.GONE);
            progressOverlay.setVisibility(View.VISIBLE);
            String url = Constant.baseUrl + Constant.blowBus;
            MakeNetwotkRequest request = new MakeNetwotkRequest(this);
            // Arguments are this callback, the "postjson" mode, the body, the URL and the token;
            // the reply is handled in networkCallHasBeenCompleted, which this activity implements.
            request.execute(this,"postjson", bodyContent, url, theAccessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //handle response from call back
    public void networkCallHasBeenCompleted(Object response){
        String stringResponse = (String) response;
        // Whatever the reply, the buttons come back so the user can retry or change the picks.
        theRouteButton.setVisibility(View.VISIBLE);
        theTripButton.setVisibility(View.VISIBLE);
        theVehicleButton.setVisibility(View.VISIBLE);
        theCaptainButton.setVisibility(View.VISIBLE);
        theblowBusButton.setVisibility(View.VISIBLE);
        // This fixed string marks a request that failed before any reply could be parsed; any
        // other reply is read as JSON.
        if (response == "Error retrieving your response") {
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", BlowBus.this);
            return;
        } else {
            try {
                JSONObject myObject = new JSONObject(stringResponse);
                // getString throws if ShortDescription is absent, and the catch below then treats
                // the reply as a failure.
                String statsValue = myObject.getString("ShortDescription");

                if (statsValue.equals("SUCCESS")) {
                    // On SUCCESS the labels return to their placeholder text, and the overlay is
                    // hidden before the confirmation alert appears.
                    theRouteButton.setText("Select Route");
                    theTripButton.setText("Select Trip");
                    theVehicleButton.setText("Select Vehicle");
                    theCaptainButton.setText( "Select Captain");
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Bus Blown successfuly", BlowBus.this);
                }
                else{
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Bus could not be blown at this time, please try later", BlowBus.this);
                }
            } catch (Throwable t) {
                // Any failure while reading the reply, such as a body that is not JSON, ends up
                // here with the same message as a non-success status.
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Bus could not be blown at this time, please try later", BlowBus.this);
            }
        }
    }
    
}
