package com.landevel.customer.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.location.LocationRequest
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.ConfirmLogoutDialog
import com.landevel.customer.dialog.RideConfirmedDialog
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class MapActivity : MapBaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    EasyPermissions.PermissionCallbacks {

    private var locationRequest: LocationRequest? = null

    private lateinit var binding: ActivityMapBinding
    private lateinit var contentMapBinding: ContentMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var nearByDrivers: MutableMap<String, Marker>? = HashMap()

    /**
     * This counter is shared by both route requests and reset to 0 when a route succeeds or gives
     * up.
     */
    var retryCount = 0
    private var routeCallInProgress = false

    private var pickupLocation: LatLng? = null
    private var destination: LatLng? = null

    enum class MapState {
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }

    private var currentState = MapState.CHOOSE_PICKUP
    var rideConfirmedDialog: RideConfirmedDialog? = null

    /**
     * This holds the screen height, which is set in setUpBottomSheet.
     */
    private var bsExpanded = 0f

    /**
     * The key must already have a marker from addDriverMarkerOnMap; otherwise the lookup yields
     * null.
     */
    private fun changeMarkerPosition(key: String, latLng: LatLng) {
        animateMarkerNew(latLng, nearByDrivers!![key])
    }

    private fun addDriverMarkerOnMap(key: String, latLng: LatLng) {
        // The icon is 22 density units square; at a density of 3.0 it is scaled to 66 × 66 pixels.
        val height = GlobalUtil.getScreenDensity(this) * 22.0.toFloat()
        val width = GlobalUtil.getScreenDensity(this) * 22.0.toFloat()
        val bitmapDraw = BitmapFactory.decodeResource(resources, R.drawable.taxi_icon)
        val smallMarker =
            Bitmap.createScaledBitmap(bitmapDraw, width.roundToInt(), height.roundToInt(), false)
        val options =
            MarkerOptions()
                .position(LatLng(latLng.latitude, latLng.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                .anchor(0.5f, 0.5f)
                .flat(true)

        val addedMarker = mMap.addMarker(options)
        // A repeated key replaces only the map entry; the earlier marker stays drawn until
        // removeDriverMarker is called on it.
        nearByDrivers!![key] = addedMarker
    }

    private fun removeDriverMarker(marker: Marker) {
        marker.remove()
    }

    override fun setUpPolyLine(wayPoint: LatLng) {
        if (pickupLocation != null && destination != null) {
            routeCallInProgress = true
            contentMapBinding.progressRl.visibility = View.VISIBLE
            appBarMapBinding.drawarFab.hide()
            // Origin, destination and waypoint are each sent as "latitude,longitude" text.
            RestClient.getDirectionClient(this)
                .getPolylineData(
                    "${pickupLocation!!.latitude},${pickupLocation!!.longitude}",
                    "${destination!!.latitude},${destination!!.longitude}",
                    "${wayPoint.latitude},${wayPoint.longitude}",
                    "false",
                    "driving",
                    getString(R.string.GOOGLE_API_KEY)
                ).enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        // Cleared before the body is checked; a retry through onFailure sets it
                        // back to true.
                        routeCallInProgress = false
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                // Reset on success so the next route request starts with the full
                                // retry budget.
                                retryCount = 0
                                contentMapBinding.progressRl.visibility = View.GONE
                                appBarMapBinding.drawarFab.show()
                                setTripRoute(true)
                                BaseParserTask().execute(response.body().toString())
                            } else {
                                onFailure(call, Throwable("No response"))
                            }
                        } else {
                            onFailure(call, Throwable("No response"))
                        }
                    }

                    // Empty or unsuccessful responses are routed here too, so they use the same
                    // budget. Failing attempts raise retryCount to 1, 2, then 3, so a route gets
                    // three calls before the user sees the error.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        retryCount++
                        if (retryCount < 3) {
                            setUpPolyLine(wayPoint)
                        } else {
                            routeCallInProgress = false
                            retryCount = 0
                            contentMapBinding.progressRl.visibility = View.GONE
                            appBarMapBinding.drawarFab.show()
                            Toast.makeText(
                                this@MapActivity,
                                getString(R.string.error_occurred),
                                Toast.LENGTH_SHORT
                            ).show()
                            // After the last failed attempt the screen goes back to its starting
                            // map state.
                            initialMap()
                        }
                    }

                })
        } else {
            // When both points are missing, only the pickup prompt is shown.
            if (pickupLocation == null) {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.select_pickup_location),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.select_dopoff_location),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun setUpDriverToPickupPolLine(pickup: LatLng, driver: LatLng, waypoint: LatLng) {
        routeCallInProgress = true
        RestClient.getDirectionClient(this@MapActivity)
            .getPolylineData(
                "${driver.latitude},${driver.longitude}",
                "${pickup.latitude},${pickup.longitude}",
                "${waypoint.latitude},${waypoint.longitude}",
                "false",
                "driving",
                getString(R.string.GOOGLE_API_KEY)
            ).enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    routeCallInProgress = false
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            // Passes false where the pickup-to-destination route passes true.
                            setTripRoute(false)
                            BaseParserTask().execute(response.body().toString())
                        }
                    } else {
                        Toast.makeText(
                            this@MapActivity,
                            getString(R.string.error_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Only transport failures retry here; an unsuccessful response shows a toast once,
                // and an empty body is ignored.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.d(TAG, "onFailure: ${t.message}")
                    retryCount++
                    if (retryCount < 3) {
                        setUpDriverToPickupPolLine(pickup, driver, waypoint)
                    } else {
                        routeCallInProgress = false
                        retryCount = 0
                        contentMapBinding.progressRl.visibility = View.GONE
                        appBarMapBinding.drawarFab.show()
                        Toast.makeText(
                            this@MapActivity,
                            getString(R.string.error_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

            })
    }

    private fun setUpBottomSheet() {
        bsExpanded = GlobalUtil.getScreenHeight(this)
        rideTypesBottomSheetBehavior = BottomSheetBehavior.from(appBarMapBinding.rideOptionsPanel)
        val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The FAB is shown only while the sheet is collapsed and hidden while it is
                    // expanded; other states leave it as it is.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        appBarMapBinding.drawarFab.show()
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        appBarMapBinding.drawarFab.hide()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            }
        rideTypesBottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_profile -> {
                startActivity(Intent(this, AccountActivity::class.java))
            }
            R.id.nav_wallet -> {
                startActivity(Intent(this, WalletActivity::class.java))
            }
            R.id.nav_history -> {
                val intent = Intent(this, HistoryActivity::class.java)
                intent.putExtra("from", "history")
                startActivity(intent)
            }
            R.id.nav_notifications -> {
                startActivity(Intent(this, NotificationsActivity::class.java))
            }
            R.id.nav_tickets -> {
                startActivity(Intent(this, TicketListActivity::class.java))
            }
            R.id.nav_help -> {
                startActivity(Intent(this, HelpActivity::class.java))
            }
            R.id.nav_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.nav_invite -> {
                startActivity(Intent(this, InviteActivity::class.java))
            }
            R.id.nav_logout -> {
                showLogoutDialog()
            }
        }

        // The drawer closes for every item, including logout, before the dialog appears.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        // Returning false means the tapped item is not shown as selected in the drawer.
        return false
    }

    private fun showLogoutDialog() {
        val dialog = ConfirmLogoutDialog()
        dialog.setDialogClickListener(object : ConfirmLogoutDialog.LogoutClickListener {
            override fun onOkClick() {
                logoutUser()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "confirm_logout")
        // Back presses and outside touches cannot dismiss the dialog, so the only way out of it is
        // the OK button.
        dialog.isCancelable = false
    }


    private fun logoutUser() {
        contentMapBinding.progressRl.visibility = View.VISIBLE
        val model =
            Model.LoginModel(
                RidemsPreferences.getUserPhone(),
                RidemsPreferences.getUserFirebaseId()
            )
        RestClient.getBaseClient(this).logout(model)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    contentMapBinding.progressRl.visibility = View.GONE
                    // The Firebase user node is keyed by the stored phone number, and it is read
                    // here before the preferences are cleared below.
                    val uid: String? = RidemsPreferences.getUserPhone()
                    if (uid != null) {
                        // The Firebase update is not awaited, so it may still be pending when the
                        // sign-in screen opens.
                        FirebaseDatabase.getInstance().getReference("users")
                            .child(uid)
                            .updateChildren(
                                mutableMapOf(
                                    "online" to false,
                                    "lastSeen" to SimpleDateFormat(
                                        "MMM dd, yyyy hh:mm a", Locale.getDefault()
                                    ).format(Date()),
                                )
                            )
                    }
                    RidemsPreferences.clear()
                    val intent = Intent(this@MapActivity, SignInActivity::class.java)
                    // Clearing the task means back from sign-in cannot return to this map.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    // The base callback's handling runs before the progress view is hidden and the
                    // toast is shown.
                    super.onError(t, errorCode)
                    contentMapBinding.progressRl.visibility = View.GONE
                    if (t is IOException) {
                        Toast.makeText(
                            this@MapActivity,
                            getString(R.string.check_your_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@MapActivity,
                            "Error occurred. try again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun showConfirmationDialog() {
        rideConfirmedDialog = RideConfirmedDialog.newInstance()
        rideConfirmedDialog?.setButtonClickListeners(object : RideConfirmedDialog.ButtonClickListeners {


            override fun onOkClick() {
                // The status string sent to the server when the rider accepts the confirmation.
                changeRideStatus("confirmsRide")
                contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
                contentMapBinding.tripStateMessageTv.text = GlobalUtil.rideAcceptedMessage
                rideConfirmedDialog?.dismiss()
            }
        })
        rideConfirmedDialog?.show(supportFragmentManager, "confirmation_dialog")
        // The dialog can only be closed by its OK button.
        rideConfirmedDialog?.isCancelable = false
    }

    /**
     * The checks run in order: an open drawer is closed first, whatever the state. A trip in
     * progress swallows back, and the other states step back one screen. Pickup selection and
     * RIDE_REQUESTED fall through to the default handling.
     */
    override fun onBackPressed() {

        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            // After a back press closes the drawer, it stays locked closed against swipe gestures.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            return
        }

        if (currentState == MapState.TRIP_IN_PROGRESS) {
            return
        }

        if (currentState == MapState.CHOOSE_DROPOFF) {
            initialMap()
            return
        }

        if (currentState == MapState.RIDE_OPTIONS) {
            selectDestinationMapState()
            return
        }

        super.onBackPressed()

    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        // Updates are requested every 5 s and accepted at most every 3 s. They are sent only after
        // the device has moved at least 10 m.
        locationRequest?.interval = 5000
        locationRequest?.fastestInterval = 3000
        locationRequest?.smallestDisplacement = 10f
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // The settings check runs only after the request fields are set.
        createLocationSettingRequest()
    }

    companion object {
        /**
         * Reading TAG before it is assigned throws UninitializedPropertyAccessException, for
         * example from the log call in a route failure.
         */
        internal lateinit var TAG: String
    }
}
