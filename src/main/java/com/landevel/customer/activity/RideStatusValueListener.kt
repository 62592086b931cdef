/*
 * Reacts to each change of a ride request node in Firebase Realtime Database by reading it as a
 * RideRequestModel and updating MapActivity from its type field. Most branches compare the type
 * with activity.prevRideState and return early on a match, so repeated snapshots of the same state
 * don't replay sounds, dialogs or animations. When the activity is paused, the cancel,
 * arrival-request and finish branches only store flags or values on the activity instead of
 * showing screens. On cancel or finish while resumed, the activity's ride status and tracking
 * listeners are detached before the request node is deleted.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.dialog.RideCancelledDialog
import com.landevel.customer.model.RideRequestModel
import com.landevel.customer.utils.GlobalUtil

/**
 * Keeps MapActivity directly and reads and writes its public fields (prevRideState, dialogs, view
 * bindings, flags), so the listener and the activity share one record of the ride's progress.
 */
class RideStatusValueListener(val activity: MapActivity) : ValueEventListener {

    /**
     * A failed or denied read is only logged, and the screen stays in its current state.
     */
    override fun onCancelled(error: DatabaseError) {
        Log.d(MapActivity.TAG, "onCancelled: " + error.message)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node produces no change on screen at all.
        if (snapshot.exists()) {
            // Deserialising can give null, and then nothing runs, not even the final log.
            val rideRequestModel = snapshot.getValue(RideRequestModel::class.java)
            rideRequestModel?.let {
                it.type?.let { type ->
                    when (type) {
                        "onTheWay" -> {
                            // A snapshot arrives for any change under the node, so this guard
                            // keeps a repeated onTheWay from replaying the sound and the fade-in.
                            if (activity.prevRideState == "onTheWay")
                                return
                            activity.prevRideState = "onTheWay"
                            // The dialog is dismissed only if it exists and is visible; the !!
                            // relies on the null check before it.
                            if (activity.rideConfirmedDialog != null && activity.rideConfirmedDialog?.isVisible()!!) {
                                activity.rideConfirmedDialog?.dismiss()
                            }

                            // Each state change creates its own MediaPlayer, which releases itself
                            // when playback completes.
                            val sound = MediaPlayer.create(activity, R.raw.notification)
                            sound.setOnCompletionListener { it.release() }
                            sound.start()

                            activity.contentMapBinding.tripStateMessageTv.setVisibility(View.VISIBLE)
                            activity.contentMapBinding.tripStateMessageTv.setText(GlobalUtil.onTheWayMessage)

                            // Setting alpha to 0, making the view visible, then animating to 1
                            // over 400 ms fades the panel in; setListener(null) clears any
                            // listener left on the view's shared animator by an earlier animation.
                            activity.contentMapBinding.driverOnwayRl.alpha = 0f
                            activity.contentMapBinding.driverOnwayRl.setVisibility(View.VISIBLE)
                            activity.contentMapBinding.driverOnwayRl.animate()
                                .alpha(1f).setDuration(400).setListener(null)
                            return
                        }
                        "arrived" -> {
                            if (activity.prevRideState == "arrived")
                                return
                            activity.prevRideState = "arrived"
                            if (activity.rideConfirmedDialog != null && activity.rideConfirmedDialog?.isVisible!!) {
                                activity.rideConfirmedDialog?.dismiss()
                            }

                            // Any open arrival request dialog is closed as well before the arrived
                            // panel replaces the on-the-way panel.
                            if (activity.driverArrivalRequestDialog != null && activity.driverArrivalRequestDialog?.isVisible!!) {
                                activity.driverArrivalRequestDialog?.dismiss()
                            }

                            activity.contentMapBinding.driverOnwayRl.setVisibility(View.GONE)
                            val sound = MediaPlayer.create(activity, R.raw.notification)
                            sound.setOnCompletionListener { it.release() }
                            sound.start()
                            activity.contentMapBinding.tripStateMessageTv.setVisibility(View.VISIBLE)
                            activity.contentMapBinding.tripStateMessageTv.setText(GlobalUtil.driverArrivedMessage)

                            activity.contentMapBinding.driverArrivedRl.alpha = 0f
                            activity.contentMapBinding.driverArrivedRl.setVisibility(View.VISIBLE)
                            activity.contentMapBinding.driverArrivedRl.animate()
                                .alpha(1f).setDuration(400).setListener(null)

                            // After 5000 ms the runnable is run with this listener; Handler()
                            // without a Looper binds to the calling thread's looper, which for
                            // Firebase callbacks is the main thread.
                            Handler().postDelayed(ArrivedDelayRunnable(this), 5000)
                            return
                        }

                        "tripStarted" -> {
                            if (activity.prevRideState == "tripStarted")
                                return
                            activity.prevRideState = "tripStarted"
                            Toast.makeText(activity, activity.getString(R.string.trip_started), Toast.LENGTH_SHORT).show()
                            try {
                                // unregisterReceiver throws IllegalArgumentException if the
                                // receiver was never registered or is already removed, and the
                                // catch absorbs that.
                                activity.unregisterReceiver(activity.messageReceiver)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // From here on the message, call, notification and cancel controls are
                            // hidden and the driver marker's info window is closed.
                            activity.tripStarted = true
                            activity.driverMarker?.hideInfoWindow()
                            activity.contentMapBinding.messageIv.setVisibility(View.GONE)
                            activity.contentMapBinding.callIv.setVisibility(View.GONE)
                            activity.contentMapBinding.msgNotifView.setVisibility(View.GONE)
                            activity.contentMapBinding.cancelRide.setVisibility(View.GONE)
                            activity.showTripRoute(false)
                            return
                        }
                        "canceledByDriver" -> {
                            if (activity.prevRideState == "canceledByDriver")
                                return
                            activity.prevRideState = "canceledByDriver"
                            // While paused, only the dialogs are closed and tripCancelled is set;
                            // no listener is removed and the node is not deleted in this path.
                            if (activity.activityPaused) {
                                if (activity.rideConfirmedDialog != null && activity.rideConfirmedDialog?.isVisible!!) {
                                    activity.rideConfirmedDialog?.dismiss()
                                }
                                if (activity.cancelDialog != null && activity.cancelDialog?.isVisible!!) {
                                    activity.cancelDialog?.dismiss()
                                }
                                if (activity.driverArrivalRequestDialog != null && activity.driverArrivalRequestDialog?.isVisible!!) {
                                    activity.driverArrivalRequestDialog?.dismiss()
                                }
                                activity.tripCancelled = true

                            } else {
                                if (activity.rideConfirmedDialog != null && activity.rideConfirmedDialog?.isVisible!!) {
                                    activity.rideConfirmedDialog?.dismiss()
                                }
                                if (activity.cancelDialog != null && activity.cancelDialog?.isVisible!!) {
                                    activity.cancelDialog?.dismiss()
                                }
                                if (activity.driverArrivalRequestDialog != null && activity.driverArrivalRequestDialog?.isVisible!!) {
                                    activity.driverArrivalRequestDialog?.dismiss()
                                }

                                // Both listeners come off before requestRef.removeValue() below,
                                // so the deletion is not delivered to them.
                                if (activity.rideStatusEventListener != null) {
                                    activity.requestRef?.removeEventListener(activity.rideStatusEventListener!!)
                                }
                                if (activity.trackingEventListener != null) {
                                    activity.trackingDriverRef?.removeEventListener(activity.trackingEventListener!!)
                                }
                                activity.contentMapBinding.cancelRide.setVisibility(View.VISIBLE)
                                activity.contentMapBinding.driverOnwayRl.setVisibility(View.GONE)
                                activity.mapStateRouteShown()
                                activity.setOnTripStatus(false)
                                activity.requestRef?.removeValue()
                                activity.reInitTripStarted = false
                                // The dialog is made non-cancelable, so the back button and
                                // outside taps don't dismiss it.
                                val rideCancelledDialog = RideCancelledDialog()
                                rideCancelledDialog.show(
                                    activity.supportFragmentManager,
                                    "ride_cancelled"
                                )
                                rideCancelledDialog.setCancelable(false)
                            }
                            return
                        }
                        "arrivedRequestNotConfirmed" -> {
                            // This branch neither checks nor updates prevRideState, so each such
                            // snapshot runs it again; dismiss is tried only while the dialog
                            // fragment is resumed, because dismissing after its state is saved
                            // throws IllegalStateException.
                            if (activity.driverArrivalRequestDialog != null && activity.driverArrivalRequestDialog?.isVisible!!) {
                                if (activity.driverArrivalRequestDialog?.isResumed!!)
                                    activity.driverArrivalRequestDialog?.dismiss()
                            }
                            Log.d(MapActivity.TAG, "onDataChange: request not granted")
                            return
                        }
                        "arrivedRequest" -> {
                            // Later changes under the node with the same type show no second
                            // dialog; a new request after an answer shows one again.
                            if (activity.prevRideState == "arrivedRequest")
                                return
                            activity.prevRideState = "arrivedRequest"

                            // While paused no dialog is shown and arrivalRequest marks the pending
                            // request; prevRideState is already set, so an identical later
                            // snapshot will not raise it again.
                            if (activity.activityPaused) {
                                activity.arrivalRequest = true
                                return
                            }

                            // A new dialog replaces any earlier reference, and its buttons get a
                            // listener built around this object; isCancelable false means the
                            // dialog can only be left through those buttons.
                            activity.driverArrivalRequestDialog = DriverArrivalRequestDialog.newInstance()
                            activity.driverArrivalRequestDialog?.setButtonClickListeners(ArrivalRequestListener(this))
                            activity.driverArrivalRequestDialog?.show(
                                activity.supportFragmentManager,
                                "driver_arrival_request"
                            )
                            activity.driverArrivalRequestDialog?.isCancelable = false
                            return
                        }
                        "tripFinished" -> {

                            // Unlike the other branches, this one sets prevRideState without
                            // checking it first, so every tripFinished snapshot is handled.
                            activity.prevRideState = "tripFinished"

                            // A null or empty totalFare ends the branch with no toast; a later
                            // change that fills the fare in runs the branch again.
                            if (it.totalFare.isNullOrEmpty())
                                return

                            Toast.makeText(activity, activity.getString(R.string.trip_completed), Toast.LENGTH_LONG)
                                .show()

                            // While paused, fare, ride id, discount and grand total are copied
                            // onto the activity and tripCompleted is set; the node is kept.
                            if (activity.activityPaused) {
                                activity.totalFare = it.totalFare
                                activity.rideId = it.rideId
                                activity.rideDiscount = it.discountAmount
                                activity.grandTotal = it.grandTotal
                                activity.tripCompleted = true
                                Log.d(MapActivity.TAG, "onDataChange: ride finished but with activity paused")
                            } else {
                                if (activity.cancelDialog != null && activity.cancelDialog?.isVisible!!) {
                                    activity.cancelDialog?.dismiss()
                                }
                                // The listeners are detached before the node is removed, as in the
                                // cancel branch.
                                if (activity.rideStatusEventListener != null) {
                                    activity.requestRef?.removeEventListener(activity.rideStatusEventListener!!)
                                }
                                if (activity.trackingEventListener != null) {
                                    activity.trackingDriverRef?.removeEventListener(activity.trackingEventListener!!)
                                }
                                activity.setOnTripStatus(false)
                                activity.initialMap()
                                // The receipt gets the model's totalFare, grandTotal and rideId,
                                // plus discountAmount under the key rideDiscount.
                                val receiptIntent = Intent(
                                    activity,
                                    ReceiptActivity::class.java
                                )
                                receiptIntent.putExtra("totalFare", it.totalFare)
                                receiptIntent.putExtra("grandTotal", it.grandTotal)
                                receiptIntent.putExtra("rideId", it.rideId)
                                receiptIntent.putExtra("rideDiscount", it.discountAmount)
                                activity.reInitTripStarted = false
                                activity.startActivity(receiptIntent)
                                // The request node is deleted only after the receipt activity has
                                // been started.
                                activity.requestRef?.removeValue()
                            }
                            return
                        }
                        else -> {

                        }
                    }
                }
                // Runs only for a null type or one no branch matches: each matched branch returns,
                // and return inside the inline let exits all of onDataChange.
                Log.d(MapActivity.TAG, "onDataChange: do nothing")
            }
        }
    }
}
