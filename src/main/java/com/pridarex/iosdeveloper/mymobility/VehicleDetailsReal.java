/*
 * Shows one vehicle's details in two swipeable tabs and lets the user switch the vehicle between
 * operational and non-operational. The first tab is built from Intent extras that setUpUIView
 * copies into static fields. The second tab lists trip history for the last 30 days, fetched from
 * the server. Every request goes through MakeNetwotkRequest with this activity as the callback,
 * and networkCallHasBeenCompleted routes each response by whichever of three boolean flags was set
 * before sending. The nested static fragments publish their views through static fields, and the
 * callback writes into those views, so the fragment views must exist before a response arrives.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Adapters.VehicleTripHistoryAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Models.VehicleTripHistory;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkCallBacHAndler so that MakeNetwotkRequest can hand the response back to
 * networkCallHasBeenCompleted on this same instance.
 */
public class VehicleDetailsReal extends AppCompatActivity implements NetworkCallBacHAndler{

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static so the nested static SecondViewHolderFragment can assign it in onCreateView and the
     * activity's callback can later attach the adapter to it.
     */
    static RecyclerView myrv;
    static TextView noVehicleLabel;
    /**
     * Trip rows parsed from the history response accumulate here; onCreate creates a new list, so
     * each activity creation starts empty.
     */
    static List<VehicleTripHistory> lstVehicleTripHistory;
    SharedPreferences preferences;
    String theAccessToken;
    /**
     * Made visible when a request starts and hidden again in every outcome branch of
     * networkCallHasBeenCompleted.
     */
    static View progressOverlay;

