/*
 * Shows a searchable one-column list of routes, trips, vehicles or captains, chosen by the
 * labelValue extra. It fetches the list from the server and fills lstSelectionUtility from the
 * JSON reply. A tap on an item arrives through selectionHasBeenDone, which writes the pick into
 * the static fields of BlowBus and, for an AssignBus caller, AssignBusToTrip, and then finishes.
 * The source extra decides where the token and base URL come from and whether AssignBusToTrip is
 * updated. Typing in the search box narrows the shown list without fetching again.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Intent;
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

import com.pridarex.iosdeveloper.mymobility.Adapters.OMSelectionUtilityAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBack;
import com.pridarex.iosdeveloper.mymobility.Models.OMSelectionUtiliy;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlowBusSelectorUtility extends AppCompatActivity implements NetworkCallBacHAndler, SelectionCallBack {

    /**
     * Kept so that selectionHasBeenDone can read the source extra again after the selection is
     * made.
     */
    Intent theUtilityIntent;
    /**
     * One of Routes, Trips, Vehicles or Captains. Any other value sends no request and leaves the
     * list empty.
     */
    String theTitle;
    RecyclerView myrv;
    JSONArray theUtilityArray;
    /**
     * lstSelectionUtility holds every fetched item, while lstMatchedSearch holds the subset
     * matching the current search text.
     */
    List<OMSelectionUtiliy> lstSelectionUtility;
    private MakeNetwotkRequest makeNetwotkRequest;
    View progressOverlay;
    SharedPreferences preferences;
    String theUserName, theAccessToken;
    EditText mySearchText;
    List<OMSelectionUtiliy> lstMatchedSearch;
    /**
     * Set in onCreate from either the intent or Constant.baseUrl, then used as the prefix of every
     * request URL.
     */
    String theBaseURLValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blow_bus_selector_utility);

        TextView headerLabel = findViewById(R.id.activityLabelHeader);
        myrv = findViewById(R.id.utilityRecycler);
        theUtilityIntent = getIntent();
        theTitle = theUtilityIntent.getStringExtra("labelValue");
        headerLabel.setText(theTitle);
        lstSelectionUtility = new ArrayList<>();
        lstMatchedSearch = new ArrayList<>();
        progressOverlay = findViewById(R.id.progress_overlay);
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        mySearchText = findViewById(R.id.searchEditField);
        mySearchText.setHint("Search "+theTitle);

        // Callers must pass a source extra, since calling equals on a missing one throws. For
        // AssignBus, the token and base URL come from intent extras rather than from preferences
        // and Constant.
        if(theUtilityIntent.getStringExtra("source").equals("AssignBus")){
            theAccessToken = theUtilityIntent.getStringExtra("accessTokenVAlue");
            theBaseURLValue = theUtilityIntent.getStringExtra("baseURL");
        }else{
            theAccessToken = preferences.getString("accesstoken", "");
            theBaseURLValue = Constant.baseUrl;
        }

        // The request starts before the search listener is attached, and the list fills in later
        // when networkCallHasBeenCompleted runs.
        retrieveSelectorValuesForActivity();
        mySearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box shows the full fetched list again.
                if (s.toString().equals("")) {
                    setUpRecyclerForSelectionUtility(lstSelectionUtility);
                    return;
                }

                //keep only the entries whose name contains the typed text
                lstMatchedSearch.clear();
                try {
                    for (int k = 0; k < lstSelectionUtility.size(); k++) {
                        OMSelectionUtiliy thisUtility = lstSelectionUtility.get(k);
                        String selectedValue = thisUtility.getStringValueName();
                        // The match is a case-insensitive substring test, so typing "ab" keeps
                        // "Abuja" and "Kabba".
                        if (selectedValue.toLowerCase().contains(s.toString().toLowerCase())) {
                            lstMatchedSearch.add(thisUtility);
                        }
                    }
                    // A new adapter is built on each keystroke, so the list always reflects the
                    // latest filter.
                    setUpRecyclerForSelectionUtility(lstMatchedSearch);
                } catch (Throwable t) {
                    Log.i("Result For Array", t.getLocalizedMessage());
                    progressOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void performBackOperation(View view) {
        Log.i("Log out", "We want to log out");
        this.finish();
    }

    /**
     * Chooses the endpoint from theTitle and shows the overlay; every branch relies on
     * networkCallHasBeenCompleted to hide it.
     */
    void retrieveSelectorValuesForActivity() {
        if (theTitle.equals("Routes")) {
            Log.i("Retrieving", "we are about to retrieve selector");
            progressOverlay.setVisibility(View.VISIBLE);
            String url = theBaseURLValue + Constant.omRoutes;
            Log.i("JSON String", "this is the url " + url);
            
            MakeNetwotkRequest request = new MakeNetwotkRequest(this);
            request.execute(this, "get", "", url, theAccessToken);
        }else if(theTitle.equals("Trips")){
            // Falls back to 0 if the caller passed no routeid.
            int currentRouteId = theUtilityIntent.getIntExtra("routeid",0);
            String theRouteIdForUse = String.valueOf(currentRouteId);
            Log.i("This is the route Id", theRouteIdForUse);
            progressOverlay.setVisibility(View.VISIBLE);
            // With routeid 7, the {routeId} placeholder in the path becomes "7".
            String url = theBaseURLValue + Constant.tripsForSelectedRoute.replace("{routeId}", theRouteIdForUse);
            Log.i("JSON String", "this is the url " + url);

            MakeNetwotkRequest request = new MakeNetwotkRequest(this);
            request.execute(this, "get", "", url, theAccessToken);
        }else if(theTitle.equals("Vehicles")){
            progressOverlay.setVisibility(View.VISIBLE);
            String url = theBaseURLValue + Constant.vehiclesInATerminal;
            Log.i("JSON String", "this is the url " + url);

            MakeNetwotkRequest request = new MakeNetwotkRequest(this);
            request.execute(this, "get", "", url, theAccessToken);
        }else if(theTitle.equals("Captains")){
            progressOverlay.setVisibility(View.VISIBLE);
            String url = theBaseURLValue + Constant.captains;
            Log.i("JSON String", "this is the url " + url);

            MakeNetwotkRequest request = new MakeNetwotkRequest(this);
            request.execute(this, "get", "", url, theAccessToken);
        }
    }

    //handle response from call back
    public void networkCallHasBeenCompleted(Object response) {
        // The callback is expected to deliver a String; any other type fails this cast.
        String stringResponse = (String) response;
        Log.i("Api Request Result", stringResponse);
        // This fixed string signals a failed request, and no title branch runs after it.
        if (response == "Error retrieving your response") {
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", BlowBusSelectorUtility.this);
            return;
        }
        // Every branch follows the same pattern. A ShortDescription of SUCCESS with a non-empty
        // Object array fills the list. An empty array, any other status or a parse exception hides
        // the overlay and shows an alert.
        if (theTitle.equals("Routes")) {
            try {
                JSONObject myObject = new JSONObject(stringResponse);
                String statsValue = myObject.getString("ShortDescription");

                if (statsValue.equals("SUCCESS")) {
                    JSONArray jsonArray = myObject.getJSONArray("Object");
                    theUtilityArray = jsonArray;
                    // The overlay is hidden before the loop, so it is gone even if the loop throws
                    // partway through.
                    if (jsonArray.length() > 0) {
                        //hide progress overlay
                        progressOverlay.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String theRouteName = obj.getString("RouteName");
                            int theRouteID = obj.getInt("RouteId");
                            String theRouteIdForUse = String.valueOf(theRouteID);
                            Log.i("Api Request Result ", theRouteName + " " + theRouteID);
                            // The route id is stored both as a number and as text.
                            lstSelectionUtility.add(new OMSelectionUtiliy(theRouteName,theRouteID , theRouteIdForUse, 0, "", "", "", "", 0));
                        }
                        // Items are appended to the list created in onCreate, which starts empty
                        // for each new instance of this activity.
                        setUpRecyclerForSelectionUtility(lstSelectionUtility);
                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("Routes currently not available, create routes and please try later", BlowBusSelectorUtility.this);
                    }
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Routes currently not available, please try later", BlowBusSelectorUtility.this);
                }
            } catch (Throwable t) {
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Routes currently not available, please try later", BlowBusSelectorUtility.this);
            }
        }else if(theTitle.equals("Trips")){
            try {
                JSONObject myObject = new JSONObject(stringResponse);
                String statsValue = myObject.getString("ShortDescription");

                if (statsValue.equals("SUCCESS")) {
                    JSONArray jsonArray = myObject.getJSONArray("Object");
                    theUtilityArray = jsonArray;
                    if (jsonArray.length() > 0) {
                        //hide progress overlay
                        progressOverlay.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String theRouteName = obj.getString("RouteName");
                            // TripId is read as a string, unlike RouteId, which matches the String
                            // type of BlowBus.theSelectedTripId.
                            String theTripID = obj.getString("TripId");
                            int theRouteID = obj.getInt("RouteId");
                            Log.i("Api Request Result ", theRouteName + " " + theTripID);
                            lstSelectionUtility.add(new OMSelectionUtiliy(theRouteName,theRouteID, theTripID, 0, "", "", "", "", 0));
                        }
                        setUpRecyclerForSelectionUtility(lstSelectionUtility);
                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("Trips not Available for the selected route. Please select a different route", BlowBusSelectorUtility.this);
                    }
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Trips not Available for the selected route. Please select a different route", BlowBusSelectorUtility.this);
                }
            } catch (Throwable t) {
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Trips not Available for the selected route. Please select a different route", BlowBusSelectorUtility.this);
            }
        }else if(theTitle.equals("Vehicles")){
            try {
                JSONObject myObject = new JSONObject(stringResponse);
                String statsValue = myObject.getString("ShortDescription");

                if (statsValue.equals("SUCCESS")) {
                    JSONArray jsonArray = myObject.getJSONArray("Object");
                    theUtilityArray = jsonArray;
                    if (jsonArray.length() > 0) {
                        //hide progress overlay
                        progressOverlay.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Each vehicle entry must carry all these keys. A single missing key
                            // makes getString or getInt throw, and the catch then reports that no
                            // vehicle is available.
                            String theVehicleDetails = obj.getString("VehicleDetails");
                            int theVehicleID = obj.getInt("VehicleId");
                            String theVehicleIdForUse = String.valueOf(theVehicleID);
                            int theVehicleModelId = obj.getInt("VehicleModelId");
                            String theVehicleRegistrationNumber = obj.getString("VehicleRegistrationNumber");
                            String captainName = obj.getString("CaptainName");
                            String captainNumber = obj.getString("CaptainNumber");
                            String captainImage = obj.getString("CaptainImage");
                            Log.i("Api Request Result ", theVehicleDetails + " " + theVehicleID);
                            // Items appended before a failing entry stay in the list, but the list
                            // is not shown.
                            lstSelectionUtility.add(new OMSelectionUtiliy(theVehicleDetails,theVehicleID, theVehicleIdForUse,theVehicleModelId,theVehicleRegistrationNumber,captainName,captainNumber,captainImage, 0));
                        }
                        setUpRecyclerForSelectionUtility(lstSelectionUtility);
                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("Vehicle not available at this time", BlowBusSelectorUtility.this);
                    }
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Vehicle not available at this time", BlowBusSelectorUtility.this);
                }
            } catch (Throwable t) {
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Vehicle not available at this time", BlowBusSelectorUtility.this);
            }
        }
        else if(theTitle.equals("Captains")){
            try {
                JSONObject myObject = new JSONObject(stringResponse);
                String statsValue = myObject.getString("ShortDescription");

                if (statsValue.equals("SUCCESS")) {
                    JSONArray jsonArray = myObject.getJSONArray("Object");
                    theUtilityArray = jsonArray;
                    if (jsonArray.length() > 0) {
                        //hide progress overlay
                        progressOverlay.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // The text from Captaininfo becomes the display name that
                            // selectionHasBeenDone later splits on "-" for AssignBus callers.
                            String theCaptainInfo = obj.getString("Captaininfo");
                            String theCaptainCode = obj.getString("CaptainCode");
                            String theCaptainImage = obj.getString("CaptainPix");
                            int theCaptainID = obj.getInt("CaptainId");
                            // The captain code travels as the string id, and selectionHasBeenDone
                            // stores it in BlowBus.theSelecteCaptainId.
                            lstSelectionUtility.add(new OMSelectionUtiliy(theCaptainInfo,theCaptainID, theCaptainCode,0,"","","",theCaptainImage, 0));
                        }
                        setUpRecyclerForSelectionUtility(lstSelectionUtility);
                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("Captain not available at this time", BlowBusSelectorUtility.this);
                    }
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Captain not available at this time", BlowBusSelectorUtility.this);
                }
            } catch (Throwable t) {
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Captain not available at this time", BlowBusSelectorUtility.this);
            }
        }
    }

    /**
     * Uses a one-column grid. The adapter receives this activity, which implements
     * SelectionCallBack.
     */
    void setUpRecyclerForSelectionUtility(List<OMSelectionUtiliy> theArrayOfUtility) {

        OMSelectionUtilityAdapter utilityAdapter = new OMSelectionUtilityAdapter(BlowBusSelectorUtility.this, theArrayOfUtility);

        myrv.setLayoutManager(new GridLayoutManager(this, 1));
        myrv.setAdapter(utilityAdapter);
    }

    @Override
    public void selectionHasBeenDone(Object selection) {

        // The selection must be an OMSelectionUtiliy, or this cast throws.
        OMSelectionUtiliy selectedUtilityObject = (OMSelectionUtiliy) selection;
        if (theTitle.equals("Routes")) {

            String theSelectedName = selectedUtilityObject.getStringValueName();
            int theRouteID = selectedUtilityObject.getIntValueId();
            // BlowBus statics are written for every source. AssignBusToTrip is updated only when
            // the source is AssignBus.
            BlowBus.theSelectedRouteName = theSelectedName;
            BlowBus.theSelectedRouteId = theRouteID;

            if(theUtilityIntent.getStringExtra("source").equals("AssignBus")){
                AssignBusToTrip.theSelectedRouteId = theRouteID;
                AssignBusToTrip.theSelectedRouteName = theSelectedName;
            }
        }else if(theTitle.equals("Trips")){
            String theSelectedName = selectedUtilityObject.getStringValueName();
            String theTripID = selectedUtilityObject.getStringValueId();
            BlowBus.theSelectedTripName = theSelectedName;
            BlowBus.theSelectedTripId = theTripID;


            Log.i("Selection From CallBack", "name is " + theSelectedName + " id is " + theTripID);
        }else if(theTitle.equals("Vehicles")){
            String theSelectedName = selectedUtilityObject.getStringValueName();
            int theVehicleID = selectedUtilityObject.getIntValueId();
            int vehicleModelId = selectedUtilityObject.getVehicleModelId();
            String vehicleRegNumber = selectedUtilityObject.getVehicleRegNumber();
            String theassignedCaptain = selectedUtilityObject.getCaptainName();
            String theassignedCaptainCode = selectedUtilityObject.getCaptainCode();
            String theassignedCaptainModelURL = selectedUtilityObject.getCaptainImageURL();
            // Days worked is converted to text because the AssignBusToTrip field is a String.
            String theassignedCaptainNumberofDaysWorked = String.valueOf(selectedUtilityObject.getCaptainNumberOfDaysWorked());
            BlowBus.theSelectedVehicleName = theSelectedName;
            BlowBus.theSelectedVehicleId = theVehicleID;
            BlowBus.theSelectedVehicleModelId = vehicleModelId;
            BlowBus.theSelectedVehicleRegisterationNumber = vehicleRegNumber;

            if(theUtilityIntent.getStringExtra("source").equals("AssignBus")){
                // An empty captain name or code is replaced by "No Name" or "No Code" before it is
                // stored.
                String theCaptain = !theassignedCaptain.equals("")?theassignedCaptain:"No Name";
                String theCaptainCode = !theassignedCaptainCode.equals("")?theassignedCaptainCode:"No Code";
                // For AssignBus the registration number, not the vehicle details text, becomes the
                // shown vehicle name.
                AssignBusToTrip.theSelectedVehicleName = vehicleRegNumber;
                AssignBusToTrip.theSelectedCaptainImageURL = theassignedCaptainModelURL;
                AssignBusToTrip.theSelectedVehicleCaptain = theCaptain;
                AssignBusToTrip.theSelectedVehicleCaptainCode = theCaptainCode;
                AssignBusToTrip.theSelectedVehicleCaptainNumberofDaysWorked = theassignedCaptainNumberofDaysWorked;
                AssignBusToTrip.theSelectedVehicleModelID = vehicleModelId;
            }

            Log.i("Selection From CallBack", "name is " + theSelectedName + " id is " + theVehicleID);
        }
        else if(theTitle.equals("Captains")){
            String theSelectedName = selectedUtilityObject.getStringValueName();
            String theCaptainID = selectedUtilityObject.getStringValueId();
            String theCaptainImage = selectedUtilityObject.getCaptainImageURL();
            BlowBus.theSelectedCaptain = theSelectedName;
            BlowBus.theSelecteCaptainId = theCaptainID;

            if(theUtilityIntent.getStringExtra("source").equals("AssignBus")){

                // "Ade-C12" gives the name "Ade" and the code "C12". Text without "-" becomes the
                // code under the name "No Name". With more than one "-", only the first two parts
                // are used.
                String[] theCaptainNameCode = theSelectedName.split("-");
               //name and code are separated by "-"
                String theCaptainName, theCaptainCode;
                if(theCaptainNameCode.length < 2){
                    theCaptainCode = theCaptainNameCode[0];
                    theCaptainName = "No Name";
                }
                else{
                    theCaptainName = theCaptainNameCode[0];
                    theCaptainCode = theCaptainNameCode[1];
                }
                // Each "~" in the image path is replaced with a fixed host prefix so the path
                // becomes an absolute URL.
                theCaptainImage = theCaptainImage.replace("~","https://app.example");
                AssignBusToTrip.theSelectedCaptainImageURL = theCaptainImage;
                AssignBusToTrip.theSelectedVehicleCaptain = theCaptainName;
                AssignBusToTrip.theSelectedVehicleCaptainCode = theCaptainCode;
                // Set only in this branch, after the captain fields above have been filled in.
                AssignBusToTrip.isChangeCaptain = true;
            }

            Log.i("Selection From CallBack", "name is " + theSelectedName + " id is " + theCaptainID);
        }

        // Finishing returns to the calling screen, whose onResume in BlowBus reads the statics set
        // above.
        this.finish();
    }

}
