/*
 * A mutable record of one ride's vehicle, driver, customer, route, fare, status and payment-mode
 * values; each string defaults to empty and InitialFare to null, so a no-argument instance can be
 * created and filled later.
 */
package com.landevel.customer.model

/**
 * As a data class, its equals, hashCode and copy cover all twenty constructor fields.
 */
data class IgnoreRideModel (

    var VehicleId: String="",
    var DriverId: String="",
    var CustomerId: String="",

    var LocationFrom: String="",
    var IntilalLocationFrom: String="",
    var DriverInitialLocation: String="",
    var InitialFare: Double? = null,
    var RideStatus: String="",
    var LocationPointsFrom: String="",
    var IntilalLocationPointsFrom: String="",
    var LocationTo: String="",
    var IntilalLocationTo: String="",
    var LocationPointsTo: String="",
    var IntilalLocationPointsTo: String="",
    var RideCategoryId: String="",
    var BaseFare: String="",
    var CustomerName: String="",
    var DriverName: String="",
    var ModeOfPayment: String = "",

    )
