package com.landevel.customer.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.google.android.libraries.maps.model.Dash
import com.google.android.libraries.maps.model.Gap
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.PatternItem
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.ConfirmCancelDialog
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.model.History
import com.landevel.customer.model.Message
import com.landevel.customer.model.RideTimelineElement
import com.landevel.customer.model.User
import com.landevel.customer.model.notification.cancelNotification.CancelDataModel
import com.landevel.customer.model.notification.cancelNotification.CancelNotModel
import com.landevel.customer.model.notification.cancelNotification.CancelRoot
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.getDate
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        private val TAG: String = MapActivity::class.java.simpleName
        const val CALL_PERM = 677

        /**
         * Each pattern is 10dp of gap and 10dp of dash, repeating every 20dp. ALPHA starts with a
         * gap and BETA with a dash, so the two are offset by half a period.
         */
        val PATTERN_POLYGON_ALPHA: List<PatternItem> = listOf(
            Gap(dpToPx(10f).toFloat()),
            Dash(dpToPx(10f).toFloat())
        )

        val PATTERN_POLYGON_BETA: List<PatternItem> = listOf(
            Dash(dpToPx(10f).toFloat()),
            Gap(dpToPx(10f).toFloat())
        )
    }

    /**
     * The states run in order: pickup, dropoff, ride options, ride requested, then trip in
     * progress.
     */
    enum class MapState {
        CHOOSE_PICKUP,

        CHOOSE_DROPOFF,

        RIDE_OPTIONS,

        RIDE_REQUESTED,

        TRIP_IN_PROGRESS
    }

    var cancelDialog: ConfirmCancelDialog? = null
    private var findingRideDialog: FindingRideDialog? = null
    private var geoFire: GeoFire? = null
    private var findingDriverQuery: GeoQuery? = null
    private var findingDriversForRideListener: GeoQueryDataEventListener? = null
    private var driverList: MutableList<User> = ArrayList()
    var driverKeys: MutableList<String?> = ArrayList()
    var driverId: String? = null
    private var driverKey: String? = null
    var driverMarker: Marker? = null
    private var driverPhone: String? = null
    private var driverFirebaseId: String? = null
    private var pickupLocation: LatLng? = null
    var rideId: String? = null
    var trackingDriverRef: DatabaseReference? = null

    private lateinit var contentMapBinding: ContentMapBinding
    var trackingEventListener: ValueEventListener? = null

    private fun showCancelRideDialog() {
        cancelDialog = ConfirmCancelDialog.newInstance()
        cancelDialog?.setButtonClickListeners(object : ConfirmCancelDialog.CancelRideClickListener {
            override fun onYesClick(reasonId: Int, reasonText: String?) {
                // With a driver on the map, the driver's position is turned into an address first,
                // and the cancel goes through that call. Without one, the cancel is sent directly
                // with an empty location. A null reasonText throws either way.
                if (driverMarker != null) {
                    getLocationUsingGoogleApi(
                        driverMarker!!.getPosition().latitude,
                        driverMarker!!.getPosition().longitude, contentMapBinding.dropoffHead,
                        "", reasonId, reasonText!!, true
                    )
                } else {
                    cancelRide(reasonId, reasonText!!)
                }
                cancelDialog?.dismiss()
            }

            override fun onDismiss() {
                contentMapBinding.riderCv.visibility = View.VISIBLE
                cancelDialog?.dismiss()
            }
        })
        cancelDialog?.show(supportFragmentManager, "cancel_ride")
        // The rider card stays hidden while the dialog is open. onDismiss or a failed cancel shows
        // it again.
        contentMapBinding.riderCv.visibility = View.GONE
        // With the dialog not cancelable, only its buttons can close it, so onDismiss always gets
        // to restore the rider card.
        cancelDialog?.setCancelable(false)
    }

    /**
     * location defaults to "" when no driver position is available.
     */
    private fun cancelRide(id: Int, cancelationText: String?, location: String = "") {
        contentMapBinding.progressRl.visibility = View.VISIBLE
        val cancelModel = Model.CancelModel(
            rideId, RidemsPreferences.getUserId(), RidemsPreferences.getUserName(), null,
            Integer.toString(id), cancelationText, location
        )

        RestClient.getBaseClient(this)
            .cancelRide(cancelModel)
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    contentMapBinding.progressRl.visibility = View.GONE
                    // The status is compared ignoring case.
                    if (resp.status.equals("ok", ignoreCase = true)) {
                        // The driver is notified only after the server has accepted the
                        // cancellation.
                        sendCancelNotification(id, cancelationText)

                        //Change ride status to cancelled
                        changeRideStatus("canceledByUser")
                        // Both ids must be non-null once a cancel succeeds, or the !! throws.
                        getChatListFromFirebase(rideId!!, driverId!!)
                        // This reads currentRideKey, adds the cancelled history entry, and only
                        // then removes the key.
                        getRideKey(resp.data)
                        contentMapBinding.riderCv.visibility = View.GONE
                        appBarMapBinding.rideOptionsPanel.visibility = View.VISIBLE
                        if (trackingDriverRef != null) {
                            // When trackingDriverRef is set, trackingEventListener must also be
                            // set.
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }
                        mapStateRouteShown()
                        setOnTripStatus(false)
                    } else {
                        // On a rejected cancel, the state and listeners stay as they were.
                        Toast.makeText(this@MapActivity, "Unable to cancel ride", Toast.LENGTH_LONG)
                            .show()
                        contentMapBinding.riderCv.visibility = View.VISIBLE
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    contentMapBinding.riderCv.visibility = View.VISIBLE
                    contentMapBinding.progressRl.visibility = View.GONE
                    Toast.makeText(this@MapActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun getRideKey(ride: History) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone())
            .child("currentRideKey")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        // The stored key must be a String, or this cast throws.
                        val ridekey = snapshot.value as String
                        addTripHistory(ride, ridekey)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: " + error.message)
                }
            })
    }

    private fun addTripHistory(ride: History, activeKey: String) {
        FirebaseDatabase.getInstance().getReference("rides/$activeKey/rideHistory")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        val timelineList: MutableList<RideTimelineElement?> = ArrayList()
                        for (data in snapshot.children) {
                            val element =
                                data.getValue(RideTimelineElement::class.java)
                            // Each child must deserialize to a RideTimelineElement, or the !!
                            // throws.
                            timelineList.add(element!!)
                        }
                        val element = RideTimelineElement()
                        // Copies fare, time and content from the last server history entry; an
                        // empty ride.rideHistory throws here.
                        element.baseFare =
                            ride.rideHistory[ride.rideHistory.size - 1].baseFare.toString()
                        element.status = "Cancelled"
                        element.createdOn =
                            ride.rideHistory[ride.rideHistory.size - 1].createdOn
                        element.historyContent =
                            ride.rideHistory[ride.rideHistory.size - 1].historyContent
                        timelineList.add(element)
                        val ref =
                            FirebaseDatabase.getInstance().getReference("rides/$activeKey")
                        // The cancelled flag and the rebuilt history are two separate writes, not
                        // one atomic update.
                        ref.child("cancelled").setValue(true)
                        // The whole rideHistory list is overwritten with the old entries plus the
                        // new "Cancelled" one.
                        ref.child("rideHistory").setValue(timelineList)
                        // The ride key is cleared only after both writes are issued, because
                        // addTripHistory needed that key to find the ride.
                        removeRideKey()
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: changeTripStatus cancelled")
                }
            })
    }

    private fun removeRideKey() {
        FirebaseDatabase.getInstance()
            .getReference("users/" + RidemsPreferences.getUserPhone() + "/currentRideKey")
            .removeValue()
        FirebaseDatabase.getInstance()
            .getReference("drivers/$driverKey/currentRideKey")
            .removeValue()
    }

    private fun getChatListFromFirebase(rideId: String, driverId: String) {
        FirebaseDatabase.getInstance()
            .getReference("chats/" + RidemsPreferences.getUserPhone() + "_" + driverKey)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        val list: MutableList<Model.ChatMessage> = ArrayList()
                        for (ds in snapshot.children) {
                            val message = ds.getValue(Message::class.java)
                            val chatMessage = Model.ChatMessage(
                                rideId, message?.message,
                                RidemsPreferences.getUserId(), driverId,
                                message!!.time.getDate(),
                                false, message.isSeen, message.isDelivered
                            )
                            list.add(chatMessage)
                        }
                        // An empty chat sends no request.
                        if (list.size > 0) {
                            sendChatToServer(list)
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: " + error.message)
                }
            })
    }

    private fun sendChatToServer(chatList: List<Model.ChatMessage>) {
        RestClient.getBaseClient(this).sendMessageList(Model.MessageList(chatList))
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    if (resp.status.equals("ok", ignoreCase = true)) {
                        Log.d(TAG, "onSuccess: chat sent to server")
                        // The chat is deleted only after the server returns "ok", so a failed
                        // upload keeps it for another try.
                        deleteChat()
                    } else {
                        Log.d(TAG, "onSuccess: some error occurred")
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    Log.d(TAG, "onError: " + t.message)
                }
            })
    }

    private fun sendCancelNotification(id: Int, cancelationText: String?) {
        RestClient.getNotificationClient(this)
            .sendCancelRideNotification(
                CancelRoot(
                    driverFirebaseId, CancelDataModel(
                        "cancel", id, cancelationText
                    ), CancelNotModel(
                        "Ride Cancelled", "Ride is cancelled by " + RidemsPreferences.getUserName(),
                        "MainActivity", "default"
                    )
                )
            ).enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                // This notification is best effort, and its result does not change the
                // cancellation already accepted.
                override fun onSuccess(resp: Responses.CommonResponse) {
                    Log.d(TAG, "onSuccess: cancel notification sent")
                }
            })
    }

    /**
     * EasyPermissions calls this method again once CALL_PHONE is granted for request code
     * CALL_PERM, so it must keep taking no arguments.
     */
    @AfterPermissionGranted(CALL_PERM)
    private fun callDriver() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            val intent = Intent(Intent.ACTION_CALL)
            // Only the first "92" anywhere in the number becomes "0", so "923001234567" dials as
            // "03001234567". driverPhone must be set before this runs, or the !! throws.
            intent.data = Uri.parse("tel:" + driverPhone!!.replaceFirst("92".toRegex(), "0"))
            startActivity(intent)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.call_permission_required), CALL_PERM,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    private fun findNearbyDrivers() {
        // Results from any earlier search are cleared before the new query, so keys are not mixed
        // across searches.
        removeNearbyDrivers()
        showProgressBar()
        driverList.clear()
        driverKeys.clear()
        Log.d(TAG, "findNearbyDrivers: finding nearby drivers")
        findingDriverQuery =
            geoFire?.queryAtLocation(
                GeoLocation(
                    pickupLocation!!.latitude,
                    pickupLocation!!.longitude
                ), 2.0
            )
        findingDriversForRideListener = object : GeoQueryDataEventListener {
            override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataEntered: " + dataSnapshot.key)
                driverKeys.add(dataSnapshot.key)
            }

            override fun onDataExited(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "onDataExited: ")
            }

            override fun onDataMoved(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataMoved: ")
            }

            override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {}
            override fun onGeoQueryReady() {
                Log.d(TAG, "onGeoQueryReady: ")
                // With no drivers in range, the finding dialog closes and the normal nearby-driver
                // view is restored.
                if (driverKeys.size == 0) { // no driver found nearby
                    findingRideDialog?.dismiss()
                    getNearbyDrivers()
                    Toast.makeText(
                        this@MapActivity,
                        "No driver near you. try again after sometime",
                        Toast.LENGTH_LONG
                    ).show()
                } else { // all nearby drivers have been read, so stop listening before requesting one
                    // An IllegalArgumentException from removing the listener is only logged, so
                    // the request still goes ahead.
                    try {
                        findingDriverQuery?.removeGeoQueryEventListener(
                            findingDriversForRideListener
                        )
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    // The state changes before the first driver is fetched.
                    currentState = MapState.RIDE_REQUESTED
                    getSingleDriver(driverKeys[driverIndex])
                }
            }

            override fun onGeoQueryError(error: DatabaseError) {
                Log.d(TAG, "onGeoQueryError: " + error.message)
            }
        }
        // The listener is attached last, so its callbacks only ever see the cleared lists.
        try {
            findingDriverQuery?.addGeoQueryDataEventListener(findingDriversForRideListener)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
