/*
 * Binds a list of vehicle trip records to card rows in a RecyclerView, turning numeric trip type
 * and status codes into text labels and reformatting each trip's timestamp for display.
 * onCreateViewHolder inflates the card layout, and the holder looks up its text views once.
 * onBindViewHolder then fills those views from the shared list for a given position. Tapping the
 * underlined captain name opens the captain details screen for that captain's code.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Captain_details;
import com.pridarex.iosdeveloper.mymobility.Models.VehicleTripHistory;
import com.pridarex.iosdeveloper.mymobility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VehicleTripHistoryAdapter extends RecyclerView.Adapter<VehicleTripHistoryAdapter.MyViewHolderForTripHistory>{

    private Context mContext;
    /**
     * Stored as given, not copied, so getItemCount and onBindViewHolder both index into the
     * caller's list.
     */
    private List<VehicleTripHistory> mData;


    public VehicleTripHistoryAdapter(Context mContext, List<VehicleTripHistory> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolderForTripHistory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        LayoutInflater mInflater = LayoutInflater.from(mContext);

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the card's layout params resolve against it.
        view = mInflater.inflate(R.layout.cardview_vehicle_trip_history,parent, false);


        return new MyViewHolderForTripHistory(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderForTripHistory holder, final int position) {

        holder.tv_vehicletriphistory_location.setText(mData.get(position).getTripRoute());
        // The captain line reads as name followed by code in brackets; Java string concatenation
        // prints "null" for a missing name or code.
        holder.tv_vehicletriphistory_captain.setText("CAPTAIN: "+mData.get(position).getTripCaptainname()+" ("+mData.get(position).getTripCaptainCode()+")");
        holder.tv_vehicletriphistory_capacity.setText("CAPACITY: "+ String.valueOf(mData.get(position).getTripVehicleCapacity()));
        holder.tv_vehicletriphistory_shortages.setText("SHORTAGES: "+ String.valueOf(mData.get(position).getTripShortages()));

        int tripTypeInt = mData.get(position).getTripType();
        int tripStatusInt = mData.get(position).getTripStatus();

        // Type codes 0 to 2 each get a label; any other value sets no text, so the view keeps
        // whatever text it already held.
        if(tripTypeInt == 0){ holder.tv_vehicletriphistory_triptype.setText("TRIP TYPE: Loaded");}
        else if(tripTypeInt == 1){ holder.tv_vehicletriphistory_triptype.setText("TRIP TYPE: Blown");}
        else if(tripTypeInt == 2){ holder.tv_vehicletriphistory_triptype.setText("TRIP TYPE: Pick Up");}

        // Status codes 0 to 5 map to labels the same way; an unmatched code leaves the status text
        // untouched.
        if(tripStatusInt == 0){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: Pending");}
        else if(tripStatusInt == 1){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: Approved");}
        else if(tripStatusInt == 2){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: In Transit");}
        else if(tripStatusInt == 3){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: Received");}
        else if(tripStatusInt == 4){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: Transloaded");}
        else if(tripStatusInt == 5){ holder.tv_vehicletriphistory_tripstatus.setText("STATUS: Denied");}

        // The incoming date must be a local timestamp in this pattern with no zone; parsing and
        // display both use the device's default time zone and locale.
        String textDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(textDateFormat);
        // The leading space is part of the output, which takes the shape " Ddd DD Mmm, YYYY":
        // weekday abbreviation, two-digit day, month abbreviation and four-digit year.
        String displayFormat = " EEE dd MMM, yyyy";
        SimpleDateFormat displayFormatter = new SimpleDateFormat(displayFormat);
        Date dateObject;

        try{

            // parse(String) reads from the start of the text and ignores anything after the
            // seconds field, such as fractional seconds.
            dateObject = formatter.parse(mData.get(position).getTripDate());
            long dateToTimeInMillis = dateObject.getTime();

            // The epoch milliseconds are boxed to a Long, which DateFormat accepts as a Number and
            // formats as an instant.
            holder.tv_vehicletriphistory_date.setText(displayFormatter.format(dateToTimeInMillis));

        }
        catch (ParseException e){

            // On a malformed date only a verbose log entry is written, and the date view is not
            // set for this row.
            Log.v("ParseException",""+e);

        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The listener captures the position passed to this bind, so the tap reads the captain
        // code of the item shown at bind time.
        holder.tv_vehicletriphistory_captain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, Captain_details.class);
                intent.putExtra("captainId", mData.get(position).getTripCaptainCode());
                // Flags the launch as coming from trip history; these key strings must match the
                // ones Captain_details reads.
                intent.putExtra("isVehicleHistory", true);
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so the list must not be null.
        return (mData.size());
    }

    /**
     * Looks up each row view once when the card is inflated, so binding repeats no findViewById
     * calls.
     */
    public static class MyViewHolderForTripHistory extends RecyclerView.ViewHolder{

        TextView tv_vehicletriphistory_location, tv_vehicletriphistory_captain, tv_vehicletriphistory_date,
                tv_vehicletriphistory_shortages, tv_vehicletriphistory_triptype, tv_vehicletriphistory_tripstatus, tv_vehicletriphistory_capacity;
        CardView cardView;

        public MyViewHolderForTripHistory(View itemView) {
            super(itemView);

            tv_vehicletriphistory_location = itemView.findViewById(R.id.historyLocation);
            tv_vehicletriphistory_captain = itemView.findViewById(R.id.historyCaptainname);
            // ORs in the underline flag so the captain name looks tappable while existing paint
            // flags are kept; this is done once per holder because recycled rows reuse it.
            tv_vehicletriphistory_captain.setPaintFlags(tv_vehicletriphistory_captain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_vehicletriphistory_date = itemView.findViewById(R.id.historyTripDate);
            cardView = itemView.findViewById(R.id.cardview_tripdetails_id);
            tv_vehicletriphistory_shortages = itemView.findViewById(R.id.historyTripShortages);
            tv_vehicletriphistory_triptype = itemView.findViewById(R.id.historyTripType);
            tv_vehicletriphistory_tripstatus = itemView.findViewById(R.id.historyTripStatus);
            tv_vehicletriphistory_capacity = itemView.findViewById(R.id.historyTripCapacity);

        }
    }


}
