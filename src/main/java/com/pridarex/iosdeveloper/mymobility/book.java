/*
 * Holds one captain row as nine strings that are set once in the constructor and only read
 * afterwards. myCaptains fills it from each JSON object. The vehicle number may be null when the
 * server sends a JSON null.
 */
package com.pridarex.iosdeveloper.mymobility;

/**
 * One captain card of myCaptains, with the fields RecyclerViewAdapter shows and hands on to
 * Captain_details. The description is the captain's phone number.
 */
public class book {

    private String name;
    private String captainCode;
    private String thumbnail;
    private String vehicleNumber;
    private String description;
    private String address;
    private String type;
    private String status;
    private String date;

    /**
     * The argument order matters. myCaptains passes Name, CaptainCode, CaptainPix, VehicleNumber,
     * Phone1, ResidentialAddress, CaptainType, CaptainStatus and DateOfEmployment in that order.
     */
    public book(String name, String captainCode, String thumbnail, String vehicleNumber, String description, String address, String type, String status, String date) {
        this.name = name;
        this.captainCode = captainCode;
        this.thumbnail = thumbnail;
        this.vehicleNumber = vehicleNumber;
        this.description = description;
        this.address = address;
        this.type = type;
        this.status = status;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getCaptainCode() {
        return captainCode;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
