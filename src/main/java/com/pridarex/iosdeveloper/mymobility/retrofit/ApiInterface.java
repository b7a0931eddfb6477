/*
 * Declares the fleet chart endpoints for Retrofit; each method builds a GET whose response body is
 * read into a ResponseModel, and execute or enqueue on the returned Call sends it.
 */
package com.pridarex.iosdeveloper.mymobility.retrofit;

import com.pridarex.iosdeveloper.mymobility.Models.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * The leading slash makes each path resolve from the host root of the Retrofit base URL,
     * dropping any path the base URL has.
     */
    @GET("/api/fleetmanagementchart")
    Call<ResponseModel> getFleetMovement();

    @GET("/api/fleetmanagementchart/{stateId}")
    Call<ResponseModel> getFleetInfoForState(@Path("stateId") String stateId);

    /**
     * The terminal id argument replaces {terminalId} in the path.
     */
    @GET("/api/fleetmanagementchart/{terminalId}/blownin")
    Call<ResponseModel> getBlownInFleetInfo(@Path("terminalId") String terminalId);

    @GET("/api/fleetmanagementchart/{terminalId}/blownout")
    Call<ResponseModel> getBlownOutFleetInfo(@Path("terminalId") String terminalId);

    @GET("/api/fleetmanagementchart/{terminalId}/incoming")
    Call<ResponseModel> getIncomingFleetInfo(@Path("terminalId") String terminalId);

    @GET("/api/fleetmanagementchart/{terminalId}/outgoing")
    Call<ResponseModel> getOutgoingFleetInfo(@Path("terminalId") String terminalId);

    @GET("/api/fleetmanagementchart/{terminalId}/totalincoming")
    Call<ResponseModel> getTotalIncomingFleetInfo(@Path("terminalId") String terminalId);

}
