package com.landevel.customer.activity

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.CameraPosition
import com.google.android.libraries.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.landevel.customer.AppViewModel
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.service.AsyncGeocoder
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.showToast
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    EasyPermissions.PermissionCallbacks {

    private var pickupLocation: LatLng? = null
    private var locationCallback: LocationCallback? = null

    private var headerLayout: View? = null

    private var userImage: ImageView? = null
    private var ticketCount: TextView? = null

    private lateinit var contentMapBinding: ContentMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding

    private lateinit var binding: ActivityMapBinding
    lateinit var viewModel: AppViewModel

    enum class MapState {
        CHOOSE_PICKUP, CHOOSE_DROPOFF, RIDE_OPTIONS, RIDE_REQUESTED, TRIP_IN_PROGRESS
    }

    private companion object {
        private lateinit var TAG: String
    }


    private fun setupInitialViews() {
        checkMode()

        // findFragmentById can return null, and in that case getMapAsync is never called.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        bindProgressButton(contentMapBinding.confirmPickup)
        bindProgressButton(contentMapBinding.confirmDest)
        setOnClickListeners()

        // Only below API 21 is the progress drawable tinted here, through a tintable
        // DrawableCompat wrapper.
        if (Build.VERSION.SDK_INT < 21) {
            val wrappedDrawable =
                DrawableCompat.wrap(contentMapBinding.progressBar.indeterminateDrawable)
            DrawableCompat
                .setTint(
                    wrappedDrawable,
                    ContextCompat.getColor(
                        this,
                        R.color.colorAccent
                    )
                )
            contentMapBinding.progressBar
                .progressDrawable = DrawableCompat.unwrap(wrappedDrawable)
        }

        // The fab acts as a back step in the booking flow: CHOOSE_DROPOFF returns to the initial
        // map and RIDE_OPTIONS returns to choosing a destination. It does nothing during a trip,
        // and it toggles the drawer only in the other states.
        appBarMapBinding.drawarFab.setOnClickListener {
            if (currentState == MapState.TRIP_IN_PROGRESS) {
                return@setOnClickListener
            }
            if (currentState == MapState.CHOOSE_DROPOFF) {
                initialMap()
                return@setOnClickListener
            } else if (currentState == MapState.RIDE_OPTIONS) {
                selectDestinationMapState()
                return@setOnClickListener
            }
            if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // Unlocking first lets the user also swipe the opened drawer closed.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                binding.drawerLayout.openDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        setUpBottomSheet()

        val countView = binding.navView.menu.findItem(R.id.nav_tickets).actionView.findViewById<TextView>(R.id.not_count_tv)
        ticketCount = countView
        countView?.text = "5"

        binding.navView.setNavigationItemSelectedListener(this)
        // A null tint list leaves the menu icons in their own colours instead of a single tint.
        binding.navView.itemIconTintList = null

        binding.navView.menu.findItem(R.id.version_item).title = "v 1.18"

        // Every header lookup is null-safe, so none of these views are wired while headerLayout is
        // null.
        userImage = headerLayout?.findViewById(R.id.profile_image)
        headerLayout?.findViewById<LinearLayout>(R.id.wallet_layout)?.run {
            setOnClickListener {
                startActivity(Intent(this@MapActivity, WalletActivity::class.java))
            }
        }
        headerLayout?.findViewById<TextView>(R.id.username_tv)?.run {
            text = RidemsPreferences.getUserName()
        }
        userImage?.setOnClickListener {
            startActivity(Intent(this, AccountActivity::class.java))
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // One result can carry several fixes, but once pickupLocation is set, every later
                // fix and callback is ignored.
                for (location in locationResult.locations) {
                    Log.d(TAG, "onLocationResult: ${location.accuracy}")
                    // Only the first fix sets the pickup point
                    if (pickupLocation == null) {
                        pickupLocation = LatLng(location.latitude, location.longitude)
                        val latitude = pickupLocation!!.latitude
                        val longitude = pickupLocation!!.longitude
                        getLocation(
                            AsyncGeocoder(this@MapActivity),
                            latitude, longitude, contentMapBinding.pickupSearchTv, "loc"
                        )
                        setGeoLocationInFirebase(
                            RidemsPreferences.getUserPhone(), pickupLocation!!
                        )

                        // Needs mMap to be ready from getMapAsync. The camera jumps without
                        // animation to zoom 16, with tilt 0 and bearing 0.
                        mMap.moveCamera(
                            com.google.android.libraries.maps
                                .CameraUpdateFactory.newCameraPosition(
                                    CameraPosition(
                                        pickupLocation,
                                        16f, 0f,
                                        0f
                                    )
                                )
                        )
                        // Relies on registerViewModel having already run: viewModel is lateinit
                        // and is only assigned at the end of setupInitialViews, so reading it
                        // before then throws.
                        viewModel.setLocation(pickupLocation)

                        onlineOfflineDriver(true, "")
                        getPinLocationPickup()
                    }
                }
            }
        }
        getFirebaseRef()

        registerViewModel()
    }

    private fun registerViewModel() {
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
    }

    private fun checkTripStatus() {
        RestClient.getBaseClient(this)
            .checkCurrentTrip(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    // The status check ignores case. Any status other than "ok" counts as no trip
                    // to restore, so location tracking starts fresh and the tooltip shows.
                    if (resp.status.equals("ok", true)) {
                        setUpMapAccordingToTripState(resp)
                    } else {
                        createLocationRequest()
                        showTooltip()
                    }

                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    showToast(t.message!!)
                }

            })
    }

    /**
     * Puts the screen into a blocking maintenance mode. Booking controls are hidden, the message
     * is shown, and the close button finishes the activity.
     */
    private fun onMaintenance(msg: String) {
        contentMapBinding.closeAppBtn.setOnClickListener {
            finish()
        }

        contentMapBinding.maintenanceCv.visibility = View.VISIBLE
        contentMapBinding.confirmPickup.visibility = View.GONE
        contentMapBinding.searchLocationsCv.visibility = View.GONE
        contentMapBinding.confirmDest.visibility = View.GONE
        appBarMapBinding.confirmBtn.visibility = View.GONE
        contentMapBinding.confirmPickup.visibility = View.GONE
        contentMapBinding.pinRl.visibility = View.GONE

        contentMapBinding.msgTv.text = msg

        // Disabling gestures and clearing the camera-idle listener stops pin moves from triggering
        // pickup lookups. Needs mMap to be ready.
        mMap.uiSettings.setAllGesturesEnabled(false)
        mMap.setOnCameraIdleListener(null)

        contentMapBinding.paymentOptionsBtn.run {
            // The payment options button shows, and gets its click handler, only when the limit is
            // exceeded.
            visibility = if (RidemsPreferences.isLimitExceeded()) {
                contentMapBinding.paymentOptionsBtn.setOnClickListener {
                    startActivity(Intent(this@MapActivity, PaymentOptionsActivity::class.java))
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
