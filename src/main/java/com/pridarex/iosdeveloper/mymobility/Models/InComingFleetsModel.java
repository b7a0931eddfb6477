/*
 * Mutable record for one incoming trip: date, route, time, captain code and vehicle number, two
 * integer journey codes, two string identifiers and two fees. It keeps the values as given and
 * validates nothing.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class InComingFleetsModel {
    private String tripDate;
    private String tripRoute;
    private String tripCaptainCode;
    private String tripTime;
    private String vehicleNumber;
    private int journeyStatus;
    /**
     * journeyStatus and journeyType are int codes with no meanings defined in this class.
     */
    private int journeyType;
    /**
     * Both identifiers are Strings, while SelectionCallBackForIncomingTrips takes
     * tripRegistrationId as an int, so handing vehicleTripRegistrationId over requires parsing,
     * and non-numeric text would make Integer.parseInt throw NumberFormatException.
     */
    private String journeyManagementId;
    private String vehicleTripRegistrationId;
    /**
     * The double type matches the loadersFee argument of acceptTripForSelectedTrip, so the fee
     * passes over without conversion.
     */
    private double loadersFee;
    /**
     * No callback interface here takes a dispatch fee; acceptTripForSelectedTrip receives
     * loadersFee alone.
     */
    private double dispatchFee;

    /**
     * Eleven arguments: five Strings, two ints, two String ids, then loadersFee and dispatchFee;
     * the two doubles share a type, so reversing them compiles and silently swaps the fees.
     */
    public InComingFleetsModel(String tripDate, String tripRoute, String tripCaptainCode, String tripTime, String vehicleNumber, int journeyStatus, int journeyType, String journeyManagementId, String vehicleTripRegistrationId, double loadersFee, double dispatchFee) {
        this.tripDate = tripDate;
        this.tripRoute = tripRoute;
        this.tripCaptainCode = tripCaptainCode;
        this.tripTime = tripTime;
        this.vehicleNumber = vehicleNumber;
        this.journeyStatus = journeyStatus;
        this.journeyType = journeyType;
        this.journeyManagementId = journeyManagementId;
        this.vehicleTripRegistrationId = vehicleTripRegistrationId;
        this.loadersFee = loadersFee;
        this.dispatchFee = dispatchFee;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripRoute() {
        return tripRoute;
    }

    public String getTripCaptainCode() {
        return tripCaptainCode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public int getJourneyStatus() {
        return journeyStatus;
    }

    public int getJourneyType() {
        return journeyType;
    }

    public String getTripTime() {
        return tripTime;
    }

    public String getJourneyManagementId() {
        return journeyManagementId;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripRoute(String tripRoute) {
        this.tripRoute = tripRoute;
    }

    public void setTripCaptainCode(String tripCaptainCode) {
        this.tripCaptainCode = tripCaptainCode;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setJourneyStatus(int journeyStatus) {
        this.journeyStatus = journeyStatus;
    }

    public void setJourneyType(int journeyType) {
        this.journeyType = journeyType;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public void setJourneyManagementId(String journeyManagementId) {
        this.journeyManagementId = journeyManagementId;
    }

    public String getVehicleTripRegistrationId() {
        return vehicleTripRegistrationId;
    }

    public void setVehicleTripRegistrationId(String vehicleTripRegistrationId) {
        this.vehicleTripRegistrationId = vehicleTripRegistrationId;
    }

    public double getLoadersFee() {
        return loadersFee;
    }

    public void setLoadersFee(double loadersFee) {
        this.loadersFee = loadersFee;
    }

    public double getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }
}
