/*
 * Fetches a vehicle list with one GET request and shows it in a single-column list, either the
 * first ten entries or those whose registration number contains the search text. onCreate reads
 * the stored access token and calls getAllVehicles, which shows the progress overlay and starts
 * MakeNetwotkRequest with this activity as its callback. networkCallHasBeenCompleted parses the
 * reply, keeps the vehicle array in theVehicles, hides the overlay and shows the first ten. Typing
 * in the search field refilters that same array, so lstVehicles always holds the rows currently on
 * screen and every change rebuilds the adapter through setupRecyclerForVehicles.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.pridarex.iosdeveloper.mymobility.Adapters.AllVehiclesAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBack;
import com.pridarex.iosdeveloper.mymobility.Models.TheAllVehiclesModel;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllVehicles extends AppCompatActivity implements NetworkCallBacHAndler, SelectionCallBack {
    RecyclerView myrv;
    /**
     * Static list that is handed to each new adapter; it is cleared and refilled in place on every
     * reload or filter.
     */
    static ArrayList<TheAllVehiclesModel> lstVehicles;
    AllVehiclesAdapter myAdapter;
    EditText mySearchText;
    SharedPreferences preferences;
    String theAccessToken;
    int pageSize;
    /**
     * The full array from the last SUCCESS response; both the first-ten view and the search filter
     * read from it, and it stays null until such a response arrives.
     */
    JSONArray theVehicles;
    View progressOverlay;
    boolean weHaveLoadedVehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_vehicles);
        progressOverlay = findViewById(R.id.progress_overlay);
        myrv = findViewById(R.id.allVehiclesRecycler);
        mySearchText = findViewById(R.id.searchEditField);
        lstVehicles = new ArrayList<>();

        // A missing token reads as an empty string and is still sent with the request.
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        theAccessToken = preferences.getString("accesstoken", "");
        pageSize = 20;
        getAllVehicles(1);
        mySearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field goes back to the first ten rows instead of showing nothing.
                if(s.toString().equals("")){
                    showTheFirst10Vehicles();
                }else {
                    lstVehicles.clear();
                    // If the search runs before a successful response, theVehicles is still null
                    // and the failure ends up in the catch block below.
                    try {
                        for (int i = 0; i < theVehicles.length(); i++) {
                            JSONObject theObject = theVehicles.getJSONObject(i);
                            String theVehicleName = theObject.getString("VehicleRegistrationNumber");
                            // The match is a case-insensitive substring test, so typing "ab" keeps
                            // a registration such as "KAB 123X", because "kab 123x" contains "ab".
                            if (theVehicleName.toLowerCase().contains(s.toString().toLowerCase())) {
                                // The captain fields are read but not passed on, yet a missing key
                                // still throws and stops the whole filter.
                                String theVehicleCaptain = theObject.getString("CaptainName");
                                String theVehicleCaptainNumber = theObject.getString("CaptainNumber");
                                String theVehicleEbmName = theObject.getString("EBM");
                                String theVehicleEbmNumber = theObject.getString("EbmNumber");
                                // org.json returns a JSON null as the text "null", so that case,
                                // an empty value and a real null all become "No Value".
                                if(theVehicleEbmNumber == null || theVehicleEbmNumber.isEmpty() || theVehicleEbmNumber.equalsIgnoreCase("null")){
                                    theVehicleEbmNumber = "No Value";
                                }
                                lstVehicles.add(new TheAllVehiclesModel(theVehicleName, "", "", theVehicleEbmName, theVehicleEbmNumber));
                            }
                        }
                        setupRecyclerForVehicles();
                    } catch (Throwable tx) {
                        Log.i("Result For Array", tx.getLocalizedMessage());
                        progressOverlay.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls finish while the activity is already being destroyed.
        this.finish();
    }

    void doMySearch(String theSearchString) {
        Log.i("Searct String", "This is the string ohh "+theSearchString);
    }

    public void performBackOperation(View v){
        Log.i("Log out", "We want to log out");
        this.finish();
    }

    void getAllVehicles(int pageNo){
        Log.i("Retrieving", "we are about to retrieve selector");
        progressOverlay.setVisibility(View.VISIBLE);
        // The request URL is the shared base URL plus the vehicle path; the same call is made
        // whatever page number is passed in.
        String theUrlString = Constant.baseUrl +Constant.getAllVehicles;
        Log.i("JSON String", "this is the url "+theUrlString);
        new MakeNetwotkRequest(AllVehicles.this).execute(AllVehicles.this, "get", "", theUrlString, theAccessToken);
    }

    @Override
    public void networkCallHasBeenCompleted(Object theResult) {
        // The request must deliver a String, or this cast throws before any check runs.
        String theFinalResult = (String)theResult;
        Log.i("Api Request Result", theFinalResult);
        // The network layer signals failure with this fixed message, so it is checked before any
        // JSON parsing.
        if ("Error retrieving your response".equals(theResult)) {
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", AllVehicles.this);
        } else {
            try {
                JSONObject theJsonObject = new JSONObject(theFinalResult);
                String theResponseDescription = theJsonObject.getString("ShortDescription");

                // A reply counts only if ShortDescription is exactly "SUCCESS" and the "Object"
                // array is not empty; every other path hides the overlay and shows the same alert.
                if (theResponseDescription.equals("SUCCESS")) {
                    theVehicles = theJsonObject.getJSONArray("Object");
                    if(theVehicles.length() > 0){
                        progressOverlay.setVisibility(View.GONE);
                        showTheFirst10Vehicles();
                    }else{
                        progressOverlay.setVisibility(View.GONE);
                        CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", AllVehicles.this);
                    }
                }else{
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", AllVehicles.this);
                }
            } catch (Throwable tx) {
                // Malformed JSON, a missing key or a non-array "Object" all end up here.
                tx.printStackTrace();
                Log.i("Result For Array", tx.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", AllVehicles.this);
            }
        }
    }

    void showTheFirst10Vehicles(){
        lstVehicles.clear();
            try {
                // The loop runs over the whole array, but only the first ten indexes are used.
                for (int i = 0; i < theVehicles.length(); i++) {
                    // Rows at index 0 through 9 pass this test, so at most 10 are shown; with 5
                    // vehicles all 5 appear.
                    if(i < 10) {
                        JSONObject theObject = theVehicles.getJSONObject(i);
                        String theVehicleName = theObject.getString("VehicleRegistrationNumber");
                        String theVehicleCaptain = theObject.getString("CaptainName");
                        String theVehicleCaptainNumber = theObject.getString("CaptainNumber");
                        String theVehicleEbmName = theObject.getString("EBM");
                        // Rows are normalized exactly as in the search filter, so a vehicle looks
                        // the same on both paths.
                        String theVehicleEbmNumber = theObject.getString("EbmNumber");
                        if(theVehicleEbmNumber == null || theVehicleEbmNumber.isEmpty() || theVehicleEbmNumber.equalsIgnoreCase("null")){
                            theVehicleEbmNumber = "No Value";
                        }
                        lstVehicles.add(new TheAllVehiclesModel(theVehicleName, "", "", theVehicleEbmName, theVehicleEbmNumber));
                    }
                }
                setupRecyclerForVehicles();
            } catch (Throwable tx) {
                Log.i("Result For Array", tx.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Vehicles could not be retrieved at this time", AllVehicles.this);
            }
    }
    /**
     * Builds a new adapter over lstVehicles on each call instead of notifying the old one, so the
     * list always reflects the latest clear-and-refill.
     */
    void setupRecyclerForVehicles(){
        weHaveLoadedVehicles = true;

        myAdapter = new AllVehiclesAdapter(AllVehicles.this, lstVehicles);
        // A grid with a span count of 1 lays the rows out as a single column.
        myrv.setLayoutManager(new GridLayoutManager(AllVehicles.this, 1));
        myrv.setAdapter(myAdapter);
    }

    @Override
    public void selectionHasBeenDone(Object selectedObject) {
        TheAllVehiclesModel theSelected = (TheAllVehiclesModel) selectedObject;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes before passing the key to the superclass, which then handles the back key as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens the Dashboard after the default back handling has finished this activity.
        startActivity(new Intent(AllVehicles.this, Dashboard.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            // The toolbar home button follows the same path as the back button, so it also opens
            // the Dashboard.
            onBackPressed();
        }
        // Returns true for every item, so each menu selection is reported as handled, including
        // ones that are not home.
        return true;
    }

}
