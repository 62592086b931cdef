/*
 * Holds one driver's profile, vehicle details, status flags and position as a mutable record that
 * Firebase Realtime Database maps to and from. Every property has a default, which gives the
 * no-argument constructor the database mapper needs.
 */
package com.landevel.customer.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Makes Firebase ignore stored keys with no matching property here when reading a Driver.
 */
@IgnoreExtraProperties
data class Driver (
    var isOnline: Boolean = false,
    var isInTrip: Boolean = false,
    var category:String? = null,
    var driverId:String ?= null,
    var name:String? = null,
    var phoneMobile:String? = null,
    var registrationNumber:String? = null,
    var vehicleMake:String? = null,
    var vehicleModel: String?  = null,
    var vehicleName:String? =null,
    var vehicleType:String?  = null,
    var color:String?  = null,
    var rating:String? = null,
    var firebaseToken:String? = null,
    var photoUrl: String? = null,

    var locationLat: Double = 0.0,
    var locationLng: Double= 0.0,

    var distance: String? = null,
    var vehicleId:String? = null,
    var time:String? = null,

    var latLng:String? =null
)
