package com.landevel.customer.model

/**
 * Only rideId, rideType and ridesAvailabe must be given; the other fields default to null.
 * rideFare is shown with any promo discount taken off; rideFareBeforeDiscount is the fare without it.
 */
data class RideOption(var rideId: Int, var rideType: String, var rideFare: String? = null, var rideTime: String? = null,
var rideDetail: String? = null, var ridesAvailabe: Int, var rideImage: String? = null, var rideMapIcon: String? = null,
var rideFareBeforeDiscount: String? = null)
{
}
