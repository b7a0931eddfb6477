/*
 * Holds one vehicle's details as plain fields, filled either all at once by the nine-argument
 * constructor or one by one through setters after the empty constructor, and read back through
 * matching getters. No method checks or converts a value, so each getter returns exactly what was
 * last stored.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class VehicleItem {
    private String vehicleNumber;
    private String vehicleLocation;
    /**
     * Kept as a raw int code with no meaning applied here; it reads 0 until set when the empty
     * constructor is used.
     */
    private int vehicleStatus;
    private int vehicleType;
    /**
     * Held separately from the int vehicleType, so the two can disagree; nothing here keeps them
     * in step.
     */
    private String vehicleTypeName;
    private String vehicleEngineNumber;
    private String vehicleCaptainName;
    /**
     * A boxed Boolean, so it is null after the empty constructor; a caller that unboxes the
     * getter's result to boolean would then throw NullPointerException.
     */
    private Boolean vehicleOperationalStatus;
    private String vehicleCaptainCode;

    public VehicleItem(){

    }

    /**
     * Parameter order differs from field order: the five strings other than the captain code come
     * first, then status and type, then the operational flag, with the captain code last, so
     * positional calls must follow this order.
     */
    public VehicleItem(String vehicleNumber, String vehicleLocation, String vehicleTypeName, String vehicleEngineNumber, String vehicleCaptainName, int vehicleStatus, int vehicleType, Boolean vehicleOperationalStatus, String vehicleCaptainCode) {
        this.vehicleNumber = vehicleNumber;
        this.vehicleLocation = vehicleLocation;
        this.vehicleStatus = vehicleStatus;
        this.vehicleType = vehicleType;
        this.vehicleTypeName = vehicleTypeName;
        this.vehicleEngineNumber = vehicleEngineNumber;
        this.vehicleCaptainName = vehicleCaptainName;
        this.vehicleOperationalStatus = vehicleOperationalStatus;
        this.vehicleCaptainCode = vehicleCaptainCode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleLocation() {
        return vehicleLocation;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getVehicleCaptainName() {
        return vehicleCaptainName;
    }

    public String getVehicleEngineNumber() {
        return vehicleEngineNumber;
    }

    public Boolean getVehicleOperationalStatus() {
        return vehicleOperationalStatus;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getVehicleCaptainCode(){ return vehicleCaptainCode; }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVehicleLocation(String vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public void setVehicleCaptainName(String vehicleCaptainName) {
        this.vehicleCaptainName = vehicleCaptainName;
    }

    public void setVehicleEngineNumber(String vehicleEngineNumber) {
        this.vehicleEngineNumber = vehicleEngineNumber;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleOperationalStatus(Boolean vehicleOperationalStatus) {
        this.vehicleOperationalStatus = vehicleOperationalStatus;
    }

    public void setVehicleCaptainCode(String vehicleCaptainCode) {
        this.vehicleCaptainCode = vehicleCaptainCode;
    }
}
