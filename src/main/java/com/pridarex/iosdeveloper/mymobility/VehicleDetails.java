/*
 * Shows the vehicle number passed in the starting intent and closes itself when its back control
 * is used.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class VehicleDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);

        setUpUIView();
    }

    private void setUpUIView() {

        // The key "Vehicle Number", space included, must match the sender exactly; a missing extra
        // yields null.
        String vehicleNumber = getIntent().getStringExtra("Vehicle Number");

        Log.i("Vehicle Number", vehicleNumber);

        TextView vehicleID = findViewById(R.id.vehicle_selected);

        vehicleID.setText(vehicleNumber);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; finish
     * closes this screen and returns to the previous one.
     */
    public void performBackOperation(View v) {
        Log.i("Log out", "We want to log out");
        finish();
    }


}
