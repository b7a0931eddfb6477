/*
 * Two-outcome trip callback: accept carries a loaders fee, deny carries a comment string.
 */
package com.pridarex.iosdeveloper.mymobility.Interfaces;

public interface SelectionCallBackForIncomingTrips {
    void acceptTripForSelectedTrip(Object selectedValue, int tripRegistrationId, double loadersFee);
    void denyTripForSelectedTrip(Object selectedValue, int tripRegistrationId, String comment);
}
