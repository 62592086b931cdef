/*
 * Carries a boolean status together with a text message.
 */
package com.landevel.customer.network

data class Common(
    var status: Boolean,
    var message: String
)
