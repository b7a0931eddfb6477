/*
 * Binds AssignBusModel trips to cards showing the route, available seats, amount, a reformatted
 * departure date and the departure time, each with an assign button. The context is cast to
 * SelectionCallBackForAssignBus, and pressing a card's button passes that trip and its position to
 * assignBusForSelectedTrip. The date goes through a parse-then-format step, while every other
 * field is shown as stored.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBackForAssignBus;
import com.pridarex.iosdeveloper.mymobility.Models.AssignBusModel;
import com.pridarex.iosdeveloper.mymobility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssignBusAdapter extends RecyclerView.Adapter<AssignBusAdapter.MyViewHolderForAssignBus> {

    private Context mContext;
    private List<AssignBusModel> mData;
    private SelectionCallBackForAssignBus selectionCallBack;

    public AssignBusAdapter(Context mContext, List<AssignBusModel> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // The hosting context must implement SelectionCallBackForAssignBus, otherwise construction
        // throws ClassCastException.
        selectionCallBack = (SelectionCallBackForAssignBus) mContext;
    }

    @NonNull
    @Override
    public MyViewHolderForAssignBus onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.cardview_assign_bus, parent, false);
        return new MyViewHolderForAssignBus(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderForAssignBus holder, final int position) {

        holder.tv_assign_route.setText(mData.get(position).getTripRoute());
        // String.valueOf turns the seat count into text before it is concatenated into the label.
        holder.tv_assign_availableseat.setText("Available Seat: "+String.valueOf(mData.get(position).getTripAvailableSeat()));
        holder.tv_assign_amount.setText("Amount: "+mData.get(position).getTripAmount());

        // The input has to match yyyy-MM-dd'T'HH:mm:ss exactly, with no zone or fractional
        // seconds, and the output uses a short month name. Both formatters use the device's
        // default locale and time zone.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat toFormat = new SimpleDateFormat("dd MMM, yyyy");
        Date date1 = null;

        try{
            // If parsing fails, the exception is only logged and the date view is left with
            // whatever text it already had.
            date1 = inputFormat.parse(mData.get(position).getTripDate());
            long millis = date1.getTime();
            holder.tv_assign_date.setText("Dept. Date: "+toFormat.format(millis));
        }catch (ParseException ex){
            Log.v("ParseException", ""+ ex);
        }

        holder.tv_assign_triptime.setText("Dept. Time: "+mData.get(position).getTripTime());

        holder.assignBusToTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed to the callback is the one captured at bind time, and it is
                // used to index mData when the button is pressed.
                selectionCallBack.assignBusForSelectedTrip(mData.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each inflated card looks up its views once here, so that binding only has to set text and
     * listeners.
     */
    public static class MyViewHolderForAssignBus extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView tv_assign_route;
        TextView tv_assign_date;
        TextView tv_assign_triptime;
        TextView tv_assign_amount;
        TextView tv_assign_availableseat;
        Button assignBusToTrip;

        public MyViewHolderForAssignBus(View itemView) {
            super(itemView);

            tv_assign_route = itemView.findViewById(R.id.assignincoming_route);
            tv_assign_date = itemView.findViewById(R.id.assignincomingTripDate);
            tv_assign_triptime = itemView.findViewById(R.id.assignincomingTripTime);
            cardView = itemView.findViewById(R.id.cardview_assignbus_id);
            tv_assign_amount = itemView.findViewById(R.id.assignamount);
            tv_assign_availableseat = itemView.findViewById(R.id.assignavailableSeats);
            assignBusToTrip = itemView.findViewById(R.id.assignButton);
        }
    }
}
