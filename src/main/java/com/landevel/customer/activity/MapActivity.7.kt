package com.landevel.customer.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.model.Dash
import com.google.android.libraries.maps.model.Gap
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.PatternItem
import com.google.android.libraries.maps.model.Polygon
import com.google.android.libraries.maps.model.PolygonOptions
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.dialog.RideCancelledDialog
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    private var geoFire: GeoFire? = null
    private var geoFireUser: GeoFire? = null
    private var locationRequest: LocationRequest? = null
    private var locationUpdateRequested = false
    private var locationUpdatesStarted = false

    private var activityPaused = false
    private var locationCallback: LocationCallback? = null
    private lateinit var binding: ActivityMapBinding
    private lateinit var contentMapBinding: ContentMapBinding
    /**
     * The list starts with one empty entry, so the polygon at polygonList[i] lines up with
     * listOfListOfLatLng[i + 1].
     */
    private val listOfListOfLatLng = arrayListOf<ArrayList<LatLng>>(ArrayList())
    private val citiesNames = ArrayList<String>()

    private var polygonList = ArrayList<Polygon>()

    private var tripCancelled = false
    private var tripCompleted = false
    private var arrivalRequest = false
    private var requestRef: DatabaseReference? = null
    private var trackingDriverRef: DatabaseReference? = null
    private var trackingEventListener: ValueEventListener? = null
    private var rideStatusEventListener: ValueEventListener? = null

    private var geoFireRef: DatabaseReference? = null
    private var geoFireRefUser: DatabaseReference? = null
    private var userDataRef: DatabaseReference? = null
    private var driverDataRef: DatabaseReference? = null
    private var userImage: ImageView? = null
    private var totalFare: String? = null
    private var grandTotal: Double? = null
    private var rideId: String? = null
    private var rideDiscount: String? = null
    var driverArrivalRequestDialog: DriverArrivalRequestDialog? = null
    var headerLayout: View? = null
    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null

    private fun getFirebaseRef() {
        userDataRef = FirebaseDatabase.getInstance().reference.child("users")
        driverDataRef = FirebaseDatabase.getInstance().getReference("drivers")
        geoFireRef = FirebaseDatabase.getInstance().getReference("driver_locations")
        geoFireRefUser = FirebaseDatabase.getInstance().getReference("user_locations")
        geoFire = GeoFire(geoFireRef)
        geoFireUser = GeoFire(geoFireRefUser)
    }


    /**
     * Writes the position twice: once to the GeoFire index under user_locations, and once as plain
     * locationLat/locationLng fields on the user record. getFirebaseRef must have run first, or
     * the !! throws.
     */
    private fun setGeoLocationInFirebase(userId: String, loc:LatLng) {
        geoFireUser!!.setLocation(userId, GeoLocation(loc.latitude, loc.longitude))
        userDataRef!!.child(userId).updateChildren(mutableMapOf("locationLat" to loc.latitude, "locationLng" to loc.longitude))
    }

    private fun setUserPhoto()
    {
        Glide.with(this).load(RidemsPreferences.getUserPhoto()).placeholder(R.drawable.profile).error(R.drawable.profile).into(userImage!!)
    }

    override fun onResume() {
        super.onResume()

        // Returning here leaves tripCancelled, tripCompleted and arrivalRequest set, and
        // activityPaused unchanged, until a later resume gets past this check.
        if( RidemsPreferences.isOnMaintenace() || !RidemsPreferences.isUserApproved())
        {
            return
        }

        if(locationUpdateRequested && !locationUpdatesStarted)
            startLocationUpdate()

        if(RidemsPreferences.getUserPhoto() != null)
            setUserPhoto()

        // The pending trip events are handled only while resumed, in a fixed order: cancelled,
        // then completed, then arrival request. Each flag is cleared once handled, so its dialog
        // or screen appears only once.
        if(tripCancelled){
            // With a null reference the safe call skips its argument. The !! can only throw when
            // the reference is set but its listener is not.
            trackingDriverRef?.removeEventListener(trackingEventListener!!)
            contentMapBinding.cancelRide.visibility = View.VISIBLE
            mapStateRouteShown()
            setOnTripStatus(false)
            val dialog = RideCancelledDialog()
            dialog.show(supportFragmentManager, "ride_cancelled")
            dialog.isCancelable = false
            // The listener is detached before the node is deleted, so the deletion does not come
            // back as a status change.
            requestRef?.removeEventListener(rideStatusEventListener!!)
            requestRef?.removeValue()
            tripCancelled = false
        }
        else
        if(tripCompleted){
            trackingDriverRef?.removeEventListener(trackingEventListener!!)
            setOnTripStatus(false)
            requestRef?.removeEventListener(rideStatusEventListener!!)
            requestRef?.removeValue()
            initialMap()
            tripCompleted = false
            val intent = Intent(this, ReceiptActivity::class.java)
            intent.putExtra("totalFare", totalFare)
            intent.putExtra("grandTotal", grandTotal)
            intent.putExtra("rideId", rideId)
            intent.putExtra("rideDiscount", rideDiscount)
            startActivity(intent)
        }
        else if(arrivalRequest)
        {
            // Either answer sends the status to the ride and also stores it as the previous ride
            // state.
            driverArrivalRequestDialog  = DriverArrivalRequestDialog.newInstance()
            driverArrivalRequestDialog?.setButtonClickListeners(object : DriverArrivalRequestDialog.ArrivalRequestClickListener{
                override fun onYesClick() {
                    changeRideStatus("arrivedRequestConfirmed")
                    setPrevRideState("arrivedRequestConfirmed")
                    driverArrivalRequestDialog?.dismiss()
                }

                override fun onDismiss() {
                    changeRideStatus("arrivedRequestNotConfirmed")
                    setPrevRideState("arrivedRequestNotConfirmed")
                    driverArrivalRequestDialog?.dismiss()
                }
            })

            driverArrivalRequestDialog?.show(supportFragmentManager, "driver_arrival_request")
            driverArrivalRequestDialog?.isCancelable = false
            arrivalRequest = false
        }

        activityPaused = false
        getUserProfile()
    }

    private fun getUserProfile() {
        val client = RestClient.getBaseClient(this)
        client.getUserProfile(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.LoginResponse>() {

                override fun onSuccess(resp: Responses.LoginResponse) {
                    val tvRating = headerLayout?.findViewById<TextView>(R.id.rating_tv)
                    val walletAmount = headerLayout?.findViewById<TextView>(R.id.wallet_amount)

                        tvRating?.text = resp.data.averageRating
                        // A balance of 250.0 shows as "PKR 250.0".
                        walletAmount?.text = String.format("PKR %s", resp.data.balance.toString())

                    // The limit state is entered only while the maintenance card is hidden. In
                    // every other case the flag is cleared and map gestures are turned back on.
                    if( resp.data.isLimitExceeded && contentMapBinding.maintenanceCv.visibility == View.GONE)
                    {
                        RidemsPreferences.setLimitExceeded(true)
                        onMaintenance(GlobalUtil.limitExceededMessage)
                    }
                    else {
                        RidemsPreferences.setLimitExceeded(false)
                        mMap.uiSettings.setAllGesturesEnabled(true)
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // On failure only the rating is reset; the wallet text keeps its last value.
                    headerLayout?.findViewById<TextView>(R.id.rating_tv)?.text = "0.0"
                }
            })
    }


    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
        // Updates are removed only when marked as started. onResume restarts them only when
        // requested and not marked as started.
        if (locationUpdatesStarted) {
            stopLocationUpdates()
        }
        activityPaused = true
    }

    private fun stopLocationUpdates() {
        mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    private fun startLocationUpdate() {
        // Location callbacks are delivered on the main thread.
        mFusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        mMap.setMaxZoomPreference(20f)
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,
            R.raw.map_style
        ))
        mMap.setPadding(0,0,0,0)
        getPermissions()
    }


    /**
     * EasyPermissions calls this again once request 676 is granted. The code must match the one
     * passed to requestPermissions below and checked in onPermissionsDenied.
     */
    @AfterPermissionGranted(676)
    fun getPermissions() {
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (EasyPermissions.hasPermissions(this, *perms)) {

            // Turning on the my-location layer needs the location permission, so it happens only
            // in the granted branch.
            checkTripStatus()
            mMap.isMyLocationEnabled = true
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    this, getString(R.string.provide_location_permission_message),
                    676, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    /**
     * The live list is returned, so callers can change it.
     */
    fun getCitiesNames() = citiesNames

    private fun getPolygon(city: String, locationName: String, textView: TextView, stringType: String) {
        val client = RestClient.getBaseClient(this)
        client.getCityPolygon(city)
            .enqueue(object: RidemsCallback<Responses.PolyResponse>() {

                override fun onSuccess(resp: Responses.PolyResponse?) {
                    // A null response or null status fails this comparison and leads to the
                    // invalid-location message.
                    if(resp?.status.equals("ok", ignoreCase = true))
                    {
                        val latLngList = ArrayList<LatLng>()
                        if (resp != null) {
                            resp.coords.forEach {
                                // Points missing a latitude or longitude are dropped.
                                if(it.lat != null && it.lon != null)
                                {
                                    val latLng = LatLng(it.lat!!.toDouble(), it.lon!!.toDouble())
                                    latLngList.add(latLng)
                                }
                            }

                            // The city is recorded even when none of its points are usable.
                            if(!getCitiesNames().contains(city))
                                getCitiesNames().add(city)
                        }

                        if(latLngList.size > 0)
                            createPolygon(latLngList, locationName, textView, stringType)
                        else
                            showInvalidLocationMessage(textView, stringType)
                    }
                    else
                        showInvalidLocationMessage(textView, stringType)
                }
            })
    }

    private fun createPolygon(latLngList: ArrayList<LatLng>, locationName: String, textView: TextView, stringType: String)
    {
        val polygonOptions = PolygonOptions().clickable(true)
        for (latLng in latLngList) {
            polygonOptions.add(latLng)
        }
        if (polygonOptions.points != null && polygonOptions.points.size > 0) {
            val polygon = mMap.addPolygon(polygonOptions)
            // A newly added polygon has no tag, so it keeps the default colour and a null (solid)
            // stroke pattern unless tagged "beta" or "alpha".
            val tag = polygon?.tag?.toString() ?: ""
            // Stroke colour and pattern depend on the polygon's tag
            var color = 0xFFF9A825.toInt()
            var pattern: List<PatternItem>?= null

            when (tag) {
                "beta" -> {
                    color = 0xFFF57F17.toInt()
                    pattern = PATTERN_POLYGON_BETA
                }
                "alpha" -> {
                    color = 0xFF388E3C.toInt()
                    pattern = PATTERN_POLYGON_ALPHA
                }
            }
            polygon?.strokePattern = pattern
            polygon?.strokeWidth = 5f

            polygon?.strokeColor = color
            polygonList.add(polygon)
            listOfListOfLatLng.add(latLngList)
        }

        // This checks every polygon added so far, not just this one, so polygons from earlier
        // cities also let the validity check run.
        if(polygonList.size > 0)
            checkLocationValidity(textView, stringType, locationName)
        else
            showInvalidLocationMessage(textView, stringType)

    }

    private fun showInvalidLocationMessage(textView: TextView, stringType: String) {
        GlobalUtil.showSnackbar(binding.drawerLayout, getString(R.string.service_unavaiable_st))
        textView.text = ""
        enableButton(contentMapBinding.confirmPickup, getString(R.string.confirm_pick_up))
        enableButton(contentMapBinding.confirmDest, getString(R.string.confirm_drop_off))

        // "pickup" and "loc" clear the pickup; any other type clears the destination.
        when (stringType) {
            "pickup", "loc" -> pickupLocation = null
            else -> destination = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions routes the result to onPermissionsGranted/onPermissionsDenied and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // 676: location permission request, 677: call permission request
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 676) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this).build().show()
            } else {
                Toast.makeText(this, getString(R.string.provide_location_permission_message), Toast.LENGTH_SHORT).show()
                // When location is refused but not permanently, pickup falls back to placing a pin
                // on the map.
                getPinLocationPickup()
            }
        } else if (requestCode == 677) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this).build().show()
            } else {
                Toast.makeText(this, getString(R.string.can_not_call_without_permission), Toast.LENGTH_SHORT).show()
            }

        }
    }


    companion object {
        private val TAG = MapActivity::class.java.simpleName
        val PATTERN_POLYGON_ALPHA: List<PatternItem> = listOf(
            Gap(0f), Dash(15f)
        )
        val PATTERN_POLYGON_BETA: List<PatternItem> = listOf(
            Gap(0f), Dash(15f)
        )
    }
}
