/*
 * Shows the captain details layout; onCreate only inflates it and attaches no data or listeners.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class IndividualCaptainDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_captain_details);
    }
}
