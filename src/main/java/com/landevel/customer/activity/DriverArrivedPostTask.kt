/*
 * Writes the arrival text into the trip-state message view, reading GlobalUtil's arrival message
 * when the task runs.
 */
package com.landevel.customer.activity

import com.landevel.customer.utils.GlobalUtil

internal class DriverArrivedPostTask(private val receiver: MapActivity.DriverStateBroadCastReceiver) : Runnable {
    override fun run() {
        receiver.activity.contentMapBinding.tripStateMessageTv.text = "RIde is arrived ${GlobalUtil.driverArrivedMessage}"
    }

}
