/*
 * Fades the map activity's driver-arrived banner out over 400 ms, then hides it once the animation
 * finishes.
 */
package com.landevel.customer.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ArrivedDelayRunnable(private val outer: RideStatusValueListener) : Runnable {
    override fun run() {
        outer.activity.contentMapBinding.driverArrivedRl.animate().alpha(0f)
            .setDuration(400).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Setting GONE after the fade frees the banner's layout space, which alpha 0
                    // alone would keep.
                    outer.activity.contentMapBinding.driverArrivedRl.visibility = View.GONE
                }
            })
    }
}
