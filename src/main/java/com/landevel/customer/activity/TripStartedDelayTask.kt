/*
 * Pads the map's bottom by the rider card's height plus 3 px, measured when the task runs.
 */
package com.landevel.customer.activity

internal class TripStartedDelayTask(private val receiver: MapActivity.DriverStateBroadCastReceiver) : Runnable {
    override fun run() {
        receiver.activity.mMap.setPadding(0, 0, 0, receiver.activity.contentMapBinding.riderCv.height + 3)
    }

}
