/*
 * Shows one captain's details, filled either from values in the launching intent or from a server
 * lookup by captain code. onCreate branches on the "isVehicleHistory" extra. When it is true,
 * getCaptainsDetails shows the progress overlay and starts a GET request with the stored access
 * token; networkCallHasBeenCompleted then copies the response fields into the same string fields
 * the other branch reads from extras. Both paths end in setUpUsersUI, which needs those fields,
 * both date formats and noDateText set first. Tapping the call card opens the dialer with the
 * phone number shown in the description view.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The NetworkCallBacHAndler override, networkCallHasBeenCompleted, receives the server reply in
 * the history path.
 */
public class Captain_details extends AppCompatActivity implements NetworkCallBacHAndler{
    private TextView tvtitle,tvdescription,tvcategory,addressView,code,status,dateView,ctype;
    private ImageView img;
    /**
     * Title holds the captain's name and Description the phone number, since the network path
     * fills it from Phone1. Type and Status hold numeric codes as strings.
     */
    String image,address,Title,Description,Type,Code,employmentDate,noDateText,Status;
    public Boolean isFromVehicleHistory;
    /**
     * Set only in the history branch, where it is substituted into the request URL.
     */
    public  String captainCode;
    SharedPreferences preferences;
    String theUserName;
    String theAccessToken;

    CardView callButton;
    private  String captainTypeLabel;
    private String captainStatusLabel;
    /**
     * Visible while a request is pending; every outcome in networkCallHasBeenCompleted hides it
     * again.
     */
    View progressOverlay;


