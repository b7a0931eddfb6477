/*
 * Lets DiffUtil compare an old and a new list of fleet history rows. Two rows count as the same
 * item when their bus number and date match. They count as having the same contents when those two
 * fields and every other compared field match. TextUtils.equals treats two null strings as equal,
 * so rows with missing text still compare.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.pridarex.iosdeveloper.mymobility.Models.Fleet;

import java.util.List;

/**
 * Rows are the same trip when bus number and date match; their contents match when every field
 * does.
 */
public class FleetHistoryDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are kept as given, not copied, so they must not change while a diff runs.
     */
    private final List<Fleet> oldFleets;
    private final List<Fleet> newFleets;

    public FleetHistoryDiffCallback(List<Fleet> oldFleets, List<Fleet> newFleets) {
        this.oldFleets = oldFleets;
        this.newFleets = newFleets;
    }

    @Override
    public int getOldListSize() {
        return oldFleets.size();
    }

    @Override
    public int getNewListSize() {
        return newFleets.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Fleet oldFleet = oldFleets.get(oldItemPosition);
        Fleet newFleet = newFleets.get(newItemPosition);
        // Only these two keys decide identity, so a row whose captain or status changes is
        // reported as changed, not as removed and added.
        return TextUtils.equals(oldFleet.getBusNumber(), newFleet.getBusNumber()) && TextUtils.equals(oldFleet.getDate(), newFleet.getDate());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Fleet oldFleet = oldFleets.get(oldItemPosition);
        Fleet newFleet = newFleets.get(newItemPosition);
        // This repeats the identity check and then compares route, status, captain name, type,
        // captain code and bus age.
        return areItemsTheSame(oldItemPosition, newItemPosition)
                && TextUtils.equals(oldFleet.getRoute(), newFleet.getRoute())
                && oldFleet.getJourneyStatus() == newFleet.getJourneyStatus()
                && TextUtils.equals(oldFleet.getCaptainName(), newFleet.getCaptainName())
                && oldFleet.getJourneyType() == newFleet.getJourneyType()
                && TextUtils.equals(oldFleet.getCaptainCode(), newFleet.getCaptainCode())
                && TextUtils.equals(oldFleet.getBusAge(), newFleet.getBusAge());
    }
}
