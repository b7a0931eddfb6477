/*
 * Plain data holder that Gson fills from JSON, pairing a departure state and terminal with a
 * destination state and terminal plus a set of integer counts. Each field is tied to a capitalised
 * JSON key by SerializedName, so the Java names can differ from the keys. Expose marks every
 * field, which matters only when Gson is built to skip fields without that annotation; the getters
 * and setters just read and write the fields.
 */
package com.pridarex.iosdeveloper.mymobility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    /**
     * The JSON key starts with a capital letter while the field does not, so without
     * SerializedName Gson's default mapping would leave this at 0.
     */
    @SerializedName("DestinationStateId")
    @Expose
    private int destinationStateId;
    /**
     * String fields stay null when their key is absent from the JSON.
     */
    @SerializedName("DestinationStateName")
    @Expose
    private String destinationStateName;
    @SerializedName("DestinationTerminalId")
    @Expose
    private int destinationTerminalId;
    @SerializedName("DestinationTerminal")
    @Expose
    private String destinationTerminal;
    @SerializedName("DepartureTerminal")
    @Expose
    private String departureTerminal;
    /**
     * Count fields are int, so an absent key leaves 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("LoadedIn")
    @Expose
    private int loadedIn;
    @SerializedName("TotalExpectedIncomingVehicles")
    @Expose
    private int totalExpectedIncomingVehicles;
    @SerializedName("AwaitingRepair")
    @Expose
    private int awaitingRepair;
    @SerializedName("UndergoingRepair")
    @Expose
    private int undergoingRepair;
    /**
     * Departure ids come after the counts here, but Gson matches by key name, so field order has
     * no effect on parsing.
     */
    @SerializedName("DepartureTerminalId")
    @Expose
    private int departureTerminalId;
    @SerializedName("DepartureStateId")
    @Expose
    private int departureStateId;
    @SerializedName("DepartureStateName")
    @Expose
    private String departureStateName;
    @SerializedName("LoadedOut")
    @Expose
    private int loadedOut;
    @SerializedName("BlownOut")
    @Expose
    private int blownOut;
    @SerializedName("BlownIn")
    @Expose
    private int blownIn;

    /**
     * Accessors add no checks; setters take any int, including negative values, and any String,
     * including null.
     */
    public int getDestinationStateId() {
        return destinationStateId;
    }

    public void setDestinationStateId(int destinationStateId) {
        this.destinationStateId = destinationStateId;
    }

    public String getDestinationStateName() {
        return destinationStateName;
    }

    public void setDestinationStateName(String destinationStateName) {
        this.destinationStateName = destinationStateName;
    }

    public int getDestinationTerminalId() {
        return destinationTerminalId;
    }

    public void setDestinationTerminalId(int destinationTerminalId) {
        this.destinationTerminalId = destinationTerminalId;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    /**
     * Returns the terminal name as sent, or null when the key was absent.
     */
    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public int getLoadedIn() {
        return loadedIn;
    }

    public void setLoadedIn(int loadedIn) {
        this.loadedIn = loadedIn;
    }

    public int getTotalExpectedIncomingVehicles() {
        return totalExpectedIncomingVehicles;
    }

    public void setTotalExpectedIncomingVehicles(int totalExpectedIncomingVehicles) {
        this.totalExpectedIncomingVehicles = totalExpectedIncomingVehicles;
    }

    public int getAwaitingRepair() {
        return awaitingRepair;
    }

    public void setAwaitingRepair(int awaitingRepair) {
        this.awaitingRepair = awaitingRepair;
    }

    public int getUndergoingRepair() {
        return undergoingRepair;
    }

    public void setUndergoingRepair(int undergoingRepair) {
        this.undergoingRepair = undergoingRepair;
    }

    public int getDepartureTerminalId() {
        return departureTerminalId;
    }

    public void setDepartureTerminalId(int departureTerminalId) {
        this.departureTerminalId = departureTerminalId;
    }

    public int getDepartureStateId() {
        return departureStateId;
    }

    public void setDepartureStateId(int departureStateId) {
        this.departureStateId = departureStateId;
    }

    /**
     * Null when DepartureStateName was missing from the response.
     */
    public String getDepartureStateName() {
        return departureStateName;
    }

    public void setDepartureStateName(String departureStateName) {
        this.departureStateName = departureStateName;
    }

    public int getLoadedOut() {
        return loadedOut;
    }

    public void setLoadedOut(int loadedOut) {
        this.loadedOut = loadedOut;
    }

    public int getBlownOut() {
        return blownOut;
    }

    public void setBlownOut(int blownOut) {
        this.blownOut = blownOut;
    }

    public int getBlownIn() {
        return blownIn;
    }

    /**
     * Like every setter here, it only overwrites the field; nothing is recomputed from it.
     */
    public void setBlownIn(int blownIn) {
        this.blownIn = blownIn;
    }

}
