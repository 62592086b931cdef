/*
 * Pairs a list of Notification items with a boolean status flag.
 */
package com.landevel.customer.network

data class AllNotificationsResp(
    var notifications: List<Notification>,
    var status: Boolean
)
