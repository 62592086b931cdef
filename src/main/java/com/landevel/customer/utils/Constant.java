/*
 * Holds the app's shared constants: result codes and extra keys for the address lookup, keys for
 * ride, fare, location and driver fields, ride and trip state names, and short action words. All
 * of them are static final Strings except the two int result codes.
 */
package com.landevel.customer.utils;

public class Constant {
    public static final String COUPON_CODE = "couponCode";
    public static final String COUPON_ID = "couponId";
    /**
     * FetchAddressIntentService passes these result codes to ResultReceiver.send, so receivers
     * compare against them: 0 means success and 1 means failure.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Key of the ResultReceiver extra in the request intent. RESULT_DATA_KEY names the Bundle
     * entry that holds the reply text, and LOCATION_DATA_EXTRA names the LatLng extra.
     */
    public static final String RECEIVER = "receiver";
    public static final String RESULT_DATA_KEY = "resultDataKey";
     public static final String LOCATION_DATA_EXTRA = "locationExtra";
     public static final String SERVER_KEY = "YOUR_FCM_SERVER_KEY" ;
     public static final String DISTANCE = "distance" ;
     public static final String TIME = "time" ;
    public static final String Ok   = "ok";
    /**
     * Holds a three-letter currency code as a plain string.
     */
    public static final String CURRENCY   = "PKR";
    /**
     * Ride state names. As plain strings, they only match when spelled and cased exactly the same
     * wherever they are compared.
     */
    public static final String STATE_RIDE_CANCELLED   = "canceledByDriver";
    public static final String STATE_RIDE_CANCELLED_BY_USER  = "canceledByUser";
    /**
     * Has the same value as TRIP_STARTED, so a check against either one matches both, and editing
     * one leaves the other unchanged.
     */
    public static final String STATE_RIDE_STARTED   = "tripStarted";
    public static final String STATE_RIDE_REJECTED   = "rideRejected";
    public static final String STATE_RIDE_ON_WAY_OK   = "onTheWayConfirmed";
    public static final String STATE_PENDING_REQUEST   = "pendingRequest";
    public static final String STATE_RIDE_CONFIRMED_BY_USER   = "confirmsRide";
    public static final String STATE_RIDE_BOOKED   = "rideBooked";
    public static final String STATE_RIDE_ON_WAY   = "onTheWay";
    public static final String STATE_RIDE_FINISHED   = "tripFinished";
    public static final String STATE_RIDE_ARRIVED   = "arrived";
    public static final String STATE_RIDE_ARRIVED_REQUEST_GRANTED  = "arrivedRequestConfirmed";
     public static final String STATE_RIDE_ARRIVED_REQUEST_NOT_GRANTED  = "arrivedRequestNotConfirmed";
     public static final String STATE_RIDE_ARRIVED_REQUEST  = "arrivedRequest";
     public static final String TRIP_STARTED  = "tripStarted";
     public static final String TRIP_COMPLETED= "tripEnded";
     public static final String TRIP_CANCELLED= "tripCancelled";
    /**
     * Keys for ride details, fares and coordinates. The longitude values end in Lng, including the
     * one for DEST_LONG.
     */
    public static final String RIDE_ID   = "rideId";
    public static final String RIDE_CAT_ID   = "rideCatId";
    public static final String RIDE_CAT_IMAGE   = "rideCatImage";
    public static final String RIDE_MAP_ICON   = "mapIcon";
    public static final String RIDE_TYPE   = "rideType";
    public static final String RIDE_DISCOUNT   = "rideDiscount";
    public static final String DESTINATION_NAME   = "destName";
    public static final String PICKUP_NAME   = "pickupName";
    public static final String RIDE_FARE   = "rideFare";
    public static final String TOTAL_FARE   = "totalFare";
    public static final String GRAND_TOTAL   = "grandTotal";
    public static final String USER_LAT   = "userLat";
    public static final String USER_LNG   = "userLng";
    public static final String DEST_LAT   = "destLat";
    public static final String DEST_LONG   = "destLng";
    public static final String DRIVER_LAT   = "driverLat";
    public static final String DRIVER_LNG   = "driverLng";
    public static final String FROM   = "from";
    public static final String TO_DROPOFF   = "toDropoff";
    /**
     * Several driver keys drop the driver prefix in their value; for example, DRIVER_USERNAME is
     * "name" and DRIVER_RATING is "rating", so searching by value will not lead to the constant
     * name.
     */
    public static final String DRIVER_USERNAME   = "name";
    public static final String DRIVER_PHONE   = "phoneNo";
    public static final String DRIVER_VEHICLE_ID   = "vehicleId";
    public static final String DRIVER_CAR_NO   = "driverCarNo";
    public static final String DRIVER_CAR_NAME   = "driverCarName";
    public static final String DRIVER_CAR_COMPANY   = "driverCarCompany";
    public static final String DRIVER_CAR_MODEL   = "driverCarModel";
    public static final String DRIVER_CAR_COLOR  = "driverCarColor";
    public static final String DRIVER_RATING  = "rating";
    public static final String DRIVER_IMAGE  = "driverImage";
    public static final String DRIVER_FIREBASE_TOKEN  = "firebaseToken";
    public static final String DRIVER_KEY = "driverKey";
    public static final String DRIVER_ID = "driverId";
    public static final String PAYMENT_MODE = "paymentMode";
     /**
      * Short event and action words such as ACCEPT, REJECT and PAID; DESTINAIION holds "dest".
      */
     public static final String DRIVER_ON_THE_WAY = "driveOnTheWay";
     public static final String RIDE_CANCELLED = "rideCancelled";
     public static final String DRIVER_ON_WAY_OK = "onwayok";
     public static final String DRIVER_ARRIVED = "driveArrived";
     public static final String DRIVER_REACHED = "driverReached";
     public static final String ACCEPT = "accept";
     public static final String REJECT = "reject";
     public static final String PAID = "paid";
     public static final String DRIVER_ACCEPT_REJECT = "acceptReject";
     public static final String PICKUP = "pickup";
     public static final String DESTINAIION = "dest";
     public static final String TICKET = "ticket";
     public static final String HISTORY = "history";
}
