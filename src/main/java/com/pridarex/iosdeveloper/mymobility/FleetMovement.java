/*
 * Fetches fleet movement through Retrofit and turns each State in the reply into a Fleet card. The
 * cards are shown in a single-column list. The progress overlay is visible for the length of the
 * call. ApiClient posts callbacks to the main looper, so the views are touched on the main thread.
 * A missing body, a missing Object list and a failed call all end in the same alert.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pridarex.iosdeveloper.mymobility.Adapters.FleetRecyclerViewAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Models.ResponseModel;
import com.pridarex.iosdeveloper.mymobility.retrofit.ApiClient;
import com.pridarex.iosdeveloper.mymobility.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One card per departure state with its fleet counts; a card opens FleetState for that state.
 */
public class FleetMovement extends AppCompatActivity {

    RecyclerView fleetRecycler;
    /**
     * Each successful reply appends to this list and nothing clears it; onCreate makes one
     * request.
     */
    List<Fleet> fleetList;
    View progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_movement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fleetRecycler = findViewById(R.id.fleetRecycler);
        fleetList = new ArrayList<>();
        progressOverlay = findViewById(R.id.progress_overlay);
        getFleetMovement();
    }

    private void getFleetMovement() {
        progressOverlay.setVisibility(View.VISIBLE);
        // A new Retrofit instance is built for each call, so it uses whatever Constant.baseUrl
        // holds at that moment.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getFleetMovement().enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                progressOverlay.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-success HTTP status, so that case also
                // reaches the alert below.
                ResponseModel responseModel = response.body();
                if (responseModel == null || responseModel.getObject() == null) {
                    CommonFunctions.showSimpleAlertDialogue("An error occurred, pls try again", FleetMovement.this);
                    return;
                }
                for (State state : responseModel.getObject()) {
                    // Ten State fields are copied in a fixed order that must match the Fleet
                    // constructor's parameters.
                    fleetList.add(new Fleet(state.getDepartureStateId(), state.getDepartureStateName(), state.getLoadedOut(), state.getBlownOut(),
                            state.getLoadedIn(), state.getBlownIn(), state.getTotalExpectedIncomingVehicles(), state.getDestinationStateId(),
                            state.getDepartureTerminalId(), state.getDestinationTerminalId()));
                }
                // The layout manager and adapter are set only once data has arrived; until then
                // the recycler shows nothing.
                fleetRecycler.setLayoutManager(new GridLayoutManager(FleetMovement.this, 1));
                fleetRecycler.setAdapter(new FleetRecyclerViewAdapter(FleetMovement.this, fleetList));
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // The trace is printed, the overlay is hidden and the user gets the same alert as
                // for an empty reply.
                t.printStackTrace();
                progressOverlay.setVisibility(View.GONE);
                CommonFunctions.showSimpleAlertDialogue("An error occurred, pls try again", FleetMovement.this);
            }
        });
    }

    public void performBackOperation(View view) {
        finish();
    }
}
