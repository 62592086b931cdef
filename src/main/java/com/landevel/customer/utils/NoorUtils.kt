/*
 * Shows snackbar and toast messages and formats epoch-millisecond timestamps as English date
 * strings. createMessage uses getDateWithTime to stamp ride-status messages with the current time.
 */
package com.landevel.customer.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.landevel.customer.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun showSnackBar(mainLayout: View, message: String) {
    val snackbar: Snackbar = Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG)
    val sbView = snackbar.view
    // The cast throws if the snackbar view holds no TextView under this id.
    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
    textView.setTextColor(Color.parseColor("#FFFFFF"))
    snackbar.show()
}

fun showToast(message: String, context: Context, length: Int = Toast.LENGTH_LONG) {
    Toast.makeText(context, message, length).show()
}

fun Activity.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

fun getDate(date: Long): String {
    // SimpleDateFormat uses the device's default time zone, so the same millisecond value can give
    // a different day on another device.
    return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(date))
}

fun getDateWithTime(date: Long): String {
    // hh is a two-digit 12-hour clock and a adds the AM/PM marker.
    return SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(Date(date))
}

// Any state other than the ride states below is treated as the driver having arrived.
fun createMessage(state: String, name: String): String {
    // Matching is exact and case-sensitive, so "booked" gets the arrival message.
    return if (state == "Booked" || state == "Started" || state == "Cancelled" || state == "Finished"){
        "Ride $state by $name on ${getDateWithTime(System.currentTimeMillis())}"
    }else{
        "Driver Arrived on ${getDateWithTime(System.currentTimeMillis())}"
    }
}
