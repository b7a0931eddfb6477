/*
 * Holds one trip record as plain fields, set through the eight-argument constructor or through
 * setters after the empty constructor, and read back unchanged through getters. The date is kept
 * as text, so no parsing or ordering by date happens here.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class VehicleTripHistory {
    private String tripDate;
    private String tripRoute;
    private String tripCaptainname;
    private String tripCaptainCode;
    /**
     * Status, type, shortages and capacity are plain ints that default to 0 under the empty
     * constructor, so 0 cannot be told apart from a value that was never set.
     */
    private int tripStatus;
    private int tripType;
    /**
     * Stored as given and never compared with tripVehicleCapacity, so a shortage larger than the
     * capacity is accepted.
     */
    private int tripShortages;
    private int tripVehicleCapacity;

    public VehicleTripHistory(){

    }

    /**
     * Arguments run date, route, captain name, captain code, then the four ints as status, type,
     * shortages, capacity; swapping two ints still compiles but stores them in the wrong fields.
     */
    public VehicleTripHistory(String tripDate, String tripRoute, String tripCaptainname, String tripCaptainCode, int tripStatus, int tripType, int tripShortages, int tripVehicleCapacity) {
        this.tripDate = tripDate;
        this.tripRoute = tripRoute;
        this.tripCaptainname = tripCaptainname;
        this.tripCaptainCode = tripCaptainCode;
        this.tripStatus = tripStatus;
        this.tripType = tripType;
        this.tripShortages = tripShortages;
        this.tripVehicleCapacity = tripVehicleCapacity;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripRoute() {
        return tripRoute;
    }

    public String getTripCaptainname() {
        return tripCaptainname;
    }

    public String getTripCaptainCode() {
        return tripCaptainCode;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public int getTripType() {
        return tripType;
    }

    public int getTripShortages() {
        return tripShortages;
    }

    public int getTripVehicleCapacity() {
        return tripVehicleCapacity;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripRoute(String tripRoute) {
        this.tripRoute = tripRoute;
    }

    public void setTripCaptainname(String tripCaptainname) {
        this.tripCaptainname = tripCaptainname;
    }

    public void setTripCaptainCode(String tripCaptainCode) {
        this.tripCaptainCode = tripCaptainCode;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setTripShortages(int tripShortages) {
        this.tripShortages = tripShortages;
    }

    public void setTripVehicleCapacity(int tripVehicleCapacity) {
        this.tripVehicleCapacity = tripVehicleCapacity;
    }
}
