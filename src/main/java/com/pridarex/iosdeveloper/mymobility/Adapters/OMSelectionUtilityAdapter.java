/*
 * Lists named options as tappable cards and hands the tapped model to a SelectionCallBack. The
 * two-argument constructor takes the callback from the context by a cast. That constructor is the
 * only one that sets the context and the list that inflating, binding and counting read.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.Interfaces.SelectionCallBack;
import com.pridarex.iosdeveloper.mymobility.Models.OMSelectionUtiliy;
import com.pridarex.iosdeveloper.mymobility.R;

import java.util.List;

public class OMSelectionUtilityAdapter extends RecyclerView.Adapter<OMSelectionUtilityAdapter.MyViewHolderForOMSelectionUtility> {

    private SelectionCallBack selectionCallBack;
    private Context mContext;
    private List<OMSelectionUtiliy> mData;

    /**
     * Sets only the callback. mContext and mData stay null, so inflating and getItemCount need the
     * two-argument constructor.
     */
    public OMSelectionUtilityAdapter(SelectionCallBack selectionCallBack) {
        this.selectionCallBack = selectionCallBack;
    }

    // cast inside constructor
    public OMSelectionUtilityAdapter(Context mContext, List<OMSelectionUtiliy> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Throws ClassCastException if the context does not implement SelectionCallBack.
        this.selectionCallBack = (SelectionCallBack) mContext;
    }

    @NonNull
    @Override
    public MyViewHolderForOMSelectionUtility onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.cardview_om_utilities, parent, false);
        return new MyViewHolderForOMSelectionUtility(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderForOMSelectionUtility utility, final int position) {

        // Only the option's name is shown.
        utility.tv_utiltyStringname.setText(mData.get(position).getStringValueName());

        // The listener is set on the whole card and replaced on every bind, so a reused card
        // reports the position from its latest bind.
        utility.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole tapped item is passed, so the receiver can read both its name and its
                // ids.
                selectionCallBack.selectionHasBeenDone(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the name text and the card that takes the tap.
     */
    public static class MyViewHolderForOMSelectionUtility extends RecyclerView.ViewHolder {

        TextView tv_utiltyStringname;
        CardView cardView;

        public MyViewHolderForOMSelectionUtility(View view) {
            super(view);
            tv_utiltyStringname = view.findViewById(R.id.utilityName);
            cardView = view.findViewById(R.id.cardview_om_utility);
        }
    }
}
