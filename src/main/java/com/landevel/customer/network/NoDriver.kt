/*
 * Groups location, area, customer and ride-category fields; only CustomerId and RideCategoryId
 * lack defaults, so both must be passed.
 */
package com.landevel.customer.network

data class NoDriver(
    val LocationName: String = "",
    val LocationPoints: String = "0.0,0.0",
    val CustomerId: Int,
    val Area: String = "",
    val RideCategoryId: Int
)
