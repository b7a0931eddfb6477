/*
 * Holds one record of fleet counts for a departure state: its id and name, the loaded and blown
 * counts in each direction, the number of incoming vehicles, and the destination state and
 * terminal ids. The no-argument constructor leaves every int at 0 and the name null for filling
 * through setters. The seven-argument constructor leaves the three destination and terminal ids at
 * 0, and the ten-argument one sets every field. None of the accessors validate or copy anything,
 * so negative counts or a null name are stored as given.
 */
package com.pridarex.iosdeveloper.mymobility;

public class Fleet {

    /**
     * The fields from here to IncomingVehicles use capitalised names, while the later three use
     * lower camel case. The accessor names hide this difference.
     */
    private int DepartureStateId;
    private String DepartureStateName;
    private int LoadedOut;
    private int BlownOut;
    private int LoadedIn;
    private int BlownIn;
    private int IncomingVehicles;
    private int destinationStateId;
    private int departureTerminalId;
    private int destinationTerminalId;

    /**
     * Every int starts at 0 and DepartureStateName at null until a setter runs.
     */
    public Fleet() {
    }

    /**
     * Sets only the state-level counts, so getDestinationStateId, getDepartureTerminalId and
     * getDestinationTerminalId return 0 for objects built this way.
     */
    public Fleet(int departureStateId, String departureStateName, int loadedOut, int blownOut, int loadedIn, int blownIn, int incomingVehicles) {

        DepartureStateId = departureStateId;
        DepartureStateName = departureStateName;
        LoadedOut = loadedOut;
        BlownOut = blownOut;
        LoadedIn = loadedIn;
        BlownIn = blownIn;
        IncomingVehicles = incomingVehicles;
    }

    public int getDepartureStateId() {
        return DepartureStateId;
    }

    public String getDepartureStateName() {
        return DepartureStateName;
    }

    public int getLoadedOut() {
        return LoadedOut;
    }

    public int getBlownOut() {
        return BlownOut;
    }

    public int getLoadedIn() {
        return LoadedIn;
    }

    public int getBlownIn() {
        return BlownIn;
    }

    public int getIncomingVehicles() {
        return IncomingVehicles;
    }

    /**
     * Setters overwrite the value without checks, so a caller can set counts independently, even
     * ones that disagree with each other.
     */
    public void setDepartureStateId(int departureStateId) {
        DepartureStateId = departureStateId;
    }

    public void setDepartureStateName(String departureStateName) {
        DepartureStateName = departureStateName;
    }

    public void setLoadedOut(int loadedOut) {
        LoadedOut = loadedOut;
    }

    public void setBlownOut(int blownOut) {
        BlownOut = blownOut;
    }

    public void setLoadedIn(int loadedIn) {
        LoadedIn = loadedIn;
    }

    public void setBlownIn(int blownIn) {
        BlownIn = blownIn;
    }

    public void setIncomingVehicles(int incomingVehicles) {
        IncomingVehicles = incomingVehicles;
    }

    public int getDestinationStateId() {
        return destinationStateId;
    }

    public void setDestinationStateId(int destinationStateId) {
        this.destinationStateId = destinationStateId;
    }

    public int getDepartureTerminalId() {
        return departureTerminalId;
    }

    public void setDepartureTerminalId(int departureTerminalId) {
        this.departureTerminalId = departureTerminalId;
    }

    public int getDestinationTerminalId() {
        return destinationTerminalId;
    }

    public void setDestinationTerminalId(int destinationTerminalId) {
        this.destinationTerminalId = destinationTerminalId;
    }

    /**
     * Takes the same first seven arguments in the same order as the shorter constructor, plus the
     * three route ids. Arguments given in the wrong order still compile, because all of them
     * except the name are ints.
     */
    public Fleet(int departureStateId, String departureStateName, int loadedOut, int blownOut, int loadedIn, int blownIn, int incomingVehicles, int destinationStateId, int departureTerminalId, int destinationTerminalId) {
        DepartureStateId = departureStateId;
        DepartureStateName = departureStateName;
        LoadedOut = loadedOut;
        BlownOut = blownOut;
        LoadedIn = loadedIn;
        BlownIn = blownIn;
        IncomingVehicles = incomingVehicles;
        this.destinationStateId = destinationStateId;
        this.departureTerminalId = departureTerminalId;
        this.destinationTerminalId = destinationTerminalId;
    }
}
