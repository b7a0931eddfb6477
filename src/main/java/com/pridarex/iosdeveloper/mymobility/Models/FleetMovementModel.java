/*
 * Describes one departure-to-destination pairing of states and terminals, together with vehicle
 * counts, in a form that both Gson and the Android Parcel mechanism can handle. Gson maps each
 * field to the PascalCase JSON key in its @SerializedName, and the no-argument constructor lets it
 * build an empty instance and then fill the fields. For passing between components, writeToParcel
 * flattens the fifteen fields in a fixed order and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order. Those two matching orders are what keep a
 * round trip intact.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FleetMovementModel implements Parcelable {

    @SerializedName("DestinationStateId")
    @Expose
    private int destinationStateId;
    @SerializedName("DestinationStateName")
    @Expose
    private String destinationStateName;
    @SerializedName("DestinationTerminalId")
    @Expose
    private  int destinationTerminalId;
    @SerializedName("DestinationTerminal")
    @Expose
    private String destinationTerminal;
    @SerializedName("DepartureTerminalId")
    @Expose
    private int departureTerminalId;
    @SerializedName("DepartureTerminal")
    @Expose
    private String departureTerminal;
    @SerializedName("DepartureStateId")
    @Expose
    private int departureStateId;
    @SerializedName("DepartureStateName")
    @Expose
    private String departureStateName;
    /**
     * Counts stay 0 when their key is absent from the JSON, so a missing value reads the same as a
     * real zero.
     */
    @SerializedName("LoadedOut")
    @Expose
    private int loadedOut;
    @SerializedName("BlownOut")
    @Expose
    private int blownOut;
    @SerializedName("LoadedIn")
    @Expose
    private int loadedIn;
    @SerializedName("BlownIn")
    @Expose
    private int blownIn;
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
     * Android requires this static field named CREATOR to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size whose slots are all null.
     */
    public final static Parcelable.Creator<FleetMovementModel> CREATOR = new Parcelable.Creator<FleetMovementModel>() {


                @SuppressWarnings({
                        "unchecked"
                })
                public FleetMovementModel createFromParcel(Parcel in) {
                    return new FleetMovementModel(in);
                }

                public FleetMovementModel[] newArray(int size) {
                    return (new FleetMovementModel[size]);
                }

            }
            ;
    private final static long serialVersionUID = 2075261483547125015L;

    /**
     * Reads the fifteen values in exactly the order writeToParcel writes them. Each int was boxed
     * to an Integer by writeValue, so readValue returns an Integer that the cast unboxes. If the
     * orders drifted, for example a field inserted after destinationStateName on the write side
     * only, destinationTerminalId would receive a String and the (int) cast would throw
     * ClassCastException.
     */
    protected FleetMovementModel(Parcel in) {
        // int.class and String.class both report a null class loader, which readValue accepts for
        // Integer and String values.
        this.destinationStateId = ((int) in.readValue((int.class.getClassLoader())));
        // A null name written by writeValue comes back as null, so String fields survive the round
        // trip even when unset.
        this.destinationStateName = ((String) in.readValue((String.class.getClassLoader())));
        this.destinationTerminalId = ((int) in.readValue((int.class.getClassLoader())));
        this.destinationTerminal = ((String) in.readValue((String.class.getClassLoader())));
        this.departureTerminalId = ((int) in.readValue((int.class.getClassLoader())));
        this.departureTerminal = ((String) in.readValue((String.class.getClassLoader())));
        this.departureStateId = ((int) in.readValue((int.class.getClassLoader())));
        this.departureStateName = ((String) in.readValue((String.class.getClassLoader())));
        this.loadedOut = ((int) in.readValue((int.class.getClassLoader())));
        this.blownOut = ((int) in.readValue((int.class.getClassLoader())));
        this.loadedIn = ((int) in.readValue((int.class.getClassLoader())));
        this.blownIn = ((int) in.readValue((int.class.getClassLoader())));
        this.totalExpectedIncomingVehicles = ((int) in.readValue((int.class.getClassLoader())));
        this.awaitingRepair = ((int) in.readValue((int.class.getClassLoader())));
        this.undergoingRepair = ((int) in.readValue((int.class.getClassLoader())));
    }

    /**
     * Leaves every id and count at 0 and every name null until setters or Gson fill them.
     */
    public FleetMovementModel() {
    }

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

    public int getDepartureTerminalId() {
        return departureTerminalId;
    }

    public void setDepartureTerminalId(int departureTerminalId) {
        this.departureTerminalId = departureTerminalId;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public void setDepartureTerminal(String departureTerminal) {
        this.departureTerminal = departureTerminal;
    }

    public int getDepartureStateId() {
        return departureStateId;
    }

    public void setDepartureStateId(int departureStateId) {
        this.departureStateId = departureStateId;
    }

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

    public int getLoadedIn() {
        return loadedIn;
    }

    public void setLoadedIn(int loadedIn) {
        this.loadedIn = loadedIn;
    }

    public int getBlownIn() {
        return blownIn;
    }

    public void setBlownIn(int blownIn) {
        this.blownIn = blownIn;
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

    /**
     * The order here must mirror the Parcel constructor one-for-one; writeValue tags each value
     * with its type, which costs more bytes than writeInt but handles null Strings.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(destinationStateId);
        dest.writeValue(destinationStateName);
        dest.writeValue(destinationTerminalId);
        dest.writeValue(destinationTerminal);
        dest.writeValue(departureTerminalId);
        dest.writeValue(departureTerminal);
        dest.writeValue(departureStateId);
        dest.writeValue(departureStateName);
        dest.writeValue(loadedOut);
        dest.writeValue(blownOut);
        dest.writeValue(loadedIn);
        dest.writeValue(blownIn);
        dest.writeValue(totalExpectedIncomingVehicles);
        dest.writeValue(awaitingRepair);
        dest.writeValue(undergoingRepair);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

}
