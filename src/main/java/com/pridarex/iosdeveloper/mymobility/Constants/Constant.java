/*
 * Holds the server address plus the endpoint paths, content types and timing value that other code
 * reads by name. Each path starts with a slash and carries no host, so it must be joined to a host
 * such as baseUrl. Segments in braces are placeholders to fill for each request.
 */
package com.pridarex.iosdeveloper.mymobility.Constants;

public class Constant {

    /**
     * Most fields here are not final, so an assignment anywhere at runtime changes the value every
     * later reader sees; only the two content types, the chart path and the splash delay are
     * final.
     */
    public static String baseUrl = "https://client.fleetops.example";
    /**
     * Held as a String, not an int, so it can be concatenated straight into a URL.
     */
    public static String dataUploadPort = "5050";
    public static String loginInUser = "/login";
    public static String surveilancevehiclesByEBMorOM = "/api/vehicles/ebmvehicleTrackingData";
    public static String vehicleHistory = "/api/booking/journeymanagements/fleethistory";


    public static String incomingTrips = "/api/booking/journeymanagements/incomingbyterminal";
    public static String outgoingTrips = "/api/booking/journeymanagements/outgoingbyterminal";
    public static String captains = "/api/captains/getavailablecaptains";
    public static String assignBusEndPoint = "/api/booking/bustripregistrations/assign";

    public static String getCaptainsDetais = "/api/captains/getcaptainbycode/{captaincode}";
    public static String omRoutes = "/api/routes/terminals/managerroutes";
    public static String OTP_PATH = "/api/terminals/getloginemployeeterminal";
    public static String approveJourney = "/api/booking/journeymanagements/mobileapprovejourney/{journeyManagementId}";

    /**
     * Unlike the other paths this one already carries a query string, so any further parameters
     * must be appended with & rather than ?.
     */
    public static String vehiclesByEBMorOM = "/api/vehicles/ebmtotalfleet?ebmUsername={username}";

    public static String vehiclesInATerminal = "/api/vehicles/GetAvailableVehiclesInTerminal";
    public static String setAsOperational = "/api/vehicles/setAsOperational/{vehicleRegistrationNumber}";
    public static String setAsFaulty = "/api/vehicles/setAsFaulty/{vehicleRegistrationNumber}";


    public static String blowBus = "/api/booking/bustripregistrations/createblownbus";



    //trips and route
    public static String acceptTrips = "/api/booking/journeymanagements/mobilereceivejourney/{journeyManagementId}";
    public static String denyTrips = "/api/booking/journeymanagements/denytrip/{journeyManagementId}";
    public static String tripsForSelectedRoute = "/api/trips/trips/{routeId}";
    public static String getTripsForSelectedRouteToAssignBus = "/api/routes/route/virtualbuses/(routeid)";


    public static String getAllVehicles = "/api/vehicles/GetVehiclesByPartner/2";

    //pushLocalData
    public static String uploadSingleBus = "/api/uploadsinglebus/pushlocaldata/{vtr}";


    public static String validateRegionalToken = "/api/totp/validateRegionToken";
    /**
     * A key name rather than a path; it has no leading slash.
     */
    public static String CONSTANT_EMAIL_PREF = "contactEmail";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_X_WWW_ENCODED = "application/x-www-form-urlencoded";

    public static final String FLEET_MANAGEMENT_CHART = "/api/fleetmanagementchart";
    public static String FLEET_HISTORY_PATH = "/api/booking/journeymanagements/fleethistory";

    /**
     * 5000 milliseconds is a five-second delay.
     */
    public static final long SPLASHSCREEN_DELAY_IN_MILLIS = 5000;

}
