package com.pridarex.iosdeveloper.mymobility;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pridarex.iosdeveloper.mymobility.Adapters.VehiclesDisplayAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Models.VehicleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Captain extends AppCompatActivity {
    private static final int sColumnWidth = 145;

    //these items are needed for the recycler view
    RecyclerView myrv;
    List<VehicleItem> lstVehicle;
    JSONArray theVehiclesCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captains);

        // lookup your RecyclerView which have the ID recyclerview_id
        myrv = findViewById(R.id.recyclerview_id);
        lstVehicle = new ArrayList<>();

        // This adds the toolbar to the activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //From here we set up the recycle view
        setUpRecyclerForVehicles();

        // This listener is never removed, so the span count is recalculated on every layout pass,
        // including resizes and rotation. The width is only known after layout, so this cannot be
        // done directly in onCreate.
        myrv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        calculateSize();
                    }
                });

    }

    private void calculateSize(){
        //Here we calculate the width of the recyler view after all view has been drawn
        int spanCount = Math.max(1, (int) Math.floor(myrv.getWidth() / CommonFunctions.convertDPToPixels(sColumnWidth,this)));
        Log.i("Span Count","Count is + "+spanCount);
        ((GridLayoutManager)myrv.getLayoutManager()).setSpanCount(spanCount);
    }


    private void setUpRecyclerForVehicles(){
        //The vehicles to display are passed in as a JSON array string
        Intent captainIntent =  getIntent();
        String captainJSONString = captainIntent.getStringExtra("vehicles");
        try {
            theVehiclesCollection = new JSONArray(captainJSONString);
            // A missing key or a wrong type in any element throws, and the rest of the array is
            // skipped. Items already added are kept, and the adapter is built even if the list is
            // empty.
            for(int i = 0; i<theVehiclesCollection.length(); i++) {
                JSONObject obj = theVehiclesCollection.getJSONObject(i);
                String vehicleNumber = obj.getString("VehicleRegistrationNumber");
                String vehicleLocation = obj.getString("Location");
                String vehicleTypeName = obj.getString("VehicleModelName");
                String vehicleEngineNumber = obj.getString("VehicleEngineNumber");
                String vehicleCaptainName = obj.getString("CaptainName");
                int theStatus = obj.getInt("VehicleStatus");
                int theTypeID = obj.getInt("VehicleModelId");
                boolean isThereActivity = obj.getBoolean("IsOperational");

                // getString throws rather than returning null. In effect, only a negative status
                // or model id drops an item here.
                if(vehicleNumber!=null&&vehicleLocation!=null && vehicleTypeName!=null&& theStatus>=0&&theTypeID>=0) {
                    lstVehicle.add(new VehicleItem(vehicleNumber, vehicleLocation, vehicleTypeName, vehicleEngineNumber,vehicleCaptainName, theStatus,theTypeID,isThereActivity,obj.getString("CaptainCode")));
                }

            }

        }catch (JSONException e){
            //Here we just catch the exception and print the stack trace
            e.printStackTrace();
        }

        VehiclesDisplayAdapter myadapter = new VehiclesDisplayAdapter(this,lstVehicle);
        // Two columns apply until the first layout pass. calculateSize casts to GridLayoutManager,
        // so this must remain a grid and be set before that pass.
        myrv.setLayoutManager(new GridLayoutManager(this, 2));
        myrv.setAdapter(myadapter);

    }


    /**
     *This function is called when ever we want to go back
     * We do this by finishing the activity
     */
    public void performBackOperation(View view) {
        // Only this screen is finished. The stored user preferences are left untouched.
        Log.i("Log out","We want to log out");
        finish();
    }

}
