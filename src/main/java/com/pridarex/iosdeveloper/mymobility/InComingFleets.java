/*
 * Lists the user's incoming trips, filters them by vehicle number as the user types, and accepts
 * or rejects a chosen trip. Each request goes through MakeNetwotkRequest, whose results all return
 * to networkCallHasBeenCompleted. The flags isGetTrips, tripAcceptance and tripRejection record
 * which request is pending, so that one callback knows whether to parse a trip list or an
 * accept/reject outcome. The trip chosen by the adapter is kept in theSelectedValue so it can be
 * removed from the full list once the server confirms. The access token comes from the
 * "UserPreferences" shared preferences.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Adapters.IncomingFleetAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBackForIncomingTrips;
import com.pridarex.iosdeveloper.mymobility.Models.InComingFleetsModel;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InComingFleets extends AppCompatActivity implements SelectionCallBackForIncomingTrips, NetworkCallBacHAndler {


    RecyclerView myrv;
    List<InComingFleetsModel> lstIncomingFleets;
    JSONArray theFleetsCollection;
    View progressOverlay;
    SharedPreferences preferences;
    String theAccessToken;
    InComingFleetsModel theSelectedValue;
    int theSelectedPosition;
    /**
     * The accept and deny handlers set these two flags to opposite values, so at most one branch
     * of the result handling runs.
     */
    boolean tripAcceptance;
    boolean tripRejection;
    /**
     * Set before the trip list request and cleared when its result is handled.
     */
    boolean isGetTrips;
    EditText mySearchText;
    /**
     * A single buffer that is cleared and refilled on each keystroke, and then handed to a new
     * adapter.
     */
    List<InComingFleetsModel> lstMatchedSearch;
    TextView noInComingTripsTextViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_coming_fleets);

        myrv = findViewById(R.id.incomingRecycler);
        noInComingTripsTextViewHolder = findViewById(R.id.noIncomingTripsTextView);
        lstIncomingFleets = new ArrayList<>();
        lstMatchedSearch = new ArrayList<>();
        progressOverlay = findViewById(R.id.progress_overlay);
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        // Falls back to an empty token when none is stored, and requests are still sent with it.
        theAccessToken = preferences.getString("accesstoken","");
        mySearchText = findViewById(R.id.searchEditField);
        getIncomingTrips();


         mySearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the search field shows the full list again without scanning it.
                if (s.toString().equals("")) {
                    setUpTheRecyclerForTheArray(lstIncomingFleets);
                    return;
                }

                lstMatchedSearch.clear();
                try {

                    for (int i = 0; i < lstIncomingFleets.size(); i++) {

                        InComingFleetsModel theInComingFleets = lstIncomingFleets.get(i);

                        String theLowerVehicleNumber = theInComingFleets.getVehicleNumber().toLowerCase();

                        // Matching is a case-insensitive substring test: typing "ab" matches
                        // vehicle "KAB-123", because "kab-123" contains "ab".
                        if (theLowerVehicleNumber.contains(s.toString().toLowerCase())) {
                            lstMatchedSearch.add(theInComingFleets);
                        }


                    }

                    setUpTheRecyclerForTheArray(lstMatchedSearch);


                } catch (Throwable e) {
                    // If an error occurs, such as a missing vehicle number, the overlay is hidden
                    // and the list shown before this keystroke stays on screen.
                    Log.i("Result For Array", e.getLocalizedMessage());
                    progressOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }


    private void setUpRecyclerForIncomingFleets(String response) {

        Log.v("IncomingRes", response);
        try {
            // Entries are appended to lstIncomingFleets without clearing it first.
            // getIncomingTrips runs only from onCreate, so each trip is added once.
            theFleetsCollection = new JSONArray(response);

            for (int i = 0; i < theFleetsCollection.length(); i++) {

                JSONObject theJsonObject = theFleetsCollection.getJSONObject(i);
                // getString and getInt throw when a key is missing, which ends the loop. Trips
                // parsed before that point are kept and are still displayed.
                String theJourneyDate = theJsonObject.getString("JourneyDate");
                String theRoute = theJsonObject.getString("Route");
                String theCaptain = theJsonObject.getString("Captain");
                String theVehicleNo = theJsonObject.getString("VehicleNo");
                String theDepartureTime = theJsonObject.getString("DepartureTime");
                int theJourneyStatus = theJsonObject.getInt("JourneyStatus");
                int theJourneyType = theJsonObject.getInt("JourneyType");
                String theJourneyManagementId = theJsonObject.getString("JourneyManagementId");
                // optDouble gives NaN when a fee is missing, instead of throwing.
                double theLoaderFee = theJsonObject.optDouble("LoaderFee");
                double theDispatchFee = theJsonObject.optDouble("DispatchFee");

                String theOthers = "";

                InComingFleetsModel theInComingFleets = new InComingFleetsModel(theJourneyDate, theRoute, theCaptain, theDepartureTime, theVehicleNo,
                        theJourneyStatus, theJourneyType, theJourneyManagementId,theOthers,theLoaderFee,theDispatchFee);

                lstIncomingFleets.add(theInComingFleets);

            }

        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the catch as well, so a partly parsed list is still shown.
        setUpTheRecyclerForTheArray(lstIncomingFleets);

    }

    /**
     * The parameter hides the field of the same name. Each call builds a new adapter and a
     * one-column grid manager, whether the list is full or filtered.
     */
    void setUpTheRecyclerForTheArray(List<InComingFleetsModel> lstIncomingFleets) {

        IncomingFleetAdapter adapter = new IncomingFleetAdapter(this, lstIncomingFleets);

        myrv.setLayoutManager(new GridLayoutManager(this, 1));
        myrv.setAdapter(adapter);

    }

    void getIncomingTrips()  {
        // Set before the request so the shared callback parses the reply as a trip list.
        isGetTrips = true;
        progressOverlay.setVisibility(View.VISIBLE);
        String urlString = Constant.baseUrl + Constant.incomingTrips;
        Log.i("JSON String","this is the url " + urlString);
        // Uses method "get" with an empty payload, in the places where the accept and deny calls
        // pass their JSON body.
        new MakeNetwotkRequest(this).execute(this,"get","",urlString,theAccessToken);
    }

    public void performBackOperation(View v) {
        Log.i("Log out","We want to log out");
        // Only closes this activity, returning to the screen below it on the back stack.
        finish();
    }


    @Override
    public void acceptTripForSelectedTrip(Object selectedValue, int position, double loaderFee) {

        // The loader fee is only logged and is not part of the request.
        Log.i("INCOING FLEETS","LOADER FEE: " + loaderFee);

        theSelectedValue = (InComingFleetsModel) selectedValue;
        theSelectedPosition = position;
        // The flags and the selected trip are set before the network check, so they stay set even
        // when no request is sent.
        tripAcceptance = true;
        tripRejection = false;

        String theJourneyManagementId = theSelectedValue.getJourneyManagementId();


        if (new InternetUtils(InComingFleets.this).isThereNetwork()) {

            JSONObject theJsonObj = new JSONObject();
            String str_Payload;

            try {

                theJsonObj.put("JourneyManagementId", theJourneyManagementId);
                str_Payload = theJsonObj.toString();

                progressOverlay.setVisibility(View.VISIBLE);
                // The trip id is put into the URL template. For id "42", "{journeyManagementId}"
                // becomes "42" in the path.
                String urlString = Constant.baseUrl + Constant.acceptTrips.replace("{journeyManagementId}",theJourneyManagementId);
                Log.i("JSON String","this is the url " + urlString);
                // Sent with method "get" even though a JSON payload with the trip id is built.
                new MakeNetwotkRequest(this).execute(InComingFleets.this,"get",str_Payload,urlString,theAccessToken);

            } catch (JSONException e) {

                Log.i("Exception For JSON", e.getLocalizedMessage());
                e.printStackTrace();

            }

        }

        else {

            CommonFunctions.showSimpleAlertDialogue("No internet connection, please try again later", InComingFleets.this);
        }
    }

    @Override
    public void denyTripForSelectedTrip(Object selectedValue, int position, String denialReason) {

        theSelectedValue = (InComingFleetsModel) selectedValue;
        theSelectedPosition = position;
        tripAcceptance = false;
        tripRejection = true;

        String theJourneyManagementId = theSelectedValue.getJourneyManagementId();

        if (new InternetUtils(InComingFleets.this).isThereNetwork()) {


            JSONObject theJsonObj = new JSONObject();
            String str_Payload;

            try {

                theJsonObj.put("JourneyManagementId", theJourneyManagementId);
                // Unlike accept, the reason goes in the body and the request is sent as "put".
                theJsonObj.put("DenialReason", denialReason);

                str_Payload = theJsonObj.toString();

                progressOverlay.setVisibility(View.VISIBLE);
                String urlString = Constant.baseUrl + Constant.denyTrips.replace("{journeyManagementId}",theJourneyManagementId);
                Log.i("JSON String","this is the url " + urlString );
                new MakeNetwotkRequest(this).execute(InComingFleets.this,"put",str_Payload,urlString,theAccessToken);

            } catch (JSONException e) {

                Log.i("Exception For JSON", e.getLocalizedMessage());
                e.printStackTrace();

            }

        }

        else {

            CommonFunctions.showSimpleAlertDialogue("No internet connection, please try again later", InComingFleets.this);
        }
    }

    @Override
    public void networkCallHasBeenCompleted(Object result) {

        String theResponse = (String) result;
        Log.v("Result For Incoming",theResponse);

        // When this check matches, the overlay is hidden and an alert is shown, and no flag is
        // reset, including isGetTrips.
        if (result == "Error retrieving your response") {

            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",InComingFleets.this);
            return;
        }

        if (isGetTrips) {

            // Cleared before parsing, so a later accept or reject reply takes the other branch
            // even if this one fails.
            isGetTrips = false;

            try {

                // The trip list reply is expected to be an object with a "ShortDescription" status
                // and an "Object" array; any other status shows a generic alert.
                JSONObject theResJsonObject = new JSONObject(theResponse);
                String theShortDescription = theResJsonObject.getString("ShortDescription");

                if (theShortDescription.equals("SUCCESS")) {

                    JSONArray theResObject = theResJsonObject.getJSONArray("Object");

                    if (theResObject.length() > 0) {

                        progressOverlay.setVisibility(View.GONE);
                        noInComingTripsTextViewHolder.setVisibility(View.GONE);
                        // The array is turned back into a string and parsed again by
                        // setUpRecyclerForIncomingFleets.
                        setUpRecyclerForIncomingFleets(theResObject.toString());

                    }

                    else {

                        progressOverlay.setVisibility(View.GONE);
                        // An empty "Object" array shows the no-trips text and does not attach an
                        // adapter.
                        noInComingTripsTextViewHolder.setVisibility(View.VISIBLE);

                    }


                }

                else {

                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", InComingFleets.this);

                }


            }

            catch (Throwable e) {

                Log.i("Result For Array", e.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", InComingFleets.this);
            }

        }

        else {

            try {

                Log.v("IncomingFleetRes", theResponse);
                JSONObject theResJsonObject = new JSONObject(theResponse);

                String theShortDescription = theResJsonObject.getString("ShortDescription");

                if (theShortDescription.equals("SUCCESS")) {

                    progressOverlay.setVisibility(View.GONE);

                    if (tripAcceptance) {

                        CommonFunctions.showSimpleAlertDialogue("Trip Accepted successfuly",InComingFleets.this);
                        // List.remove(Object) matches by equals, so the trip leaves the full list
                        // even if it was chosen from a filtered search. The rebuilt adapter then
                        // shows the full list while the search text stays.
                        lstIncomingFleets.remove(theSelectedValue);

                        IncomingFleetAdapter adapter = new IncomingFleetAdapter(InComingFleets.this, lstIncomingFleets);

                        myrv.setLayoutManager(new GridLayoutManager(InComingFleets.this, 1));
                        myrv.setAdapter(adapter);


                        // After removing the last trip, the no-trips text is shown in place of the
                        // empty grid.
                        if (lstIncomingFleets.size() == 0) {

                            noInComingTripsTextViewHolder.setVisibility(View.VISIBLE);

                        }

                        else {

                            noInComingTripsTextViewHolder.setVisibility(View.GONE);
                        }

                    }

                    if (tripRejection) {

                        CommonFunctions.showSimpleAlertDialogue("Trip Rejected successfuly",InComingFleets.this);
                        lstIncomingFleets.remove(theSelectedValue);

                        IncomingFleetAdapter adapter = new IncomingFleetAdapter(InComingFleets.this, lstIncomingFleets);

                        myrv.setLayoutManager(new GridLayoutManager(InComingFleets.this, 1));
                        myrv.setAdapter(adapter);


                        if (lstIncomingFleets.size() == 0) {

                            noInComingTripsTextViewHolder.setVisibility(View.VISIBLE);

                        }

                        else {

                            noInComingTripsTextViewHolder.setVisibility(View.GONE);
                        }
                    }

                }

                else {

                    progressOverlay.setVisibility(View.GONE);

                    // The failure message depends on which action was pending; the trip stays in
                    // the list.
                    if (tripAcceptance) {
                        CommonFunctions.showSimpleAlertDialogue("Trip could not be accepted at this time, please try later", InComingFleets.this);
                    }

                    if (tripRejection) {
                        CommonFunctions.showSimpleAlertDialogue("Trip could not be rejected at this time, please try later", InComingFleets.this);
                    }

                }

            }

            catch (Throwable e) {

                // Parse errors, such as a reply that is not JSON or has no "ShortDescription",
                // land here and the list is left unchanged.
                Log.i("Result For Array", e.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later", InComingFleets.this);
            }
        }
    }

}
