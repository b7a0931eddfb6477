/*
 * General-purpose item for selection lists, with generic name and id slots plus vehicle and
 * captain details. A caller fills only the fields its list needs, either through the full
 * constructor or through the empty one and setters, and unset fields stay null or 0. Its
 * vehicleModelId lines up with the int selectedVehicleModelId that SelectionCallBackForAssignBus
 * expects. An instance can travel through the Object parameter of the selection callbacks and be
 * cast back.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class OMSelectionUtiliy {
    /**
     * Two id slots exist, one int and one String; nothing here keeps them consistent, so a reader
     * must know which one its source filled.
     */
    private int intValueId;
    private String stringValueName;
    private String stringValueId;
    private int vehicleModelId;
    private String vehicleRegNumber;
    private String captainName;
    private String captainCode;
    /**
     * Image location kept as plain text; nothing checks that it is a well-formed URL.
     */
    private String captainImageURL;
    /**
     * An unset count reads as 0, which can't be told apart from a captain with zero days recorded.
     */
    private int captainNumberOfDaysWorked;

    /**
     * Leaves every field at its default, ready to be filled by setters.
     */
    public OMSelectionUtiliy() {
    }

    /**
     * stringValueName comes first even though intValueId is the first field. The ints intValueId,
     * vehicleModelId and captainNumberOfDaysWorked sit among the Strings, so check argument
     * positions when calling.
     */
    public OMSelectionUtiliy(String stringValueName, int intValueId, String stringValueId, int vehicleModelId, String vehicleRegNumber, String captainName, String captainCode, String captainImageURL, int captainNumberOfDaysWorked) {
        this.stringValueName = stringValueName;
        this.intValueId = intValueId;
        this.stringValueId = stringValueId;
        this.vehicleModelId = vehicleModelId;
        this.vehicleRegNumber = vehicleRegNumber;
        this.captainName = captainName;
        this.captainCode = captainCode;
        this.captainImageURL = captainImageURL;
        this.captainNumberOfDaysWorked = captainNumberOfDaysWorked;
    }


    public int getVehicleModelId() {
        return vehicleModelId;
    }

    public String getVehicleRegNumber() {
        return vehicleRegNumber;
    }

    public String getStringValueName() {
        return stringValueName;
    }

    public int getIntValueId() {
        return intValueId;
    }

    public String getStringValueId() {
        return stringValueId;
    }

    public String getCaptainName() {
        return captainName;
    }

    public String getCaptainCode() {
        return captainCode;
    }

    public String getCaptainImageURL() {
        return captainImageURL;
    }

    public int getCaptainNumberOfDaysWorked() {
        return captainNumberOfDaysWorked;
    }

    public void setStringValueName(String stringValueName) {
        this.stringValueName = stringValueName;
    }

    public void setIntValueId(int intValueId) {
        this.intValueId = intValueId;
    }

    public void setStringValueId(String stringValueId) {
        this.stringValueId = stringValueId;
    }

    public void setVehicleModelId(int vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setVehicleRegNumber(String vehicleRegNumber) {
        this.vehicleRegNumber = vehicleRegNumber;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public void setCaptainCode(String captainCode) {
        this.captainCode = captainCode;
    }

    public void setCaptainImageURL(String captainImageURL) {
        this.captainImageURL = captainImageURL;
    }

    public void setCaptainNumberOfDaysWorked(int captainNumberOfDaysWorked) {
        this.captainNumberOfDaysWorked = captainNumberOfDaysWorked;
    }
}
