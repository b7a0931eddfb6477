/*
 * Binds a list of TheAllVehiclesModel entries to cards that show the vehicle number, a shortened
 * EBM id and an underlined EBM phone number. The context passed in is also cast to
 * SelectionCallBack, so the hosting component has to implement it. Tapping a card hands that row's
 * model to selectionHasBeenDone, and tapping the phone number opens the dialer with the number
 * filled in. The adapter keeps the list reference it was given and reads it by position both when
 * binding and when a click happens.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBack;
import com.pridarex.iosdeveloper.mymobility.Models.TheAllVehiclesModel;
import com.pridarex.iosdeveloper.mymobility.R;

import java.util.List;

public class AllVehiclesAdapter extends RecyclerView.Adapter<AllVehiclesAdapter.MyViewHolderForAllVehicles>  {

    private Context mContext;
    private List<TheAllVehiclesModel> mData;
    private SelectionCallBack selectionCallBack;

    public AllVehiclesAdapter(Context mContext, List<TheAllVehiclesModel> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // The cast fails with ClassCastException at construction if the context does not implement
        // SelectionCallBack.
        selectionCallBack = (SelectionCallBack) mContext;
    }

    @NonNull
    @Override
    public MyViewHolderForAllVehicles onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.cardview_allvehicles,parent,false);
        return new MyViewHolderForAllVehicles(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolderForAllVehicles holder, final int position) {

        holder.tv_theVehicleNumber.setText(mData.get(position).getVehicleNumber());

        String ebmId;
        // Only the part before the first "@" is kept, and an id with no "@" stays whole. An id
        // starting with "@", such as "@x", splits into "" and "x", so the first part is empty.
        String[] splitString = mData.get(position).getEbmId().split("@");
        ebmId = splitString[0];

        // Dots become spaces, so "john.doe@x" shows as "EBM: john doe".
        String freshEbmId = ebmId.replace(".", " ");

        String cEbmName = "EBM: "+mData.get(position).getEbmId();

        // When nothing precedes the "@", the label falls back to the full raw id.
        if(!freshEbmId.equals("")){
            cEbmName = "EBM: "+freshEbmId;
        }
        holder.tv_theEbmId.setText(cEbmName);
        holder.tv_theEbmNumber.setText("EBM Phone: "+mData.get(position).getEbmPhoneNumber());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads mData at the position captured when the row was bound, not at
                // the moment of the tap.
                selectionCallBack.selectionHasBeenDone(mData.get(position));
            }
        });

        holder.tv_theEbmNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "No Value" marks a missing number. Such rows still show the text, but a tap on
                // it does nothing.
                if (!mData.get(position).getEbmPhoneNumber().equals("No Value")){
                    Log.i("Call Ebm", "we want to call EBM " + mData.get(position).getEbmPhoneNumber());

                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mData.get(position).getEbmPhoneNumber()));
                        mContext.startActivity(intent);
                    }  catch (ActivityNotFoundException exception) {
                        Log.e("Calling a Phone Number", "Call failed", exception);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static class MyViewHolderForAllVehicles extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView tv_theVehicleNumber;
        TextView tv_theEbmId;
        TextView tv_theEbmNumber;

        public MyViewHolderForAllVehicles(View itemView) {
            super(itemView);

            tv_theVehicleNumber = itemView.findViewById(R.id.vehicleNumberEBM);
            tv_theEbmId = itemView.findViewById(R.id.vehicleEBMId);
            tv_theEbmNumber = itemView.findViewById(R.id.vehicleEBMnumber);

            // The underline flag is ORed into the existing paint flags so that any flags already
            // set stay on.
            tv_theEbmNumber.setPaintFlags(tv_theEbmNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            cardView = itemView.findViewById(R.id.cardview_allvehicles_view);
        }
    }
}
