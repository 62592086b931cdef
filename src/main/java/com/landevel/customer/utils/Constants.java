package com.landevel.customer.utils;

/**
 * Ride status types read from a driver's request node, and the rating dialog's tag. The status
 * values are the ride-state strings of Constant, so both compare equal.
 */
public class Constants {
    public static final String RIDE_STATUS_STARTED = Constant.STATE_RIDE_STARTED;
    public static final String RIDE_STATUS_ARRIVED = Constant.STATE_RIDE_ARRIVED;
    public static final String RIDE_STATUS_ON_THE_WAY = Constant.STATE_RIDE_ON_WAY;
    public static final String RIDE_STATUS_COMPLETED = Constant.STATE_RIDE_FINISHED;
    public static final String RATE_RIDE_DIALOG_TAG = "rate_ride_dialog";
}
