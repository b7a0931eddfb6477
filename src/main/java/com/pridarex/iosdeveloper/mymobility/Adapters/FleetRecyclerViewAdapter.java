/*
 * Shows per-departure-state fleet counts from Fleet items: expected incoming, loaded in and out,
 * blown in and out, and the state name. Tapping a card opens FleetState with the destination and
 * departure state and terminal ids as intent extras. The adapter keeps the list it was given and
 * reads it by position at bind time.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Fleet;
import com.pridarex.iosdeveloper.mymobility.FleetState;
import com.pridarex.iosdeveloper.mymobility.R;

import java.util.List;

public class FleetRecyclerViewAdapter extends RecyclerView.Adapter<FleetRecyclerViewAdapter.MyFleetHolder> {

    private Context mFleetContext;
    private List<Fleet> mFleetData;

    public FleetRecyclerViewAdapter(Context mFleetContext, List<Fleet> data) {
        this.mFleetContext = mFleetContext;
        this.mFleetData = data;
    }

    @Override
    public MyFleetHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater mInflater = LayoutInflater.from(mFleetContext);
        view = mInflater.inflate(R.layout.cardview_item_fleetbook,parent,false);
        return new MyFleetHolder(view);
    }


    @Override
    public void onBindViewHolder(MyFleetHolder holder, int position) {

        // item is final so the click listener uses the Fleet bound to this row rather than looking
        // the position up again later.
        final Fleet item = mFleetData.get(position);
        // Prefixing with "" turns each getter's value into text. Passing an int directly would
        // select setText(int), which treats the number as a string resource id.
        holder.tv_fleet_Incoming.setText(""+mFleetData.get(position).getIncomingVehicles());
        holder.tv_fleet_BlownIn.setText(""+mFleetData.get(position).getBlownIn());
        holder.tv_fleet_LoadedOut.setText(""+mFleetData.get(position).getLoadedOut());
        holder.tv_fleet_BlownOut.setText(""+mFleetData.get(position).getBlownOut());
        holder.tv_fleet_DepartureStateName.setText(""+mFleetData.get(position).getDepartureStateName());
        holder.loadedIn.setText(""+item.getLoadedIn());

        holder.cardFleetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The target activity is named explicitly. The four ids are attached as extras
                // before the activity starts.
                Intent intent = new Intent(mFleetContext, FleetState.class);


                Log.i("FLEET ADAPTER", " DESTINA STATE: " + item.getDestinationStateId() +
                        " DEPART STATE: "+ item.getDepartureStateId() + " DESTINA TERMINAL: "+ item.getDestinationTerminalId()+
                        " DEPART TERMINAL: "+item.getDepartureTerminalId() );

                // The extras are keyed by plain strings, so the activity that reads them has to
                // use the same spelling.
                intent.putExtra("destinationstateId", item.getDestinationStateId());
                intent.putExtra("destinationterminalId", item.getDestinationTerminalId());
                intent.putExtra("departurestateId", item.getDepartureStateId());
                intent.putExtra("departureterminalId", item.getDepartureTerminalId());

                mFleetContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount(){
        return mFleetData.size();
    }



    /**
     * The view lookups happen once per inflated card, and binding reuses the cached references.
     */
    public static class MyFleetHolder extends RecyclerView.ViewHolder{

        TextView   tv_fleet_DepartureStateName;
        TextView  tv_fleet_LoadedOut;
        TextView  tv_fleet_BlownIn;
        TextView  tv_fleet_BlownOut;
        TextView  tv_fleet_Incoming;
        CardView cardFleetView;
        TextView loadedIn;

        public MyFleetHolder(View itemView) {
            super(itemView);


            tv_fleet_DepartureStateName = itemView.findViewById(R.id.StateName);
            tv_fleet_LoadedOut = itemView.findViewById(R.id.loaded_Out);
            tv_fleet_BlownIn = itemView.findViewById(R.id.Blown_In);
            tv_fleet_BlownOut = itemView.findViewById(R.id.blown_out);
            tv_fleet_Incoming = itemView.findViewById(R.id.expected_incoming);
            cardFleetView = itemView.findViewById(R.id.cardFleetView);
            loadedIn = itemView.findViewById(R.id.loaded_in_text_view);
        }
    }
}
