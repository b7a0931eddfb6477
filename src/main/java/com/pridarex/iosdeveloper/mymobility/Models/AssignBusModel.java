/*
 * Mutable holder for one trip row's six display fields, each stored as text exactly as given; it
 * does no parsing or checking, so any code doing arithmetic on the amount or seat count must parse
 * them first.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class AssignBusModel {
    private String tripDate;
    private String tripRoute;
    private String tripAmount;
    private String tripTime;
    /**
     * Seat count kept as text; null and empty strings are stored unchanged.
     */
    private String tripAvailableSeat;
    private String tripId;

    /**
     * Arguments run date, route, amount, time, seats, id; all are Strings, so swapping two
     * compiles silently and only shows up as wrong text.
     */
    public AssignBusModel(String tripDate, String tripRoute, String tripAmount, String tripTime, String tripAvailableSeat, String tripId) {
        this.tripDate = tripDate;
        this.tripRoute = tripRoute;
        this.tripAmount = tripAmount;
        this.tripTime = tripTime;
        this.tripAvailableSeat = tripAvailableSeat;
        this.tripId = tripId;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripRoute() {
        return tripRoute;
    }

    public String getTripAmount() {
        return tripAmount;
    }

    public String getTripTime() {
        return tripTime;
    }

    public String getTripAvailableSeat() {
        return tripAvailableSeat;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripRoute(String tripRoute) {
        this.tripRoute = tripRoute;
    }

    public void setTripAmount(String tripAmount) {
        this.tripAmount = tripAmount;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public void setTripAvailableSeat(String tripAvailableSeat) {
        this.tripAvailableSeat = tripAvailableSeat;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
