/*
 * Callback delivering a chosen value together with its vehicle model id.
 */
package com.pridarex.iosdeveloper.mymobility.Interfaces;

public interface SelectionCallBackForAssignBus {
    void assignBusForSelectedTrip(Object selectedValue, int selectedVehicleModelId);
}
