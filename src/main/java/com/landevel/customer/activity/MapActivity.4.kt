package com.landevel.customer.activity

import android.Manifest.permission
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.CameraPosition
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.model.RideOption
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    private lateinit var binding: ActivityMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding
    private var nearByDrivers: MutableMap<String, Marker>? = null


    private var currentState = MapState.CHOOSE_PICKUP
    internal lateinit var contentMapBinding: ContentMapBinding

    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null

    companion object {
        /**
         * Must be assigned before the first log call, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var TAG:String
    }

    /**
     * Writes to users/<phone>/onTrip, keyed by the stored user phone.
     */
    internal fun setOnTripStatus(status: Boolean) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone()).child("onTrip").setValue(status)
    }

    private fun setOnlineStatus(status: Boolean) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone()).child("online").setValue(status)
    }

    private fun disableButton(button: Button) {
        // Progress text is shown before disabling; enableButton restores the given text.
        button.showProgress {
            buttonTextRes = R.string.loading
        }
        button.isEnabled = false
    }

    private fun enableButton(button: Button, buttonText: String) {
        button.isEnabled = true
        button.hideProgress(buttonText)
    }

    /**
     * Resets every trip flag and panel to the CHOOSE_PICKUP layout; the map is cleared first, so
     * all markers and routes are dropped.
     */
    private fun initialMap(removeDestination: Boolean = true) {
        prevRideState = null
        getMMap().clear()
        reInitBooked = false
        reInitTripStarted = false

        // Enabling the my-location layer without a granted location permission throws
        // SecurityException, hence the check.
        if (EasyPermissions.hasPermissions(this, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)) {
            getMMap().isMyLocationEnabled = true
        }

        appBarMapBinding.rideOptionsPanel.visibility = View.GONE

        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

        contentMapBinding.tripStateMessageTv.visibility = View.GONE
        contentMapBinding.discountPaymentCv.visibility = View.GONE
        contentMapBinding.finalConfirm.visibility = View.GONE
        contentMapBinding.riderCv.visibility = View.GONE
        contentMapBinding.messageIv.visibility = View.VISIBLE
        contentMapBinding.callIv.visibility = View.VISIBLE

        contentMapBinding.driverOnwayRl.visibility = View.GONE
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        // Clears the camera-idle listener so a pin listener from an earlier state stops firing.
        getMMap().setOnCameraIdleListener(null)

        // True starts over with a fresh location request; false keeps the destination, re-centres
        // on pickupLocation at zoom 16 and reopens the search dialog.
        if (removeDestination) {
            destination = null
            contentMapBinding.searchDestinationTv.text = ""
            createLocationRequest()
        } else {
            getMMap().moveCamera(
                CameraUpdateFactory
                    .newCameraPosition(
                        CameraPosition(pickupLocation, 16.0f, 0F, 0F)
                    )
            )
            getPinLocationPickup()
            showSearchDialog()
        }


        appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_menu)

        tripStarted = false
        setTripRoute(false)
        driverMarkerCreated = false

        currentState = MapState.CHOOSE_PICKUP
        contentMapBinding.searchLocationsCv.visibility = View.VISIBLE
        hideDestTv()
        contentMapBinding.confirmPickup.visibility = View.VISIBLE
        contentMapBinding.confirmDest.visibility = View.GONE
        contentMapBinding.skipDropoff.visibility = View.GONE

        setInitialMapPadding()
    }

    /**
     * Moves to CHOOSE_DROPOFF and drops any chosen ride option, so the ride choice must be made
     * again after the destination changes.
     */
    private fun selectDestinationMapState() {

        getMMap().clear()
        appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        setInitialMapPadding()
        contentMapBinding.searchLocationsCv.visibility = View.VISIBLE
        contentMapBinding.searchDestinationTv.visibility = View.VISIBLE

        currentState = MapState.CHOOSE_DROPOFF
        contentMapBinding.confirmDest.visibility = View.VISIBLE
        contentMapBinding.skipDropoff.visibility = View.VISIBLE
        contentMapBinding.confirmPickup.visibility = View.GONE

        currentRideOption = null
        driverMarkerCreated = false

        // Re-centres only when a destination was already picked; otherwise the camera stays where
        // it is.
        destination?.let { getMMap().moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16.0f)) }
        contentMapBinding.discountPaymentCv.visibility = View.GONE
        contentMapBinding.finalConfirm.visibility = View.GONE

        getPinLocationDestination()
    }

    /**
     * Enters RIDE_OPTIONS: the drawer is locked closed and the menu button shows a back icon until
     * initialMap unlocks it again.
     */
    internal fun mapStateRouteShown() {

        getMMap().clear()
        prevRideState = null
        tripStarted = false
        setTripRoute(false)
        driverMarkerCreated = false
        if (EasyPermissions.hasPermissions(this, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)) {
            getMMap().isMyLocationEnabled = false
        }

        appBarMapBinding.rideOptionsPanel.visibility = View.VISIBLE

        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)

        showTripRoute(true)
        setRouteShownMapPadding()

        contentMapBinding.riderCv.visibility = View.GONE
        contentMapBinding.messageIv.visibility = View.VISIBLE
        contentMapBinding.callIv.visibility = View.VISIBLE

        currentState = MapState.RIDE_OPTIONS
    }

    private fun setInitialMapPadding() {
        getMMap().setPadding(0, 0, 0, 0)
    }

    private fun setRouteShownMapPadding() {
        // Example: on a screen with density 3.0, 240 dp gives 720 px of bottom padding.
        val paddingDp = 240
        val paddingPx = paddingDp * GlobalUtil.getScreenDensity(this)
        getMMap().setPadding(0, 0, 0, paddingPx.toInt())
    }

    private fun getNearbyDrivers() {
        // Each call replaces the map with a new empty one; markers held by the previous map are
        // not removed here.
        nearByDrivers = HashMap()
        // The query radius is 2.0 km around the pickup point. pickupLocation must be set before
        // this runs, or the !! throws; if geoFire is null, no query is made and no listener is
        // attached.
        nearByInitialQuery = geoFire?.queryAtLocation(
            GeoLocation(pickupLocation!!.latitude, pickupLocation!!.longitude),
            2.0
        )

        nearByDriverListenerInitial = object : GeoQueryDataEventListener {
            override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataEntered: initial ${dataSnapshot.key}")
                addDriverMarkerOnMap(dataSnapshot.key, LatLng(location.latitude, location.longitude))
            }

            override fun onDataExited(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "onDataExited: exited ${dataSnapshot.key}")
                removeDriverMarker(getNearByDrivers()?.get(dataSnapshot.key)!!)
                getNearByDrivers()?.remove(dataSnapshot.key)
            }

            // Only onDataChanged moves markers; move events are ignored.
            override fun onDataMoved(dataSnapshot: DataSnapshot, location: GeoLocation) {
            }

            override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {
                changeMarkerPosition(
                    dataSnapshot.key,
                    LatLng(location.latitude, location.longitude)
                )
            }

            override fun onGeoQueryReady() {
            }

            override fun onGeoQueryError(error: DatabaseError) {
            }
        }
        nearByInitialQuery?.addGeoQueryDataEventListener(nearByDriverListenerInitial!!)
    }

    private fun removeNearbyDrivers() {
        if (nearByInitialQuery != null && nearByInitialQuery != null) {
            // GeoFire throws IllegalArgumentException when removing a listener that is not
            // registered, so a repeated call only logs the trace.
            try {
                nearByInitialQuery!!.removeGeoQueryEventListener(nearByDriverListenerInitial)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        // A null or empty map means no markers remain, so only the listener removal above is
        // needed.
        if (nearByDrivers.isNullOrEmpty()) return

        if (nearByDrivers!!.values.isNotEmpty()) {
            for (marker in nearByDrivers!!.values) {
                marker.remove()
            }
        }
        // Markers are taken off the map first, then the map entries are cleared so the map and the
        // markers stay in step.
        nearByDrivers!!.clear()
    }

    /* all map state*/

    enum class MapState {
        CHOOSE_PICKUP, CHOOSE_DROPOFF, RIDE_OPTIONS, RIDE_REQUESTED, TRIP_IN_PROGRESS
    }

    private var prevRideState: String? = null
    private var currentRideOption: RideOption? = null
    private var destination: LatLng? = null
    private var pickupLocation: LatLng? = null
    private var geoFire: GeoFire? = null
    private var nearByInitialQuery: GeoQuery? = null
    private var nearByDriverListenerInitial: GeoQueryDataEventListener? = null

    private var tripStarted = false
    private var reInitBooked = false
    private var driverMarkerCreated = false
    private var reInitTripStarted = false


}
