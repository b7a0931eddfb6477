/*
 * Binds trips to outgoing cards much like the incoming list. The difference is that the loaders
 * fee sits in an editable field, and the user can change it before accepting. On Proceed that text
 * is parsed, written into the model, and sent with it through SelectionCallBackForIncomingTrips,
 * which the hosting context must implement. Blown trips hide the fee field. Denial asks for a
 * reason and then confirms, and on an OutgoingFleets host deny is hidden and accept reads as
 * approval.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBackForIncomingTrips;
import com.pridarex.iosdeveloper.mymobility.Models.InComingFleetsModel;
import com.pridarex.iosdeveloper.mymobility.OutgoingFleets;
import com.pridarex.iosdeveloper.mymobility.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OutgoingFleetAdapter extends RecyclerView.Adapter<OutgoingFleetAdapter.MyViewHolderForOutgoingFleet>  {

    private Context mContext;
    private List<InComingFleetsModel> mData;
    /**
     * Accept confirmation text, rewritten on each bind from the context type alone, so all rows
     * share it.
     */
    private String theAlertStatment;
    /**
     * Same object as mContext, cast once so the dialogs can report choices.
     */
    private SelectionCallBackForIncomingTrips selectionCallBack;

    /**
     * mContext must implement SelectionCallBackForIncomingTrips, or the cast throws
     * ClassCastException here.
     */
    public OutgoingFleetAdapter(Context mContext, List<InComingFleetsModel> mData) {

        this.mContext = mContext;
        this.mData = mData;
        this.selectionCallBack = (SelectionCallBackForIncomingTrips) mContext;
        this.theAlertStatment = "";
    }

    @NonNull
    @Override
    public MyViewHolderForOutgoingFleet onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = layoutInflater.inflate(R.layout.cardview_outgoing_fleets, parent,false);
        return new MyViewHolderForOutgoingFleet(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderForOutgoingFleet holder, final int position) {

        holder.tv_outgoingfleet_location.setText(mData.get(position).getTripRoute());
        // A limit of -1 repeats a marquee without end. Selecting the view is what lets a marquee
        // run, and both only matter if the layout ellipsizes the route with marquee.
        holder.tv_outgoingfleet_location.setMarqueeRepeatLimit(-1);
        holder.tv_outgoingfleet_location.setSelected(true);
        holder.tv_outgoingfleet_location.setFocusableInTouchMode(true);


        holder.tv_outgoingfleet_captain.setText("Captain: "+mData.get(position).getTripCaptainCode());
        holder.tv_outgoingfleet_vehicle.setText("Vehicle: "+mData.get(position).getVehicleNumber());

        // Input must match a date and time joined by a literal T with no zone. The output shows
        // day, short month name in the default locale, and four-digit year.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");

        try{
            Date date = inputFormat.parse(mData.get(position).getTripDate());
            long milliSec = date.getTime();
            holder.tv_outgoingfleet_date.setText("Trip Date: "+outputFormat.format(milliSec));

        }catch (ParseException parseEx){
            // A date that fails to parse is only logged, and the date view keeps its earlier text.
            Log.v("ParseException",""+parseEx);
        }

        // Trip time is never shown on this card.
        holder.tv_outgoingfleet_triptime.setVisibility(View.GONE);

        String dispatchFeeText = "Dispatch Fee: " + formatAmt(mData.get(position).getDispatchFee());
        holder.dispatchFeeTextView.setText(dispatchFeeText);

        // The editable fee field starts with the trip's fee as a plain number that Proceed parses.
        holder.loaderFeeTextView.setText(String.valueOf(mData.get(position).getLoadersFee()));
        // Visibility is reset on every bind because a reused card may still be hidden from an
        // earlier blown trip.
        holder.loaderFeeTextView.setVisibility(View.VISIBLE);

        int journeyType = mData.get(position).getJourneyType();
        if(journeyType == 0){
            holder.tv_outgoingfleet_tripstype.setText("Trip Type: Loaded");
        }else if (journeyType == 1){
            // The hidden field still holds the text set above, so accepting a blown trip sends the
            // model's fee unchanged.
            holder.loaderFeeTextView.setVisibility(View.GONE);
            holder.tv_outgoingfleet_tripstype.setText("Trip Type: Blown");
        }else if (journeyType == 2){
            holder.tv_outgoingfleet_tripstype.setText("Trip Type: Pick Up");
        }

        // A status outside 0 to 5 leaves the status text as it was.
        int journeyStatus = mData.get(position).getJourneyStatus();
        //statuses{0=Pending, 1=Approved, 2=In Transit, 3=Received, 4=Transloaded, 5=Denied}
        if(journeyStatus == 0){
            holder.tv_outgoingfleet_tripstatus.setText("Status: Pending");
        }else if (journeyStatus == 1){
            holder.tv_outgoingfleet_tripstatus.setText("Status: Approved");
        }else if (journeyStatus == 2){
            holder.tv_outgoingfleet_tripstatus.setText("Status: In Transit");
        }else if (journeyStatus == 3){
            holder.tv_outgoingfleet_tripstatus.setText("Status: Received");
        }else if (journeyStatus == 4){
            holder.tv_outgoingfleet_tripstatus.setText("Status: Transloaded");
        }else if (journeyStatus == 5){
            holder.tv_outgoingfleet_tripstatus.setText("Status: Denied");
        }

        // Depends only on the host screen, not on the row.
        if (mContext instanceof OutgoingFleets){
            this.theAlertStatment = "Do you wish to Approve this trip?";
        }else {
            this.theAlertStatment = "Do you wish to Accept this trip?";
        }

        holder.acceptTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new confirm dialog is built on each tap; Cancel only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(theAlertStatment);
                builder.setTitle("Confirm Action");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This is the same object the list holds, so the update below is visible
                        // to later binds of this row.
                        InComingFleetsModel model = mData.get(position);
                        // The fee field must hold a plain decimal number such as 2500 or 2500.5.
                        // Empty text, a currency unit or grouping commas are refused with a toast.
                        // The model in mData is updated before the callback, and the same parsed
                        // value is passed again as the third argument.
                        try {
                            // Parsing happens before setLoadersFee, so bad text changes neither
                            // the model nor the callback. As an example, a fee of 1500 is shown as
                            // 1500.0 and parses back to 1500.0.
                            model.setLoadersFee(Double.parseDouble(holder.loaderFeeTextView.getText().toString()));

                            // The text is parsed a second time, which gives the same value just
                            // stored in the model.
                            selectionCallBack.acceptTripForSelectedTrip(model,position, Double.parseDouble(holder.loaderFeeTextView.getText().toString()));
                        } catch (NumberFormatException e) {
                            Toast.makeText(mContext, "Please enter a valid loader fee", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        holder.denyTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Inflated with no parent, so its root layout params are not applied.
                View theDialogViewForDenyTrip = layoutInflater.inflate(R.layout.deny_trip_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setView(theDialogViewForDenyTrip);

                // The reason field belongs to the dialog view, not to the card.
                final EditText denyReasonEditText = theDialogViewForDenyTrip.findViewById(R.id.message);

                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Trimming makes a reason of only spaces count as empty.
                        final String userInput = denyReasonEditText.getText().toString().trim();
                        // With no reason only the toast appears and no callback runs, so the user
                        // must tap deny again.
                        if (TextUtils.isEmpty(userInput)){
                            Toast toast = Toast.makeText(mContext, "Please input a reason for denying the trip", Toast.LENGTH_LONG);
                            toast.show();
                        }else {

                            // A second confirmation, with the trimmed reason captured for the
                            // callback.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Do you wish to deny this trip?");
                            builder.setTitle("Confirm Action");
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            });
                            builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Reports the row's model unchanged together with the typed
                                    // reason.
                                    selectionCallBack.denyTripForSelectedTrip(mData.get(position),position,userInput);
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                    }
                })

                        .setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // Runs after the listeners are set, so the relabelled button keeps the accept-with-fee
        // listener.
        if (mContext instanceof OutgoingFleets){
            holder.denyTrip.setVisibility(View.GONE);
            holder.acceptTrip.setText("Approve Journey");
        }
    }


    /**
     * The fee is rounded to a whole number, half to even, and grouped by thousands with the
     * default locale's separator, after the payment_unit string and a space. For example, 12345.6
     * becomes 12,346.
     */
    private String formatAmt(Double amt) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        return mContext.getResources().getString(R.string.payment_unit).concat(" ").concat(decimalFormat.format(amt));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks each view up once per card so binding only sets content, visibility and listeners.
     */
    public  static class MyViewHolderForOutgoingFleet extends RecyclerView.ViewHolder {

        TextView tv_outgoingfleet_location;
        TextView tv_outgoingfleet_captain;
        TextView tv_outgoingfleet_date;
        TextView tv_outgoingfleet_vehicle;
        TextView tv_outgoingfleet_triptime;
        TextView tv_outgoingfleet_tripstatus;
        TextView tv_outgoingfleet_tripstype;
        private final TextView dispatchFeeTextView;
        /**
         * An EditText, so the fee shown can be edited and read back on Proceed.
         */
        private final EditText loaderFeeTextView;

        CardView cardView;
        Button acceptTrip;
        Button denyTrip;

        public MyViewHolderForOutgoingFleet(View view) {
            super(view);
            tv_outgoingfleet_location = view.findViewById(R.id.outgoing_route);
            tv_outgoingfleet_captain = view.findViewById(R.id.outgoingCaptainname);
            tv_outgoingfleet_date = view.findViewById(R.id.outgoingTripDate);
            cardView = view.findViewById(R.id.cardview_outgoingfleets_id);
            tv_outgoingfleet_triptime = view.findViewById(R.id.outgoingTripTime);
            tv_outgoingfleet_vehicle = view.findViewById(R.id.outgoingVehicleNumber);
            tv_outgoingfleet_tripstatus = view.findViewById(R.id.outgoingTripStatus);
            tv_outgoingfleet_tripstype = view.findViewById(R.id.outgoingTripType);
            dispatchFeeTextView = view.findViewById(R.id.outgoing_dispatch_fee);
            loaderFeeTextView = view.findViewById(R.id.outgoing_loaders_fee);
            acceptTrip = view.findViewById(R.id.outgoing_acceptButton);
            denyTrip = view.findViewById(R.id.outgoing_denyButton);

        }
    }
}
