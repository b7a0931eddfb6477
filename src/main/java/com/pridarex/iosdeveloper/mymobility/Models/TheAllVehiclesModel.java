/*
 * Mutable record linking one vehicle number to its captain's name and code and to an ebmId with a
 * phone number, all held as Strings.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class TheAllVehiclesModel {
    private String vehicleNumber;
    private String vehicleCaptainName;
    private String vehicleCaptainCode;
    private String ebmId;
    /**
     * A String keeps leading zeros and a leading plus sign that a numeric type would lose.
     */
    private String ebmPhoneNumber;

    /**
     * Parameters follow field order exactly; since all five are Strings, a swapped argument
     * compiles and only shows up as misplaced text.
     */
    public TheAllVehiclesModel(String vehicleNumber, String vehicleCaptainName, String vehicleCaptainCode, String ebmId, String ebmPhoneNumber) {
        this.vehicleNumber = vehicleNumber;
        this.vehicleCaptainName = vehicleCaptainName;
        this.vehicleCaptainCode = vehicleCaptainCode;
        this.ebmId = ebmId;
        this.ebmPhoneNumber = ebmPhoneNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleCaptainName() {
        return vehicleCaptainName;
    }

    public void setVehicleCaptainName(String vehicleCaptainName) {
        this.vehicleCaptainName = vehicleCaptainName;
    }

    public String getVehicleCaptainCode() {
        return vehicleCaptainCode;
    }

    public void setVehicleCaptainCode(String vehicleCaptainCode) {
        this.vehicleCaptainCode = vehicleCaptainCode;
    }

    public String getEbmId() {
        return ebmId;
    }

    public void setEbmId(String ebmId) {
        this.ebmId = ebmId;
    }

    public String getEbmPhoneNumber() {
        return ebmPhoneNumber;
    }

    public void setEbmPhoneNumber(String ebmPhoneNumber) {
        this.ebmPhoneNumber = ebmPhoneNumber;
    }
}
