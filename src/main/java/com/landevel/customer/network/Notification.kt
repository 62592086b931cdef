/*
 * Describes one notification: an id, title, text, read flag and creation time held as a string.
 */
package com.landevel.customer.network

data class Notification(
    var notificationId: Int,
    var title: String,
    var description: String,
    var isRead: Boolean,
    var createdOn: String)
