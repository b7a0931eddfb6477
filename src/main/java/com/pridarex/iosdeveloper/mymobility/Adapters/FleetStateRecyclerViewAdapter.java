/*
 * Shows per-terminal fleet counts from State items: the departure terminal, expected incoming
 * vehicles, loaded in and out, and blown in and out. The rows are display only and register no
 * click handling. The adapter keeps the list it was given and reads it by position at bind time.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.R;
import com.pridarex.iosdeveloper.mymobility.State;

import java.util.List;

public class FleetStateRecyclerViewAdapter extends RecyclerView.Adapter<FleetStateRecyclerViewAdapter.MyStateHolder> {

    private Context mFleetStateContext;
    private List<State> mStateData;


    public FleetStateRecyclerViewAdapter(Context mFleetStateContext, List<State> data) {
        this.mFleetStateContext = mFleetStateContext;
        this.mStateData = data;

    }

    @Override
    public FleetStateRecyclerViewAdapter.MyStateHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater mInflater = LayoutInflater.from(mFleetStateContext);
        view = mInflater.inflate(R.layout.cardview_item_fleetstate,parent,false);
        return new MyStateHolder(view);
    }


    @Override
    public void onBindViewHolder(FleetStateRecyclerViewAdapter.MyStateHolder holder, int position) {

        // state is the same element as mStateData.get(position). Both are used below to read the
        // values.
        final State state = mStateData.get(position);

        // The "" prefix converts each value to text, so that a numeric value is never taken as a
        // resource id by setText(int).
        holder.tv_fleet_Incoming2.setText(""+mStateData.get(position).getTotalExpectedIncomingVehicles());
        holder.tv_fleet_BlownIn2.setText(""+mStateData.get(position).getBlownIn());
        holder.tv_fleet_LoadedOut2.setText(""+mStateData.get(position).getLoadedOut());
        holder.tv_fleet_BlownOut2.setText(""+mStateData.get(position).getBlownOut());
        holder.tv_fleet_DepartureTerminal.setText(""+mStateData.get(position).getDepartureTerminal());
        holder.loadedIn.setText(""+state.getLoadedIn());

    }

    @Override
    public int getItemCount() {
        return mStateData.size();
    }



    /**
     * The views are looked up once per inflated card so that binding only sets text.
     */
    public static class MyStateHolder extends RecyclerView.ViewHolder{

        TextView tv_fleet_DepartureTerminal;
        TextView  tv_fleet_LoadedOut2;
        TextView  tv_fleet_BlownIn2;
        TextView  tv_fleet_BlownOut2;
        TextView  tv_fleet_Incoming2;
        CardView cardFleetView2;
        TextView loadedIn;

        public MyStateHolder(View itemView) {
            super(itemView);


            tv_fleet_DepartureTerminal = itemView.findViewById(R.id.StateName2);
            tv_fleet_LoadedOut2 = itemView.findViewById(R.id.loaded_Out2);
            tv_fleet_BlownIn2 = itemView.findViewById(R.id.Blown_In2);
            tv_fleet_BlownOut2 = itemView.findViewById(R.id.blown_out2);
            tv_fleet_Incoming2 = itemView.findViewById(R.id.expected_incoming2);
            loadedIn = itemView.findViewById(R.id.state_loaded_in_text_view);

        }
    }

}
