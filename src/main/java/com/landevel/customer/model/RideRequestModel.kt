/*
 * Holds one ride request as a single mutable record: the rider, pickup and destination points,
 * fare, payment and coupon values.
 */
package com.landevel.customer.model

/**
 * Every parameter has a default, so the class can be built with no arguments and filled in later.
 * Unset coordinates read as 0.0, not null.
 */
data class RideRequestModel (
    var type: String? = null,
    var customerId: String? = null,
    var name: String? = null,
    var phoneNo: String? = null,
    var profilePhoto: String? = null,
    var firebaseToken: String? = null,

    var key: String? = null,
    var walletAmount: String? = null,
    var pickUpName: String? = null,
    var destName: String? = null,
    var pickUpLat: Double = 0.0,
    var pickUpLng: Double = 0.0,

    var destLat: Double = 0.0,
    var destLng: Double = 0.0,

    var distance: String? = null,
    var time: String? = null,
    var initialFare: Double? = 0.0,
    var grandTotal: Double? = 0.0,
    var paymentMode: String? = null,
    var isUseWallet: Boolean = false,
    var rideId: String? = null,
    var seen: Boolean? = false,

    var totalFare: String? = null,
    var couponCode: String? = null,
    var discountAmount: String? = null,
    var couponId: Int  = 0

)
