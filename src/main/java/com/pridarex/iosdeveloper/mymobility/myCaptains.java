/*
 * Fetches the captain list with the stored token and shows each captain as a book card in a
 * two-column grid through RecyclerViewAdapter. The request goes through MakeNetwotkRequest, and
 * the result comes back in networkCallHasBeenCompleted, which hides the overlay. A failed request,
 * a non-SUCCESS or empty reply, and a parse error each end in an alert.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Constants.Constant;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.MakeNetwotkRequest;
import com.pridarex.iosdeveloper.mymobility.NetworkCalls.NetworkCallBacHAndler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the available captains as cards; a card opens Captain_details.
 */
public class myCaptains extends AppCompatActivity implements NetworkCallBacHAndler {

    RecyclerView myrv;
    /**
     * Rows are appended for each reply and never cleared, so a second successful reply would add
     * duplicates.
     */
    List<book> lstCaptains;
    View progressOverlay;
    SharedPreferences preferences;
    String theAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_captains);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        myrv = findViewById(R.id.captainsRecycler);
        lstCaptains = new ArrayList<>();
        progressOverlay = findViewById(R.id.progress_overlay);
        preferences = getSharedPreferences("UserPreferences", MODE_PRIVATE);
        theAccessToken = preferences.getString("accesstoken", "");
        getCaptains();
    }

    void getCaptains() {
        progressOverlay.setVisibility(View.VISIBLE);
        String theUrl = Constant.baseUrl + Constant.captains;
        Log.i("JSON String", "this is the url " + theUrl);
        // This is a GET with an empty body; the reply comes back in networkCallHasBeenCompleted.
        new MakeNetwotkRequest(this).execute(this, "get", "", theUrl, theAccessToken);
    }

    @Override
    public void networkCallHasBeenCompleted(Object theResult) {
        progressOverlay.setVisibility(View.GONE);
        if ("Error retrieving your response".equals(theResult)) {
            CommonFunctions.showSimpleAlertDialogue("Your request could not be completed at this time, please try again", this);
            return;
        }
        try {
            JSONObject theJsonObject = new JSONObject((String) theResult);
            // A reply that is not SUCCESS becomes an empty array, so it shows the same alert as
            // having no captains.
            JSONArray theCaptains = theJsonObject.getString("ShortDescription").equals("SUCCESS") ? theJsonObject.getJSONArray("Object") : new JSONArray();
            if (theCaptains.length() == 0) {
                CommonFunctions.showSimpleAlertDialogue("Captains currently not available, please try later", this);
                return;
            }
            for (int i = 0; i < theCaptains.length(); i++) {
                JSONObject obj = theCaptains.getJSONObject(i);
                // VehicleNumber is the only field checked for JSON null; it becomes a real null
                // here. Every other field goes through getString, which throws if the key is
                // missing.
                String vehicleNumber = obj.isNull("VehicleNumber") ? null : obj.getString("VehicleNumber");
                lstCaptains.add(new book(obj.getString("Name"), obj.getString("CaptainCode"), obj.getString("CaptainPix"), vehicleNumber,
                        obj.getString("Phone1"), obj.getString("ResidentialAddress"), obj.getString("CaptainType"),
                        obj.getString("CaptainStatus"), obj.getString("DateOfEmployment")));
            }
            // Two columns are used, so five captains fill three rows, with the last row holding
            // one card.
            myrv.setLayoutManager(new GridLayoutManager(this, 2));
            myrv.setAdapter(new RecyclerViewAdapter(this, lstCaptains));
        } catch (Throwable tx) {
            Log.i("Result For Array", String.valueOf(tx.getLocalizedMessage()));
            // A bad row stops the loop, but rows already added stay in the list; the adapter is
            // not set, so none of them are shown.
            CommonFunctions.showSimpleAlertDialogue("Captains currently not available, please try later", this);
        }
    }

    public void performBackOperation(View view) {
        finish();
    }
}
