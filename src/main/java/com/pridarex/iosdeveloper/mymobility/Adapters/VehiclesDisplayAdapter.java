/*
 * Shows a list of vehicles as card rows in a RecyclerView, choosing a thumbnail picture from the
 * numeric vehicle type and a text label from the numeric vehicle status. onCreateViewHolder
 * inflates the card, and the holder caches its views. onBindViewHolder fills those views from the
 * shared list by position. Tapping a card opens the vehicle details screen and passes that
 * vehicle's fields to it as intent extras.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Models.VehicleItem;
import com.pridarex.iosdeveloper.mymobility.R;
import com.pridarex.iosdeveloper.mymobility.VehicleDetailsReal;

import java.util.List;

public class VehiclesDisplayAdapter extends RecyclerView.Adapter<VehiclesDisplayAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept as the caller's list; binding and getItemCount read it directly by position.
     */
    private List<VehicleItem> mData;


    public VehiclesDisplayAdapter(Context mContext, List<VehicleItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        LayoutInflater mInflater = LayoutInflater.from(mContext);

        // Inflated with attachToRoot false so that RecyclerView controls when the card is added to
        // the parent.
        view = mInflater.inflate(R.layout.cardview_item_vehicle,parent, false);


        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tv_vehicle_number.setText(mData.get(position).getVehicleNumber());
        holder.tv_vehicle_title.setText(mData.get(position).getVehicleTypeName());
        holder.tv_vehicle_location.setText(mData.get(position).getVehicleLocation());

        // Both codes are read once per bind and compared below as plain ints.
        int vehicleTypeInt = mData.get(position).getVehicleType();
        int vehicleStatusInt = mData.get(position).getVehicleStatus();

        // These are separate ifs rather than an else-if chain, but their conditions never overlap,
        // so at most one image is set. For example, type 6 matches only the fourth test and gets
        // the seinna drawable, while types 1, 5 and 7 all share the first picture. Types outside 1
        // to 10 set no image, which leaves the layout's default picture or the one from a recycled
        // row.
        if(vehicleTypeInt == 1 || vehicleTypeInt == 7 || vehicleTypeInt == 5){holder.img_vehicle_thumbnail.setImageResource(R.drawable.toyota_hiace_mid_roof_price_and_specification);}
        if(vehicleTypeInt == 2){holder.img_vehicle_thumbnail.setImageResource(R.drawable.sprinter);}
        if(vehicleTypeInt == 3){holder.img_vehicle_thumbnail.setImageResource(R.drawable.prime);}
        if(vehicleTypeInt == 4 || vehicleTypeInt == 6){holder.img_vehicle_thumbnail.setImageResource(R.drawable.seinna);}
        if(vehicleTypeInt == 8){holder.img_vehicle_thumbnail.setImageResource(R.drawable.mover);}
        if(vehicleTypeInt == 9 || vehicleTypeInt == 10){holder.img_vehicle_thumbnail.setImageResource(R.drawable.jet_prime);}

        // Status codes 0 to 17 map one to one to labels; any other code leaves the status text as
        // it was.
        if(vehicleStatusInt == 0){ holder.tv_vehicle_status.setText("Idle");}
        else if(vehicleStatusInt == 1){ holder.tv_vehicle_status.setText("Active");}
        else if(vehicleStatusInt == 2){ holder.tv_vehicle_status.setText("In Workshop");}
        else if(vehicleStatusInt == 3){ holder.tv_vehicle_status.setText("Special Assignment");}
        else if(vehicleStatusInt == 4){ holder.tv_vehicle_status.setText("On Sales");}
        else if(vehicleStatusInt == 5){ holder.tv_vehicle_status.setText("Moved To Ecobus");}
        else if(vehicleStatusInt == 6){ holder.tv_vehicle_status.setText("Disabled");}
        else if(vehicleStatusInt == 7){ holder.tv_vehicle_status.setText("Siezed By Authority");}
        else if(vehicleStatusInt == 8){ holder.tv_vehicle_status.setText("Accidented");}
        else if(vehicleStatusInt == 9){ holder.tv_vehicle_status.setText("No Captain");}
        else if(vehicleStatusInt == 10){ holder.tv_vehicle_status.setText("Broken Down");}
        else if(vehicleStatusInt == 11){ holder.tv_vehicle_status.setText("Patrol");}
        else if(vehicleStatusInt == 12){ holder.tv_vehicle_status.setText("Terminal Use");}
        else if(vehicleStatusInt == 13){ holder.tv_vehicle_status.setText("Repair Requested");}
        else if(vehicleStatusInt == 14){ holder.tv_vehicle_status.setText("Workshop Released");}
        else if(vehicleStatusInt == 15){ holder.tv_vehicle_status.setText("Trip Denied");}
        else if(vehicleStatusInt == 16){ holder.tv_vehicle_status.setText("Police Station");}
        else if(vehicleStatusInt == 17){ holder.tv_vehicle_status.setText("In Workshop and Assigned");}


        // The whole card is the tap target, and it uses the position captured at bind time to pick
        // the vehicle.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,VehicleDetailsReal.class);
                // Nine extras are sent under space-separated keys, which the details screen must
                // read with the exact same spelling. Type and state go as the raw codes rather
                // than the labels shown in this row.
                intent.putExtra("Vehicle Number",mData.get(position).getVehicleNumber());
                intent.putExtra("Vehicle Type",mData.get(position).getVehicleType());
                intent.putExtra("Vehicle State",mData.get(position).getVehicleStatus());
                intent.putExtra("Vehicle Name",mData.get(position).getVehicleTypeName());

                intent.putExtra("Vehicle Location",mData.get(position).getVehicleLocation());
                intent.putExtra("Vehicle EngNo",mData.get(position).getVehicleEngineNumber());
                intent.putExtra("Vehicle CapName",mData.get(position).getVehicleCaptainName());
                // The key says Vehicle Code but the value is the captain's code, so the receiver
                // must read the captain code under this key.
                intent.putExtra("Vehicle Code",mData.get(position).getVehicleCaptainCode());
                intent.putExtra("Vehicle Operational Status",mData.get(position).getVehicleOperationalStatus());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no cards.
        return (mData.size());
    }

    /**
     * Caches the card's views once per inflated row so that each bind only sets content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_vehicle_number,tv_vehicle_title,tv_vehicle_location,tv_vehicle_status;
        ImageView img_vehicle_thumbnail;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in cardview_item_vehicle; otherwise findViewById returns null and
            // binding fails with a NullPointerException.
            tv_vehicle_number = itemView.findViewById(R.id.vehicle_number_id);
            img_vehicle_thumbnail = itemView.findViewById(R.id.vehicle_image_id);
            cardView = itemView.findViewById(R.id.cardview_id);
            tv_vehicle_title = itemView.findViewById(R.id.vehicle_type);
            tv_vehicle_status = itemView.findViewById(R.id.vehicle_activity);
            tv_vehicle_location = itemView.findViewById(R.id.vehicle_location);

        }
    }

}
