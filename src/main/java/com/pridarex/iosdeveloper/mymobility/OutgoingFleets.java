/*
 * Lists outgoing trips from a chosen server and approves them. The user first picks either a local
 * server, reached by signing in with the typed credentials or through a stored local token, or the
 * online server, reached with the token saved at login. selectedBaseUrl and theAccessToken then
 * serve every request. Each request sets its own boolean flag before sending, and
 * networkCallHasBeenCompleted runs the branch whose flag is set and clears it, while the two error
 * checks clear all four. The order is sign-in, fleet fetch, approval through
 * acceptTripForSelectedTrip, then, for a local server only, an upload of the approved trip.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridarex.iosdeveloper.mymobility.Adapters.OutgoingFleetAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBackForIncomingTrips;
import com.pridarex.iosdeveloper.mymobility.Models.InComingFleetsModel;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingFleets extends AppCompatActivity implements NetworkCallBacHAndler, SelectionCallBackForIncomingTrips {

    TextView theLocalUsername;
    TextView theLocalPassword;
    /**
     * Holds the local server URL typed by the user, prefilled from the stored localserver value.
     */
    TextView theSelectedURL;
    RecyclerView myrv;
    SharedPreferences preferences;
    View serverSelection, progressOverlay;
    String  theAccessToken;
    Button acceptTrip, denyTrip;
    /**
     * Mark which request is in flight: each is set just before its request and cleared in the
     * matching branch of networkCallHasBeenCompleted, since every reply comes back through that
     * one method.
     */
    boolean approveJourney, isSignIn, isGetOutgoingFleets, isUploadSingleTrip;
    /**
     * Base URL shared by all requests: the typed local URL, or Constant.baseUrl for online.
     */
    String selectedBaseUrl = "";
    String localAccessToken = "";
    /**
     * Backs the list adapter; each successful fetch appends its rows, and an approved trip is
     * removed from it.
     */
    List<InComingFleetsModel> lstOutgoingFleets;
    int theSelectedPosition;
    /**
     * True after the online button; an approval then skips the upload, which runs only for a local
     * server.
     */
    private boolean isOnlineButtonPressed =false;
    JSONArray theFleetsCollection;
    /**
     * The trip being approved; the approval branch removes it from the list, and the upload and
     * its Repeat dialog use it afterwards.
     */
    InComingFleetsModel theSelectedValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_fleets);

        theSelectedURL = findViewById(R.id.localServer);
        theLocalUsername =  findViewById(R.id.localusername);
        theLocalPassword =  findViewById(R.id.localpassword);
        myrv =  findViewById(R.id.outgoingRecycler);

        lstOutgoingFleets = new ArrayList<>();
        progressOverlay =  findViewById(R.id.progress_overlay);
        serverSelection =  findViewById(R.id.activity_local_online_selection);

        preferences = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        // The server choice panel is shown first; it is hidden once a server is chosen and the
        // fleet request starts or its reply arrives.
        serverSelection.setVisibility(View.VISIBLE);

        long currentTime = System.currentTimeMillis();

        Log.v("DateConversion", convertTimeToString(currentTime));

        // Prefills the form with the last local server and with the username MainActivity stored
        // at login; an empty stored value leaves the field as laid out.
        String theLocalServer = preferences.getString("localserver", "");
        String username = preferences.getString("username", "");

        if (!theLocalServer.equals("")) {
            theSelectedURL.setText(theLocalServer);

        }

        if (!username.equals("")) {
            theLocalUsername.setText(username);

        }
    }

    /**
     * Takes a View so it can serve as a layout click handler; it only closes this screen.
     */
    public void performBackOperation(View view)
    {
        Log.i("Log out", "We want to log out");
        finish();
    }

    /**
     * Reuses the stored local token when the password field is empty; otherwise it validates the
     * form and signs in to the typed server.
     */
    public void localButtonSelected(View view)
    {
        Log.i("Local Button", "We have selected local");
        isOnlineButtonPressed = false;
        selectedBaseUrl = theSelectedURL.getText().toString();

        SharedPreferences.Editor editor = preferences.edit();
        // A token from another server is no use here.
        if (!selectedBaseUrl.equals(preferences.getString("localserver", ""))) editor.remove("localaccesstoken");
        editor.putString("localserver", selectedBaseUrl);
        editor.apply();

        // apply updates the in-memory preferences at once, so this read already sees the removal
        // and the new server.
        localAccessToken = preferences.getString("localaccesstoken","");

        Log.i("Local Access Token", "Stored token present: " + !localAccessToken.equals(""));

        // A typed password signs in afresh, as when the stored token has expired.
        if (!localAccessToken.equals("") && TextUtils.isEmpty(theLocalPassword.getText().toString())) {
            // Skipping sign-in, the stored token goes straight into the fleet request.
            theAccessToken = localAccessToken;
            serverSelection.setVisibility(View.GONE);
            getOutGoingFleets();
        } else {
                // These checks only show alerts and do not return; the condition at the end alone
                // decides whether sign-in starts.
                if (theSelectedURL.getText().toString().equals("")) {
                    CommonFunctions.showSimpleAlertDialogue("Please enter your server name or IP address.", this);
                }

                if (theLocalUsername.getText().toString().equals("")) {
                    CommonFunctions.showSimpleAlertDialogue("Please enter your local mobility username.", this);
                }

                if (!selectedBaseUrl.contains("https") && !selectedBaseUrl.contains("http")) {
                    CommonFunctions.showSimpleAlertDialogue("Please ensure that the url is in this format: \nhttp://192.168.1.25:8060", this);
                }
                if(TextUtils.isEmpty(theLocalPassword.getText().toString()))
                {
                    CommonFunctions.showSimpleAlertDialogue("Please enter your local mobility password.", this);
                }
                // Sign-in needs a URL containing "http" and a non-empty password.
                if ((selectedBaseUrl.contains("https") || selectedBaseUrl.contains("http")) && !TextUtils.isEmpty(theLocalPassword.getText().toString())) {
                    performLocalSignInForAccessToken();
                }
        }
    }
    /**
     * Uses the token MainActivity saved under "accesstoken", or an empty string when none is
     * stored, and marks online so approvals skip the upload.
     */
    public void onlineButtonSelected(View view)
    {
        Log.i("Online Button", "We have selected online");
        selectedBaseUrl = Constant.baseUrl;
        isOnlineButtonPressed =true;

        theAccessToken = preferences.getString("accesstoken", "");

        serverSelection.setVisibility(View.GONE);
        getOutGoingFleets();
    }

    /**
     * Sets its flag before sending so the reply is parsed by the fleet branch; the request goes
     * with method "get" to Constant.outgoingTrips on the chosen server with theAccessToken.
     */
    void getOutGoingFleets()
    {
        isGetOutgoingFleets = true;

        Log.i("Local Access token", "Requesting outgoing fleets");
        progressOverlay.setVisibility(View.VISIBLE);

        String urlString = selectedBaseUrl + Constant.outgoingTrips;
        Log.i("JSON String", "this is the url " + urlString);

        MakeNetwotkRequest request = new MakeNetwotkRequest(this);
        request.execute(this, "get", "", urlString, theAccessToken);
    }

    /**
     * Posts the form-encoded password grant, built as in MainActivity, to Constant.loginInUser on
     * the chosen server with no token; the reply goes to the sign-in branch.
     */
    void performLocalSignInForAccessToken() {
        progressOverlay.setVisibility(View.VISIBLE);
        isSignIn = true;
        String username = theLocalUsername.getText().toString();
        String password = theLocalPassword.getText().toString();

        Log.i("this is the details ", "username " + username);

        String theUrl = selectedBaseUrl + Constant.loginInUser;

        String bodyString = "username=" + AssignBusToTrip.encodeFormValue(username) + "&password=" + AssignBusToTrip.encodeFormValue(password) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password";
        Log.i("JSON String", "url " + theUrl);

        MakeNetwotkRequest request = new MakeNetwotkRequest(this);
        request.execute(this,"posturlencoded", bodyString,theUrl,"");
    }

    /**
     * Dispatches each reply by flag, checked in the order sign-in, fleet fetch, approval, upload.
     * The transport-error text and the bad-credentials text are checked first on the raw string
     * and reset every flag, so a failed request leaves no branch waiting.
     */
    @Override
    public void networkCallHasBeenCompleted(Object theApiResult)
    {
        // The cast assumes every reply is a String.
        String theCommonResult = (String) theApiResult;

        if (theApiResult == "Error retrieving your response" )
        {
            approveJourney = isSignIn = isGetOutgoingFleets = isUploadSingleTrip = false;
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
            return;
        }

        if (theCommonResult.contains("The username or password is incorrect")) {
            approveJourney = isSignIn = isGetOutgoingFleets = isUploadSingleTrip = false;
            progressOverlay.setVisibility(View.GONE);

            CommonFunctions.showSimpleAlertDialogue("The username or password is incorrect.", this);
            return;
        }

        if (isSignIn)
        {
            isSignIn = false;
            try {

                JSONObject theResultObject = new JSONObject(theCommonResult);

                String BearerToken = theResultObject.getString("access_token");

                // An empty token stores nothing and starts no fetch.
                if (!BearerToken.equals("")) {

                    serverSelection.setVisibility(View.GONE);
                    theAccessToken = BearerToken;

                    SharedPreferences preferences =
                            getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = preferences.edit();

                    // Saved for localButtonSelected to reuse when the password field is empty; it
                    // is removed there when the server changes.
                    editor.putString("localaccesstoken", BearerToken);
                    editor.apply();

                    progressOverlay.setVisibility(View.GONE);
                    // getOutGoingFleets sets isGetOutgoingFleets at once, so without the return
                    // below the fleet branch would parse this sign-in reply as a fleet list; it
                    // also shows the overlay again right after it was hidden.
                    getOutGoingFleets();
                    // The fleets response arrives in a later callback
                    return;
                }
            } catch (Throwable tx) {
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later",this);
            }
        }

        if (isGetOutgoingFleets)
        {
            isGetOutgoingFleets = false;
            try {

                Log.v("tripResponse", theCommonResult);
                JSONObject theResultObject = new JSONObject(theCommonResult);

                // The reply is an envelope: ShortDescription must be "SUCCESS" and Object holds
                // the array of trips; any other description is shown as having no trips.
                String theOutgoingFleetsResult= theResultObject.getString("ShortDescription");
                if (theOutgoingFleetsResult.equals("SUCCESS"))
                {
                    JSONArray theObject = theResultObject.getJSONArray("Object");

                    if (theObject.length() > 0) {

                        progressOverlay.setVisibility(View.GONE);
                        serverSelection.setVisibility(View.GONE);

                        theFleetsCollection = theObject;
                        for (int theCount = 0; theCount < theFleetsCollection.length(); theCount++)
                        {
                            JSONObject theCollection = theFleetsCollection.getJSONObject(theCount);
                            String journeyDate = theCollection.getString("JourneyDate");
                            String route = theCollection.getString("Route");
                            String captain = theCollection.getString("Captain");
                            String vehicleNo = theCollection.getString("VehicleNo");

                            String departTime = "";
                            // DepartureTime is read only when present and not JSON null; otherwise
                            // the trip keeps an empty departure time.
                            if (!theCollection.isNull("DepartureTime")) {
                                departTime = theCollection.getString("DepartureTime");
                            }
                            // getInt and getString throw for a missing key, sending the whole list
                            // to the catch below; rows already appended stay in the list.
                            int journeyStatus = theCollection.getInt("JourneyStatus");
                            int journeyType = theCollection.getInt("JourneyType");
                            String theJMId = theCollection.getString("JourneyManagementId");
                            String vehicleTripRegId = theCollection.getString("VehicleTripRegistrationId");
                            // optDouble yields NaN for a missing or non-numeric fee, and the model
                            // keeps that NaN.
                            final double loaderFee = theCollection.optDouble("LoaderFee");
                            final double dispatchFee = theCollection.optDouble("DispatchFee");
                            // The constructor takes departTime before vehicleNo, unlike the read
                            // order above.
                            lstOutgoingFleets.add(new InComingFleetsModel(journeyDate, route, captain, departTime, vehicleNo, journeyStatus, journeyType, theJMId, vehicleTripRegId, loaderFee, dispatchFee));
                        }
                        // A one-column GridLayoutManager lays the trips out as a single vertical
                        // list; the adapter is rebuilt rather than updated.
                        OutgoingFleetAdapter myadapter = new OutgoingFleetAdapter(OutgoingFleets.this, lstOutgoingFleets);
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
                        myrv.setLayoutManager(layoutManager);
                        myrv.setAdapter(myadapter);
                    } else {

                        // An empty array is a successful reply with no trips; the panel is hidden
                        // and a message shown.
                        progressOverlay.setVisibility(View.GONE);
                        serverSelection.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("You currently do not have any outgoing trip(s).", OutgoingFleets.this);
                    }
                }
                else
                {

                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("You currently do not have any outgoing trip(s).", OutgoingFleets.this);
                }
            } catch (Throwable tx)
            {
                Log.i("Result For Array",tx.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", OutgoingFleets.this);

            }
        }

        if (approveJourney)
        {
            approveJourney = false;
            // The overlay is hidden before parsing; the upload below shows it again when it
            // starts.
            progressOverlay.setVisibility(View.GONE);
            try {

                Log.v("responseObj", " FOR OUT GOING FLEET: " + theCommonResult);
                JSONObject theResultObject = new JSONObject(theCommonResult);

                String theResponseCode = theResultObject.getString("ShortDescription");

                Log.v("theResponseCode", theResponseCode);
                if (theResponseCode.equals("SUCCESS")) {

                    // Removes the selected model, then the adapter is rebuilt from the shorter
                    // list.
                    lstOutgoingFleets.remove(theSelectedValue);

                    Toast.makeText(this, "Your journey has been approved successfully", Toast.LENGTH_SHORT).show();
                    OutgoingFleetAdapter myadapter = new OutgoingFleetAdapter(OutgoingFleets.this, lstOutgoingFleets);
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
                    myrv.setLayoutManager(layoutManager);
                    myrv.setAdapter(myadapter);

                    // uploadApprovedTrip sets isUploadSingleTrip at once; the return stops the
                    // upload branch below from parsing this approval reply as the upload result.
                    if(!isOnlineButtonPressed) // ONLY CALL THIS IF THE CALL BACK IS FROM LOCAL MOBILITY
                    uploadApprovedTrip(theSelectedValue);
                    return;
                }
                else
                {
                    CommonFunctions.showSimpleAlertDialogue("Journey could not be approved at this time, please try later", OutgoingFleets.this);
                }
            } catch (Throwable tx)
            {
                Log.i("Result For Array",tx.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later", OutgoingFleets.this);

            }
        }

        // Success needs ShortDescription "SUCCESS" in any letter case and an Object of true;
        // optBoolean gives false when Object is missing.
        if(isUploadSingleTrip)
        {
            isUploadSingleTrip = false;

            Log.v("Api Result upload",theCommonResult);
            try{

                JSONObject theObject = new JSONObject(theCommonResult); // Fetch as object not array

                String theResult = theObject.optString("ShortDescription");
                boolean theRes = theObject.optBoolean("Object");


                if (theResult.equalsIgnoreCase("SUCCESS") && theRes == true)
                {
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Your trip was uploaded successfully", OutgoingFleets.this);
                }
                else
                {

                    progressOverlay.setVisibility(View.GONE);

                    // The approval succeeded before this upload, so Repeat retries only the
                    // upload, for the same trip.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OutgoingFleets.this);
                    builder.setMessage("Click on the repeat button below to initiate the process again");
                    builder.setTitle("Journey Approved but upload failed");


                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button dismisses the dialog by default; nothing else happens.
                            return;
                        }
                    });

                    builder.setPositiveButton("Repeat", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadApprovedTrip(theSelectedValue);
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }catch (Throwable tx)
            {
                Log.i("Result For Array",tx.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later", OutgoingFleets.this);

            }
        }
    }


    /**
     * Fills the {vtr} placeholder of Constant.uploadSingleBus with the trip's
     * VehicleTripRegistrationId and sends it with method "getquery" and the current token; the
     * reply goes to the upload branch.
     */
    void uploadApprovedTrip(InComingFleetsModel val)
    {
        isUploadSingleTrip = true;

        Log.i("Upload URL", "This is the upload base url " + selectedBaseUrl);

        progressOverlay.setVisibility(View.VISIBLE);

        Log.v("VehicleTripId", val.getVehicleTripRegistrationId());


        String theUrl = selectedBaseUrl + Constant.uploadSingleBus.replace("{vtr}",val.getVehicleTripRegistrationId());

        Log.i("JSON String", "this is the url " + theUrl);

        MakeNetwotkRequest request = new MakeNetwotkRequest(this);
        request.execute(this,"getquery","",theUrl,theAccessToken);
    }

    /**
     * Called with the chosen trip and its list position. It builds a JSON body from the model's
     * JourneyManagementId, DispatchFee and LoaderFee, and posts it as JSON to
     * Constant.approveJourney with {journeyManagementId} replaced by that id. The selection is
     * saved first because the reply handler and the upload read it later.
     */
    @Override
    public void acceptTripForSelectedTrip(Object value,final int position ,double loaderFee)
    {
        theSelectedValue =(InComingFleetsModel) value;
        theSelectedPosition = position;
        approveJourney = true;

        String theJMId = theSelectedValue.getJourneyManagementId();

        boolean isNetworkPresent = new InternetUtils(OutgoingFleets.this).isThereNetwork();

        if (isNetworkPresent)
        {
            JSONObject jsonObj = new JSONObject();
            try {
                Log.i("OUTGOING FLEET","LOADER FEE: " +loaderFee);
                jsonObj.put("JourneyManagementId", theJMId);
                jsonObj.put("DispatchFee", theSelectedValue.getDispatchFee());
                jsonObj.put("LoaderFee", theSelectedValue.getLoadersFee());

                Log.i("OUT GOING FLEETS","DOES IT MATCH WITH SET LOADERS FEE: " + theSelectedValue.getLoadersFee());

                String jsonString = jsonObj.toString();

                progressOverlay.setVisibility(View.VISIBLE);

                String theUrl = selectedBaseUrl + Constant.approveJourney.replace("{journeyManagementId}",theJMId);
                Log.i("JSON String", "this is the url " + theUrl);

                MakeNetwotkRequest request = new MakeNetwotkRequest(this);
                request.execute(this,"postjson",jsonString,theUrl,theAccessToken);

            } catch (JSONException e)
            {
                Log.i("Exception For JSON",e.getLocalizedMessage());
                e.printStackTrace();
                // A missing fee reads as NaN, which JSON can't carry, so nothing was sent.
                approveJourney = false;
                CommonFunctions.showSimpleAlertDialogue("Journey could not be approved at this time, please try later", OutgoingFleets.this);
            }
        }
        else
        {
            CommonFunctions.showSimpleAlertDialogue("No internet connection, please try again later",this);
        }
    }

    @Override
    public void denyTripForSelectedTrip(Object theSelectedValue, int position,String comment)
    {

    }

    /**
     * Formats epoch milliseconds in the device's default time zone with no zone suffix; 0 in a UTC
     * zone gives "1970-01-01T00:00:00". DateFormat.format accepts the long boxed as a Number.
     */
    private String convertTimeToString(long TimeToConvert) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return formatter.format(TimeToConvert);
    }

}
