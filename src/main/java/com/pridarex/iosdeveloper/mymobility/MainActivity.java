/*
 * Signs the user in and opens a dashboard chosen by role. onCreate first reads "UserPreferences":
 * when the remember-me flag is 1 and a role is stored, it opens the dashboard at once; otherwise
 * the form waits for the login button. performSignInOperation checks the fields, posts a
 * form-encoded password grant to Constant.baseUrl plus Constant.loginInUser, and hands the reply
 * to networkCallProcess. networkCallProcess stores the user id, token, username, role and flag,
 * then opens Dashboard or Dashboard_OM. networkCallHasBeenCompleted parses the same reply shape
 * for the NetworkCallBacHAndler route. On every failure path the progress overlay is hidden and
 * the login button shown again.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.OkHttpCalls;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NetworkCallBacHAndler {

    private static final String TAG = "MainActivity";
    private Button loginBtn;
    /**
     * Mirrors the remember-me check box; its value at click time decides whether
     * networkCallProcess writes 1 or 0 under the isLoggedIn key.
     */
    private boolean isRemMe = false;
    private Intent menuIntent;
    EditText userName;
    EditText password;
    private String name1;
    private String name;
    private MakeNetwotkRequest makeNetwotkRequest = new MakeNetwotkRequest(this);
    /**
     * Shared through the class: networkCallProcess sets it from the reply's access_token, while
     * networkCallHasBeenCompleted keeps its token local and leaves this unchanged.
     */
    public static String theToken;
    /**
     * Shown while a request is pending, paired with the login button, which is hidden while this
     * is visible.
     */
    View progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // take it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        userName = this.findViewById(R.id.usernameField);
        password = this.findViewById(R.id.passwordField);

        loginBtn = this.findViewById(R.id.loginbutton);
        loginBtn.setVisibility(View.VISIBLE);
        progressOverlay = findViewById(R.id.progress_overlay);

        CheckBox rem = findViewById(R.id.check_box);

        SharedPreferences prefs = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

        // The key name comes from a string resource; the default 0 stands for no stored flag, so a
        // first run shows the form.
        int theLogin = prefs.getInt(getResources().getString(R.string.isLoggedIn), 0);
        String role = prefs.getString("role", null);

        // Both a flag of 1 and a stored role are needed; a login made with remember-me off stores
        // flag 0, so the next start shows the form again.
        if (theLogin == 1 && role != null)
        {
            // A substring test: a roles value such as "EnterpriseBusinessManager,Admin" still goes
            // to Dashboard, and any other role goes to Dashboard_OM.
            if (role.contains("EnterpriseBusinessManager"))
            {
                startActivity(new Intent(this, Dashboard.class));
            }
            else
            {
                startActivity(new Intent(this, Dashboard_OM.class));
            }
        }

        rem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    isRemMe = true;
                }else{isRemMe = false;}
            }
        });

        // The lambda reads the field when clicked, so the latest check box state is sent.
        loginBtn.setOnClickListener(view ->
        {
            performSignInOperation(isRemMe);
        });


    }

    /**
     * Hides the button and shows the overlay first, so a second tap cannot start another request
     * while one is pending; every branch that sends nothing puts them back.
     */
    public void performSignInOperation(boolean isRemMe)
    {
        Log.i("Button Pressed","we just pressed the button");
        loginBtn.setVisibility(View.INVISIBLE);
        progressOverlay.setVisibility(View.VISIBLE);

        // Only an exact empty string is rejected; a username made of spaces is sent to the server.
        if(userName.getText().toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Enter your username", Toast.LENGTH_LONG).show();
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            if(password.getText().toString().equals(""))
            {
                Toast.makeText(getApplicationContext(), "Enter your password", Toast.LENGTH_LONG).show();
                progressOverlay.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                String theUrl = Constant.baseUrl + Constant.loginInUser;
                String username = userName.getText().toString();
                String pass = password.getText().toString();

                // Username and password go through AssignBusToTrip.encodeFormValue before being
                // joined into the form body with the fixed grant fields.
                String bodyString = "username=" + AssignBusToTrip.encodeFormValue(username) + "&password=" + AssignBusToTrip.encodeFormValue(pass) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password";
                Log.i("JSON String", "url " + theUrl);
                // Connectivity is checked before sending; when offline the UI is restored and an
                // alert shown without any request.
                if (new InternetUtils(this).isNetworkConnected())
                {
                    //Check for internet present or absent and proceed based on result
                    OkHttpCalls http = new OkHttpCalls(null, theUrl);
                    http.postApiCall(bodyString, (response) -> {
                        // Only a non-null reply reaches networkCallProcess; isRemMe here is the
                        // value passed in at the click.
                        if(response != null)
                        {
                            networkCallProcess(response,isRemMe);
                        }
                    });
                }
                else
                {
                    progressOverlay.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    CommonFunctions.showSimpleAlertDialogue("No internet connection, please try again",this);
                }

            }
        }


    }


    /**
     * Handles the login reply in a fixed order: the transport error text first, then the
     * bad-credentials text as a substring of the raw body, and only then JSON parsing, so a
     * non-JSON error body never reaches the parser.
     */
    private void networkCallProcess(Object theResult, boolean isRemMe) {
        String theCommonResult = (String) theResult;

        if (theResult == "Error retrieving your response" )
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
            return;
        }

        if (theCommonResult.contains("The username or password is incorrect") )
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("The username or password is incorrect.",this);
            return;
        }

        try
        {
            // getString and getInt throw when a key is missing or not convertible, which lands in
            // the catch below and restores the form with a generic alert.
            JSONObject theResultObject = new JSONObject(theCommonResult);
            String userresponse = theResultObject.getString("username");
            // With an empty username nothing is stored and no screen is opened.
            if (!userresponse.equals("")) {
                theToken = theResultObject.getString("access_token");
                String theRole = theResultObject.getString("roles");
                int theUserId = theResultObject.getInt("user_id");


                Log.i("This is your Name", userresponse);

                SharedPreferences preferences =
                        getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("userid", theUserId);
                editor.putString("accesstoken", theToken);
                editor.putString("username", userresponse);

                Log.i(TAG, "ROLE: " + theRole + " LOGGED IN: " + isRemMe);
                // Written on every successful login, so signing in with the box unchecked resets a
                // flag of 1 left by an earlier login.
                if(isRemMe)
                    editor.putInt(getResources().getString(R.string.isLoggedIn),1 );
                else
                    editor.putInt(getResources().getString(R.string.isLoggedIn),0 );
                editor.putString("role", theRole);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so onCreate and other screens in this process see the values immediately.
                editor.apply();

                // GONE rather than VISIBLE because the screen is being left.
                loginBtn.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
                if (theRole.contains("EnterpriseBusinessManager"))
                {
                    menuIntent = new Intent(MainActivity.this, Dashboard.class);
                }
                else
                {
                    menuIntent = new Intent(MainActivity.this, Dashboard_OM.class);
                }
                // MainActivity is not finished here, unlike in networkCallHasBeenCompleted.
                startActivity(menuIntent);

            }
        }catch (Throwable tx)
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
        }

    }

    /**
     * Same checks and parsing as networkCallProcess, with these differences: the token stays local
     * rather than in theToken, role and the isLoggedIn flag are not stored, the role must match
     * exactly, and the current task is cleared before the dashboard opens.
     */
    @Override
    public void networkCallHasBeenCompleted(Object theResult) {

        String theCommonResult = (String) theResult;

        if (theResult == "Error retrieving your response" )
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
            return;
        }

        if (theCommonResult.contains("The username or password is incorrect") )
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("The username or password is incorrect.",this);
            return;
        }

        try
        {
            JSONObject theResultObject = new JSONObject(theCommonResult);
            String userresponse = theResultObject.getString("username");
            if (!userresponse.equals("")) {
                String accessToken = theResultObject.getString("access_token");
                String theRole = theResultObject.getString("roles");
                int theUserId = theResultObject.getInt("user_id");


                Log.i("This is your Name", userresponse);

                SharedPreferences preferences =
                        getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("userid", theUserId);
                editor.putString("accesstoken", accessToken);
                editor.putString("username", userresponse);
                editor.apply();

                loginBtn.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
                // Exact match, so a roles value that only contains this name goes to Dashboard_OM
                // here, while networkCallProcess would send it to Dashboard.
                if (theRole.equals("EnterpriseBusinessManager"))
                {
                    menuIntent = new Intent(MainActivity.this, Dashboard.class);
                }
                else
                {
                    menuIntent = new Intent(MainActivity.this, Dashboard_OM.class);
                }
                // NEW_TASK with CLEAR_TASK starts the dashboard as the root of a fresh task, so
                // Back cannot return to this login screen; finish removes this instance as well.
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuIntent);
                finish();

            }
        }catch (Throwable tx)
        {
            progressOverlay.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again",this);
        }

    }
}