    /**
     * These three values and vehicleCaptainCode are copied from the Intent in setUpUIView and read
     * by PlaceholderFragment when it builds the first tab.
     */
    static String vehicleLocation;
    static String vehicleEngineNo;
    static String vehicleCaptainName;
    static String vehicleCaptainCode;
    /**
     * Assigned by PlaceholderFragment.onCreateView; the callback updates these views after a
     * successful response.
     */
    static TextView textTotalNumberOfTrips;
    static TextView operationalStatusView;
    /**
     * Defaults to 200 when the extra is absent, which matches no branch in PlaceholderFragment, so
     * the status text and image keep their layout defaults.
     */
    static int vehicleState;
    /**
     * Request-routing flags: one is set just before a request is sent and cleared at the start of
     * its branch in the callback. They are checked in the order history, set-operational,
     * set-non-operational, so each response is handled by the first flag that is true.
     */
    boolean isVehicleHistory;
    boolean isSetOperational;
    boolean issetNonOperational;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_real);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // The pager and tab layout are wired both ways, so swiping moves the tab indicator and
        // tapping a tab moves the pager.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // The value is in pixels, not dp, so the indicator's visual thickness varies with screen
        // density.
        tabLayout.setSelectedTabIndicatorHeight(9);
        tabLayout.setTabGravity(Gravity.CENTER);

        // Assigned before setUpUIView runs, because setUpUIView starts the history request and
        // that request immediately shows this overlay.
        progressOverlay = findViewById(R.id.progress_overlay);
        preferences = this.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored; the value is sent with every
        // request this activity makes.
        theAccessToken = preferences.getString("accesstoken", "");
        // Created before the history request starts, so the asynchronous callback always appends
        // to an existing list.
        lstVehicleTripHistory = new ArrayList<>();

        //Initialize views
        setUpUIView();
    }

    /**
     * Kept as a field so setVehicleOperationalOrNonOperational can reuse the registration number
     * when building the status-change URL.
     */
    String theVehicleNumber;


    /**
     * Reads the vehicle extras, starts the history request, and fills the header views and vehicle
     * image.
     */
    private void setUpUIView(){
        Intent mIntent = getIntent();
        Log.i("the value", mIntent.toString());
        theVehicleNumber = mIntent.getStringExtra("Vehicle Number");
        // The request is fired before the remaining extras are read; its result comes back later,
        // asynchronously, through networkCallHasBeenCompleted.
        retrieveVehicleFleetHistoryForVehicle(theVehicleNumber);
        String theVehicleName = mIntent.getStringExtra("Vehicle Name");
        vehicleLocation  = mIntent.getStringExtra("Vehicle Location");
        // Defaults to 200 when missing; no image branch below matches 200, so the image view keeps
        // whatever the layout sets.
        int vehicleType = mIntent.getIntExtra("Vehicle Type", 200);
        vehicleState = mIntent.getIntExtra("Vehicle State", 200);
        vehicleEngineNo = mIntent.getStringExtra("Vehicle EngNo");
        vehicleCaptainName = mIntent.getStringExtra("Vehicle CapName");
        vehicleCaptainCode = mIntent.getStringExtra("Vehicle Code");
        // Defaults to true when the extra is absent, so the first toggle dialog will then offer to
        // make the vehicle non-operational.
        Operational = mIntent.getBooleanExtra("Vehicle Operational Status", true);
        Log.i("the value operational", String.valueOf(Operational));

        Log.i("Vehicle type", String.valueOf(vehicleType));
        Log.i("Vehicle state", String.valueOf(vehicleState));


        TextView theVehicleNumeberView = findViewById(R.id.vehicle_selected);
        TextView theVehicleNameView = findViewById(R.id.vehicle_details_type);

        ImageView theVehicleImageView = findViewById(R.id.vehicle_detail_image);
        theVehicleNumeberView.setText(theVehicleNumber);
        theVehicleNameView.setText(theVehicleName);
        // Several type codes share one drawable; for example type 6 gets the same image as type 4.
        // Any code from 1 to 10 picks an image, and any other code leaves the layout's image
        // unchanged.
        if(vehicleType == 1 || vehicleType == 7 || vehicleType == 5){
            theVehicleImageView.setImageResource(R.drawable.toyota_hiace_mid_roof_price_and_specification);
        }

        if(vehicleType == 2){
            theVehicleImageView.setImageResource(R.drawable.sprinter);
        }

        if(vehicleType == 3){
            theVehicleImageView.setImageResource(R.drawable.prime);
        }

        if(vehicleType == 4 || vehicleType == 6){
            theVehicleImageView.setImageResource(R.drawable.seinna);
        }

        if(vehicleType == 8){
            theVehicleImageView.setImageResource(R.drawable.mover);
        }

        if(vehicleType == 9 || vehicleType == 10){
            theVehicleImageView.setImageResource(R.drawable.jet_prime);
        }

    }

    /**
     * Builds a JSON body with VehicleNumber, StartDate and EndDate and posts it to the history
     * endpoint. The date window ends now and starts at CommonFunctions.subtractDays(dateNow, 30).
     */
    private void retrieveVehicleFleetHistoryForVehicle(String vehicleRegNo){
        progressOverlay.setVisibility(View.VISIBLE);
        String theUrl = Constant.baseUrl + Constant.vehicleHistory;
        JSONObject jsonValue = new JSONObject();
        try {
            // Set before sending so the response is routed to the history branch of the callback.
            isVehicleHistory = true;
            //Retrieve start and end dates in period of 30days
            Date dateNow = new Date();

            // The pattern has no zone designator, and SimpleDateFormat formats in the device's
            // default time zone, so both dates are local clock times.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String endDate = format.format(dateNow);

            String startDate = format.format(CommonFunctions.subtractDays(dateNow, 30));

            Log.i("The Dates", "Start Date " + startDate + " And End Date " + endDate);

            jsonValue.put("VehicleNumber", vehicleRegNo);
            jsonValue.put("StartDate", startDate);
            jsonValue.put("EndDate", endDate);

            String jsonString = jsonValue.toString();
            Log.i("JSON String", "url " + theUrl + " BODY " + jsonString);
            MakeNetwotkRequest makeRequest = new MakeNetwotkRequest(this);
            // The "postjson" mode sends jsonString as the body to theUrl with the access token,
            // and passes the response to networkCallHasBeenCompleted.
            makeRequest.execute(this, "postjson", jsonString, theUrl, theAccessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the vehicle's current operational state: it is read from the Intent, flipped only
     * after a successful server update, and decides which endpoint the next toggle calls.
     */
    static boolean Operational;

    @Override
    public void networkCallHasBeenCompleted(Object result) {
        String theResult = (String) result;
        Log.i("Api Request Result", theResult);
        // The error-text check does not return, so the flag branch below still runs for the same
        // response and clears its flag.
        if(result == "Error retrieving your response"){
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please check your internet connection and try again", this);
        }
        if(isVehicleHistory) {
            try{
                // The flag is cleared before parsing, so even if parsing throws, a later response
                // is not routed here again.
                isVehicleHistory = false;
                JSONObject jsonObject = new JSONObject(theResult);
                String shortDescription = jsonObject.getString("ShortDescription");

                // Only a ShortDescription of exactly "SUCCESS" counts as success; any other value
                // shows the not-available alert.
                if (shortDescription.equals("SUCCESS")) {
                    theVehiclesTripHistory = jsonObject.getJSONArray("Object");
                    if (theVehiclesTripHistory.length() > 0) {
                        progressOverlay.setVisibility(View.GONE);
                        // The total shown is the raw array length, so it also counts entries that
                        // the null check below skips.
                        textTotalNumberOfTrips.setText(String.valueOf(theVehiclesTripHistory.length()));
                        for (int i = 0; i < theVehiclesTripHistory.length(); i++) {
                            // getString and getInt throw when a key is absent or a value cannot be
                            // coerced; the throw jumps to the catch. Rows already added stay in
                            // the list, but the adapter is not attached.
                            JSONObject theVehicleValue = theVehiclesTripHistory.getJSONObject(i);
                            String theRoute = theVehicleValue.getString("Route");
                            String theCaptainName = theVehicleValue.getString("CaptainName");
                            String theCaptainCode = theVehicleValue.getString("Captain");
                            String theJourneyDate = theVehicleValue.getString("JourneyDate");
                            int journeyStatus = theVehicleValue.getInt("JourneyStatus");
                            int journeyType = theVehicleValue.getInt("JourneyType");
                            int journeyShortage = theVehicleValue.getInt("Shortage");
                            int journeyCapacity = theVehicleValue.getInt("Capacity");


                            // A row is added only when all four text fields are non-null; the
                            // numeric fields have already been validated by getInt.
                            if (theRoute != null && theCaptainCode != null && theCaptainName != null && theJourneyDate != null) {
                                VehicleTripHistory vehicle = new VehicleTripHistory(theJourneyDate, theRoute, theCaptainName, theCaptainCode,
                                        journeyStatus, journeyType, journeyShortage, journeyCapacity);
                                lstVehicleTripHistory.add(vehicle);
                            }


                        }

                        // The adapter is rebuilt over the whole shared list after each successful
                        // load, shown in a one-column grid (effectively a vertical list).
                        VehicleTripHistoryAdapter myAdapter = new VehicleTripHistoryAdapter(this, lstVehicleTripHistory);
                        myrv.setLayoutManager(new GridLayoutManager(this, 1));
                        myrv.setAdapter(myAdapter);

                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        noVehicleLabel.setVisibility(View.VISIBLE);
                    }

                } else{
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Trip History currently not available for this vehicle.", this);

                }
            }
            catch(Throwable t){
                Log.i("Result For Array",t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Trip History currently not available for this vehicle.", this);

            }
        }

        else if(isSetOperational) {
            try{
                isSetOperational = false;
                JSONObject jsonObject = new JSONObject(theResult);
                String shortDescription = jsonObject.getString("ShortDescription");

                if (shortDescription.equals("SUCCESS")) {
                    progressOverlay.setVisibility(View.GONE);
                    operationalStatusView.setText("Is Operational");
                    // Operational changes only here and in the branch below, after the server
                    // confirms, so the next dialog asks for the opposite change.
                    Operational = true;
                    CommonFunctions.showSimpleAlertDialogue("Vehicle status updated successfully", this);

                }
                else{
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Vehicle Status could not be updated at this time", this);
                }
            }
            catch(Throwable t){
                Log.i("Result For Array",t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later", this);

            }
        }

        else if(issetNonOperational) {
            try{
                issetNonOperational = false;
                JSONObject jsonObject = new JSONObject(theResult);
                String shortDescription = jsonObject.getString("ShortDescription");

                if (shortDescription.equals("SUCCESS")) {
                    progressOverlay.setVisibility(View.GONE);
                    operationalStatusView.setText("Is Non Operational");
                    Operational = false;
                    CommonFunctions.showSimpleAlertDialogue("Vehicle status updated successfully", this);
                }
                else{
                    progressOverlay.setVisibility(View.GONE);
                    CommonFunctions.showSimpleAlertDialogue("Vehicle Status could not be updated at this time", this);
                }
            }
            catch(Throwable t){
                Log.i("Result For Array",t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try later", this);

            }
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // Inflate the menu; this adds items to the action bar if it is present.
        // Inflates this screen's menu; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu_vehicle_details_real, menu);
        return true; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle action bar item clicks here.
    // The settings item is consumed and does nothing; any other item goes to the default handling.
    if (item.getItemId() == R.id.action_settings) { return true; } return super.onOptionsItemSelected(item); }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework recreates fragments through the public no-argument constructor, so it must
         * remain.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments Bundle so it survives fragment
            // recreation.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Builds the details tab entirely from the activity's static fields, so setUpUIView
            // must have run before this view is created.
            View rootView = inflater.inflate(R.layout.fragment_vehicle_details_real, container, false);
            TextView theLocationView = rootView.findViewById(R.id.locationText);
            TextView theEngineNoView = rootView.findViewById(R.id.engineNoText);
            TextView theCapView = rootView.findViewById(R.id.captainNameText);
            TextView theStatusView = rootView.findViewById(R.id.statusText);
            ImageView theVehicleImageView = rootView.findViewById(R.id.status_image);
            // These static view references are overwritten each time the view is recreated, so the
            // callback always updates the latest instance.
            textTotalNumberOfTrips = rootView.findViewById(R.id.totalTripsText);
            operationalStatusView = rootView.findViewById(R.id.operationalStatus);

            // The initial wording here is "Not Operational", while a successful callback sets "Is
            // Non Operational".
            if(Operational){
                operationalStatusView.setText("Is Operational");
            }
            else{
                operationalStatusView.setText("Not Operational");
            }
            // A null location is shown as "In Transit" rather than as an empty field.
            if(vehicleLocation == null){
                theLocationView.setText("In Transit");
            }
            else {
                theLocationView.setText(vehicleLocation);
            }

            theEngineNoView.setText(vehicleEngineNo);
            // Builds text such as "A - B" from name A and code B. Java string concatenation
            // renders a null part as "null".
            theCapView.setText(vehicleCaptainName + " - " + vehicleCaptainCode);
            // Each state code 0 to 17 sets a label and picks one of two images; codes 1, 3, 11, 12
            // and 14 use the checkmark image. Any other code, including the default 200, leaves
            // both views at their layout defaults.
            if(vehicleState == 0){
                theStatusView.setText("Idle");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 1){
                theStatusView.setText("Active");
                theVehicleImageView.setImageResource(R.drawable.verification_checkmark_symbol_icon_icons_com_72894);
            }

            else if(vehicleState == 2){
                theStatusView.setText("In Workshop");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 3){
                theStatusView.setText("Special Assignment");
                theVehicleImageView.setImageResource(R.drawable.verification_checkmark_symbol_icon_icons_com_72894);
            }

            else if(vehicleState == 4){
                theStatusView.setText("On Sales");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 5){
                theStatusView.setText("Moved To Ecobus");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 6){
                theStatusView.setText("Disabled");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 7){
                theStatusView.setText("Siezed By Authority");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 8){
                theStatusView.setText("Accidented");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 9){
                theStatusView.setText("No Captain");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 10){
                theStatusView.setText("Broken Down");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 11){
                theStatusView.setText("Patrol");
                theVehicleImageView.setImageResource(R.drawable.verification_checkmark_symbol_icon_icons_com_72894);
            }
            else if(vehicleState == 12){
                theStatusView.setText("Terminal Use");
                theVehicleImageView.setImageResource(R.drawable.verification_checkmark_symbol_icon_icons_com_72894);
            }

            else if(vehicleState == 13){
                theStatusView.setText("Repair Requested");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }

            else if(vehicleState == 14){
                theStatusView.setText("Workshop Released");
                theVehicleImageView.setImageResource(R.drawable.verification_checkmark_symbol_icon_icons_com_72894);
            }
            else if(vehicleState == 15){
                theStatusView.setText("Trip Denied");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }
            else if(vehicleState == 16){
                theStatusView.setText("Police Station");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }
            else if(vehicleState == 17){
                theStatusView.setText("In Workshop and Assigned");
                theVehicleImageView.setImageResource(R.drawable.checkmarkbad);
            }
            return rootView;
        }
    }

    /**
     * Second tab: it only publishes its recycler and empty-state label through static fields, and
     * networkCallHasBeenCompleted fills them once the history arrives.
     */
    public static class SecondViewHolderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Required no-argument constructor for framework recreation, as in PlaceholderFragment.
         */
        public SecondViewHolderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static SecondViewHolderFragment newInstance(int sectionNumber) {
            SecondViewHolderFragment fragment = new SecondViewHolderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_vehicle_details_real_second, container, false);
            // If the history response arrives before this view is created, these fields are still
            // unset when the callback tries to use them.
            myrv = rootView.findViewById(R.id.recyclerview_trip_history);
            noVehicleLabel = rootView.findViewById(R.id.noHistoryTextView);
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Takes the activity's support FragmentManager, which manages the fragments this adapter
         * creates.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Log.i("the selected Index", String.valueOf(position));
            // Position 0 gives the details tab; any other position, which can only be 1 given
            // getCount, gives the trip-history tab.
            if(position == 0){
                return PlaceholderFragment.newInstance(position);
            }
            else{
                return SecondViewHolderFragment.newInstance(position);
            }

        }

        /**
         * Returning 2 limits the pager to positions 0 and 1.
         */
        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

    }

    /**
     * Holds the last history array received; the callback reassigns it on each successful
     * response.
     */
    static JSONArray theVehiclesTripHistory;

    /**
     * Only finishes this activity and returns to the previous screen; nothing else is cleared.
     */
    public void performBackOperation(View view){
        Log.i("Log out", "We want to log out");
        finish();

    }

    /**
     * Opens Captain_details with the captain code as "captainId" and isVehicleHistory set to true.
     */
    public void viewCaptainsDetails(View view){
        Intent mainIntent = new Intent(VehicleDetailsReal.this, Captain_details.class);
        mainIntent.putExtra("captainId", vehicleCaptainCode);
        mainIntent.putExtra("isVehicleHistory", true);
        startActivity(mainIntent);
    }


    /**
     * Asks for confirmation, worded by the current Operational value; Proceed sends the toggle
     * request, and Cancel closes the dialog with no request.
     */
    public void setOperational(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(Operational){
            builder.setMessage("Do you wish to change the status of this vehicle to non-operational");
        }
        else{
            builder.setMessage("Do you wish to change the status of this vehicle to operational");
        }
        builder.setTitle("Confirm Action");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /* User confirmed, so toggle the vehicle status */
                setVehicleOperationalOrNonOperational();
            }
        });
        AlertDialog dialog = builder.create();
        // display dialog
        dialog.show();
    }

    /**
     * Chooses the endpoint from Operational: if the vehicle is currently operational, it calls
     * setAsFaulty and sets issetNonOperational; otherwise it calls setAsOperational and sets
     * isSetOperational.
     */
    public void setVehicleOperationalOrNonOperational(){
        String theVehicleRegistrationNumber = theVehicleNumber;
        JSONObject jsonValue = new JSONObject();
        try {

            jsonValue.put("vehicleRegistrationNumber", theVehicleRegistrationNumber);
            String jsonString = jsonValue.toString();
            progressOverlay.setVisibility(View.VISIBLE);
            String theUrl;
            if(Operational){
                issetNonOperational = true;
                // The "{vehicleRegistrationNumber}" placeholder in the endpoint template is
                // replaced by the registration number, which is also sent in the JSON body.
                String theParameters = Constant.setAsFaulty.replace("{vehicleRegistrationNumber}", theVehicleRegistrationNumber);
                theUrl = Constant.baseUrl + theParameters;
            }
            else{
                isSetOperational = true;
                String theParameters = Constant.setAsOperational.replace("{vehicleRegistrationNumber}", theVehicleRegistrationNumber);
                theUrl = Constant.baseUrl + theParameters;
            }

            Log.i("JSON String", "this is the url " + theUrl);
            // This flag on Vehicles is set as soon as the request is sent, before the server's
            // outcome is known.
            Vehicles.isOperationalStatusModified = true;
            MakeNetwotkRequest makeRequest = new MakeNetwotkRequest(this);
            // Uses the "put" mode of MakeNetwotkRequest; the reply goes back to
            // networkCallHasBeenCompleted, which finds the flag set just above.
            makeRequest.execute(this, "put", jsonString, theUrl, theAccessToken);

        } catch (JSONException e) {
            Log.i("Exception For JSON", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


}
