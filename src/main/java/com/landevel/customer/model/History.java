/*
 * Gson model for one ride record, covering route, people, vehicle, fare breakdown, ratings and
 * flags, plus a list of timestamped status entries.
 */
package com.landevel.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {

    /**
     * Missing keys leave the int and boolean fields at 0 or false. The boxed Float fare fields
     * stay null instead, so they need a null check before unboxing.
     */
    @SerializedName( "rideId") public int rideId;
    @SerializedName( "locationFrom") public String locationFrom;
    @SerializedName( "locationTo") public String locationTo;
    @SerializedName( "locationPointsFrom") public String locationPointsFrom;
    @SerializedName( "locationPointsTo") public String locationPointsTo;
    @SerializedName( "rideTime") public String rideTime;
    @SerializedName( "distance") public String distance;
    @SerializedName( "rideCategory") public String rideCategory;
    @SerializedName( "customerId") public int customerId;
    @SerializedName( "driverId") public int driverId;
    @SerializedName( "customerName") public String customerName;
    @SerializedName( "driverName") public String driverName;
    @SerializedName( "vehicle") public String vehicle;
    @SerializedName( "vehicleNumber") public String vehicleNumber;
    @SerializedName( "vehicleColor") public String vehicleColor;
    /**
     * The payment mode arrives as a numeric code, whereas PaymentMode.paymentModeId is a string.
     */
    @SerializedName( "modeofPayment") public int modeofPayment;
    @SerializedName( "rideRating") public String rideRating;
    @SerializedName( "customerRating") public String customerRating;
    @SerializedName( "driverRating") public String driverRating;
    @SerializedName( "baseFare") public Float baseFare;
    @SerializedName( "farePerKM") public Float farePerKM;
    @SerializedName( "farePerMin") public Float farePerMin;
    @SerializedName( "cancellationCharges") public Float cancellationCharges;
    @SerializedName( "grandTotal") public Float grandTotal;
    @SerializedName( "discountAmount") public Float discountAmount;
    @SerializedName( "amountUseFromWallet") public Float amountUseFromWallet;
    @SerializedName( "amountPaid") public Float amountPaid;
    @SerializedName( "totalAmount") public Float totalAmount;
    @SerializedName( "cancelled") public boolean cancelled;
    @SerializedName( "completed") public boolean completed;

    //child class
    @SerializedName("rideHistory")
    public List<RideHistory> rideHistory;

    public static class RideHistory {
        @SerializedName("rideHistoryId")
        public int rideHistoryId;
        @SerializedName("historyContent")
        public String historyContent;
        /**
         * With no annotation, Gson matches the key baseFare by the field name; here it is an int,
         * not the Float used on the outer record.
         */
        public int baseFare;
        @SerializedName("status")
        public String status;
        @SerializedName("createdOn")
        public String createdOn;
    }
}
