package com.landevel.customer.activity

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.dialog.RateRideDialog
import com.landevel.customer.model.User
import com.landevel.customer.utils.Constants
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.EasyPermissions

/**
 * Map screen that follows a ride from choosing the pickup through tracking the driver to rating
 * the completed trip.
 */
class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    private lateinit var appBarMapBinding: AppBarMapBinding
    internal lateinit var contentMapBinding: ContentMapBinding

    companion object {
        private val TAG: String = MapActivity::class.java.simpleName

        /**
         * Kept in the companion object, so it is shared by every instance. It is reset to 0 each
         * time tracking starts.
         */
        private var locationChangeTimes: Int = 0
    }

    var prevRideState: String? = null

    /**
     * Screen steps in the order a ride moves through them.
     */
    enum class MapState {
        CHOOSE_PICKUP, CHOOSE_DROPOFF, RIDE_OPTIONS, RIDE_REQUESTED, TRIP_IN_PROGRESS
    }

    private var currentState: MapState = MapState.CHOOSE_PICKUP

    internal var tripStarted: Boolean = false
    internal var reInitTripStarted: Boolean = false

    private var driverCarColor: String? = null
    private var driverCarCompany: String? = null
    private var driverCarModel: String? = null
    private var driverCarName: String? = null
    private var driverCarNo: String? = null
    var driverKey: String? = null
    var driverPhone: String? = null


    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null
    private var dropOffName: String? = null
    private var pickupMarker: Marker? = null

    private var destMarker: Marker? = null

    private var driverRating: String? = null

    private var driverImage: String? = null
    var driverId: String? = null
    private var rideType: String? = null

    private var rideMapIcon: String? = null

    private var rideCatImage: String? = null

    var driverFirebaseId: String? = null
    private var rideId: String? = null
    private var dropoffSet: Boolean = false
    var requestRef: DatabaseReference? = null
    internal var trackingEventListener: ValueEventListener? = null

    private var iconLoadingInProgress = false
    private var driverDataRef: DatabaseReference? = null
    var trackingDriverRef: DatabaseReference? = null

    var driverName: String? = null

    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null

    internal var rideStatusEventListener: ValueEventListener? = null
    var messageReceiver: ChatMessageReceiver? = null

    var driverInitialLocation: LatLng? = null
    private var findingRideDialog: FindingRideDialog? = null

    var driverArrivalRequestDialog: DriverArrivalRequestDialog? = null

    override fun zoomRouteToFit(points: List<LatLng>) {
        // LatLngBounds.Builder.build throws when no point was included, so an empty route leaves
        // the camera unchanged.
        if (points.isEmpty())
            return

        setRouteShownMapPadding()
        Log.d(TAG, "zoomRouteToFit: distance: ${getDistance()}")
        Log.d(TAG, "zoomRouteToFit: time: ${getTime()}")

        val builder = LatLngBounds.Builder()
        for (lng in points)
            builder.include(lng)

        val bounds = builder.build()
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80))

        // A trip restored on reinit goes back to the started state. Ride types are only fetched
        // when no trip is running.
        if (reInitTripStarted) {
            setTripStartedState()
        } else if (!tripStarted) {
            removeNearbyDrivers()
            getRideTypes()
        }
    }

    override fun setPickupTime() {
        driverTime?.let {
            contentMapBinding.pickupTime.text = getTimeAfter(it)
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference. It cannot be dismissed by the
     * user.
     */
    private fun showProgressBar() {
        findingRideDialog = FindingRideDialog()
        findingRideDialog?.show(supportFragmentManager, "finding_ride_dialog")
        findingRideDialog?.isCancelable = false
    }

    fun removeTripPolyline() {
        tripPolyline?.remove()
        // The black polyline and the destination marker only exist once a drop-off was set.
        if (dropoffSet) {
            blackPolyLine?.remove()
            destMarker?.remove()
        }
        pickupMarker?.remove()
    }

    internal fun changeRideStatus(status: String) {
        // Resetting seen to false makes the listener in observeData treat this type as a new
        // status on the same path.
        val databaseReference =
            FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
        val map = mutableMapOf<String, Any>()
        map["type"] = status
        map["seen"] = false
        databaseReference.updateChildren(map)
    }

    private fun observeData() {
        requestRef =
            FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
        rideStatusEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                val user = dataSnapshot.getValue(User::class.java)

                // Null data, or a snapshot keyed "customer", is not a driver status and is
                // skipped.
                if (user == null || dataSnapshot.key == "customer") {
                    return
                }
                // A seen request was already handled, and an empty type carries no status, so
                // neither is acted on.
                if (user.getSeen() || user.getType() == "") {
                    // already observed this driver or it is null
                    return
                }
                val type = user.getType()

                if (type == Constants.RIDE_STATUS_STARTED) {
                    tripStarted = true
                    hideDriverCard()
                    setPickupMarkerCoord(pickupLocation)
                    setOnTripStatus(true)
                    showTripRoute(true)
                    setTripStartedState()
                }

                if (type == Constants.RIDE_STATUS_ARRIVED) {
                    showDriverArrivalDialog()
                }

                if (type == Constants.RIDE_STATUS_ON_THE_WAY) {
                    showProgressBar()
                }

                if (type == Constants.RIDE_STATUS_COMPLETED) {
                    setOnTripStatus(false)
                    reInitTripStarted = false

                    // The fare shown on screen is saved before the rating dialog opens.
                    RidemsPreferences.putString(
                        RidemsPreferences.KEY_TOTAL_FARE,
                        contentMapBinding.finalFareTv.text.toString()
                    )

                    val rateRideDialog = RateRideDialog()
                    // Every value here is asserted non-null and throws if the driver extras from
                    // the earlier result were missing.
                    rateRideDialog.setDriver(
                        driverFirebaseId!!,
                        driverName!!,
                        rideId!!,
                        driverId!!,
                        completedTripCost.toString(), driverKey!!
                    )
                    rateRideDialog.show(supportFragmentManager, Constants.RATE_RIDE_DIALOG_TAG)
                    tripStarted = false
                }

                if (type != "") {
                    user.setSeen(true)
                }

                val updateValues = mutableMapOf<String, Any?>()
                updateValues["seen"] = true
                // Writing seen back as true makes the next delivery of this same request,
                // including the one this write itself triggers, stop at the seen check, so each
                // status is handled once.
                dataSnapshot.ref.updateChildren(updateValues)
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }
        rideStatusEventListener?.let {
            requestRef?.addValueEventListener(it)
        }
    }

    private fun startDriverTracking() {
        locationChangeTimes = 0
        // The previous listener is detached first, so only one tracking listener moves the driver
        // marker. Whenever the ref is set, its listener is set too.
        if (trackingDriverRef != null) {
            trackingDriverRef?.removeEventListener(trackingEventListener!!)
            trackingEventListener = null
            trackingDriverRef = null
        }
        trackingDriverRef = driverDataRef?.child(driverPhone!!)
        trackingEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    val user = dataSnapshot.getValue(User::class.java)
                    user?.let { value ->
                        Log.d(TAG, "onDataChange: tracking listener")
                        if (value.getLatLng() != null && value.getLatLng() != "null" && value.getLatLng() != "") {
                            Log.d(TAG, "onDataChange: got string value")
                            val latLng = value.getLatLng()!!
                            // The stored value is "lat,lng", for example "24.86,67.01" gives 24.86
                            // and 67.01. A non-numeric part throws NumberFormatException.
                            val latLngString: List<String> = latLng.split(",".toRegex())
                            createDriverMarker(
                                latLngString[0].toDouble(),
                                latLngString[1].toDouble()
                            )
                        } else
                            createDriverMarker(user.getLocationLat(), user.getLocationLng())

                        if (!tripStarted) {
                            if (!driverMarkerCreated || !(driverMarker?.position?.latitude == value.getLocationLat() && driverMarker?.position?.longitude == value.getLocationLng()))
                            else
                                return
                        } else {
                            if (driverMarker!=null && driverMarker!!.isInfoWindowShown)
                                driverMarker?.hideInfoWindow()
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        }
        trackingEventListener?.let { trackingDriverRef?.addValueEventListener(it) }
    }

    private fun createDriverMarker(
        lat: Double,
        lon: Double
    ) {
        if (driverMarkerCreated) {
            // marker already at this position
            if (lat == driverMarker?.position?.latitude && lon == driverMarker?.position?.longitude)
                return
            animateMarkerNew(LatLng(lat, lon), driverMarker)
        } else {
            // The marker is still being built from the icon load, so this update is dropped rather
            // than queued.
            if (iconLoadingInProgress)
                return

            createTwoMarker(lat, lon)
        }
    }

    private fun createTwoMarker(
        lat: Double,
        lon: Double
    ) {
        Log.d(TAG, "createTwoMarker: $rideMapIcon")

        // Set before the asynchronous icon load so that location updates arriving meanwhile do not
        // start a second driver marker. It is cleared once the bitmap is delivered.
        iconLoadingInProgress = true

        Glide.with(this)
            .asBitmap()
            .load(rideMapIcon)
            .placeholder(R.drawable.taxi_icon)
            .error(R.drawable.taxi_icon)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    iconLoadingInProgress = false
                    driverMarker = mMap.addMarker(
                        MarkerOptions().position(LatLng(lat, lon))
                            .icon(getcarIcon(resource))
                            .anchor(0.5f, 0.5f).flat(true)
                    )

                    driverMarkerCreated = true

                    // The camera is framed on the pickup point and the driver's first position
                    // with 80 px padding. This needs pickupLocation to be non-null.
                    val builder2 = LatLngBounds.Builder()
                    builder2.include(pickupLocation)
                    builder2.include(LatLng(lat, lon))

                    mMap.addMarker(MarkerOptions().icon(getLocationIcon(R.drawable.ic_point)).position(LatLng(pickupLocation!!.latitude, pickupLocation!!.longitude)))
                    driverInitialLocation = LatLng(lat, lon)
                    // The driver-to-pickup line and its framing only apply before the trip starts.
                    if (!tripStarted) {

                        setUpDriverToPickupPolLine(pickupLocation!!,driverInitialLocation!!,driverInitialLocation!!)
                        val bounds2 = builder2.build()
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds2, 80))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    internal fun showTripRoute(showRoute: Boolean) {
        blackPolyLine?.remove()

        contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
        contentMapBinding.tripStateMessageTv.post {
            contentMapBinding.tripStateMessageTv.text = GlobalUtil.tripStartedMessage
        }

        // Without a drop-off there is no route to draw, so only the padding is adjusted.
        if (!dropoffSet) {
            setRouteShownMapPadding()
            return
        }

        tripPolyline?.remove()
        tripPolyline = mMap.addPolyline(getTripPolylineOptions())

        val pickupTitle = getString(R.string.pickup_location_full)
        val destTitle = dropOffName
        setRouteMarkers(pickupTitle, destTitle)

        val builder = LatLngBounds.Builder()
        builder.include(pickupLocation)
        builder.include(destination)

        val bounds = builder.build()

        // Frames the pickup and destination with 50 px padding. This needs both to be non-null.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the last known location is used, and otherwise the pickup is chosen by pin.
        if (requestCode == 507) {
            if (resultCode == Activity.RESULT_OK)
                getLastLocation()
            else
                getPinLocationPickup()
        } else if (requestCode == 16061)
            Toast.makeText(this, "returned from settings", Toast.LENGTH_SHORT).show()
        else if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            // sets all the driver info
            driverName = data.getStringExtra("name")
            driverPhone = data.getStringExtra("phoneNo")
            driverKey = data.getStringExtra("driverKey")
            driverFirebaseId = data.getStringExtra("firebaseToken")
            driverCarNo = data.getStringExtra("driverCarNo")
            driverCarCompany = data.getStringExtra("driverCarCompany")
            driverCarModel = data.getStringExtra("driverCarModel")
            driverCarName = data.getStringExtra("driverCarName")
            driverCarColor = data.getStringExtra("driverCarColor")
            driverRating = data.getStringExtra("rating")
            driverImage = data.getStringExtra("driverImage")
            driverId = data.getStringExtra("driverId")
            rideType = data.getStringExtra("rideType")
            rideMapIcon = data.getStringExtra("mapIcon")
            Log.d(TAG, "onActivityResult: marker $rideMapIcon")
            rideCatImage = data.getStringExtra("rideCatImage")
            rideId = data.getStringExtra("rideId")
            // Must follow the extras above, because the request path and the tracking ref are
            // built from driverPhone.
            observeData()
            // Unregistering first keeps a repeated result from leaving two receivers registered.
            // Unregistering when none is registered throws, and that is caught here.
            try {
                unregisterReceiver(messageReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            messageReceiver = ChatMessageReceiver()
            try {
                ContextCompat.registerReceiver(
                    this,
                    messageReceiver,
                    IntentFilter("com.futuresol.ridems.chatMessageReceiver"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            rideTypesBottomSheetBehavior?.let { it.state = BottomSheetBehavior.STATE_COLLAPSED }
            appBarMapBinding.rideOptionsPanel.visibility = View.GONE
            contentMapBinding.discountPaymentCv.visibility = View.GONE
            contentMapBinding.finalConfirm.visibility = View.GONE
            showRiderCv()
            startDriverTracking()
            removeTripPolyline()

            // changes status of activity
            currentState = MapState.TRIP_IN_PROGRESS
            setOnTripStatus(true)
            showConfirmationDialog()
        }
    }

    private fun deleteChat() {
        // The chat node is keyed by the user's phone and the driver key joined with an underscore.
        FirebaseDatabase.getInstance().getReference("chats/${RidemsPreferences.getUserPhone()}_${driverKey}").removeValue()
    }
}
