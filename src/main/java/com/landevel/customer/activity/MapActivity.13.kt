package com.landevel.customer.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.maps.android.PolyUtil
import com.landevel.customer.R
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.dialog.RideConfirmedDialog
import com.landevel.customer.model.Address
import com.landevel.customer.network.RestClient
import com.landevel.customer.service.AsyncGeocoder
import io.reactivex.disposables.CompositeDisposable
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapActivity : MapBaseActivity(), EasyPermissions.PermissionCallbacks, NavigationView.OnNavigationItemSelectedListener {
    private var disposable = CompositeDisposable()

    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null

    companion object {
        private val TAG = MapActivity::class.java.simpleName
    }

    lateinit var contentMapBinding: ContentMapBinding
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var findingRideDialog: FindingRideDialog? = null
    var rideConfirmedDialog: RideConfirmedDialog? = null

    private var pickUpLocationName: String? = null
    private var dropOffName: String? = null

    private var polygonList = ArrayList<Polygon>()

    fun getLocation(geocoder: AsyncGeocoder, lat: Double, lng: Double, textView: TextView, type: String) {
        try {
            // Clearing drops any reverse geocode still pending, so only the latest request writes
            // into textView. It disposes everything held in disposable, not just earlier lookups.
            disposable.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        disposable.add(geocoder.reverseGeocode(lat, lng, object : AsyncGeocoder.Callback {
            override fun success(address: String, city: String) {
                Log.d(TAG, "success: " + address)
                // A result with this prefix is not shown; the Google reverse-geocoding API is
                // asked instead.
                if (address.startsWith("Pakistan(PK)")) {
                    getLocationUsingGoogleApi(lat, lng, textView, type)
                } else {
                    contentMapBinding.confirmPickup.apply {
                        enableButton(this, getString(R.string.confirm_pick_up))
                    }
                    contentMapBinding.confirmDest.apply {
                        enableButton(this, getString(R.string.confirm_drop_off))
                    }
                    setTextinView(address, textView, type)
                }

            }

            override fun failure(e: Throwable) {

                Log.d(TAG, "failure: " + e.message)
                // If either coordinate is exactly 0.0 the point is treated as unset, and no
                // network lookup is made.
                if (lat!=0.0 && lng!=0.0) {
                    getLocationUsingGoogleApi(lat, lng, textView, type)
                }else{
                    textView.text=getString(R.string.no_address_found)
                }
            }

        }))
    }

    private fun checkLocationValidity(editText: TextView, type: String, address: String) {
        var insideCircle = false
        for (i in polygonList.indices) {
            Log.d(TAG, "getPinLocationPickup: loop $i")
            val latlng = mMap.cameraPosition.target
            // The camera target must lie inside at least one service polygon. With geodesic false,
            // edges are straight lines on the map projection. An empty polygonList always leads to
            // the invalid-location message.
            if (PolyUtil.containsLocation(latlng, polygonList[i].points, false)) {
                insideCircle = true
                break
            }
        }

        if (insideCircle) {
            // "pickup" and "loc" both set the pickup point; any other type sets the destination.
            if (type == "pickup" || type == "loc") {
                pickupLocation = mMap.cameraPosition.target

                // Old driver markers are removed before the new query, so drivers near the
                // previous pickup are not left on the map.
                removeNearbyDrivers()

                getNearbyDrivers()
            } else {
                destination = mMap.cameraPosition.target
            }
            contentMapBinding.confirmPickup.apply {
                enableButton(this, getString(R.string.confirm_pick_up))
            }
            contentMapBinding.confirmDest.apply {
                enableButton(this, getString(R.string.confirm_drop_off))
            }
            setTextinView(address, editText, type)
        } else {
            showInvalidLocationMessage(editText, type)


        }
    }

    private fun getLocationUsingGoogleApi(lat: Double, lng: Double, editText: TextView, type: String, cancelId: Int = -1, cancelationText: String = "", showProgress: Boolean = false) {
        if (showProgress)
            contentMapBinding.progressRl.visibility = View.VISIBLE

        RestClient.getReverseGeoCodingClient(this)
                .getAddress("$lat,$lng", getString(R.string.GOOGLE_API_KEY)).enqueue(object : Callback<Address> {
                    override fun onFailure(call: Call<Address>, t: Throwable) {
                        Log.d(TAG, "failure: " + t.localizedMessage)
                        editText.text = getString(R.string.no_address_found)
                        // Both confirm buttons are enabled on failure too, so a failed lookup does
                        // not block the user.
                        contentMapBinding.confirmPickup.apply {
                            enableButton(this, getString(R.string.confirm_pick_up))
                        }
                        contentMapBinding.confirmDest.apply {
                            enableButton(this, getString(R.string.confirm_drop_off))
                        }
                    }

                    override fun onResponse(call: Call<Address>, response: Response<Address>) {
                        if (response.isSuccessful) {
                            if (showProgress)
                                contentMapBinding.progressRl.visibility = View.GONE


                            if (response.body() != null) {
                                if (response.body()!!.results.size > 0) {
                                    if (response.body()!!.results[0].formattedAddress != "") {
                                        // An empty type means a ride cancellation. The address
                                        // goes to cancelRide and is not shown in editText.
                                        if (type.isEmpty()) {
                                            this@MapActivity.cancelRide(cancelId, cancelationText, response.body()!!.results[0].formattedAddress)
                                        } else {

                                            contentMapBinding.confirmPickup.apply {
                                                enableButton(this, getString(R.string.confirm_pick_up))
                                            }
                                            contentMapBinding.confirmDest.apply {
                                                enableButton(this, getString(R.string.confirm_drop_off))
                                            }
                                            val address = response.body()!!.results[0].formattedAddress
                                            setTextinView(address, editText, type)
                                        }
                                    } else {
                                        // Every empty or unsuccessful response goes through
                                        // onFailure, so those cases share one UI path.
                                        onFailure(call, Throwable("No address found"))
                                    }
                                } else {
                                    onFailure(call, Throwable("No address found"))
                                }
                            } else {
                                onFailure(call, Throwable("No address found"))
                            }
                        } else {
                            onFailure(call, Throwable("No address found"))
                        }
                    }

                })
    }

    private fun setTextinView(address: String, editText: TextView, type: String) {
        editText.text = address
        // Only pickup and dest types keep the name; other types just set the text.
        when (type) {
            "pickup", "loc" -> {
                pickUpLocationName = editText.text.toString()
            }
            "dest" -> {
                dropOffName = editText.text.toString()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Of these states, this class sets only RIDE_OPTIONS and TRIP_IN_PROGRESS.
     */
    enum class MapState {
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }

    inner class AcceptRejectBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("acceptReject")) {

                "accept" -> {
                    findingRideDialog?.dismiss()
                    driverName = intent.getStringExtra("name")
                    driverPhone = intent.getStringExtra("phoneNo")
                    driverKey = intent.getStringExtra("driverKey")
                    driverFirebaseId = intent.getStringExtra("firebaseToken")?.toString()
                    contentMapBinding.riderName.text = driverName
                    rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    appBarMapBinding.rideOptionsPanel.visibility = View.GONE
                    // The receiver unregisters itself on accept, so a repeated accept broadcast is
                    // not handled again.
                    this@MapActivity.unregisterReceiver(this)
                    showRiderCv()
                    startDriverTracking()

                    removeTripPolyline()

                    // The my-location layer is switched off only when location permission is held,
                    // because that call needs it.
                    if (EasyPermissions.hasPermissions(this@MapActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        mMap.isMyLocationEnabled = false
                    }
                    currentState = MapState.TRIP_IN_PROGRESS
                    // Driver state updates are received only after a driver accepts. The receiver
                    // is not exported, so other apps cannot send to it.
                    ContextCompat.registerReceiver(this@MapActivity, DriverStateBroadCastReceiver(), IntentFilter("com.futuresol.ridems.driverStateReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED)
                }
                "reject" -> {
                    // A reject moves to the next driver key. Once all keys are tried, the index
                    // resets to 0 and the user goes back to ride options.
                    driverIndex++
                    if (driverIndex < driverKeys.size) {
                        getSingleDriver(driverKeys[driverIndex])
                    } else {
                        driverIndex = 0
                        Toast.makeText(context, getString(R.string.no_driver_found_try_again), Toast.LENGTH_LONG).show()
                        getNearbyDrivers()
                        findingRideDialog?.dismiss()
                        currentState = MapState.RIDE_OPTIONS

                    }
                }
            }
        }

    }

    inner class ChatMessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Chat messages come in under the "driverReached" extra with the value "chat".
            when (intent.getStringExtra("driverReached")) {
                "chat" -> {
                    // The sound and the message badge appear only while the activity is resumed.
                    // The dialog below is dismissed in any state.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {

                        MediaPlayer.create(this@MapActivity, R.raw.notification).start()

                        contentMapBinding.msgNotifView.visibility = View.VISIBLE
                    }

                    if (rideConfirmedDialog?.isVisible == true) {
                        rideConfirmedDialog?.dismiss()
                    }


                }
            }
        }
    }

    private interface LatLngInterpolatorNew {
        fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

        class LinearFixed : LatLngInterpolatorNew {
            override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
                // Latitude is interpolated linearly; only longitude can cross the 180th meridian
                // and need wrapping.
                var lat = (b.latitude - a.latitude) * fraction + a.latitude
                var lngDelta = b.longitude - a.longitude
                // Take the shorter way across the 180th meridian
                if (Math.abs(lngDelta) > 180) {
                    // For a=170 and b=-170, lngDelta is -340, becomes 20, and fraction 0.5 gives
                    // 180 instead of passing through 0.
                    lngDelta -= Math.signum(lngDelta.toDouble()) * 360
                }
                val lng = lngDelta * fraction + a.longitude
                return LatLng(lat, lng)
            }
        }
    }

}
