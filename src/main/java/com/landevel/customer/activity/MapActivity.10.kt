package com.landevel.customer.activity

import android.content.IntentFilter
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.libraries.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.model.User
import com.landevel.customer.model.notification.DataModel
import com.landevel.customer.model.notification.Root
import com.landevel.customer.network.RestClient
import com.landevel.customer.utils.RidemsPreferences
import okhttp3.ResponseBody
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    private lateinit var appBarMapBinding: AppBarMapBinding
    private lateinit var contentMapBinding: ContentMapBinding
    private var findingRideDialog: FindingRideDialog? = null
    private var driverName: String? = null
    private var driverCarColor: String? = null
    private var driverCarName: String? = null
    private var driverCarNo: String? = null
    private var driverRating: String? = null
    private var driverImage: String? = null
    private var rideCatImage: String? = null
    private var pickUpLocationName: String? = null
    private var dropOffName: String? = null
    private var dropoffSet = false
    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null
    private var rideType: String? = null
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * A single read of drivers/key. A null key throws before any listener is attached.
     */
    private fun getSingleDriver(key: String?) {
        val mutableDriverList = driverList
        val databaseReference = FirebaseDatabase.getInstance()
            .getReference("drivers")
        val databaseListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The !! relies on exists() above, so a present node is expected to map to a
                    // User.
                    val driver = dataSnapshot.getValue(User::class.java)!!
                    // The driver is recorded in the list before the request is sent, whatever the
                    // send outcome.
                    mutableDriverList.add(driver)
                    sendNotification(driver)
                    Log.d(TAG, "onDataChange second: ${driver.name} Mobile no: ${driver.mobile_no}")
                } else {
                    Toast.makeText(
                        this@MapActivity,
                        getString(R.string.no_ride_found_nearby),
                        Toast.LENGTH_SHORT
                    ).show()
                    // A missing driver node is handled like a failed request: refresh nearby
                    // drivers, close the dialog and go back to ride options.
                    getNearbyDrivers()
                    findingRideDialog?.dismiss()
                    setCurrentState(MapState.RIDE_OPTIONS)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.error_occurred),
                    Toast.LENGTH_SHORT
                ).show()
                getNearbyDrivers()
                findingRideDialog?.dismiss()
                setCurrentState(MapState.RIDE_OPTIONS)
            }
        }
        databaseReference
            .child(key!!)
            .addListenerForSingleValueEvent(databaseListener)
    }

    private fun sendNotification(driver: User?) {
        // Only an empty name falls back to the search text. A null name stays null.
        if (pickUpLocationName?.isEmpty() == true) {
            pickUpLocationName = contentMapBinding.pickupSearchTv.text.toString()
        }
        if (dropOffName?.isEmpty() == true) {
            dropOffName = contentMapBinding.searchDestinationTv.text.toString()
        }
        val dataModel = DataModel().apply {
            name = RidemsPreferences.getUserName()
            // The user's phone number is sent both as the request key and as the phone number.
            key = RidemsPreferences.getUserPhone()
            phoneNo = RidemsPreferences.getUserPhone()
            firebaseToken = RidemsPreferences.getUserFirebaseId()
            pickUpName = pickUpLocationName
            destName = dropOffName
            // pickupLocation and destination must both be set before this is called, or the !!
            // throws.
            pickupLocation!!.run {
                pickUpLat = latitude
                pickUpLng = longitude
                destination!!.run {
                    destLat = latitude
                    destLng = longitude
                    Log.d(TAG, "sendNotification: destination lat: $latitude long: $longitude")
                }
            }
            Log.d(TAG, "sendNotification: destination lat: $pickUpLocationName long: $dropOffName")
            distance = getDistance()
            time = getTime()
        }
        // The notification is addressed to the driver's firebaseId, and a null driver throws here.
        val rootModel = Root(driver!!.firebaseId, dataModel)
        Log.d(TAG, "sendNotification: creating and sending request ${driver.firebaseId}")
        RestClient.getNotificationClient(this@MapActivity)
            .sendNotification(rootModel).enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        Toast.makeText(this@MapActivity, "Request sent", Toast.LENGTH_SHORT).show()
                        // The accept/reject receiver is registered only after the request reached
                        // the server. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
                        ContextCompat.registerReceiver(
                            this@MapActivity,
                            AcceptRejectBroadCastReceiver(),
                            IntentFilter("com.futuresol.ridems.rideAcceptRejectReceiver"),
                            ContextCompat.RECEIVER_NOT_EXPORTED
                        )
                    } else {
                        Log.d(TAG, "onResponse: some problem occurred${response.code()}")
                        // Any failed send returns the user to ride options with the finding-ride
                        // dialog closed.
                        getNearbyDrivers()
                        findingRideDialog?.dismiss()
                        setCurrentState(MapState.RIDE_OPTIONS)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Toast.makeText(this@MapActivity, "error occurred", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "onFailure: ${t.message}")
                    getNearbyDrivers()
                    findingRideDialog?.dismiss()
                    setCurrentState(MapState.RIDE_OPTIONS)
                }
            })
    }

    private fun showRiderCv() {
        contentMapBinding.riderName.text = driverName
        contentMapBinding.riderCarName.text = driverCarName
        contentMapBinding.riderCarColor.text = driverCarColor
        contentMapBinding.riderCarNmbr.text = driverCarNo
        contentMapBinding.rideCategory.text = rideType
        contentMapBinding.pickupLocTv.text = pickUpLocationName
        contentMapBinding.cancelRide.visibility = View.VISIBLE
        // A null rating leaves whatever text the view already shows.
        driverRating?.let {
            contentMapBinding.riderRating.text = it
        }
        contentMapBinding.pickupTime.text = if (getDriverTime() != null) getTimeAfter(getDriverTime()!!) else ""
        // Without a drop-off, its label, icon and heading are hidden together so no empty row
        // remains.
        if (dropoffSet) {
            contentMapBinding.dropoffLocTv.text = dropOffName
            contentMapBinding.dropoffTime.text = if (getTime() != null) getTimeAfter(getTime()!!) else ""
            contentMapBinding.dropoffLocTv.visibility =  VISIBLE
            contentMapBinding.dropoffLocIv.visibility =  VISIBLE
            contentMapBinding.dropoffHead.visibility =  VISIBLE
        } else {
            contentMapBinding.dropoffLocTv.visibility =  GONE
            contentMapBinding.dropoffLocIv.visibility =  GONE
            contentMapBinding.dropoffHead.visibility =  GONE
        }
        // A null URL skips loading, so the previous image stays in place.
        driverImage?.let {
            Glide.with(this)
                .load(driverImage)
                .error(R.drawable.profile)
                .placeholder(R.drawable.profile)
                .into(contentMapBinding.riderImageCv)
        }
        rideCatImage?.let {
            Glide.with(this)
                .load(rideCatImage)
                .error(R.drawable.car_cat_icon)
                .placeholder(R.drawable.car_cat_icon)
                .into(contentMapBinding.carIv)
        }
        // The ride-options sheet is collapsed and hidden so the rider card replaces it.
        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        contentMapBinding.riderCv.visibility = View.VISIBLE
        // Wait for the card to be laid out before padding the map by its height
        Handler().postDelayed({
            // The bottom padding keeps map content above the card, overlapping it by 10 px.
            mMap.setPadding(0, 0, 0, contentMapBinding.riderCv.height - 10)
        }, 200)
    }

    // Bearing in degrees from begin to end, worked out per quadrant; -1 if no quadrant matches
    private fun getBearing(begin: LatLng, end: LatLng): Float {
        // Absolute deltas reduce the bearing to an angle within one quadrant, which each branch
        // then offsets.
        val lat = Math.abs(begin.latitude - end.latitude)
        val lng = Math.abs(begin.longitude - end.longitude)
        if (begin.latitude < end.latitude && begin.longitude < end.longitude)
            // Both coordinates grow, so this is 0 to 90. Example: (0,0) to (1,1) gives atan(1) =
            // 45.
            return Math.toDegrees(Math.atan(lng / lat)).toFloat()
        else if (begin.latitude >= end.latitude && begin.longitude < end.longitude)
            // Moving south and east gives 180 - atan. Example: (1,0) to (0,1) gives 135.
            return (90 - Math.toDegrees(Math.atan(lng / lat)) + 90).toFloat()
        else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude)
            // Equal points land here with 0 / 0, so the result is NaN rather than -1. Example:
            // (1,1) to (0,0) gives 225.
            return (Math.toDegrees(Math.atan(lng / lat)) + 180).toFloat()
        else if (begin.latitude < end.latitude && begin.longitude >= end.longitude)
            // Moving north and west gives 360 - atan. Example: (0,1) to (1,0) gives 315.
            return (90 - Math.toDegrees(Math.atan(lng / lat)) + 270).toFloat()
        return -1f
    }

    companion object {
        private val TAG: String = MapActivity::class.java.simpleName
    }

    enum class MapState {
        CHOOSE_PICKUP, CHOOSE_DROPOFF, RIDE_OPTIONS, RIDE_REQUESTED, TRIP_IN_PROGRESS
    }
}
