/*
 * Holds one ride's record as a mutable object that the Firebase Realtime Database maps property by
 * property. Every property has a default, which gives the class the no-argument constructor that
 * this mapping needs.
 */
package com.landevel.customer.model

import com.google.firebase.database.IgnoreExtraProperties
import java.util.ArrayList

/**
 * Stored keys with no matching property are ignored when the record is read.
 */
@IgnoreExtraProperties
class Ride{
    /**
     * A new Ride counts as active until this is set otherwise.
     */
    var active: Boolean = true
    var customerId: Int? = 0
    var driverId: Int? = 0
    var driverName: String? = null
    var customerName: String? = null
    var vehicle: String? = null
    var rideCategory: String? = null
    var rideStartDate: String? = null
    var rideEndDate: String? = null
    var locationFrom: String? = null
    var locationTo: String? = null
    var locationPointsFrom: String? = null
    var locationPointsTo: String? = null
    var modeofPayment: Int? = 0
    var amountPaid: Int? = 0
    var totalAmount: Int? = 0
    var discountAmount: Int? = 0
    /**
     * This class does not keep canceled and completed from both being true.
     */
    var canceled: Boolean? = false
    var completed: Boolean? = false
    var canceledBy: String? = null
    var canceledOn: String? = null
    var cancelationReason: String? = null
    var rideRating: String? = null
    var customerRating: String? = null
    var driverRating: String? = null
    var rideTotalFare: String? = null
    var canceledByDriverId: Int? = 0
    var useWalletBalance: Boolean? = true
    var discountCoupon: String? = null
    var rideCategoryImgUrl: String? = null
    var rideCategoryTopViewUrl: String? = null
    var driverPhone: String? = null
    var customerPhone: String? = null
    var customerPhotoUrl: String? = null
    var vehicleColor: String? = null
    var vehicleNumber: String? = null
    /**
     * Starts as an empty list.
     */
    var rideHistory: ArrayList<RideTimelineElement> = ArrayList()
}
