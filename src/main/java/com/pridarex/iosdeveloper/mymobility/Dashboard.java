package com.pridarex.iosdeveloper.mymobility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private Intent menuIntent;


    //first things first we need references to the userdefaults object so that we can persist some data
    SharedPreferences preferences;
    String theUserName;
    String theAccessToken;
    int theUserId;

    private MakeNetwotkRequest makeNetwotkRequest;

    View progressOverlay;

    private DrawerLayout drawer;

    int theSelectedMenuItemId;

    // Creating a variable to store whether any vehicle has been selected or not
    boolean vehicleIsSelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The black font tag matches the black tint applied to the drawer icon below.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>EBM</font>"));
        progressOverlay = findViewById(R.id.progress_overlay);

        //This code pulls the stored user details to be displayed to the user
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);

        // Getting the user details user ID and the user name
        theUserName = preferences.getString("username","");
        // When nothing is stored, as after logout, these defaults give an empty name and user id
        // 0.
        theUserId = preferences.getInt("userid",0);
        theAccessToken = preferences.getString("accesstoken","");
        //first lets get a reference to the main displays textview
        TextView mainTextView = findViewById(R.id.textmain);

        //Here we strip only the first part of the email address before @
        String greeting = theUserName.split("@")[0];
        greeting = greeting.replace(".", " ");
        // If nothing precedes the @, the greeting falls back to the whole stored name.
        if(greeting.equals("")){
            greeting = "Welcome "+theUserName;
        }else{
            greeting = "Welcome "+greeting;
        }

        //then we set the text that we have gotten from preference to the user name
        mainTextView.setText(greeting);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });

        final ActionBar theBar = getSupportActionBar();
        if (theBar != null) {
            VectorDrawableCompat vDraw = VectorDrawableCompat.create(getResources(), R.drawable.ic_menu_black_24dp, getTheme());
            vDraw.setTint(ResourcesCompat.getColor(getResources(), android.R.color.black, getTheme()));
            theBar.setHomeAsUpIndicator(vDraw);
            theBar.setDisplayHomeAsUpEnabled(true);
        }

        //This is where we set up the navigation drawer
        drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }
        if(id == android.R.id.home){

            // Here we are opening the drawer in the navigation view
            drawer.openDrawer(GravityCompat.START);
        }


        return super.onOptionsItemSelected(item);
    }

    public void makeToast(String theTextToDisplay){
        Toast.makeText(this, theTextToDisplay, Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        theSelectedMenuItemId = item.getItemId();
        if(theSelectedMenuItemId == R.id.Vehicles){
            Log.i("Vehicles Button Pressed","we want to visit the vehicles activity with user id"+theUserId+"and access token"+theUserName);
            getVehiclesForUser();
        }else if(theSelectedMenuItemId == R.id.AllVehicles){
            getAllVehicles();
        }  else if(theSelectedMenuItemId == R.id.Captains) {
            Log.i("Captains Button Pressed","we want to visit the vehicles activity with user id"+theUserId+"and access token"+theUserName);
            getCaptains();
        }  else if(theSelectedMenuItemId == R.id.signout) {
            // Log the user out
            logout();
            //here we fire a new event
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class );
            // The preferences are cleared by logout() before MainActivity starts. CLEAR_TOP
            // removes any activities above an existing MainActivity in the task.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }  else if ((theSelectedMenuItemId == R.id.fleet_movement)||(theSelectedMenuItemId == R.id.fleet_usage)||(theSelectedMenuItemId == R.id.fleet_history)){
            getTheFleetView();
        }


        // The drawer is closed after every selection, including sign out.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void logout(){
        // removing the persisted data about the user logging in
        SharedPreferences.Editor pe = getSharedPreferences("UserPreferences", MODE_PRIVATE).edit();
        // clear() removes every key in UserPreferences, including the token and user id. apply()
        // updates memory at once and writes to disk in the background.
        pe.clear().apply();
    }

    //here we are going to attempt to get all the vehicles for a user if the vehicles button is clicked

    public void performVehicleRetreval(View view) {
        Log.i("Getting Vehicles", "We want to get vehicles now ohh");
        getVehiclesForUser();
    }

    public void getAllVehiclesInSystem(View view) {
        getAllVehicles();
    }

    public void fleetHistorySelected(View view) { startActivity(new Intent(this, FleetHistoryActivity.class)); }

    public void settingsClicked(View view) { startActivity(new Intent(this, SettingsActivity.class)); }

    public void comingSoonFeatures(View view){
        CommonFunctions.showSimpleAlertDialogue("This Feature is comming soon",this);
    }

    public void getTheCaptains(View view){
        getCaptains();
    }


    public void getTheFleet(View view){
        getTheFleetView();
    }





    private void getTheFleetView(){

        Intent intent = new Intent(getApplicationContext(), FleetMovement.class );
        startActivity(intent);
    }


    public void getCaptains(){
        Intent accessVeh = new Intent(getApplicationContext(), myCaptains.class );
        // The extra key says String, but it carries the int user id, so the receiver must read it
        // with getIntExtra.
        accessVeh.putExtra("KEY_StringName",theUserId);
        startActivity(accessVeh);
    }

    public void getVehiclesForUser(){
        startActivity(new Intent(this, Vehicles.class));
    }


    public void getAllVehicles(){
        startActivity(new Intent(this, AllVehicles.class));
    }




    public void getSurVeillanceVehiclesForUser(){
        CommonFunctions.showSimpleAlertDialogue("This Feature is comming soon",this);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here on key down, as onBackPressed does: an open drawer closes,
        // otherwise the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            onBackPressed();
        }
        Log.i("Message","Cant go back");
        // False is returned for every key, so each event is reported as unhandled.
        return false;
    }
}
