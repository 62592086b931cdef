/*
 * Built with the driver-state receiver, this fades the activity's driver-arrived banner to
 * transparent over 400 ms and then hides it.
 */
package com.landevel.customer.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class DriverArrivedDelayTask(private val receiver: MapActivity.DriverStateBroadCastReceiver)  : Runnable{
    override fun run() {
        receiver.activity.contentMapBinding.driverArrivedRl.animate().alpha(0f)
            .setDuration(400).setListener(object : AnimatorListenerAdapter() {
                // Runs only when the fade ends, so the banner keeps its place in the layout while
                // it fades.
                override fun onAnimationEnd(animation: Animator) {
                    receiver.activity.contentMapBinding.driverArrivedRl.visibility = View.GONE
                }
            })
    }
}
