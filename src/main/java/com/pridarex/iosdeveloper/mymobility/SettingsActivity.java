/*
 * Settings screen that shows a contact email and two one-time codes with their status. onCreate
 * sets a white back arrow on the toolbar, listens to the Firebase "contactBackend" node and saves
 * its value to preferences, and displays the email saved there earlier, so a newly received value
 * shows on a later opening of the screen. When the network is up it starts a Handler loop that
 * fetches the OTP JSON every 5 seconds, turns it into an Otp through convertJsonToOtpClass and
 * updates four text views. onDestroy detaches the Firebase listener and cancels the loop; both are
 * fields for that reason.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.Models.Otp;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.OkHttpCalls;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    private TextView emailText;

    private TextView ticketRemovalOtpText;
    private TextView ticketRemovalOtpStatusText;

    private TextView discountOtpText;
    private TextView discountOtpStatusText;

    private CardView emailContact;
    private ValueEventListener contactListener;
    /**
     * Stays null when there was no network in onCreate, which is why onDestroy checks it before
     * cancelling.
     */
    private Handler otpPollingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_settings_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white, getTheme());
            // setTint paints the back arrow white so it stands out on the toolbar.
            drawable.setTint(ResourcesCompat.getColor(getResources(), android.R.color.white, getTheme()));
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        emailText = findViewById(R.id.email);
        ticketRemovalOtpText = findViewById(R.id.ticket_removal_otp);
        ticketRemovalOtpStatusText = findViewById(R.id.ticket_removal_otp_status);

        discountOtpText = findViewById(R.id.discount_otp);
        discountOtpStatusText = findViewById(R.id.discount_otp_status);

        SharedPreferences emailPreferences = getSharedPreferences(Constant.CONSTANT_EMAIL_PREF, Context.MODE_PRIVATE);
        // One editor is created here and reused by every Firebase callback below.
        SharedPreferences.Editor emailPreferenceEditor = emailPreferences.edit();
        //this part is to get the email and also save the email so it is can be immediately loaded at activity at every startup.
        contactListener = FirebaseDatabase.getInstance().getReference().child("contactBackend").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node's value is cast to String; when the node is missing the value is null,
                // the save is skipped and the previously stored email stays.
                String connectionValue = (String) dataSnapshot.getValue();
                if (connectionValue != null) {
                    emailPreferenceEditor.putString("contactEmail", connectionValue);
                    emailPreferenceEditor.apply();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // This runs before any Firebase callback has arrived, so it shows the email saved on an
        // earlier run; on a first run it is null and emailText keeps its layout text.
        String email = emailPreferences.getString("contactEmail", null);
        if (email != null) {
            emailText.setText(email);
        }

        // A final copy for the click lambda; when no email was stored, tapping the card does
        // nothing.
        final String mail = email;
        emailContact = findViewById(R.id.email_contact_layout);
        emailContact.setOnClickListener((v) -> {
            if (mail != null) {
                // ACTION_SENDTO with a mailto URI targets only email apps; if none can handle it,
                // resolveActivity returns null and a toast is shown instead.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                emailIntent.setData(Uri.parse("mailto:" + mail)); // or just "mailto:" for blank
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                } else {
                    Toast.makeText(this, "Error opening email apps", Toast.LENGTH_SHORT).show();
                }
            }
        });

        InternetUtils utils = new InternetUtils(this);
        if (utils.isNetworkConnected()) {
            SharedPreferences mSharedPrefs = getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
            // Falls back to an empty token when none was saved.
            final String theAccessToken = mSharedPrefs.getString("accesstoken", "");
            final String url = Constant.baseUrl + Constant.OTP_PATH;
            // new Handler() binds to the looper of the thread running onCreate, the main thread,
            // so each scheduled run happens there.
            otpPollingHandler = new Handler();

            // poll the OTP endpoint every 5 seconds, until onDestroy
            otpPollingHandler.post(new Runnable() {
                @Override
                public void run() {
                    OkHttpCalls call = new OkHttpCalls(theAccessToken, url);
                    call.getApiCall(response -> {
                        Otp otp = convertJsonToOtpClass(response);
                        if (otp != null) {

                            String ticketRemovalOtpString = otp.getTicketRemovalOtp();
                            String discountOtpString = otp.getDiscountOtp();
                            boolean ticketRemovalOtpIsUsed = otp.isTicketRemovalOtpIsUsed();
                            boolean discountOtpIsUsed = otp.isDiscountOtpIsUsed();
                            // The text "null" is treated like a missing code and shows "Not
                            // available"; the status view then keeps whatever it showed before.
                            if (ticketRemovalOtpString != null && !ticketRemovalOtpString.equalsIgnoreCase("null")) {
                                ticketRemovalOtpText.setText(ticketRemovalOtpString);
                                ticketRemovalOtpStatusText.setText(ticketRemovalOtpIsUsed ? "Used" : "Active");
                                // Red background for a used code, green for an active one.
                                ticketRemovalOtpStatusText.setBackgroundColor(ticketRemovalOtpIsUsed ? Color.parseColor("#C62828") : Color.parseColor("#2E7D32"));
                            } else {
                                ticketRemovalOtpText.setText("Not available");
                            }

                            if (discountOtpString != null && !discountOtpString.equalsIgnoreCase("null")) {
                                discountOtpText.setText(discountOtpString);
                                discountOtpStatusText.setText(discountOtpIsUsed ? "Used" : "Active");
                                discountOtpStatusText.setBackgroundColor(discountOtpIsUsed ? Color.parseColor("#C62828") : Color.parseColor("#2E7D32"));
                            } else {
                                discountOtpText.setText("Not available");
                            }

                        }
                    });
                    // The next run is scheduled 5000 ms after this request is sent, not after its
                    // response, so a reply slower than 5 seconds can overlap the next request.
                    otpPollingHandler.postDelayed(this, 5000);
                }
            });
        }

    }

    /**
     * Expects a body such as {"Object":{"TicketRemovalOtp":"1234","TicketRemovalOtpIsUsed":true}},
     * which gives ticket code "1234" marked used, an empty discount code and false; missing keys
     * become "" and false through the opt calls. If "Object" is absent, object is null, the
     * resulting exception is caught and an empty Otp is returned, so the method never returns
     * null.
     */
    private Otp convertJsonToOtpClass(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.optJSONObject("Object");

            String ticketRemovalOtp = object.optString("TicketRemovalOtp");
            String discountOtp = object.optString("DiscountOtp");
            boolean ticketRemovalOtpIsUsed = object.optBoolean("TicketRemovalOtpIsUsed");
            boolean discountOtpIsUsed = object.optBoolean("DiscountOtpIsUsed");

            return new Otp(ticketRemovalOtp, ticketRemovalOtpIsUsed, discountOtp, discountOtpIsUsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Otp();
    }

    @Override
    protected void onDestroy() {
        // Detaches the same listener saved in onCreate so Firebase stops calling back into a
        // destroyed activity.
        FirebaseDatabase.getInstance().getReference().child("contactBackend").removeEventListener(contactListener);
        if (otpPollingHandler != null) {
            // A null token removes every pending callback and message, which ends the 5-second
            // polling loop.
            otpPollingHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow acts like the back button; the call then still falls through to
            // the superclass handler.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
