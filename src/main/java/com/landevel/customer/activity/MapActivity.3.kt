package com.landevel.customer.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.landevel.customer.R
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.SearchDialog
import com.landevel.customer.network.Responses
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {


    companion object {
        internal val TAG: String = MapActivity::class.java.simpleName
    }

    private lateinit var contentMapBinding: ContentMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null
    internal var tripStarted: Boolean = false
    private var pickupLocation: LatLng? = null
    internal var activityPaused: Boolean = false
    private var destination: LatLng? = null
    private var pickUpLocationName: String? = null
    private var dropOffName: String? = null
    private var dropoffSet: Boolean = false
    private var reInitBooked: Boolean = false
    internal var reInitTripStarted: Boolean = false
    private var driverMarker: Marker? = null
    private var driverName: String? = null
    private var driverId: String? = null
    private var driverPhone: String? = null
    private var driverKey: String? = null
    private var driverFirebaseId: String? = null
    private var driverRating: String? = null
    private var driverCarName: String? = null
    private var driverCarColor: String? = null
    private var driverCarNo: String? = null
    private var rideMapIcon: String? = null
    private var rideCatImage: String? = null
    private var rideType: String? = null
    private var rideId: String? = null


    var currentState = MapState.CHOOSE_PICKUP

    enum class MapState {
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }


    private fun setUpMapAccordingToTripState(tripDetails: Responses.TripDetailsResponse) {

        val trip = tripDetails.data

        // A missing pickup falls back to "0.0,0.0". The text must be "lat,lng", so "24.86,67.01"
        // becomes LatLng(24.86, 67.01). Text without a comma, or with a non-numeric part, throws.
        val coordinatesFrom = (trip.locationPointsFrom ?: "0.0,0.0").split(",")
        pickupLocation = LatLng(coordinatesFrom[0].toDouble(), coordinatesFrom[1].toDouble())

        pickUpLocationName = trip.locationFrom
        contentMapBinding.pickupSearchTv.text = pickUpLocationName
        // "0.0,0.0" counts as no drop-off, so dropoffSet stays false and the branches below fetch
        // ride types instead of drawing the route.
        if (trip.locationPointsTo != null && trip.locationPointsTo != "0.0,0.0") {
            val coordinatesTo = (trip.locationPointsTo.toString()).split(",")
            destination = LatLng(coordinatesTo[0].toDouble(), coordinatesTo[1].toDouble())
            dropOffName = trip.locationTo
            contentMapBinding.searchDestinationTv.text = dropOffName
            dropoffSet = true
        }


        driverName = trip.driverName
        driverId = "${trip.driverId}"
        driverPhone = tripDetails.driverPhone
        driverKey = tripDetails.driverPhone
        driverFirebaseId = tripDetails.driverFirebaseToken
        driverRating = trip.driverRating.toString()
        rideMapIcon = tripDetails.rideMapIcon
        rideCatImage = tripDetails.rideCategoryImage
        driverCarName = trip.vehicle
        driverCarColor = trip.vehicleColor
        driverCarNo = trip.vehicleNumber
        rideType = trip.rideCategory
        rideId = "${trip.rideId}"


        // The last entry in rideHistory is taken as the current status. An empty history throws
        // here, before any branch runs.
        val tripStatus = trip.rideHistory[trip.rideHistory.size - 1]


        // Statuses are compared ignoring case. "booked" and "arrived" both mean a driver is
        // assigned and get the same screen.
        if (tripStatus.status.equals("booked", true) || tripStatus.status.equals("arrived", true)) {
            //Driver is assigned
            contentMapBinding.searchLocationsCv.visibility = View.GONE
            contentMapBinding.confirmPickup.visibility = View.GONE
            appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
            if (dropoffSet) {
                // pickupLocation was assigned above, so the non-null assertion holds.
                setUpPolyLine(pickupLocation!!)
                reInitBooked = true
                reInitTripStarted = false
            } else {
                reInitBooked = true
                reInitTripStarted = false
                getRideTypes()
            }


        } else if (tripStatus.status.equals("started", true)) {
            //Trip is in progress
            contentMapBinding.searchLocationsCv.visibility = View.GONE
            contentMapBinding.confirmPickup.visibility = View.GONE
            appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
            observeData()
            activityPaused = false
            if (dropoffSet) {
                setUpPolyLine(pickupLocation!!)
                reInitBooked = false
                reInitTripStarted = true
            } else {
                reInitBooked = false
                reInitTripStarted = true
                getRideTypes()
            }

        } else if (tripStatus.status.equals("finished", true)) {
            //Trip is over
            setOnTripStatus(false)
            if (driverStateBroadCastReceiver != null) {
                try {
                    // unregisterReceiver throws if this receiver is not currently registered. That
                    // exception is caught so the receipt flow still runs.
                    unregisterReceiver(driverStateBroadCastReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The map is reset before ReceiptActivity starts.
            initialMap()

            val intent = Intent(this, ReceiptActivity::class.java)
            // totalFare and rideDiscount are sent as strings, for example a totalAmount of 12.5
            // becomes "12.5", while grandTotal is sent as a Double. The receiver must read each
            // extra with the matching type.
            intent.putExtra("totalFare", (trip.totalAmount.toFloat()).toString())
            intent.putExtra("grandTotal", trip.grandTotal.toFloat().toDouble())
            intent.putExtra("rideId", "${trip.rideId}")
            intent.putExtra("rideDiscount", (trip.discountAmount.toFloat()).toString())
            startActivity(intent)

        } else {
            // An unknown status leaves the screen as it is, but the trip and driver fields above
            // are already filled.
            Log.d(TAG, "onDataChange: no status found")
        }


    }

    private fun setRideBookedState() {
        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        contentMapBinding.discountPaymentCv.visibility = View.GONE
        contentMapBinding.finalConfirm.visibility = View.GONE
        showRiderCv()
        removeTripPolyline()
        startDriverTracking()
        // The state becomes TRIP_IN_PROGRESS as soon as the ride is booked, not only once it
        // starts.
        currentState = MapState.TRIP_IN_PROGRESS
        setOnTripStatus(true)
        observeData()
        //Re-register the chat message receiver every time the ride is booked
        try {
            // Unregistering first keeps a repeat booking from leaving two receivers active. On the
            // first booking nothing is registered, and the exception thrown is swallowed.
            unregisterReceiver(messageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        messageReceiver = ChatMessageReceiver()
        try {
            registerReceiver(messageReceiver, IntentFilter("com.futuresol.ridems.chatMessageReceiver"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*Shows the map and panels for a trip that has already started*/
    private fun setTripStartedState() {

        tripStarted = true

        showRiderCv()
        driverMarker?.hideInfoWindow()
        contentMapBinding.messageIv.visibility = View.GONE
        contentMapBinding.callIv.visibility = View.GONE

        showTripRoute(false)
        startDriverTracking()
        //Cancel Ride button is only available before the trip is started, so hide the button if the trip is started
        contentMapBinding.cancelRide.visibility = View.GONE

        Handler().postDelayed({
            //Leave room at the bottom of the map for the rider card
            mMap.setPadding(0, 0, 0, contentMapBinding.riderCv.height + 3)


        }, 300)

    }

    private fun checkMode() {

        if (RidemsPreferences.isTestMode()) {
            // modeTv is shown only for a non-null, non-empty message. Outside test mode modeTv is
            // left untouched.
            contentMapBinding.modeTv.visibility = if (RidemsPreferences.getMessage() != null && !(RidemsPreferences.getMessage()!!.isEmpty())) View.VISIBLE else View.GONE

            contentMapBinding.modeTv.text = RidemsPreferences.getMessage()
        }
    }

    private var searchDialog: SearchDialog? = null
    private fun showSearchDialog() {

        // Every state other than CHOOSE_PICKUP opens the search in "dest" mode.
        val state = if (currentState == MapState.CHOOSE_PICKUP) {
            "pickup"
        } else {
            "dest"
        }
        // Before a pickup is chosen, the dialog receives 0.0, 0.0.
        searchDialog = SearchDialog.newInstance(state, pickupLocation?.latitude ?: 0.0, pickupLocation?.longitude ?: 0.0)
        searchDialog?.setItemClickListener(object : SearchDialog.OnItemClickListener {
            override fun onItemClick(lat: Double, lng: Double, placeName: String?) {

                // In states other than the two choosing states, a pick only closes the dialog.
                if (currentState == MapState.CHOOSE_PICKUP) {
                    contentMapBinding.pickupSearchTv.text = placeName
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16.0f))
                    getPinLocationPickup(false)
                } else if (currentState == MapState.CHOOSE_DROPOFF) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16.0f))
                    contentMapBinding.searchDestinationTv.text = placeName
                    getPinLocationDestination(false)
                }

                searchDialog?.dismiss()
            }

            override fun onSearchOnMapClick() {
                if (currentState == MapState.CHOOSE_PICKUP) {
                    getPinLocationPickup(false)
                } else if (currentState == MapState.CHOOSE_DROPOFF) {
                    getPinLocationDestination(false)
                }
                searchDialog?.dismiss()
            }
        })

        searchDialog?.show(supportFragmentManager, "search_dialog")
    }

    private fun hideDestTv() {
        contentMapBinding.middleIv.visibility = View.GONE
        contentMapBinding.dropoffIv.visibility = View.GONE
        contentMapBinding.searchDestinationTv.visibility = View.GONE
        contentMapBinding.pickupDestDivider.visibility = View.GONE
    }

    private fun showDestTv() {
        contentMapBinding.middleIv.visibility = View.VISIBLE
        contentMapBinding.dropoffIv.visibility = View.VISIBLE
        contentMapBinding.searchDestinationTv.visibility = View.VISIBLE
        contentMapBinding.pickupDestDivider.visibility = View.VISIBLE
    }


    private var messageReceiver: ChatMessageReceiver? = null

    private var driverStateBroadCastReceiver: DriverStateBroadCastReceiver? = null


}
