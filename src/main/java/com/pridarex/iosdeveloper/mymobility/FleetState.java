/*
 * Shows the fleet list for one departure state in a grid whose column count follows the list's
 * width. onCreate attaches an empty adapter, registers this activity as a global layout listener
 * and calls getState. getState shows a blocking progress dialog, reads the state id from the
 * launching intent and queues a Retrofit request. The response replaces the list and adapter, or
 * an alert is shown on failure. Each layout pass calls calculateSize to reset the span count.
 * Leaving by the toolbar's up arrow opens FleetMovement.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.pridarex.iosdeveloper.mymobility.Adapters.FleetStateRecyclerViewAdapter;
import com.pridarex.iosdeveloper.mymobility.CommonFunctions.CommonFunctions;
import com.pridarex.iosdeveloper.mymobility.Models.ResponseModel;
import com.pridarex.iosdeveloper.mymobility.retrofit.ApiClient;
import com.pridarex.iosdeveloper.mymobility.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FleetState extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    RecyclerView state;
    List<State> stateList;
    private FleetStateRecyclerViewAdapter stateAdapter;
    private ProgressDialog dialog;
    private ProgressBar progressBar;
    /**
     * Column width in dp, converted to pixels in calculateSize.
     */
    int sColumnWidth = 145;
    private static final String TAG = "FleetState";
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    View progressOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_state);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dialog = new ProgressDialog(this);
        stateList = new ArrayList<>();
        state = findViewById(R.id.recyclerView_FleetState);
        // Starts with an empty list so the grid can lay out before the request returns; the
        // callback swaps in a new list and adapter.
        stateAdapter = new FleetStateRecyclerViewAdapter(this,stateList);
        state.setLayoutManager(new GridLayoutManager(this,1));
        state.setAdapter(stateAdapter);
        // The first layout pass gives the view a real width, so calculateSize runs only once the
        // width is known rather than reading 0 here.
        state.getViewTreeObserver().addOnGlobalLayoutListener(this);
        getState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

     /**
      * Columns are the list width divided by the pixel column width, rounded down, and at least
      * one. If 145 dp converts to 435 px, a 1080 px wide list gives floor(2.48) = 2 columns.
      */
     private void calculateSize() {
        int width = state.getWidth();


        Log.i("Width", "Width is" + width + "And Column Width is" + sColumnWidth);
        int numberOfColumns = Math.max(1, (int) Math.floor(width / CommonFunctions.convertDPToPixels(sColumnWidth,this)));
        Log.i("Span Count", "Count is + " + numberOfColumns );

        GridLayoutManager layoutManager = (GridLayoutManager) state.getLayoutManager();
        layoutManager.setSpanCount( numberOfColumns);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and a new FleetMovement screen is then
        // started on top of the back stack.
        super.onBackPressed();
        startActivity(new Intent(this,FleetMovement.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar up arrow is acted on, through onBackPressed, so it also opens
        // FleetMovement; every item is reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes this activity before the default key handling runs.
            finish();
            }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Closes the dialog so it does not outlive the activity's window if the request is still
        // pending.
        dialog.dismiss();
        super.onDestroy();
    }


 private void getState() {
        dialog.setMessage("Loading....");
        // The dialog can't be dismissed by the user and stays up until onResponse, onFailure or
        // onDestroy closes it.
        dialog.setCancelable(false);
        dialog.show();


        // The launching intent must carry extras, or getExtras() returns null; a missing key gives
        // 0, which is sent to the server as "0".
        int departureStateId = getIntent().getExtras().getInt("departurestateId");

     Log.i("FLEET STATE","STATE FROM INTENT: " + departureStateId);

     //Retrofit build
     ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

     Call<ResponseModel> call = apiInterface.getFleetInfoForState(String.valueOf(departureStateId));

     call.enqueue(new Callback<ResponseModel>() {
         @Override
         public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
             // The callback can arrive after the user has left, so the views and dialog are not
             // touched then.
             if (isDestroyed()) return;
             ResponseModel responseModel = response.body();
             // An error status has no body.
             if (responseModel == null) {
                 // Reusing onFailure closes the dialog and shows the alert; a 500 response, for
                 // example, is logged as "HTTP 500".
                 onFailure(call, new IllegalStateException("HTTP " + response.code()));
                 return;
             }

             Log.i("FLEET STATE","CODE RESPONSE: " + responseModel.getCode() + " SIZE OF STATE: " + responseModel.getObject().size());



             // A fresh adapter and grid manager with one column replace the old ones.
             stateList = responseModel.getObject();
             stateAdapter = new FleetStateRecyclerViewAdapter(FleetState.this,stateList);
             state.setLayoutManager(new GridLayoutManager(FleetState.this,1));
             state.setAdapter(stateAdapter);
             // Registering the listener again makes the next layout pass set the new manager's
             // span count with calculateSize.
             state.getViewTreeObserver().addOnGlobalLayoutListener(FleetState.this);
             dialog.dismiss();

         }

         @Override
         public void onFailure(Call<ResponseModel> call, Throwable t) {
             if (isDestroyed()) return;
             // Cancelling makes sure the call is marked done before the error is logged and
             // reported.
             call.cancel();
             t.printStackTrace();
             dialog.dismiss();

             CommonFunctions.showSimpleAlertDialogue("An error occurred, pls try again",FleetState.this);
         }
     });
}

    @Override
    public void onGlobalLayout() {
        calculateSize();
    }
}
