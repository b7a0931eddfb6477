/*
 * Binds a list of book items to card views in a RecyclerView. onCreateViewHolder inflates the card
 * layout and MyViewHolder looks up its child views once. onBindViewHolder fills those views from
 * the item at the given position and attaches a click handler that opens Captain_details with the
 * item's fields as extras. updateList swaps in a copy of a new list and rebinds every row, and
 * getItemCount reads that same list so the count and the bound rows agree.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The one list behind both getItemCount and onBindViewHolder; the constructor keeps the
     * caller's reference, while updateList replaces it with a fresh ArrayList.
     */
    private List<book> mData;

    public RecyclerViewAdapter(Context mContext, List<book> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // so the card gets its layout params.
        v = mInflater.inflate(R.layout.cardview_item_book,parent,false);
        MyViewHolder vHolder = new MyViewHolder(v);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final book item = mData.get(position);
        holder.tv_book_Name.setText(mData.get(position).getName());
        holder.tv_book_code.setText(mData.get(position).getCaptainCode());

        // Glide loads the thumbnail asynchronously and places it in the image view when ready, so
        // the row can show before the image arrives.
        Glide.with(mContext)
                .load(mData.get(position).getThumbnail())
                .into(holder.img_book_thumbnail);

        // A null vehicle number empties the text, so a recycled card keeps no earlier number.
        if(item.getVehicleNumber()!=null)
        {
            holder.vehicleNumber.setText(item.getVehicleNumber());
        }
        else
        {
            holder.vehicleNumber.setText("");
        }

        // The listener keeps the position it was bound with and reads mData only when tapped, so
        // it sends the fields of whatever item is at that index at click time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Captain_details.class);

                // passing data to the Captain_details activity
                intent.putExtra("Title",mData.get(position).getName());
                intent.putExtra("Description",mData.get(position).getDescription());
                intent.putExtra("Thumbnail",mData.get(position).getThumbnail());
                intent.putExtra("CaptainCode",mData.get(position).getCaptainCode());
                intent.putExtra("Address",mData.get(position).getAddress());
                intent.putExtra("CType",mData.get(position).getType());
                intent.putExtra("Status",mData.get(position).getStatus());
                intent.putExtra("Date",mData.get(position).getDate());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copying into a new ArrayList means later edits to the caller's list do not reach the adapter
     * until the next updateList; notifyDataSetChanged then rebinds all visible rows.
     */
    public void updateList(List<book> list){
        mData = new ArrayList<>();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views so each rebind of a recycled row skips the findViewById
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_book_Name;
        TextView tv_book_code;
        ImageView img_book_thumbnail;
        CardView cardView;
        TextView vehicleNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_book_code = itemView.findViewById(R.id.book_title_code);
            tv_book_Name = itemView.findViewById(R.id.book_title_id);
            img_book_thumbnail = itemView.findViewById(R.id.book_img_id);
            cardView = itemView.findViewById(R.id.cardview_id);
            vehicleNumber = itemView.findViewById(R.id.vehicle_number_my_captains);
        }
    }
}
