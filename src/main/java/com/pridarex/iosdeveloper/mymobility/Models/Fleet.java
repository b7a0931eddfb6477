/*
 * Mutable record of one fleet entry that pairs a bus and a route with its captain, date, age and
 * two integer journey codes. It has no behaviour beyond its accessors and performs no checks.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class Fleet {
    private String date;
    private String route;
    private String busNumber;
    /**
     * journeyStatus and journeyType are int codes with no meanings defined in this class.
     */
    private int journeyStatus;
    private String captainName;
    private int journeyType;
    private String captainCode;
    /**
     * Bus age kept as a String, so it can't be used in numeric comparisons without parsing.
     */
    private String busAge;

    /**
     * Route comes before busNumber and date, unlike the field order; the two ints are separated by
     * captainName, so passing journeyType where journeyStatus belongs compiles without error.
     */
    public Fleet(String route, String busNumber, String date, int journeyStatus, String captainName, int journeyType, String captainCode, String busAge) {
        this.route = route;
        this.busNumber = busNumber;
        this.date = date;
        this.journeyStatus = journeyStatus;
        this.captainName = captainName;
        this.journeyType = journeyType;
        this.captainCode = captainCode;
        this.busAge = busAge;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getJourneyStatus() {
        return journeyStatus;
    }

    public void setJourneyStatus(int journeyStatus) {
        this.journeyStatus = journeyStatus;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public int getJourneyType() {
        return journeyType;
    }

    public void setJourneyType(int journeyType) {
        this.journeyType = journeyType;
    }

    public String getCaptainCode() {
        return captainCode;
    }

    public void setCaptainCode(String captainCode) {
        this.captainCode = captainCode;
    }

    public String getBusAge() {
        return busAge;
    }

    public void setBusAge(String busAge) {
        this.busAge = busAge;
    }
}
