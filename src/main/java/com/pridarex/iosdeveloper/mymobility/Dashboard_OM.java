/*
 * Runs the operations manager's home screen. onCreate sets up a toolbar whose black menu icon
 * opens a navigation drawer, greets the user with a name taken from the stored email, and attaches
 * a Firebase listener that copies the "contactBackend" value into a separate preferences file.
 * onDestroy detaches that listener. Drawer items and the public View-taking handlers start the
 * other screens, and sign-out clears "UserPreferences" before returning to MainActivity.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Dashboard_OM extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    SharedPreferences preferences;
    int theSelectedMenuItemId;
    private DrawerLayout drawer;
    private Intent menuIntent;
    boolean incomingfleetselected;
    int theUserId;
    String theAccessToken;
    MakeNetwotkRequest makeNetwotkRequest;
    private boolean omRoutesAPICallMade;
    View progressOverlay;
    private DatabaseReference backendEmail;
    private ValueEventListener backendEmailListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard__om);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The font tag wrapped around the text makes the title render in black.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Operations Manager</font>"));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        // The home-as-up arrow is replaced by a menu icon tinted black, and only when an action
        // bar exists. Tapping it reaches onOptionsItemSelected as android.R.id.home.
        if (actionBar != null){
            VectorDrawableCompat vectorDrawable =
                    VectorDrawableCompat.create(this.getResources(), R.drawable.ic_menu_black_24dp, this.getTheme());

            int color = ResourcesCompat.getColor(this.getResources(), android.R.color.black, this.getTheme());
            vectorDrawable.setTint(color);
            actionBar.setHomeAsUpIndicator(vectorDrawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // Kept in a field so onOptionsItemSelected can open the drawer.
        drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        progressOverlay = findViewById(R.id.progress_overlay);

        // logout clears this same file, so the token and username read here are empty after
        // sign-out.
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        theAccessToken = preferences.getString("accesstoken", "");

        TextView mainText = findViewById(R.id.textmain);

        String usernameFullEmail = preferences.getString("username", "");
        // The name is the part before the first at sign, with dots turned into spaces, so a local
        // part of ops.lead is shown as "Welcome ops lead". An empty stored value splits to a
        // single empty string, so indexing at 0 does not throw.
        String usernameSeparatedByAtChar = usernameFullEmail.split("@")[0];

        String username = usernameSeparatedByAtChar.replace(".", " ");


        // The full stored value is used only when the derived name is empty, for example when the
        // stored value starts with an at sign.
        mainText.setText(username.equals("") ? "Welcome " + usernameFullEmail : "Welcome " + username);


        SharedPreferences sharedPreferencesEmail = getSharedPreferences(Constant.CONSTANT_EMAIL_PREF, Context.MODE_PRIVATE);
        // The editor is final so the anonymous listener below can write through it into the email
        // file, which logout does not clear.
        final SharedPreferences.Editor editor= sharedPreferencesEmail.edit();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        backendEmail = firebaseDatabase.getReference().child("contactBackend");
        // This listener stays attached until onDestroy and runs on every change under
        // "contactBackend", not only once.
        backendEmailListener = backendEmail.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The cast requires the node to hold a string. A null value, as when the node is
                // absent, leaves the previously saved contactEmail in place.
                String email = (String) dataSnapshot.getValue();
                Log.v("Email",String.valueOf(email));
                if (email != null){
                    editor.putString("contactEmail", email);
                    // apply saves in the background without blocking the Firebase callback.
                    editor.apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        // This pairs with the addValueEventListener call in onCreate, so callbacks stop writing
        // preferences once this screen is gone.
        backendEmail.removeEventListener(backendEmailListener);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard__om, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings is consumed here without doing anything, so it never reaches the superclass.
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home){

            // After opening the drawer, control falls through to the superclass and its result is
            // returned.
            drawer.openDrawer(GravityCompat.START);


        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        Log.i("We want to see Munu", "We just ckicked the menu now ohhhh");
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Records the id of the last tapped drawer item.
        theSelectedMenuItemId = item.getItemId();

        if (id == R.id.nav_incoming_trips) {

            incomingTrips();

        } else if (id == R.id.nav_approve_trips) {

            approveTrips();

        } else if (id == R.id.nav_blow_bus) {

            blowBus();

        }else if (id == R.id.nav_assign_bustoroute){

            assignBusToRoute();

        } else if (id == R.id.signout) {
            logout();
            Intent submitintent = new Intent(getApplicationContext(), MainActivity.class);
            submitintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(submitintent);
            finish();
        }

        // The drawer is closed after every item, sign-out included, and true marks the item as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears every key in "UserPreferences", including accesstoken and username, but leaves the
     * contactEmail file untouched.
     */
    private void logout(){

        SharedPreferences prefs = getSharedPreferences("UserPreferences", MODE_PRIVATE);

        prefs.edit().clear().apply();

    }

    /**
     * This and the other public handlers that take a View ignore it and delegate to the private
     * launcher with the same action.
     */
    public void blowBusFromDashboard(View view){

        blowBus();

    }

    public void assignBusToRouteFromDashboard(View view){

        assignBusToRoute();

    }

    private void assignBusToRoute(){

        startActivity(new Intent(this, AssignBusToTrip.class));

    }

    private void blowBus(){

        startActivity(new Intent(this, BlowBus.class));
    }

    private void approveTrips(){

        startActivity(new Intent(this, OutgoingFleets.class));

    }

    public void incomingTripsFromDashboard(View view){

        incomingTrips();

    }

    public void approveTripsFromDashboard(View view){

        approveTrips();

    }

    public void settingsClicked(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void fleetHistorySelected(View view) {
        startActivity(new Intent(this, FleetHistoryActivity.class));
    }

    private void incomingTrips(){

        startActivity(new Intent(this, InComingFleets.class));

    }

    /**
     * Only sets the flag to true and sends no request.
     */
    private void getOMRoutes(){

        omRoutesAPICallMade = true;

    }
}
