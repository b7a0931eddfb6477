/*
 * Runs a bus-to-trip assignment screen: the user picks a local server (signing in for a token, or
 * reusing a stored one) or the online server, then a route, vehicle and captain in a separate
 * selector activity. onResume reads the public static selection fields, which are reset here after
 * use, and either fetches the route's unassigned trips or fills in the vehicle and captain
 * details. Tapping a trip opens the vehicle overlay, an OTP check unlocks the captain selector,
 * and a confirmed assignment posts the trip, vehicle and captain codes. Every request answers
 * through networkCallHasBeenCompleted, which uses one boolean flag per request type to decide how
 * to parse the response.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridarex.iosdeveloper.mymobility.Adapters.AssignBusAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBackForAssignBus;
import com.pridarex.iosdeveloper.mymobility.Models.AssignBusModel;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignBusToTrip extends AppCompatActivity implements NetworkCallBacHAndler, SelectionCallBackForAssignBus{

    /**
     * theAccessToken is sent with every request after sign-in; oldCaptainCode keeps the chosen
     * vehicle's own captain so the assignment can send it as OriginalCaptainCode next to the code
     * now shown, which a captain change may have replaced.
     */
    String theAccessToken, oldCaptainCode,newCaptainCode;
   View progressOverlay, serverSelection;
   /**
    * Each flag is set just before its request executes and cleared by its branch in
    * networkCallHasBeenCompleted; the response itself carries no marker, so these flags are the
    * only way to tell what it answers.
    */
   boolean isSignIn, isGetTripsForAssignment, isFinalassignTrip, isValidateOTP ;
   SharedPreferences preferences;
    TextView theSelectedURL, theLocalUsername, theLocalPassword, captainName,
            captainCode, otpField;
    ImageView captainImage;

    RecyclerView myrv;

    List<AssignBusModel> lstUnAssignedTrips;
    String selectedBaseUrl = "", localAccessToken = "";
    private View captainView;
    Button theVehicleButton;

    /**
     * Selections shared through static fields: an empty string or 0 means nothing is selected, and
     * onResume acts only on non-empty values, then resets them so a later resume does not apply
     * the same selection twice.
     */
    public static String theSelectedVehicleCaptain = "", theSelectedVehicleCaptainCode = "", theSelectedVehicleCaptainNumberofDaysWorked = "",
            theSelectedRouteName = "", theSelectedVehicleName = "", theSelectedCaptainImageURL = "";
    JSONArray theFleetsCollection;
    /**
     * theSelectedVehicleModelID is never reset in this class, so the last value stays and is sent
     * with the next assignment.
     */
    public static int theSelectedRouteId = 0, theSelectedVehicleModelID = 0;
    private View vehicleOverlay;
    int theSelectedPosition;
    /**
     * Copied from the tapped trip row in assignBusForSelectedTrip and read by assignTheBusNow when
     * the payload is built.
     */
    String theVehicleTripRegistrationid, theDepartureDate, theDepartureTime, theTripRouteName;
    /**
     * Kept so that a successful assignment can remove this row from lstUnAssignedTrips;
     * List.remove(Object) matches by equals.
     */
    AssignBusModel theSelectedValue;
    private View thenoTripsView;
   private View vehicleandcaptainContainer;
   /**
    * When true on resume, and the captain fields are filled, only the captain details are replaced
    * and the vehicle is kept; setUpUiForChangeCaptain resets it.
    */
   public static boolean isChangeCaptain = false;
   boolean approveJourney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_assign_bus_to_trip);

        //Initiate the views
        theSelectedURL = findViewById(R.id.localServer);
        theLocalUsername = findViewById(R.id.localusername);
        theLocalPassword = findViewById(R.id.localpassword);
        myrv = findViewById(R.id.assignBusRecycler);
        lstUnAssignedTrips = new ArrayList<>();
        progressOverlay = findViewById(R.id.progress_overlay);
        serverSelection = findViewById(R.id.activity_local_online_selection);
        captainView = findViewById(R.id.captainsDetails);
        captainName = findViewById(R.id.assigncaptainname);
        captainCode = findViewById(R.id.assigncaptaincode);
        captainImage = findViewById(R.id.assigncaptaiImage);
        theVehicleButton = findViewById(R.id.showVehiclesForAssign);
        otpField = findViewById(R.id.assignOTPTextField);
        vehicleOverlay = findViewById(R.id.vehicleOverlay);
        thenoTripsView = findViewById(R.id.noTripsView);
        vehicleandcaptainContainer = findViewById(R.id.vehicleSelectAndCaptainDetails);

        // Same preferences file the sign-in handler writes; keys used here are localserver,
        // username, localaccesstoken and accesstoken.
        preferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        //Make server Selection arrangement visible
        serverSelection.setVisibility(View.VISIBLE);

        //Retrieving already stored data
        String serverName = preferences.getString("localserver", "");
        String theUserName = preferences.getString("username", "");

        //Prefilling the fields
        if (!serverName.equals("")){
            theSelectedURL.setText(serverName);
        }

        if (!theUserName.equals("")){
            theLocalUsername.setText(theUserName);
        }
    }



    @Override
    protected void onResume() {

        // A chosen route triggers the trip fetch; getVirtualBusesForSelectedRoute resets both
        // route fields, so returning to this screen again does not fetch a second time.
        if (!theSelectedRouteName.equals("") && theSelectedRouteId != 0){
            getVirtualBusesForSelectedRoute(theSelectedRouteId);
        }

        // A vehicle counts as chosen only when all five fields are non-empty.
        // setUpUiForCaptainAssignment then resets the captain fields, so the change-captain check
        // below fails on the same resume and a vehicle pick wins; isChangeCaptain then stays true.
        if (!theSelectedVehicleName.equals("") && !theSelectedVehicleCaptainNumberofDaysWorked.equals("") && !theSelectedVehicleCaptain.equals("")
                && !theSelectedVehicleCaptainCode.equals("") && !theSelectedCaptainImageURL.equals("")){
            setUpUiForCaptainAssignment();
        }

        // A captain change needs both filled captain fields and the isChangeCaptain flag, so a
        // captain selection without the flag is ignored.
        if (!theSelectedVehicleCaptain.equals("") && !theSelectedVehicleCaptainCode.equals("") && !theSelectedCaptainImageURL.equals("")
                && isChangeCaptain == true){
            setUpUiForChangeCaptain();
        }

        super.onResume();
    }

    /**
     * Shows the vehicle name on the vehicle button, which assignTheBusNow later sends as the
     * registration number, and records the vehicle's captain as oldCaptainCode before any change
     * can overwrite the shown code.
     */
    private void setUpUiForCaptainAssignment() {
        theVehicleButton.setText(theSelectedVehicleName);
        captainView.setVisibility(View.VISIBLE);
        captainName.setText(theSelectedVehicleCaptain);
        captainCode.setText(theSelectedVehicleCaptainCode);
        oldCaptainCode = theSelectedVehicleCaptainCode;
        // Glide loads the image off the main thread and sets it on captainImage when it arrives.
        Glide.with(this).load(theSelectedCaptainImageURL).into(captainImage);

        //Cleanup
        theSelectedVehicleName = "";
        theSelectedVehicleCaptainNumberofDaysWorked = "";
        theSelectedVehicleCaptain = "";
        theSelectedVehicleCaptainCode = "";
        theSelectedCaptainImageURL = "";
    }

    /**
     * Changes only the shown captain; oldCaptainCode is left alone, so the assignment carries both
     * the original and the new captain code.
     */
    private void setUpUiForChangeCaptain() {
        captainName.setText(theSelectedVehicleCaptain);
        captainCode.setText(theSelectedVehicleCaptainCode);
        Glide.with(this).load(theSelectedCaptainImageURL).into(captainImage);

        //Cleanup
        isChangeCaptain = false;
        theSelectedVehicleCaptain = "";
        theSelectedVehicleCaptainCode = "";
        theSelectedCaptainImageURL = "";
    }

    /**
     * Builds the URL by replacing the "(routeid)" placeholder in the endpoint template with the
     * id, e.g. route 12 puts "12" where "(routeid)" was, then prefixes the chosen base URL. The
     * result is handled in the isGetTripsForAssignment branch.
     */
    public void getVirtualBusesForSelectedRoute(int theRouteId) {
        Log.i("the route name and id", "selected route name is " + theSelectedRouteName + "and id is " + theRouteId);
        // The flag must be set before execute so the response is routed to the trip-list branch.
        isGetTripsForAssignment = true;
        String theIDToUse = String.valueOf(theRouteId);

        //Make progress overlay visible
        progressOverlay.setVisibility(View.VISIBLE);

        //Make request
        String theRouteItems = Constant.getTripsForSelectedRouteToAssignBus;
        String url = selectedBaseUrl + theRouteItems.replace("(routeid)", theIDToUse);
        Log.i("JSON String", "this is the url " + url);

        //Cleaning up
        theSelectedRouteName = "";
        theSelectedRouteId = 0;
        // The activity passes itself as the handler; the arguments are method, body, URL and
        // bearer token, with an empty body for this GET.
        new MakeNetwotkRequest(this).execute(this, "get", "", url, theAccessToken);
    }

    /**
     * Back control: closes this screen without clearing the static selection fields.
     */
    public void performBackOperation(View view) {
        Log.i("Log out", "We want to log out");
        finish();
    }


    /**
     * Sends the typed OTP as {"TokenToValidate": otp}; only a SUCCESS reply with Object true opens
     * the captain selector. An empty field shows an alert and sends nothing.
     */
    public void validateOTP(View view) {
        Log.i("validate OTP", "We want to validate");

        if (!otpField.getText().toString().equals("")){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("TokenToValidate", otpField.getText().toString());

                String jsonString = jsonObject.toString();

                //Make progress overlay visible
                progressOverlay.setVisibility(View.VISIBLE);
                // Set before execute so the response reaches the OTP branch.
                isValidateOTP = true;

                //Make request
                String theUrlString = selectedBaseUrl + Constant.validateRegionalToken;
                Log.i("JSON String", "this is the url" + theUrlString + "and parameters" + jsonString);

                new MakeNetwotkRequest(this).execute(this, "postjson", jsonString, theUrlString, theAccessToken);
            }

            catch (JSONException e){
                Log.i("Exception For JSON", e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        else {
            CommonFunctions.showSimpleAlertDialogue("Enter OTP to proceed", this);
        }

    }



    /**
     * Confirmation step in front of assignTheBusNow; Cancel closes the dialog and nothing is sent.
     */
    public void assignBusNow(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Do you wish to assign this bus to this route ?");
        alert.setTitle("Confirm Action");

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alert.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                assignTheBusNow();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Posts the assignment. The trip fields come from the tapped row, the registration number from
     * the vehicle button text, and CaptainCode from the shown captain, which may differ from
     * OriginalCaptainCode after a change. RouteId is always 0 here, and the route is sent by name.
     */
    void assignTheBusNow(){
        Log.i("assign Bus", "We want to assign now");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VehicleTripRegistrationId", theVehicleTripRegistrationid);
            // Whatever text the button shows is sent, including its layout text if no vehicle has
            // been picked yet.
            jsonObject.put("PhysicalBusRegistrationNumber", theVehicleButton.getText().toString());
            jsonObject.put("DepartureDate", theDepartureDate);
            jsonObject.put("RouteName", theTripRouteName);
            jsonObject.put("RouteId", 0);
            jsonObject.put("VehicleModelId", theSelectedVehicleModelID);
            jsonObject.put("OriginalCaptainCode", oldCaptainCode);
            jsonObject.put("CaptainCode", captainCode.getText().toString());

            String jsonString = jsonObject.toString();

            //Make progress overlay visible
            progressOverlay.setVisibility(View.VISIBLE);

            //Make request
            isFinalassignTrip = true;
            String theUrlString = selectedBaseUrl + Constant.assignBusEndPoint;
            Log.i("JSON String", "this is the url" + theUrlString + "and parameters" + jsonString);

            new MakeNetwotkRequest(this).execute(this, "postjson", jsonString, theUrlString, theAccessToken);
        }

        catch (JSONException e){
            Log.i("Exception For JSON", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


    /**
     * Hides the vehicle overlay and its panels; the selected trip fields stay set until another
     * row is tapped.
     */
    public void dismissTheVehicleDetailsOverlay(View view) {
        vehicleOverlay.setVisibility(View.GONE);
        vehicleandcaptainContainer.setVisibility(View.GONE);
        captainView.setVisibility(View.GONE);
    }

    /**
     * Saves the typed server URL before any checks run, even an empty one, then either reuses a
     * stored token or signs in.
     */
    public void localButtonSelected(View view) {
        Log.i("Local Button", "We have selected local");
        String serverURL = theSelectedURL.getText().toString();

        //Saving the value of the server url in shared preferences
        selectedBaseUrl = serverURL;
        SharedPreferences.Editor editor = preferences.edit();
        // A token from another server is no use here.
        if (!serverURL.equals(preferences.getString("localserver", ""))) editor.remove("localaccesstoken");
        editor.putString("localserver", serverURL);
        editor.apply();

        //Checking if the server has previously granted an access token
        localAccessToken = preferences.getString("localaccesstoken", "");
        Log.i("Local Access Token", localAccessToken.equals("") ? "absent" : "present");

        // A stored local token skips the credential checks and sign-in while the password field is
        // empty. A typed password signs in afresh, as when the stored token has expired.
        if (!localAccessToken.equals("") && theLocalPassword.getText().toString().equals("")){
            theAccessToken = localAccessToken;
            serverSelection.setVisibility(View.GONE);
            getRoutes();
        }
        else {
            //Perform the checks to ensure everything is ok
            if (theSelectedURL.getText().toString().equals("")){
                CommonFunctions.showSimpleAlertDialogue("Please enter your server name or IP address.", this);
            }
            else if (theLocalUsername.getText().toString().equals("")){
                CommonFunctions.showSimpleAlertDialogue("Please enter your local mobility username.", this);
            }
            else if (theLocalPassword.getText().toString().equals("")){
                CommonFunctions.showSimpleAlertDialogue("Please enter your local mobility password.", this);
            }
            else if (theSelectedURL.getText().toString().contains("https") || theSelectedURL.getText().toString().contains("http")){
                performLocalSignInForAccessToken();
            }
            else {
                CommonFunctions.showSimpleAlertDialogue("Please ensure that the url is in this format: \nhttp://192.168.1.25:8060", this);
            }
        }

    }

    /**
     * The online path never signs in here; it uses the token stored under "accesstoken", which is
     * empty if none was saved, and goes straight to route selection.
     */
    public void onlineButtonSelected(View view) {
        Log.i("Online Button", "We have selected online");
        selectedBaseUrl = Constant.baseUrl;
        theAccessToken = preferences.getString("accesstoken", "");
        serverSelection.setVisibility(View.GONE);
        getRoutes();
    }


    /**
     * Opens the shared selector for routes; when the user comes back, onResume looks at the static
     * selection fields. The vehicle and captain methods below differ only in labelValue.
     */
    public void getRoutes() {
        Intent intent = new Intent(this, BlowBusSelectorUtility.class);
        intent.putExtra("labelValue", "Routes");
        intent.putExtra("source", "AssignBus");
        intent.putExtra("baseURL", selectedBaseUrl);
        intent.putExtra("accessTokenVAlue", theAccessToken);
        startActivity(intent);
    }



    public void showSelectorForVehicles(View view) {
        Intent intent = new Intent(this, BlowBusSelectorUtility.class);
        intent.putExtra("labelValue", "Vehicles");
        intent.putExtra("source", "AssignBus");
        intent.putExtra("baseURL", selectedBaseUrl);
        intent.putExtra("accessTokenVAlue", theAccessToken);
        startActivity(intent);
    }

    /**
     * Reached only from the OTP branch after a valid OTP, so the captain cannot be changed without
     * one.
     */
    public void showSelectorForCaptains() {
        Intent intent = new Intent(this, BlowBusSelectorUtility.class);
        intent.putExtra("labelValue", "Captains");
        intent.putExtra("source", "AssignBus");
        intent.putExtra("baseURL", selectedBaseUrl);
        intent.putExtra("accessTokenVAlue", theAccessToken);
        startActivity(intent);
    }


    //Local Sign in Method
    void performLocalSignInForAccessToken(){
        //Switching on the progress overlay
        progressOverlay.setVisibility(View.VISIBLE);

        // Set before execute so the token response goes to the isSignIn branch.
        isSignIn = true;
        String usernameString = theLocalUsername.getText().toString();
        String passwordString = theLocalPassword.getText().toString();
        Log.i("this is the details ", "username " + usernameString);
        String theurl = selectedBaseUrl + Constant.loginInUser;
        // Password-grant form body; each value is URL-encoded so that, e.g., a password "a&b" is
        // sent as "a%26b" rather than being split into a separate field.
        String bodyString = "username=" + encodeFormValue(usernameString) + "&password=" + encodeFormValue(passwordString) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password";
        Log.i("JSON String", "url " + theurl);

        // No bearer token is passed, since this request is what obtains one.
        new MakeNetwotkRequest(this).execute(this, "posturlencoded", bodyString, theurl, "");
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the exception branch does not run in
     * practice; spaces are encoded as '+', as form encoding expects.
     */
    static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    public void networkCallHasBeenCompleted(Object value) {
        // The handler receives an Object and this code treats it as the response text.
        String result = (String) value;
        // The sign-in reply holds the access token, so only its arrival is logged.
        Log.i("Api Request Result", isSignIn ? "sign-in response received" : result);

        // Each request sets its own flag before it executes, and each branch below clears its
        // flag; a failed or refused request clears them all. The branches are not exclusive, so
        // the flags alone tell the responses apart, and only one request should be in flight at
        // a time.
        if (value == "Error retrieving your response"){
            isSignIn = isGetTripsForAssignment = isFinalassignTrip = isValidateOTP = false;
            //Hide the progress overlay
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", this);
            return;
        }

        // Any response containing this text counts as a credential failure and clears every flag,
        // whichever request it answers.
        if (result.contains("The username or password is incorrect")){
            isSignIn = isGetTripsForAssignment = isFinalassignTrip = isValidateOTP = false;
            //Hide the progress overlay
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("The username or password is incorrect.", this);
            return;
        }

        // A valid token is kept in memory and stored under localaccesstoken, which lets the next
        // localButtonSelected with an empty password skip sign-in; a missing access_token or
        // non-JSON reply lands in the catch.
        if (isSignIn){
            isSignIn = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String accessToken = jsonObject.getString("access_token");

                if (!accessToken.equals("")){
                    serverSelection.setVisibility(View.GONE);
                    theAccessToken = accessToken;
                    SharedPreferences sharedPreferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    //Store the basic rquired details
                    editor.putString("localaccesstoken", accessToken);
                    editor.apply();

                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    getRoutes();
                }
            }

            catch (Throwable t){
                //Hide the progress overlay
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", this);
            }
        }

        // Expects {"ShortDescription":"SUCCESS","Object":[...]} with every field present in each
        // trip; getString/getInt throw on a missing field, which shows the "not available" alert
        // from the catch.
        if (isGetTripsForAssignment){
            isGetTripsForAssignment = false;
            try{
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("ShortDescription").equals("SUCCESS")){
                        JSONArray theTripsCollection = jsonObject.getJSONArray("Object");
                        if (theTripsCollection.length() > 0){
                            //Hide the progress overlay
                            progressOverlay.setVisibility(View.GONE);
                            for (int x = 0; x < theTripsCollection.length(); x++){
                                JSONObject theObject = theTripsCollection.getJSONObject(x);
                                String theRoute = theObject.getString("RouteName");
                                String theID =  theObject.getString("VehicleTripRegistrationId");
                                String amount = String.valueOf(theObject.getInt("FarePrice"));
                                String theSeats = String.valueOf(theObject.getInt("AvailableNumberOfSeats"));
                                String theDate = theObject.getString("DepartureDate");
                                String theTime = theObject.getString("DepartureTime");

                                // Constructor order is date, route, amount, time, seats, id; the
                                // getters read in assignBusForSelectedTrip depend on this order.
                                lstUnAssignedTrips.add(new AssignBusModel(theDate, theRoute, amount, theTime, theSeats,theID));
                            }

                            AssignBusAdapter adapter = new AssignBusAdapter(this, lstUnAssignedTrips);
                            // A single-span grid lays the trips out as one column; the adapter is
                            // rebuilt around the same list object.
                            myrv.setLayoutManager(new GridLayoutManager(this, 1));
                            myrv.setAdapter(adapter);
                        }
                        else {
                            //Hide the progress overlay
                            progressOverlay.setVisibility(View.GONE);
                            // An empty array is a valid answer and shows the no-trips view rather
                            // than an alert.
                            thenoTripsView.setVisibility(View.VISIBLE);
                        }
                }
                else {
                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Trips currently not available, please try later", this);
                }

            }
            catch (Throwable t){
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Trips currently not available, please try later", this);
            }
        }

        // Both ShortDescription and a boolean Object must parse, or the catch shows the failure
        // alert, even though only ShortDescription decides success.
        if (isFinalassignTrip){
            isFinalassignTrip = false;

            try{
                JSONObject jsonObject = new JSONObject(result);
                String theResultDescription = jsonObject.getString("ShortDescription");
                boolean theResult = jsonObject.getBoolean("Object");

                if (theResultDescription.equals("SUCCESS") ){
                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Bus has been assign to Route Successfully", this);
                    captainView.setVisibility(View.GONE);
                    vehicleOverlay.setVisibility(View.GONE);
                    vehicleandcaptainContainer.setVisibility(View.GONE);

                    // Drops the assigned trip and rebuilds the adapter; if that was the last row,
                    // the no-trips view is shown.
                    lstUnAssignedTrips.remove(theSelectedValue);

                    AssignBusAdapter adapter = new AssignBusAdapter(this, lstUnAssignedTrips);
                    myrv.setLayoutManager(new GridLayoutManager(this, 1));
                    myrv.setAdapter(adapter);

                    if (lstUnAssignedTrips.isEmpty()){
                        thenoTripsView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    // On a non-success reply the server's own ShortDescription text is shown to
                    // the user.
                    CommonFunctions.showSimpleAlertDialogue(theResultDescription, this);
                }

            }
            catch (Throwable t){
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Bus can not be assigned at this time. Try again", this);
            }
        }

        if (isValidateOTP){
            isValidateOTP = false;

            try{
                JSONObject jsonObject = new JSONObject(result);
                String theResultDescription = jsonObject.getString("ShortDescription");
                boolean theResult = jsonObject.getBoolean("Object");

                // Both conditions are required: a SUCCESS description with Object false still
                // counts as an invalid OTP.
                if (theResultDescription.equals("SUCCESS") && theResult == true){
                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    showSelectorForCaptains();

                }
                else {
                    //Hide the progress overlay
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Invalid OTP please enter a valid OTP", this);
                }

            }
            catch (Throwable t){
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("OTP could not be verified at this time", this);
            }
        }

    }


    @Override
    public void assignBusForSelectedTrip(Object value, int selectedPosition) {
        theSelectedValue = (AssignBusModel) value;
        Log.i("The Amount", theSelectedValue.getTripAmount());
        theVehicleTripRegistrationid = theSelectedValue.getTripId();
        theDepartureDate = theSelectedValue.getTripDate();
        theDepartureTime = theSelectedValue.getTripTime();
        theTripRouteName = theSelectedValue.getTripRoute();
        vehicleOverlay.setVisibility(View.VISIBLE);
        vehicleandcaptainContainer.setVisibility(View.VISIBLE);
    }


}
