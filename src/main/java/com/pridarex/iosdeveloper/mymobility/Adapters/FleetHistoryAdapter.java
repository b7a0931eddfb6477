/*
 * Shows fleet history entries: the route as a scrolling marquee, bus number, a formatted date,
 * status and journey type turned from integer codes into labels, captain name and code, and the
 * vehicle's age. The age is computed from a creation timestamp using fixed unit lengths of 365-day
 * years, 30-day months, 7-day weeks and 24-hour days. updateFleetsListItems swaps in a new list
 * and uses DiffUtil with FleetHistoryDiffCallback, so only the rows that changed get notified.
 * Date parsing failures never throw out of binding: formatDate and getAge return null instead.
 */
package com.pridarex.iosdeveloper.mymobility.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridarex.iosdeveloper.mymobility.FleetHistoryDiffCallback;
import com.pridarex.iosdeveloper.mymobility.Models.Fleet;
import com.pridarex.iosdeveloper.mymobility.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FleetHistoryAdapter extends RecyclerView.Adapter<FleetHistoryAdapter.ViewHolder> {


    private Context mContext;
    private List<Fleet> mFleetList;

    /**
     * The seconds product (31,536,000) fits in an int, and the cast makes the ×1000 step long. The
     * resulting year of 31,536,000,000 ms would overflow an int. The other units cast before
     * multiplying.
     */
    long year = (long) (365 * 24 * 60 * 60) * 1000;
    long month = ((long) 30 * 24 * 60 * 60) * 1000;
    long weeks = (long) 7 * 24 * 60 * 60 * 1000;
    long days =(long) 24 * 60 * 60 * 1000;


    public FleetHistoryAdapter(Context mContext, List<Fleet> mFleets) {
        this.mContext = mContext;
        this.mFleetList = mFleets;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fleet_history_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Fleet myFleet = mFleetList.get(position);

        holder.routeText.setText(myFleet.getRoute());
        // A repeat limit of -1 makes the marquee repeat without end. The marquee only scrolls
        // while the view is selected, which is why setSelected(true) follows.
        holder.routeText.setMarqueeRepeatLimit(-1);
        holder.routeText.setSelected(true);
        holder.routeText.setFocusableInTouchMode(true);

        holder.busNumber.setText(myFleet.getBusNumber());

        String myDate = formatDate(myFleet.getDate());
        // An unparseable date gives null, and in that case the date view is not updated.
        if(myDate!=null) holder.tripDate.setText(myDate);


        int status = myFleet.getJourneyStatus();

        // Codes 0 to 18 each map to one label. Any other code sets no text, so the view keeps what
        // it last showed.
        if(status == 0){
            holder.tripStatus.setText("Working");
        }
        else if(status == 1){
            holder.tripStatus.setText("In workshop");
        }
        else if(status == 2){
            holder.tripStatus.setText("Special Assignment");
        }
        else if(status == 3){
            holder.tripStatus.setText("On sales");
        }
        else if(status == 4){
            holder.tripStatus.setText("Moved to ecobus");
        }
        else if(status == 5){
            holder.tripStatus.setText("Disabled");
        }
        else if(status == 6){
            holder.tripStatus.setText("Seized by authority");
        }
        else if(status == 7){
            holder.tripStatus.setText("Accidented");
        }
        else if(status == 8){
            holder.tripStatus.setText("No captain");
        }
        else if(status == 9){
            holder.tripStatus.setText("Broken down");
        }
        else if(status == 10){
            holder.tripStatus.setText("Patrol");
        }
        else if(status == 11){
            holder.tripStatus.setText("Terminal use");
        }
        else if(status == 12){
            holder.tripStatus.setText("Repair requested");
        }
        else if(status == 13){
            holder.tripStatus.setText("Workshop released");
        }
        else if(status == 14){
            holder.tripStatus.setText("Trip denied");
        }
        else if(status == 15){
            holder.tripStatus.setText("Police station");
        }
        else if(status == 16){
            holder.tripStatus.setText("In workshop and assigned");
        }
        else if(status == 17){
            holder.tripStatus.setText("Pickup");
        }
        else if(status == 18){
            holder.tripStatus.setText("Due for service");
        }

        int type = myFleet.getJourneyType();

        // Journey types 0 to 5 each map to a label, and any other value leaves the view unchanged.
        if(type == 0){
            holder.journeyType.setText("Journey: Loaded");
        }
        else if(type == 1){
            holder.journeyType.setText("Journey: Blown");
        }
        else if(type == 2){
            holder.journeyType.setText("Journey: Pickup");
        }
        else if(type == 3){
            holder.journeyType.setText("Journey: VirtualBlown");
        }
        else if(type == 4){
            holder.journeyType.setText("Journey: Rescue");
        }
        else if(type == 5){
            holder.journeyType.setText("Journey: Transload");
        }

        holder.captainName.setText(myFleet.getCaptainName());
        holder.captainCode.setText(myFleet.getCaptainCode());
        // getAge returns null for an unparseable creation time.
        holder.busAge.setText(getAge(myFleet.getBusAge()));
    }

    @Override
    public int getItemCount() {
        return mFleetList.size();
    }


    /**
     * The new list replaces the shown one, as the diff describes. mFleetList is the same list
     * object that was passed to the constructor, so clear and addAll also change the caller's
     * list.
     */
    public void updateFleetsListItems(List<Fleet> list) {
        // calculateDiff runs before clear() so that it sees the old contents while computing the
        // changes.
        final FleetHistoryDiffCallback diffCallback = new FleetHistoryDiffCallback(this.mFleetList, list);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        this.mFleetList.clear();
        this.mFleetList.addAll(list);
        // The notifications are sent only after mFleetList already holds the new items, so
        // rebinding reads the new data.
        diffResult.dispatchUpdatesTo(this);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView routeText;
        private final TextView busNumber;
        private final TextView tripDate;
        private final TextView tripStatus;
        private final TextView captainName;
        private final TextView journeyType;
        private final TextView captainCode;
        private final TextView busAge;


        public ViewHolder(View itemView) {
            super(itemView);

            routeText = itemView.findViewById(R.id.depart_address);
            busNumber =  itemView.findViewById(R.id.bus_number);
            tripDate =  itemView.findViewById(R.id.trip_date);
            tripStatus = itemView.findViewById(R.id.bus_status);
            captainName = itemView.findViewById(R.id.captain_name);
            journeyType = itemView.findViewById(R.id.journey_type);
            captainCode = itemView.findViewById(R.id.bus_captain_number);
            busAge = itemView.findViewById(R.id.vehicle_age);
        }
    }


    /**
     * Returns the current instant from the default-zone calendar. getAge compares this instant
     * with the parsed creation time.
     */
    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    // Returns null when the date cannot be parsed.
    public String getAge(String dateCreatedString) {

        String age = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {

            Date birthDate = dateFormat.parse(dateCreatedString);

            long timeBirthdate = birthDate.getTime();

            // The current time in epoch milliseconds, the same basis as birthDate.getTime().
            Calendar today = new GregorianCalendar();
            today.setTime(currentDate());
            long timeToday = today.getTimeInMillis();

            // A creation time in the future gives a negative difference. Integer division then
            // truncates toward zero, so the parts come out zero or negative.
            long ageInMilli = timeToday - timeBirthdate;

            // For 800 days, years is 2 (730 days) and 70 days remain. That gives months 2 (60
            // days), then 1 week and 3 days: "2 yr(s): 2 mnt(s): 1 Wk(s): 3 day(s): ".
            long years = ageInMilli / year;
            long remainingMilliYears = ageInMilli - (years * year);

            long months = remainingMilliYears / month;

            // Weeks and days come from what is left after the years and months. For 400 days:
            // 5 days are left, giving "1 yr(s): 1 mnt(s): 0 Wk(s): 5 day(s): ".
            long remainingmilliMonths = remainingMilliYears - (months * month);
            long remainingweeks = remainingmilliMonths / weeks;
            long remainingmilliWeeks = (remainingmilliMonths % weeks);

            age = String.valueOf(years) + " yr(s): " + String.valueOf(months) +
                    " mnt(s): " + String.valueOf(remainingweeks) +
                    " Wk(s): " + String.valueOf(remainingmilliWeeks / days) + " day(s): ";

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return age;

    }

    /**
     * Turns yyyy-MM-dd'T'HH:mm:ss into a full month name, day and year in the default locale. It
     * returns null on a parse failure so the caller can skip setText.
     */
    private static String formatDate(String dateObject) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat toFormat = new SimpleDateFormat("MMMM d, yyyy");
        Date date1 = null;

        try{
            date1 = inputFormat.parse(dateObject);
            long millis = date1.getTime();
            return toFormat.format(millis);
        }catch (ParseException ex){
            return null;
        }
    }
}