    /**
     * input reads timestamps in the server's year-month-day-T-time pattern, and output turns them
     * into a short month name, day and year.
     */
    SimpleDateFormat output;
    Date parsedDate;
    SimpleDateFormat input;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_details);

        // This adds the toolbar to the activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        callButton = findViewById(R.id.callerx);
        progressOverlay = findViewById(R.id.progress_overlay);

        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);

        // An empty token is used when nothing is stored under "accesstoken".
        theAccessToken = preferences.getString("accesstoken","");

        tvtitle = findViewById(R.id.txttitle);
        tvdescription = findViewById(R.id.txtdesc);
        tvcategory = findViewById(R.id.txtcat);
        img = findViewById(R.id.bookthumbnail);

        addressView = findViewById(R.id.address);
        ctype = findViewById(R.id.txtcat);
        code = findViewById(R.id.captain_code_txt);
        status = findViewById(R.id.captain_status_txt);
        dateView = findViewById(R.id.date);

        //here we get the intent that has been passed into this app
        Intent intent = getIntent();
        // An absent "isVehicleHistory" flag reads as false, so the screen is then filled from the
        // other extras.
        if(intent.getExtras().getBoolean("isVehicleHistory")==true){
            captainCode = intent.getExtras().getString("captainId");
            //Here we request the captain details from the server
            getCaptainsDetails();


        }else {
            Title = intent.getExtras().getString("Title");
            Description = intent.getExtras().getString("Description");
            image = intent.getExtras().getString("Thumbnail");

            address = intent.getExtras().getString("Address");
            Type = intent.getExtras().getString("CType");
            Code = intent.getExtras().getString("CaptainCode");
            Status = intent.getExtras().getString("Status");
            employmentDate = intent.getExtras().getString("Date");
            // Both formats must exist before setUpUsersUI runs, because it parses with them.
            input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            output = new SimpleDateFormat("MMM d, yyyy");

            noDateText = "No Date";
            setUpUsersUI();
        }

    }


    /**
     * Formats the date, turns the numeric type and status codes into labels, fills the views, then
     * sets up the action bar and the call button.
     */
    void setUpUsersUI(){
        // An empty value or the fixed placeholder date shows "No Date". A parse failure is only
        // printed, and the date view keeps its previous text.
        if (employmentDate.isEmpty() || employmentDate.equals("12/12/1990")) {
            dateView.setText(noDateText);
        } else{
            try {
                parsedDate = input.parse(employmentDate);
                dateView.setText(output.format(parsedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both strings must be integers, or parseInt throws NumberFormatException. In the network
        // path the Throwable handler catches it and shows the unavailable alert.
        int captainTypeCode = Integer.parseInt(Type);
        int captainStatusCode = Integer.parseInt(Status);

        // For example, type code 1 becomes "Handover Captain", while an unknown code such as 7 is
        // shown as the raw string "7".
        if (captainTypeCode == 0){
            captainTypeLabel = "Permanent Captain";
        } else if (captainTypeCode == 1){
            captainTypeLabel = "Handover Captain";
        } else if (captainTypeCode == 2){
            captainTypeLabel = "Owner Captain";
        } else{
            captainTypeLabel = Type;
        }

        // Status codes 0 to 5 get labels, and any other value is shown as it arrived.
        if (captainStatusCode == 0){
            captainStatusLabel = "Idle";
        } else if (captainStatusCode == 1){
            captainStatusLabel = "OnAJourney";
        } else if (captainStatusCode == 2){
            captainStatusLabel = "Suspended";
        } else if (captainStatusCode == 3){
            captainStatusLabel = "OnLeave";
        } else if (captainStatusCode == 4){
            captainStatusLabel = "Dismissal";
        } else if (captainStatusCode == 5){
            captainStatusLabel = "Decease";
        } else{
            captainStatusLabel = Status;
        }

        tvtitle.setText(Title);
        tvdescription.setText(Description);
        // Glide loads the image from the Thumbnail or CaptainPix value into the thumbnail view.
        Glide.with(this).load(image).into(img);

        code.setText( Code );
        addressView.setText(address);
        ctype.setText(captainTypeLabel);
        status.setText(captainStatusLabel);



        // Shows the Up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Captain details");


        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //Opens the dialer with the captain's phone number
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The number comes from the description view, which holds the phone number.
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    intent.setData(Uri.parse("tel:" + tvdescription.getText().toString()));
                    startActivity(intent);
                    Log.i("Info:","Clicked");
                }
                catch(ActivityNotFoundException activityException) {
                    // Thrown when no app can handle the dial intent; it is only logged.
                    Log.e("Calling a Phone Number", "Call failed", activityException);
                }
            }
        });
    }


    void getCaptainsDetails() {
        // The overlay stays up until networkCallHasBeenCompleted hides it.
        progressOverlay.setVisibility(View.VISIBLE);
        //here we construct the url string to go to the get for captains
        String captainUrlString = Constant.baseUrl+Constant.getCaptainsDetais.replace("{captaincode}",captainCode);
        Log.i("JSON String","this is the url "+captainUrlString);
        //This is where we try and make the network call to get
        new MakeNetwotkRequest(this).execute(this,"get","",captainUrlString,theAccessToken);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes this screen
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        // Returns true for every item, so no selection is passed on to the superclass.
        return true;
    }

    //This function is called when ever a network call has been completed and prepares the captain details
    @Override
    public void networkCallHasBeenCompleted(Object theResponse) {
        String theResultantApiString = (String) theResponse;
        Log.i("Api Request Result",theResultantApiString);
        //we want to check if the result to  the string coming in is actually a success
        if(theResponse=="Error retrieving your response"){
            progressOverlay.setVisibility(View.GONE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
        }else {

            try {
                JSONObject obj = new JSONObject(theResultantApiString);

                String status = obj.getString("ShortDescription");
                // Any ShortDescription other than "SUCCESS" shows an alert whose OK button closes
                // the screen.
                if (status.equals("SUCCESS")) {
                    // getString throws JSONException if a key is missing, and the Throwable
                    // handler below catches it.
                    JSONObject allDetails = obj.getJSONObject("Object");
                    Title =  allDetails.getString("Name");
                    Description =  allDetails.getString("Phone1");
                    image = allDetails.getString("CaptainPix");
                    address = allDetails.getString("ResidentialAddress");
                    Type = allDetails.getString("CaptainType");
                    Code = allDetails.getString("CaptainCode");
                    Status = allDetails.getString("CaptainStatus");
                    employmentDate = allDetails.getString("DateOfEmployment");

                    input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    output = new SimpleDateFormat("MMM d, yyyy");

                    noDateText = "No Date";
                    // The overlay is hidden before the views are filled.
                    progressOverlay.setVisibility(View.GONE);
                    setUpUsersUI();
                } else {
                    progressOverlay.setVisibility(View.GONE);
                    //here we show the user an alert that the captain details are unavailable
                    AlertDialog.Builder builder = new AlertDialog.Builder(Captain_details.this);
                    builder.setMessage("Captains details currently not available, please try later").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //We just want it to go back at this point
                            Captain_details.this.finish();
                        }
                    });
                    AlertDialog loginError = builder.create();
                    loginError.show();
                }

            } catch (Throwable t) {
                Log.i("Result For Array", t.getLocalizedMessage());
                progressOverlay.setVisibility(View.GONE);
                //here we show the user an alert that the captain details are unavailable
                AlertDialog.Builder builder = new AlertDialog.Builder(Captain_details.this);
                builder.setMessage("Captains details currently not available, please try later").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //We just want it to go back at this point
                        Captain_details.this.finish();
                    }
                });
                AlertDialog loginError = builder.create();
                loginError.show();
            }



        }
    }
}
