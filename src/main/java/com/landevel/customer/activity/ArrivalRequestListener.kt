/*
 * Reacts to the two outcomes of the driver-arrival dialog by pushing a status string to the
 * hosting activity, recording it as the previous state and closing the dialog.
 */
package com.landevel.customer.activity

import com.landevel.customer.dialog.DriverArrivalRequestDialog

internal class ArrivalRequestListener(private val outer: RideStatusValueListener) : DriverArrivalRequestDialog.ArrivalRequestClickListener {
    /**
     * Dismissing counts as a refusal, so both the sent status and prevRideState get the
     * not-confirmed value.
     */
    override fun onDismiss() {
        outer.activity.changeRideStatus("arrivedRequestNotConfirmed")
        outer.activity.prevRideState = "arrivedRequestNotConfirmed"
        outer.activity.driverArrivalRequestDialog?.dismiss()
    }

    override fun onYesClick() {
        outer.activity.changeRideStatus("arrivedRequestConfirmed")
        outer.activity.prevRideState = "arrivedRequestConfirmed"
        outer.activity.driverArrivalRequestDialog?.dismiss()
    }

}
