package com.landevel.customer.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.landevel.customer.R
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.ConfirmCancelDialog
import com.landevel.customer.dialog.DialogPaymentTypes
import com.landevel.customer.dialog.DialogPromoCode
import com.landevel.customer.model.RideOption
import com.landevel.customer.utils.RidemsPreferences
import com.skydoves.balloon.Balloon
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        private val TAG = MapActivity::class.java.simpleName
    }

    private lateinit var appBarMapBinding: AppBarMapBinding
    private lateinit var contentMapBinding: ContentMapBinding


    private var pickUpLocationName: String? = null
    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null
    private var dropOffName: String? = null
    private var dropoffSet = false
    private var initialFare: String? = null
    private var rideType: String? = null
    private var rideCatImage: String? = null
    private var rideMapIcon: String? = null
    private var currentRideOption: RideOption? = null


    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null
    var tooltip: Balloon? = null

    var cancelDialog: ConfirmCancelDialog? = null

    enum class MapState {
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }


    private interface LatLngInterpolatorNew {
        fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

        class LinearFixed : LatLngInterpolatorNew {
            override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
                // Latitude is interpolated linearly. Crossing the poles needs no special case
                // because latitude never wraps.
                val lat = (b.latitude - a.latitude) * fraction + a.latitude
                val lngDelta = b.longitude - a.longitude
                // Take the shortest path across the 180th meridian
                val lng =
                    if (Math.abs(lngDelta) > 180) {
                        // Example: a.longitude 170, b.longitude -170 gives a delta of -340, which
                        // becomes 20. At fraction 0.5 the longitude is 180 rather than 0, so the
                        // marker crosses the 180th meridian instead of circling the globe.
                        lngDelta - Math.signum(lngDelta) * 360
                    } else {
                        lngDelta
                    } * fraction + a.longitude
                return LatLng(lat, lng)
            }
        }
    }

    //to move marker
    private fun animateMarkerNew(destination: LatLng, marker: Marker?) {
        // A null marker makes this a no-op, so callers need not check it first.
        if (marker != null) {
            // The start is captured once. Every frame interpolates from this fixed point, not from
            // the marker's current position, so a new call restarts the movement from wherever the
            // marker is then.
            val startPosition = marker.position
            val latLngInterpolator: LatLngInterpolatorNew = LatLngInterpolatorNew.LinearFixed()
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 1000 // duration 1 second
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animation ->
                try {
                    val v = animation.animatedFraction
                    val newPosition = latLngInterpolator.interpolate(v, startPosition, destination)
                    marker.position = newPosition
                    // The bearing depends only on the start and the destination, so the rotation
                    // stays the same for the whole animation.
                    marker.rotation = getBearing(startPosition, destination)
                } catch (ex: Exception) {
                }
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The camera follows only once the driver marker exists. Each completed move
                    // re-centers at zoom 16.
                    if (driverMarkerCreated) {
                        // Move the camera to the driver marker
                        mMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                marker.position,
                                16f
                            )
                        )
                    }
                }
            })
            valueAnimator.start()
        }
    }



    private fun setOnClickListeners() {

        appBarMapBinding.closeRideOptionPanel.setOnClickListener {
            selectDestinationMapState()
        }

        appBarMapBinding.confirmBtn.setOnClickListener {
            rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

            val intent = Intent(this@MapActivity, NearbyDriversActivity::class.java)
            intent.putExtra("userLat", pickupLocation?.latitude)
            intent.putExtra("userLng", pickupLocation?.longitude)

            // Without a confirmed drop-off, the destination is sent as 0.0/0.0 and the name,
            // distance, time and fare as empty strings. The receiver must read "dropoffSet" before
            // using them.
            intent.putExtra("destLat", if (dropoffSet) destination?.latitude else 0.0)
            intent.putExtra("destLng", if (dropoffSet) destination?.longitude else 0.0)

            intent.putExtra("pickupName", pickUpLocationName)

            intent.putExtra("destName", if (dropoffSet)  dropOffName else "")
            intent.putExtra("distance", if (dropoffSet) getDistance() else "")
            intent.putExtra("time", if (dropoffSet)  getTime() else "")
            intent.putExtra("rideType", rideType)

            intent.putExtra("rideFare", if (dropoffSet)  initialFare else "")
            intent.putExtra("dropoffSet", dropoffSet)
            intent.putExtra("rideCatImage", rideCatImage)
            intent.putExtra("mapIcon", rideMapIcon)
            // This throws if no ride option has been chosen yet.
            intent.putExtra("rideCatId", "${currentRideOption!!.rideId}")

            // The result returns under request code 1234, so the result handler must use the same
            // number.
            startActivityForResult(intent, 1234)


        }


        // Go back to choosing the pickup while the destination is shown
        contentMapBinding.pickupSearchTv.setOnClickListener {
            tooltip?.dismissWithDelay(500)
            // A visible destination field means the user is already past the pickup step. The tap
            // then rewinds to CHOOSE_PICKUP instead of opening the search.
            if (contentMapBinding.searchDestinationTv.visibility == View.VISIBLE) {
                setCurrentState(MapState.CHOOSE_PICKUP)
                hideDestTv()
                contentMapBinding.confirmPickup.visibility = View.VISIBLE
                contentMapBinding.confirmDest.visibility = View.GONE
                contentMapBinding.skipDropoff.visibility = View.GONE
                initialMap(false)
            }else{
                showSearchDialog()
            }
        }

        contentMapBinding.searchDestinationTv.setOnClickListener {
            showSearchDialog()
        }


        contentMapBinding.confirmPickup.setOnClickListener {
            // While maintenance is shown, confirming is blocked. Clearing the camera-idle listener
            // stops the pin from updating the pickup as the map moves.
            if (contentMapBinding.maintenanceCv.visibility == View.VISIBLE){
                contentMapBinding.confirmPickup.visibility = View.GONE
                mMap.setOnCameraIdleListener(null)
                return@setOnClickListener
            }
            if (pickupLocation == null) {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.drag_map_for_pickup),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The pickup name is read from the field at confirm time, so later edits to the
                // text do not change it.
                pickUpLocationName = contentMapBinding.pickupSearchTv.text.toString()

                setCurrentState(MapState.CHOOSE_DROPOFF)
                appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
                showDestTv()
                getPinLocationDestination()
            }
        }




        contentMapBinding.confirmDest.setOnClickListener {
            if (destination == null) {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.drag_map_for_drop_off),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // This must be set before the route is drawn, because the confirm button decides
                // what to send based on this flag.
                dropoffSet = true
                contentMapBinding.confirmDest.visibility = View.GONE
                contentMapBinding.skipDropoff.visibility = View.GONE

                contentMapBinding.pinRl.visibility = View.GONE

                val destTitle = contentMapBinding.searchDestinationTv.text.toString()
                Log.d(TAG, "onViewClicked: $destTitle")

                setRouteMarkers("Pick up location", destTitle)




                // The destination is fixed from here on. Further camera moves must no longer
                // change it.
                mMap.setOnCameraIdleListener(null)

                // This relies on the pickup having been confirmed first, because confirmPickup
                // only advances when pickupLocation is non-null.
                setUpPolyLine(pickupLocation!!)


                contentMapBinding.searchLocationsCv.visibility = View.GONE
            }
        }


        contentMapBinding.skipDropoff.setOnClickListener {
            // Skipping the drop-off goes straight to ride types without a route. The destination
            // fields are then sent as zero or empty on confirm.
            dropoffSet = false
            contentMapBinding.pinRl.visibility = View.GONE
            contentMapBinding.confirmDest.visibility = View.GONE
            contentMapBinding.skipDropoff.visibility = View.GONE
            mMap.setOnCameraIdleListener(null)
            removeNearbyDrivers()

            getRideTypes()

            setRouteShownMapPadding()

            contentMapBinding.searchLocationsCv.visibility = View.GONE
        }


        contentMapBinding.cancelRide.setOnClickListener {
            showCancelRideDialog()
        }


        contentMapBinding.callIv.setOnClickListener {

            callDriver()

        }

        contentMapBinding.messageIv.setOnClickListener {
            contentMapBinding.msgNotifView.visibility = View.GONE
            val intent = Intent(this@MapActivity, ChatActivity::class.java)
            intent.putExtra("driverKey", getDriverPhone())
            intent.putExtra("userKey", RidemsPreferences.getUserPhone())
            intent.putExtra("driverName", getDriverName())
            intent.putExtra("driverToken", getDriverFirebaseId())

            startActivity(intent)
        }


        contentMapBinding.okBtn.setOnClickListener {
            changeRideStatus("onTheWayConfirmed")
            contentMapBinding.driverOnwayRl.visibility = View.GONE
        }




        contentMapBinding.rideCatLl.setOnClickListener {
            getRideTypes()
        }



        contentMapBinding.paymentTypeLayout.setOnClickListener { DialogPaymentTypes.newInstance().show(supportFragmentManager, "payment_types") }


        contentMapBinding.discountTv.setOnClickListener { DialogPromoCode.newInstance("cat").show(supportFragmentManager, "promo_code_dialog") }




        contentMapBinding.finalConfirm.setOnClickListener { }

    }





}
