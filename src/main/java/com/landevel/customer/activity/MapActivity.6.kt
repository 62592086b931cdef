package com.landevel.customer.activity

import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.BitmapDescriptor
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.CameraPosition
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.material.navigation.NavigationView
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.service.AsyncGeocoder
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), EasyPermissions.PermissionCallbacks,
    NavigationView.OnNavigationItemSelectedListener {

    companion object {
        @JvmField
        internal val TAG: String = MapActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityMapBinding
    private lateinit var contentMapBinding: ContentMapBinding

    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null

    private var pickupMarker: Marker? = null
    private var destMarker: Marker? = null



    private var dropOffName: String? = null


    private var locationRequest: LocationRequest? = null
    private var locationUpdateRequested = false
    private var locationUpdatesStarted = false


    private fun createLocationSettingRequest() {
        val builder = LocationSettingsRequest.Builder()
        // Precondition: locationRequest must be assigned before this call, or the non-null
        // assertion throws.
        builder.addLocationRequest(locationRequest!!)
        val task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        // Success means current device settings satisfy the request, so the last known fix is read
        // next.
        task.addOnSuccessListener(this) {
            getLastLocation()
        }
        // Only resolvable failures prompt the user; any other failure ends here with no location
        // lookup.
        task.addOnFailureListener(this) { result ->
            if (result is ResolvableApiException) {
                try {
                    // The user's choice comes back through onActivityResult with this same request
                    // code.
                    result.startResolutionForResult(
                        this@MapActivity,
                        507
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    sendEx.printStackTrace()
                }
            }
        }
    }

    private fun getPublicIp() {
        RestClient.getBaseClient(this)
            .getPublicIp("https://api.ipify.org/?format=json")
            .enqueue(object : RidemsObjectCallback<Responses.IpResp>() {
                override fun onSuccess(resp: Responses.IpResp?) {
                    // A null response sends no status call; on error the status is still sent,
                    // with the default empty ip.
                    resp?.let { onlineOfflineDriver(true, it.ip) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    onlineOfflineDriver(true)
                }
            })


    }

    /**
     * ip defaults to empty; location is sent as "lat,lng" when pickupLocation is known, else
     * empty.
     */
    private fun onlineOfflineDriver(online: Boolean, ip: String = "") {
        RestClient.getBaseClient(this)
            .onlineOfflineUser(
                android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
                RidemsPreferences.getUserFirebaseId(),
                Build.VERSION.RELEASE,
                "android",
                ip,
                RidemsPreferences.getUserId(),
                if (pickupLocation != null) "${pickupLocation?.latitude},${pickupLocation?.longitude}" else "",
                "true",
                online.toString()
            ).enqueue(object : RidemsObjectCallback<Any>() {})
    }


    /**
     * Uses the last known location as pickup, or starts location updates when none is available.
     */
    private fun getLastLocation() {
        Log.d(TAG, "getLastLocation: in getlast location")
        mFusedLocationClient?.lastLocation
            ?.addOnSuccessListener { location ->
                if (location != null) {
                    pickupLocation = LatLng(location.latitude, location.longitude)
                    getLocation(
                        AsyncGeocoder(this@MapActivity),
                        pickupLocation!!.latitude,
                        pickupLocation!!.longitude,
                        contentMapBinding.pickupSearchTv,
                        "loc"
                    )
                    setGeoLocationInFirebase(
                        RidemsPreferences.getUserPhone(),
                        pickupLocation!!
                    )
                    // Zoom 16, tilt 0 and bearing 0 center the camera on the fix without
                    // animation.
                    getMMap().moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                pickupLocation,
                                16f,
                                0f,
                                0f
                            )
                        )
                    )

                    // Runs after the camera move, so the pin logic reads the target just set.
                    getPinLocationPickup()
                    viewModel.setLocation(pickupLocation)

                    onlineOfflineDriver(true)

                } else {
                    // Both flags are set before updates start, in both the null-fix and failure
                    // paths.
                    locationUpdateRequested = true
                    locationUpdatesStarted = true

                    startLocationUpdate()
                }
            }?.addOnFailureListener {
                Log.d(TAG, "getLastLocation: ${it.message}")
                locationUpdateRequested = true
                locationUpdatesStarted = true

                startLocationUpdate()
            }
    }


    private fun getLocationIcon(id: Int): BitmapDescriptor {

        // With a density of 2.0 the icon is 36 x 60 px; with 3.0 it is 54 x 90.
        val width: Int = (GlobalUtil.getScreenDensity(this) * 18).toInt()
        val height: Int = (GlobalUtil.getScreenDensity(this) * 30).toInt()
        val imageBitmap = BitmapFactory.decodeResource(resources, id)

        val icon: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                imageBitmap,
                width, height, false
            )
        )
        return icon


    }

    private fun getcarIcon(bitmap: Bitmap): BitmapDescriptor {
        Log.d(TAG, "getcarIcon: ")
        // With a density of 2.0 the car icon is 32 x 60 px, narrower than the location icons.
        val width: Int = (GlobalUtil.getScreenDensity(this) * 16).toInt()
        val height: Int = (GlobalUtil.getScreenDensity(this) * 30).toInt()

        val icon: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                bitmap,
                width, height, false
            )
        )
        return icon
    }


    /**
     * Precondition: pickupLocation and destination are both non-null, or the assertions throw.
     */
    private fun setRouteMarkers(pickUpTitle: String, destTitle: String) {
        pickupMarker = getMMap().addMarker(
            MarkerOptions().icon(getLocationIcon(R.drawable.ic_point))
                .position(pickupLocation!!)
                .title(pickUpTitle)
        )
        destMarker = getMMap().addMarker(
            MarkerOptions().icon(getLocationIcon(R.drawable.ic_dest))
                .position(destination!!)
                .title(destTitle)
        )
    }

    private fun getPinLocationPickup(
        onlyOneTime: Boolean = true
    ) {
        contentMapBinding.confirmPickup.visibility = View.VISIBLE
        contentMapBinding.confirmDest.visibility = View.GONE
        contentMapBinding.skipDropoff.visibility = View.GONE
        getMMap().setPadding(0, 0, 0, 0)
        // With onlyOneTime the camera target is read once; otherwise every camera idle re-reads
        // it.
        if (onlyOneTime) {
            contentMapBinding.pinRl.visibility = View.GONE
            // An unchanged target skips the geocode and the driver refresh.
            if (pickupLocation == getMMap()?.cameraPosition?.target) return
            pickupLocation = getMMap()?.cameraPosition?.target

            disableButton(contentMapBinding.confirmPickup)
            getLocation(
                AsyncGeocoder(this),
                pickupLocation!!.latitude,
                pickupLocation!!.longitude,
                contentMapBinding.pickupSearchTv,
                "pickup"
            )
            // Old driver markers are removed before the new ones are requested, so they don't pile
            // up.
            removeNearbyDrivers()

            getNearbyDrivers()

        } else {
            contentMapBinding.pinRl.visibility = View.VISIBLE
            // This replaces any idle listener set earlier, including the destination one.
            getMMap().setOnCameraIdleListener {
                // While the maintenance card is shown and the limit is exceeded, the message is
                // shown again and pickup stays unchanged.
                if (contentMapBinding.maintenanceCv.visibility == View.VISIBLE && RidemsPreferences.isLimitExceeded()) {
                    onMaintenance(GlobalUtil.limitExceededMessage)
                    return@setOnCameraIdleListener
                }
                pickupLocation = getMMap().cameraPosition.target

                disableButton(contentMapBinding.confirmPickup)

                getLocation(
                    AsyncGeocoder(this),
                    pickupLocation!!.latitude,
                    pickupLocation!!.longitude,
                    contentMapBinding.pickupSearchTv,
                    "pickup"
                )
                removeNearbyDrivers()

                getNearbyDrivers()

            }
        }


    }

    private fun getPinLocationDestination(
        onlyOneTime: Boolean = true
    ) {
        getMMap().setPadding(0, 0, 0, 0)
        contentMapBinding.confirmPickup.visibility = View.GONE
        contentMapBinding.confirmDest.visibility = View.VISIBLE
        contentMapBinding.skipDropoff.visibility = View.VISIBLE


        // The drawer stays locked closed while a destination is picked; the pickup path does not
        // unlock it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        if (onlyOneTime) {

            // A stored destination is reused with its saved name instead of searching again.
            if (destination != null) {
                getMMap().animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 16f));
                contentMapBinding.searchDestinationTv.setText(dropOffName)
            } else {
                showSearchDialog()
            }
            contentMapBinding.pinRl.visibility = View.GONE
            // Clearing the listener keeps later camera moves, including the animation above, from
            // overwriting destination.
            getMMap().setOnCameraIdleListener(null)
        } else {
            contentMapBinding.pinRl.visibility = View.VISIBLE
            // Each idle moves destination to the map center and geocodes that point into the
            // destination field.
            getMMap()?.setOnCameraIdleListener {
                destination = getMMap().cameraPosition.target
                disableButton(contentMapBinding.confirmDest)
                getLocation(
                    AsyncGeocoder(this),
                    destination!!.latitude,
                    destination!!.longitude,
                    contentMapBinding.searchDestinationTv,
                    "dest"
                )
            }
        }
    }


}
