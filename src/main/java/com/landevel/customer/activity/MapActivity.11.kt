package com.landevel.customer.activity

import android.os.AsyncTask
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.landevel.customer.R
import com.landevel.customer.adapter.RideOptionsAdapter
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.model.RideOption
import com.landevel.customer.utils.RidemsPreferences
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener,
        EasyPermissions.PermissionCallbacks {

    private var rideMapIcon: String? = null
    internal lateinit var contentMapBinding: ContentMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding
    private var bsCollapsed: Float = 0f
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var mapState =MapState.CHOOSE_PICKUP
    private var rideOptions = ArrayList<RideOption>()
    private var rideCatImage: String? = null
    private var currentRideOption: RideOption? = null
    private var rideType: String? = null
    private var initialFare: String? = null
    var rideId: String? = null
    var totalFare: String? = null
    var grandTotal: Double? = null
    var rideDiscount: String? = null
    private var dropoffSet = false
    internal var reInitTripStarted = false
    private var reInitBooked = false

    private var disposable = CompositeDisposable()

    companion object {
        lateinit var TAG: String

    }


    enum class MapState {
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }

    private fun showPaymentTypeAndDiscountCv(rideOption: RideOption) {
        contentMapBinding.discountPaymentCv.visibility = View.VISIBLE
        contentMapBinding.finalConfirm.visibility = View.VISIBLE
        // The map bottom padding covers both cards plus 10 px, so map content is not drawn behind
        // them.
        val bottomPadding  = contentMapBinding.discountPaymentCv.height + contentMapBinding.finalConfirm.height + 10
        mMap.setPadding(0, 0, 0, bottomPadding)
        contentMapBinding.rideCatNameTv.text = rideOption.rideType
        // The fare is shown only once a dropoff exists, because it is computed only then.
        contentMapBinding.rideFare.text = if(dropoffSet) rideOption.rideFare else ""
    }


    private fun getRideTypes() {

        class GetVehicleTypes : AsyncTask<Void, Void, List<VehicleType>>() {

            /**
             * Runs off the main thread so the database read does not block the UI.
             */
            override fun doInBackground(vararg params: Void?): List<VehicleType> {
                val vehicleTypeDao = VehicleTypeDatabase.getInstance(this@MapActivity).vehicleTypeDao()
                return vehicleTypeDao.getAll()
            }

            /**
             * Runs on the main thread, where the list and views can be updated.
             */
            override fun onPostExecute(vehicleTypes: List<VehicleType>) {
                super.onPostExecute(vehicleTypes)
                createRideTypeList(vehicleTypes)
            }
        }

        GetVehicleTypes().execute()
    }


    private fun createRideTypeList(vehicleTypes: List<VehicleType>) {
        // The list is rebuilt from scratch on each call, so repeated calls never duplicate
        // options.
        rideOptions.clear()
        // Declared outside the loop, so without a dropoff every option shows "PKR " with an empty
        // amount and no arrival time.
        var fare = ""
        var rideFareAlt = ""
        val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
        for (vehicleType in vehicleTypes) {
            if (dropoffSet) {
                val currentTime = System.currentTimeMillis()
                // Distance text is read as its first space-separated token, so "12.5 km" gives
                // 12.5; a null distance throws here.
                val d = getDistance()?.split(Regex(" "))?.toTypedArray()
                val km = d!![0].toFloat()

                Log.d(TAG, "createRideTypeList: $km")

                // Trip duration in minutes, from text like "1 hour 5 mins" or "12 mins"
                val min = if (getTime()?.contains("hour") == true) {
                    val hourMin = getTime()!!.split(Regex("hour")).toTypedArray()
                    hourMin[0].trim { it <= ' ' }.toInt() * 60 + hourMin[1].trim { it <= ' ' }.toInt()
                } else {
                    val minsText = if (getTime()?.contains("mins") == true) "mins" else "min"
                    // For "12 mins" the text before the unit is "12", giving 12; a single "1 min"
                    // is split on "min" instead.
                    getTime()!!.split(Regex(minsText)).toTypedArray()[0].trim { it <= ' ' }.toInt()
                }
                // Estimated arrival clock time: now plus the trip minutes, as "hh:mm a" in the
                // device locale.
                rideFareAlt = sdf.format(Date(currentTime + min * 60 * 1000))

                // The fare is truncated, not rounded: base 100, 20 per km and 5 per minute over
                // 12.5 km and 12 min give 410; 409.9 would show 409.
                val inc = vehicleType.baseFare + vehicleType.farePerKM * km + vehicleType.farePerMin * min
                fare = inc.toInt().toString()


            }
            val rideOption = RideOption(vehicleType.categoryId,
                vehicleType.categoryName,
                "PKR $fare",
                rideFareAlt,
                vehicleType.detail,
                1,
                vehicleType.profilePhoto,
                vehicleType.mapIcon
            )
            rideOptions.add(rideOption)
        }
        mapStateRideTypes()
    }

    private fun getTimeAfter(timeSrc: String): String {
        val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val currentTime = System.currentTimeMillis()
        // The same duration parsing as in createRideTypeList, returning the clock time after that
        // many minutes.
        val gap  = if (timeSrc.contains("hour")) {
            val hourMin = timeSrc.split(Regex("hour")).toTypedArray()
            hourMin[0].trim { it <= ' ' }.toInt() * 60 + hourMin[1].trim { it <= ' ' }.toInt()
        } else {
            val minsText = if (timeSrc.contains("mins")) "mins" else "min"
            timeSrc.split(Regex(minsText)).toTypedArray()[0].trim { it <= ' ' }.toInt()
        }

        val rideFareAlt = sdf.format(Date(currentTime + gap * 60 * 1000))
        return rideFareAlt
    }


    private fun mapStateRideTypes() {

        mapState = MapState.RIDE_OPTIONS
        appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
        appBarMapBinding.drawarFab.show()
        // With no options nothing is selected, and the adapter still gets the previously stored
        // category.
        if (rideOptions.size > 0) {
            if (RidemsPreferences.getSelectedRideCategory() != 0) {
                var selected = 0
                // If the saved category is no longer offered, selection falls back to index 0 and
                // the preference is overwritten with that option's id.
                for (i in rideOptions.indices) {
                    if (rideOptions[i].rideId == RidemsPreferences.getSelectedRideCategory()) {
                        selected = i
                        break
                    }
                }
                rideType = rideOptions[selected].rideType
                initialFare = rideOptions[selected].rideFare
                rideCatImage = rideOptions[selected].rideImage
                currentRideOption = rideOptions[selected]
                rideMapIcon = rideOptions[selected].rideMapIcon
                RidemsPreferences.setSelectedRideCategory(rideOptions[selected].rideId)
            } else {
                rideType = rideOptions[0].rideType
                initialFare = rideOptions[0].rideFare
                rideCatImage = rideOptions[0].rideImage
                rideMapIcon = rideOptions[0].rideMapIcon
                currentRideOption = rideOptions[0]
                RidemsPreferences.setSelectedRideCategory(rideOptions[0].rideId)
            }
        }

        val rideOptionsAdapter = RideOptionsAdapter(this@MapActivity, RidemsPreferences.getSelectedRideCategory(), rideOptions)
        rideOptionsAdapter.setRideOptionClickListener(object : RideOptionsAdapter.RideOptionClickListener {
            override fun onRideClick(rideOption: RideOption) {
                currentRideOption = rideOption
                // The choice is persisted so the next rebuild of the list reselects it.
                RidemsPreferences.setSelectedRideCategory(currentRideOption!!.rideId)
                rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                rideType = rideOption.rideType
                initialFare = rideOption.rideFare
                rideCatImage = rideOption.rideImage
                rideMapIcon = rideOption.rideMapIcon
            }

        })
        appBarMapBinding.rideTypesRv.layoutManager = LinearLayoutManager(this)
        appBarMapBinding.rideTypesRv.adapter = rideOptionsAdapter

        // A booked ride takes precedence over a started trip when the screen is restored.
        if(reInitBooked) {
            setRideBookedState()
            appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        } else if(reInitTripStarted) {
            setTripStartedState()
        } else {
            appBarMapBinding.rideOptionsPanel.visibility = View.VISIBLE
            // The panel height is kept as the collapsed height for the sheet.
            bsCollapsed = appBarMapBinding.rideOptionsPanel.height.toFloat()
        }

    }


    override fun onDestroy() {
        // Pending subscriptions are cut before the activity is torn down, so none call back into
        // destroyed views.
        if(!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
    }
}
