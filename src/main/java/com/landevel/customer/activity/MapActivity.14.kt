package com.landevel.customer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.libraries.maps.model.PatternItem
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.dialog.RideCancelledDialog
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Reading this before PATTERN_POLYGON_ALPHA is assigned throws
         * UninitializedPropertyAccessException.
         */
        fun getPATTERN_POLYGON_ALPHA(): List<PatternItem> {
            return PATTERN_POLYGON_ALPHA
        }

        /**
         * Reading this before PATTERN_POLYGON_BETA is assigned throws
         * UninitializedPropertyAccessException.
         */
        fun getPATTERN_POLYGON_BETA(): List<PatternItem> {
            return PATTERN_POLYGON_BETA
        }

        private lateinit var PATTERN_POLYGON_ALPHA: List<PatternItem>
        private lateinit var PATTERN_POLYGON_BETA: List<PatternItem>

    }

    var activityPaused = false
    var tripCancelled = false
    var tripCompleted = false
    var tripStarted = false

    var trackingEventListener: ValueEventListener? = null

    // Reacts to the driver and trip state messages sent in the "driverReached" extra
    inner class DriverStateBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives null, which falls through to the empty else branch, as does
            // any unrecognised value.
            when (intent.getStringExtra("driverReached")) {
                "chat" -> {
                    // The message indicator is shown only while the activity is in the foreground.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        contentMapBinding.msgNotifView.visibility = View.VISIBLE
                    }
                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }
                }
                "driveArrived" -> {

                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }

                    // The on-the-way panel is hidden so only the arrived panel is shown.
                    contentMapBinding.driverOnwayRl.visibility = View.GONE
                    val mPlayer =
                        MediaPlayer.create(this@MapActivity, R.raw.notification)
                    mPlayer.start()
                    // Alpha is zeroed before showing the view so it fades in over 400 ms instead
                    // of appearing at full opacity.
                    contentMapBinding.driverArrivedRl.alpha = 0f
                    contentMapBinding.driverArrivedRl.visibility = View.VISIBLE
                    contentMapBinding.driverArrivedRl.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .setListener(null)

                    // Runs DriverArrivedDelayTask 5000 ms after the arrival message.
                    Handler().postDelayed(
                        DriverArrivedDelayTask(this@MapActivity),
                        5000
                    )
                    contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
                    // Posting to the view defers DriverArrivedPostTask until after it has been
                    // made visible.
                    contentMapBinding.tripStateMessageTv.post(
                        DriverArrivedPostTask(
                            this@MapActivity
                        )
                    )
                }

                "driveOnTheWay" -> {
                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }

                    val mPlayer =
                        MediaPlayer.create(this@MapActivity, R.raw.notification)
                    mPlayer.start()
                    contentMapBinding.driverOnwayRl.alpha = 0f
                    contentMapBinding.driverOnwayRl.visibility = View.VISIBLE
                    contentMapBinding.driverOnwayRl.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .setListener(null)
                }
                "tripStarted" -> {
                    Toast.makeText(
                        context,
                        getString(R.string.trip_started),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    tripStarted = true
                    // Requires driverMarker to exist by the time the trip starts, otherwise the !!
                    // throws.
                    driverMarker!!.hideInfoWindow()
                    contentMapBinding.messageIv.visibility = View.GONE
                    contentMapBinding.callIv.visibility = View.GONE
                    showTripRoute(false)
                    contentMapBinding.cancelRide.visibility = View.GONE
                    // TripStartedDelayTask runs 300 ms after the route and controls are hidden.
                    Handler().postDelayed(
                        TripStartedDelayTask(this@MapActivity),
                        300
                    )
                }

                "tripCancelled" -> {
                    // While paused, only the dialogs are dismissed and tripCancelled is set; the
                    // views, the cancelled dialog and unregistering are skipped.
                    if (activityPaused) {
                        if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                            rideConfirmedDialog?.dismiss()
                        }
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }

                        tripCancelled = true

                    } else {
                        if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                            rideConfirmedDialog?.dismiss()
                        }
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }
                        if (trackingDriverRef != null) {
                            // Requires trackingEventListener to be set whenever trackingDriverRef
                            // is, otherwise the !! throws.
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }
                        contentMapBinding.cancelRide.visibility = View.VISIBLE
                        contentMapBinding.driverOnwayRl.visibility = View.GONE
                        mapStateRouteShown()
                        setOnTripStatus(false)

                        var rideCancelledDialog = RideCancelledDialog()
                        rideCancelledDialog.show(supportFragmentManager, "ride_cancelled")
                        rideCancelledDialog.isCancelable = false
                        // Once the trip is cancelled this receiver stops handling state messages.
                        unregisterReceiver(driverStateBroadCastReceiver)
                    }
                }

                "tripEnded" -> {
                    Toast.makeText(context, "Trip Completed", Toast.LENGTH_LONG).show()
                    // While paused, the fare and ride id are stored and tripCompleted is set
                    // instead of opening ReceiptActivity.
                    if (activityPaused) {
                        setTotalFare(intent.getStringExtra("totalFare"))
                        setRideId(intent.getStringExtra("rideId"))
                        tripCompleted = true
                    } else {
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }
                        if (trackingDriverRef != null) {
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }

                        setOnTripStatus(false)
                        // Unregistered here, so later state messages for the finished trip are not
                        // delivered.
                        unregisterReceiver(driverStateBroadCastReceiver)

                        initialMap()
                        var intent1 = Intent(this@MapActivity, ReceiptActivity::class.java)
                        // intent here is the broadcast, so its fare and ride id are forwarded
                        // unchanged to the receipt screen.
                        intent1.putExtra("totalFare", intent.getStringExtra("totalFare"))
                        intent1.putExtra("rideId", intent.getStringExtra("rideId"))
                        startActivity(intent1)
                    }
                }

                else -> {

                }
            }
        }
    }

}
