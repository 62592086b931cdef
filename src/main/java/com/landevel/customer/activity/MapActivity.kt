package com.landevel.customer.activity

import android.Manifest
import android.Manifest.permission
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.BitmapDescriptor
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.CameraPosition
import com.google.android.libraries.maps.model.Dash
import com.google.android.libraries.maps.model.Gap
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.PatternItem
import com.google.android.libraries.maps.model.Polygon
import com.google.android.libraries.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonObject
import com.google.maps.android.PolyUtil
import com.landevel.customer.AppViewModel
import com.landevel.customer.R
import com.landevel.customer.adapter.RideOptionsAdapter
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.ConfirmCancelDialog
import com.landevel.customer.dialog.ConfirmLogoutDialog
import com.landevel.customer.dialog.DialogPaymentTypes
import com.landevel.customer.dialog.DialogPromoCode
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.dialog.RatingDialog
import com.landevel.customer.dialog.RideCancelledDialog
import com.landevel.customer.dialog.RideConfirmedDialog
import com.landevel.customer.dialog.SearchDialog
import com.landevel.customer.model.Address
import com.landevel.customer.model.History
import com.landevel.customer.model.Message
import com.landevel.customer.model.RideOption
import com.landevel.customer.model.RideTimelineElement
import com.landevel.customer.model.User
import com.landevel.customer.model.notification.DataModel
import com.landevel.customer.model.notification.Root
import com.landevel.customer.model.notification.cancelNotification.CancelDataModel
import com.landevel.customer.model.notification.cancelNotification.CancelNotModel
import com.landevel.customer.model.notification.cancelNotification.CancelRoot
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.service.AsyncGeocoder
import com.landevel.customer.utils.Constants
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.getDate
import com.landevel.customer.utils.showToast
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.showAlignBottom
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mMap, getMMap(), isMapReady, mFusedLocationClient, tripPolyline, blackPolyLine, driverTime,
 * getDriverTime, getDistance, getTime and setTripRoute are used here but are not declared in this
 * class, so they are inherited. mMap may only be touched after onMapReady has stored it. The two
 * interfaces route drawer clicks to onNavigationItemSelected and EasyPermissions results to
 * onPermissionsGranted and onPermissionsDenied.
 */
class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    // view bindings for activities
    private lateinit var binding: ActivityMapBinding
    /**
     * Both bindings are nested views of binding and are assigned in onCreate in the order binding,
     * includedAppbar, mapContent. They must not be used before that.
     */
    private lateinit var appBarMapBinding: AppBarMapBinding
    internal lateinit var contentMapBinding: ContentMapBinding


    // header view reference
    var headerLayout: View? = null

    // view model
    lateinit var viewModel:AppViewModel

    // geo query to listen to geo locations of nearby drivers for appx one time
    private var nearByInitialQuery:GeoQuery?=null

    // geo query to check for geo locations of nearby driver
    private var findingDriverQuery: GeoQuery? = null


    // current state of trip or pick up location selection
    var currentState: MapState = MapState.CHOOSE_PICKUP

    // geo location listener triggered for a nearby driver for trip
    private var findingDriversForRideListener: GeoQueryDataEventListener? = null

    // geo location listener triggered for the initial geo fire
    private var nearByDriverListenerInitial: GeoQueryDataEventListener? = null

    // dialog to show when finding driver for trip
    private var findingRideDialog: FindingRideDialog? = null

    // dialog to confirm the ride
    var rideConfirmedDialog: RideConfirmedDialog? = null

    // dialog to confirm cancelling
    var cancelDialog: ConfirmCancelDialog? = null

    // pick up location
    private var pickupLocation: LatLng? = null
    // marker for marking pick up longitude
    private var pickupMarker: Marker? = null

    /**
     * When a flag set outside this class makes this true, the next onResume shows
     * DriverArrivalRequestDialog once and clears it. The rider's answer is written back through
     * changeRideStatus.
     */
    var arrivalRequest=false

    // name of pick up location
    private var pickUpLocationName:String?=null

    // drop off location
    private var destination: LatLng? = null

    // name of drop off location
    private var dropOffName:String?=null

    /**
     * Becomes true when a drop-off is confirmed or is restored from a trip with real destination
     * points, and becomes false when the drop-off is skipped. It decides whether fares, distance
     * and arrival times are computed, whether the route and destination marker are drawn, and what
     * destination extras NearbyDriversActivity receives (zero and empty values when false).
     */
    private var dropoffSet:Boolean=false

    /**
     * findNearbyDrivers clears it, and getSingleDriver adds every driver record it reads.
     */
    private var driverList: MutableList<User> = ArrayList()
    /**
     * Keys found by the findNearbyDrivers geo query, in the order they entered. driverIndex walks
     * this list as drivers reject the request.
     */
    var driverKeys: MutableList<String?> = ArrayList()
    /**
     * Shared by both directions requests. Each failure adds one and a retry happens while the
     * count is below 3, so a call makes at most three attempts: failures 1 and 2 retry and failure
     * 3 gives up. Success or giving up resets it to 0.
     */
    private var retryCount=0

    // ride Request reference
    var requestRef: DatabaseReference? = null

    // driver reference
    private var userDataRef: DatabaseReference? = null

    // driver tracking reference
    var trackingDriverRef: DatabaseReference? = null

    /**
     * Cleared by initialMap and mapStateRouteShown. Set to the answer the rider gives in the
     * driver-arrival dialog in onResume.
     */
    var prevRideState: String? = null
    // reference geo fire
    private var geoFireRefUser: DatabaseReference? = null

    // driver geo fire
    private var geoFireUser: GeoFire? = null

    // drivers geo fire
    private var geoFireRef: DatabaseReference? = null

    // drivers geo location
    private var geoFire: GeoFire? = null

    // driver firebase id
    private var driverId:String?=null

    // driver name
    private var driverName: String? = null

    // driver image
    private var driverImage: String? = null

    // drivers vehicle details
    private var driverCarName:String?=null
    /**
     * Company and model are filled only from the NearbyDriversActivity result and are not shown on
     * the rider card.
     */
    private var driverCarCompany:String?=null
    private var driverCarModel:String?=null
    private var driverCarNo:String?=null

    /**
     * showRiderCv writes the rating only when it is non-null, so a missing rating leaves whatever
     * the view already shows.
     */
    private var driverRating:String?=null
    private var driverCarColor:String?=null

    // user image
    private var userImage: ImageView?=null

    // location updates
    private var locationRequest:com.google.android.gms.location.LocationRequest?=null

    /**
     * Built in setupInitialViews. Only the first fix taken while pickupLocation is null does any
     * work, and later fixes are ignored until something clears pickupLocation.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * Paired with trackingDriverRef. Several paths remove it with !!, so it must be non-null
     * whenever trackingDriverRef is set, which startDriverTracking keeps true by assigning both
     * together.
     */
    var trackingEventListener: ValueEventListener? = null

    /**
     * Attached to requestRef by observeData. onResume removes it with !! when a deferred cancel or
     * completion is handled, so observeData must have run before those flags can be acted on.
     */
    internal var rideStatusEventListener: ValueEventListener? = null

    // store markers for all nearby drivers
    var nearByDrivers: MutableMap<String, Marker>? = null

    // index for tracking pick up time
    var driverIndex:Int=0

    // driver marker reference
    var driverMarker: Marker? = null

    /**
     * True once createTwoMarker has placed the driver's car marker. It switches createDriverMarker
     * from creating to animating, and lets animateMarkerNew move the camera after each animation.
     * initialMap, selectDestinationMapState and mapStateRouteShown reset it.
     */
    var driverMarkerCreated:Boolean=false

    // current location fetched or not
    private var locationUpdateRequested: Boolean = false

    /**
     * Set together with locationUpdateRequested when getLastLocation falls back to live updates.
     * onPause stops those updates only while this is true.
     */
    private var locationUpdatesStarted: Boolean = false

    /**
     * Built by showTooltip under the pickup bar. Tapping the bar or the balloon dismisses it after
     * 500 ms.
     */
    var tooltip: Balloon? = null



    // driver initial loc
    private var driverInitialLocation: LatLng? = null

    // ride options
    private var rideOptions: ArrayList<RideOption> = ArrayList()

    // polygons for pick up regions allowed
    private val listOfListOfLatLng = arrayListOf<ArrayList<LatLng>>( arrayListOf())

    /**
     * City names whose polygons getPolygon fetched. A name is added only when it is not already
     * listed, so there are no duplicates.
     */
    private val citiesNames = java.util.ArrayList<String>()

    // list of polygon added on the map
    private var polygonList: ArrayList<Polygon> = ArrayList()

    // driver current ride key
    private var driverKey:String?=null
    /**
     * Used as the key of the driver's Firebase nodes (drivers/<phone>/request and the tracked
     * driver node) and as the number callDriver dials. Most driver-facing actions need it set
     * first.
     */
    private var driverPhone:String?=null

    // composite disposable to handle the dispose calls
    private var disposable: CompositeDisposable = CompositeDisposable()

    // current ride option being chosen
    private var currentRideOption: RideOption? = null

    // initial fare of ride
    private var initialFare:String?=null

    // total fare of ride
    var totalFare: String? = null

    // ride type
    private var rideType:String?=null

    // ride catg id
    var rideId: String? = null

    // ride catg image
    private var rideCatImage:String?=null

    // map marker to be shown for ride catg
    private var rideMapIcon:String?=null

    // discount amount to be reduced from the ride
    var rideDiscount: String? = null

    /**
     * Push token that sendCancelNotification addresses, and that is passed to ChatActivity and the
     * rating dialog.
     */
    private var driverFirebaseId:String?=null

    /**
     * True while rebuilding a trip that had already started. zoomRouteToFit and mapStateRideTypes
     * then go straight to setTripStartedState instead of showing ride options. The completed-ride
     * path and initialMap clear it.
     */
    internal var reInitTripStarted = false

    /**
     * Kept so the item-click callbacks can dismiss the dialog that invoked them.
     */
    private var searchDialog: SearchDialog?=null

    /**
     * Filled from a tripEnded broadcast that arrives while paused, and forwarded to
     * ReceiptActivity on the next onResume.
     */
    var grandTotal: Double? = null

    /**
     * removeTripPolyline removes it only when dropoffSet is true, because only then was it
     * created.
     */
    private var destMarker:Marker?=null

    // show the different map states
    enum class MapState {
        /**
         * Starting state and the one initialMap returns to. Back here falls through to the default
         * back behaviour.
         */
        CHOOSE_PICKUP,
        /**
         * Back or the drawer button here calls initialMap, which returns to CHOOSE_PICKUP and
         * clears the destination.
         */
        CHOOSE_DROPOFF,
        /**
         * Back or the drawer button here calls selectDestinationMapState, which returns to
         * CHOOSE_DROPOFF.
         */
        RIDE_OPTIONS,
        /**
         * Set while one found driver is being asked. onBackPressed has no branch for it, so back
         * falls through to the default.
         */
        RIDE_REQUESTED,
        /**
         * Back and the drawer button do nothing in this state, so the trip screen can't be left by
         * accident.
         */
        TRIP_IN_PROGRESS
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        val TAG: String = MapActivity::class.java.simpleName

        /**
         * Action string that sendNotification also writes out literally for the
         * AcceptRejectBroadCastReceiver filter, so the two must stay equal.
         */
        const val BROADCAST_ACTION="com.futuresol.ridems.rideAcceptRejectReceiver"

        /**
         * Stroke colours createPolygon picks by polygon tag. COLOR_YELLOW_ARGB is the default when
         * the tag matches neither case.
         */
        const val COLOR_GREEN_ARGB = -0xc771c4
        const val COLOR_ORANGE_ARGB = -0xa80e9
        const val COLOR_YELLOW_ARGB = -0x657db
        /**
         * Used as a raw pixel width, not scaled by density.
         */
        const val POLYGON_STROKE_WIDTH_PX = 5

        /**
         * Gap then dash, each 10 dp. The sizes are computed once from the system display density
         * when the companion object is first initialised.
         */
        val PATTERN_POLYGON_ALPHA: List<PatternItem> = listOf(
            Gap(dpToPx(10f).toFloat()),
            Dash(dpToPx(10f).toFloat())
        )

        /**
         * Dash then gap, the reverse order of the alpha pattern, with the same 10 dp lengths.
         */
        val PATTERN_POLYGON_BETA: List<PatternItem> = listOf(
            Dash(dpToPx(10f).toFloat()),
            Gap(dpToPx(10f).toFloat())
        )

        // dp to px on this device's display
        private fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density

        /**
         * Kept in the companion object, so it is shared by every instance of this screen.
         * startDriverTracking resets it to 0.
         */
        private var locationChangeTimes=0
        /**
         * Must equal the IntentFilter action used when the accept branch registers
         * DriverStateBroadCastReceiver.
         */
        const val DRIVER_STATE_BROADCAST_ACTION="com.futuresol.ridems.driverStateReceiver"

        // location permission requester request code
        private const val LOCATION_PERMISSION = 676

        // location request settings code
        private const val REQUEST_CHECK_SETTINGS = 507

        const val CALL_PERM = 677

        /**
         * Same value as the literal IntentFilter used when ChatMessageReceiver is registered in
         * setRideBookedState and onActivityResult.
         */
        const val CHAT_MESSAGE_BROADCAST_ACTION="com.futuresol.ridems.chatMessageReceiver"
    }



    /**
     * Set when the trip starts, by setTripStartedState, the tripStarted broadcast or the status
     * listener. While true, zoomRouteToFit no longer reloads ride types and createTwoMarker skips
     * the driver-to-pickup route.
     */
    var tripStarted=false
    /**
     * Set by a tripEnded broadcast that arrives while paused. onResume then resets the map and
     * opens the receipt with the stored fares.
     */
    var tripCompleted = false
    /**
     * True between starting the Glide load of the car icon and its result. createDriverMarker
     * returns early meanwhile, so fast driver updates can't add several car markers.
     */
    private var iconLoadingInProgress:Boolean=false
    /**
     * True while a directions request is outstanding. Each path that ends a request sets it back
     * to false.
     */
    private var routeCallInProgress:Boolean=false

    // bottom sheet behaviour
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Screen height measured in setUpBottomSheet.
     */
    private var bsExpanded: Float = 0f
    /**
     * Height of the ride options panel, read in mapStateRideTypes just after the panel is made
     * visible.
     */
    private var bsCollapsed: Float = 0f

    /**
     * Set in onPause and cleared in onResume. The tripCancelled and tripEnded broadcast branches
     * check it to decide whether to act now or leave a flag for onResume.
     */
    var activityPaused = false

    /**
     * Set by a tripCancelled broadcast that arrives while paused. onResume then shows the
     * cancelled dialog and returns to ride options.
     */
    var tripCancelled = false


    /**
     * True while rebuilding a booked or arrived trip. mapStateRideTypes then calls
     * setRideBookedState instead of showing ride options.
     */
    private var reInitBooked=false










    /**
     * Badge view in the tickets menu item's action view, filled in setupInitialViews.
     */
    private var ticketCount: TextView?=null






    /**
     * Kept so the cancel, end and finished paths can unregister the instance registered on accept.
     */
    var driverStateBroadCastReceiver: DriverStateBroadCastReceiver?=null
    // messaging variable after booking the ride
    var messageReceiver: ChatMessageReceiver? = null
    /**
     * Kept so the dialog's own callbacks can dismiss it after writing the answer.
     */
    var driverArrivalRequestDialog: DriverArrivalRequestDialog? = null

    /**
     * Root "drivers" reference. startDriverTracking watches the child keyed by driverPhone.
     */
    private var driverDataRef: DatabaseReference?=null

    /**
     * Runs in this order: bindings, drawer button, access gate, setupInitialViews. When the gate
     * blocks, setupInitialViews never runs, so the map callback, click listeners, location
     * callback, Firebase references and viewModel stay unset and only the maintenance card works.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // setup view bindings
        super.onCreate(savedInstanceState)


        // The layout is three bindings deep: the app bar binding is inside the activity binding
        // and the map content is inside the app bar, so both inner bindings are read from the root
        // after inflation.
        binding = ActivityMapBinding.inflate(layoutInflater)

        appBarMapBinding= binding.includedAppbar

        contentMapBinding=appBarMapBinding.mapContent
        setContentView(binding.root)

        // get the header view
        headerLayout=binding.navView.getHeaderView(0)

        // setupInitialViews installs a listener with the same branches on the same button, which
        // replaces this one. This one stays only when the access gate stops startup.
        appBarMapBinding.drawarFab.setOnClickListener {

            // A trip in progress ignores the button, matching onBackPressed.
            if(currentState==MapState.TRIP_IN_PROGRESS) {
               return@setOnClickListener
            }

            // From drop-off selection the button acts as back to pickup selection.
            if(currentState==MapState.CHOOSE_DROPOFF){
                initialMap()
                return@setOnClickListener
            }

            // From ride options the button acts as back to drop-off selection.
            if(currentState==MapState.RIDE_OPTIONS){
                selectDestinationMapState()
                return@setOnClickListener
            }

            // show the side navigation drawer
            val drawerVisibility=binding.drawerLayout.isDrawerOpen(GravityCompat.START)
            // Other code locks the drawer closed (back press, drop-off pin, route shown), so it is
            // unlocked before opening.
            if(!drawerVisibility) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            else binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        /*** check user approval and maintenance  before  allowing access to the app **/

        if(RidemsPreferences.isOnMaintenace() || !RidemsPreferences.isUserApproved() || RidemsPreferences.isLimitExceeded()){

            // Message priority is limit exceeded, then maintenance, then not approved. For
            // example, maintenance on together with limit exceeded shows the limit message.
            val message=if (RidemsPreferences.isLimitExceeded())
                GlobalUtil.limitExceededMessage
            else if (RidemsPreferences.isOnMaintenace())
                GlobalUtil.maintainenceMessage
            else GlobalUtil.approvedMessage
            // onMaintenance hides the booking controls. The return skips setupInitialViews.
            onMaintenance(message)
           return
        }

        // Builds everything else. The map is set up asynchronously from here.
        setupInitialViews()



    }

    /**
     * Shown only from checkTripStatus when the server reports no current trip. The anchor is the
     * pickup search bar.
     */
    private fun showTooltip() {
        val builder=Balloon.Builder(this)
        builder.setArrowSize(10)
        builder.setArrowPosition(0.6f)
        builder.setArrowOrientation(ArrowOrientation.TOP)
        builder.setCornerRadius(7f)
        builder.setAlpha(0.9f)
        builder.setTextSize(16f)
        builder.setPadding(5)
        // The <br> becomes a line break because setTextIsHtml(true) is set below.
        val tooltipTxt="Tap on the location bar to search <br> or change pick up location"
        builder.setText(tooltipTxt)
        builder.setTextColorResource(R.color.black)
        builder.setTextIsHtml(true)
        builder.setBackgroundColorResource(R.color.colorPrimary)
        builder.setBalloonAnimation(BalloonAnimation.FADE)
        // Tying the balloon to this activity's lifecycle lets the library dismiss it when the
        // activity goes away.
        builder.setLifecycleOwner(this)
        tooltip=builder.build()

        // Tapping the balloon itself dismisses it half a second later.
        tooltip?.setOnBalloonClickListener{
            tooltip?.dismissWithDelay(500)
        }
        // The !! can't fail, because tooltip was assigned from build() just above.
        contentMapBinding.pickupSearchTv.showAlignBottom(tooltip!!)
    }

    /**
     * Everything here runs before onMapReady. getMapAsync only queues the map callback, so code
     * that touches mMap, such as the location callback and the listeners, fires only after the map
     * is stored. The viewModel is registered last, and its first use (setLocation) comes from
     * location results that start only after the map and permission are ready.
     */
    private fun setupInitialViews() {
        checkMode()

        // The fragment calls onMapReady on this activity once the map is available.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // The progress-button library needs the buttons bound before disableButton and
        // enableButton can show and hide its spinner.
        bindProgressButton(contentMapBinding.confirmPickup)
        bindProgressButton(contentMapBinding.confirmDest)
        setOnClickListeners()

        // Below Lollipop the indeterminate drawable is tinted by hand, wrapped for DrawableCompat
        // and unwrapped back onto the progress bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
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
                .indeterminateDrawable = DrawableCompat.unwrap(wrappedDrawable)
        }

        // Replaces the listener set in onCreate with the same per-state branches.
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
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                binding.drawerLayout.openDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        // Must run before any code reads rideTypesBottomSheetBehavior, although every use is
        // null-safe.
        setUpBottomSheet()

        // Reads the badge inside the tickets item's action view. actionView is used without a null
        // check, so the menu item must define one.
        ticketCount = binding.navView.menu.findItem(R.id.nav_tickets).actionView.findViewById<TextView>(R.id.not_count_tv)
        ticketCount?.text = "5"

        binding.navView.setNavigationItemSelectedListener(this)
        // A null tint list keeps the menu icons' own colours instead of the default tint.
        binding.navView.itemIconTintList = null

        // Writes a fixed version label into the version menu item.
        binding.navView.menu.findItem(R.id.version_item).title = "v 1.18"

        // Kept so onResume can load the profile photo with setUserPhoto.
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

        // Handles the first live fix when getLastLocation had nothing. It geocodes the point into
        // the pickup bar, stores it in GeoFire and the user node, centres the camera at zoom 16,
        // pushes it to the viewModel, reports the user online, and reruns pickup pinning. Once
        // pickupLocation is set, later fixes in this and later batches are ignored.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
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
                        viewModel.setLocation(pickupLocation)

                        // Reports the user online without an IP address.
                        onlineOfflineUser(true, "")
                        getPinLocationPickup()
                    }
                }
            }
        }
        // Must run before any location result, because setGeoLocationInFirebase uses the
        // references it creates with !!.
        getFirebaseRef()

        registerViewModel()
    }

    /**
     * An activity-scoped ViewModel, so it outlives configuration changes of this activity.
     */
    private fun registerViewModel() {
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
    }

    /**
     * Reached from getPermissions once location permission is held. A status of "ok" means the
     * user has an unfinished trip to rebuild. Any other status starts a fresh booking by checking
     * location settings and showing the pickup tooltip.
     */
    private fun checkTripStatus() {
        RestClient.getBaseClient(this)
            .checkCurrentTrip(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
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
     * Blocks booking with a card and a close button that finishes the activity. It hides every
     * booking control, and when the map exists it disables gestures and drops the camera-idle
     * listener so dragging can't set a pickup. The payment options button shows only for the
     * limit-exceeded case, where paying may lift the block.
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

        // On the onCreate path the map is never set up, so this guard skips the gesture lock
        // there.
        if (isMapReady) {
            mMap.uiSettings.setAllGesturesEnabled(false)
            mMap.setOnCameraIdleListener(null)
        }

        contentMapBinding.paymentOptionsBtn.run {
            // Attaches the listener and picks the visibility in the same branch, so the button is
            // clickable only when it is shown.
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

    /**
     * Rebuilds a trip from the server record. It fills the pickup, an optional destination and all
     * driver and ride fields, then takes the status from the last entry of rideHistory: booked or
     * arrived leads to the booked view, started to the trip view, finished to the receipt, and
     * anything else is only logged.
     */
    private fun setUpMapAccordingToTripState(tripDetails: Responses.TripDetailsResponse) {

        val trip = tripDetails.data

        // Points arrive as "lat,lng" text. A null value becomes "0.0,0.0", which gives LatLng(0.0,
        // 0.0).
        val coordinatesFrom = (trip.locationPointsFrom ?: "0.0,0.0").split(",")
        pickupLocation = LatLng(coordinatesFrom[0].toDouble(), coordinatesFrom[1].toDouble())

        pickUpLocationName = trip.locationFrom
        contentMapBinding.pickupSearchTv.text = pickUpLocationName
        // A destination counts only when its text is present and is not exactly "0.0,0.0".
        // Otherwise dropoffSet stays as it was and the trip is treated as having no drop-off.
        if (trip.locationPointsTo != null && trip.locationPointsTo != "0.0,0.0") {
            val coordinatesTo = trip.locationPointsTo.split(",")
            destination = LatLng(coordinatesTo[0].toDouble(), coordinatesTo[1].toDouble())
            dropOffName = trip.locationTo
            contentMapBinding.searchDestinationTv.text = dropOffName
            dropoffSet = true
        }


        driverName = trip.driverName
        driverId = "${trip.driverId}"
        driverPhone = tripDetails.driverPhone
        // Both the dial number and the Firebase driver key come from the driver's phone, because
        // the drivers node is keyed by phone.
        driverKey = tripDetails.driverPhone
        driverFirebaseId = tripDetails.driverFirebaseToken
        driverRating = trip.driverRating
        rideMapIcon = tripDetails.rideMapIcon
        rideCatImage = tripDetails.rideCategoryImage
        driverCarName = trip.vehicle
        driverCarColor = trip.vehicleColor
        driverCarNo = trip.vehicleNumber
        rideType = trip.rideCategory
        rideId = "${trip.rideId}"


        // The newest status is the last entry. An empty rideHistory makes the index -1 and throws.
        val tripStatus = trip.rideHistory[trip.rideHistory.size - 1]


        // Booked or arrived: both flags are set before the async work. With a drop-off, the route
        // request leads to zoomRouteToFit, and then getRideTypes and mapStateRideTypes, which sees
        // reInitBooked and calls setRideBookedState. Without a drop-off, getRideTypes reaches the
        // same point directly.
        if (tripStatus.status.equals("booked", true) || tripStatus.status.equals("arrived", true)) {
            //Driver is assigned
            contentMapBinding.searchLocationsCv.visibility = View.GONE
            contentMapBinding.confirmPickup.visibility = View.GONE
            appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
            if (dropoffSet) {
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
            // Cleared so a cancel or end broadcast is handled at once rather than deferred.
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
                    // Unregistering a receiver that isn't registered throws, so it is caught here.
                    unregisterReceiver(driverStateBroadCastReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            initialMap()

            val intent = Intent(this, ReceiptActivity::class.java)
            // Amounts pass through Float, so a whole amount such as 350 arrives as "350.0", and
            // grandTotal is widened back to Double.
            intent.putExtra("totalFare", (trip.totalAmount.toFloat()).toString())
            intent.putExtra("grandTotal", trip.grandTotal.toFloat().toDouble())
            intent.putExtra("rideId", "${trip.rideId}")
            intent.putExtra("rideDiscount", (trip.discountAmount.toFloat()).toString())
            startActivity(intent)

        } else {
            Log.d(TAG, "onDataChange: no status found")
        }


    }

    /**
     * Booked-trip view reached from mapStateRideTypes when reInitBooked is set. It closes the ride
     * options, shows the driver card, starts tracking, enters TRIP_IN_PROGRESS, marks the user on
     * trip and watches the driver's request node. This matches the activity-result booking path
     * except for the confirmation dialog.
     */
    private fun setRideBookedState() {
        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        contentMapBinding.discountPaymentCv.visibility = View.GONE
        contentMapBinding.finalConfirm.visibility = View.GONE
        showRiderCv()
        removeTripPolyline()
        startDriverTracking()
        currentState = MapState.TRIP_IN_PROGRESS
        setOnTripStatus(true)
        observeData()
        //Re-register the chat message receiver every time the ride is booked
        try {
            // Unregistering a receiver that was never registered throws, so the first booking
            // relies on this catch before registering a fresh one.
            unregisterReceiver(messageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        messageReceiver = ChatMessageReceiver()
        try {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(this, messageReceiver, IntentFilter("com.futuresol.ridems.chatMessageReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*Shows the map and panels for a trip that has already started*/
    private fun setTripStartedState() {

        // Both flags are set before the route and tracking run, so tracking callbacks already see
        // a started trip.
        tripStarted = true
        currentState = MapState.TRIP_IN_PROGRESS

        showRiderCv()
        // The info window is hidden because the marker now shows the car on the trip route.
        driverMarker?.hideInfoWindow()
        contentMapBinding.messageIv.visibility = View.GONE
        contentMapBinding.callIv.visibility = View.GONE

        // Draws the pickup-to-destination route and markers when a drop-off exists, and otherwise
        // only applies the route padding.
        showTripRoute(false)
        startDriverTracking()
        //Cancel Ride button is only available before the trip is started, so hide the button if the trip is started
        contentMapBinding.cancelRide.visibility = View.GONE

        Handler().postDelayed({
            //Leave room at the bottom of the map for the rider card
            mMap.setPadding(0, 0, 0, contentMapBinding.riderCv.height + 3)


        }, 300)

    }

    /**
     * In test mode the mode banner shows only when the stored message is non-null and non-empty.
     * Outside test mode modeTv is left as it is.
     */
    private fun checkMode() {

        if (RidemsPreferences.isTestMode()) {
            contentMapBinding.modeTv.visibility = if (RidemsPreferences.getMessage() != null && !(RidemsPreferences.getMessage()!!.isEmpty())) View.VISIBLE else View.GONE

            contentMapBinding.modeTv.text = RidemsPreferences.getMessage()
        }
    }

    /**
     * Opens the place search for the field that matches currentState. Only CHOOSE_PICKUP searches
     * the pickup, and every other state searches the destination. Without a pickup the dialog gets
     * 0.0, 0.0 as its search centre.
     */
    private fun showSearchDialog() {

        val state = if (currentState == MapState.CHOOSE_PICKUP) {
            "pickup"
        } else {
            "dest"
        }
        searchDialog = SearchDialog.newInstance(state, pickupLocation?.latitude ?: 0.0, pickupLocation?.longitude ?: 0.0)
        searchDialog?.setItemClickListener(object : SearchDialog.OnItemClickListener {
            override fun onItemClick(lat: Double, lng: Double, placeName: String?) {

                // A picked place moves the camera at zoom 16, then switches pin mode on
                // (onlyOneTime = false). From then on the camera-idle listener reads the target,
                // so reverse geocoding may replace the place name written here.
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

            // Choosing to pick on the map only turns on pin mode for the current field.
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

    /**
     * Used when returning to pickup selection. showDestTv restores the same four views.
     */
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

    /**
     * Writes users/<phone>/onTrip. Callers set it true on booking or trip start and false on
     * cancel or completion.
     */
    internal fun setOnTripStatus(status: Boolean) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone()).child("onTrip").setValue(status)
    }

    /**
     * Writes the online flag under the same user node as onTrip.
     */
    private fun setOnlineStatus(status: Boolean) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone()).child("online").setValue(status)
    }

    /**
     * The spinner and disabled state last until enableButton. Every geocode outcome, including
     * showInvalidLocationMessage, re-enables both confirm buttons.
     */
    private fun disableButton(button: Button) {
        button.showProgress {
            buttonTextRes = R.string.loading
        }
        button.isEnabled = false
    }

    /**
     * Enabling comes before hideProgress, which puts the given label back.
     */
    private fun enableButton(button: Button, buttonText: String) {
        button.isEnabled = true
        button.hideProgress(buttonText)
    }

    /**
     * Full reset to CHOOSE_PICKUP that clears the map, the rebuild flags, panels, route and driver
     * marker state. With removeDestination, the destination is forgotten and a new location
     * request recentres through getLastLocation. Without it, the destination is kept, the camera
     * returns to pickupLocation, pin mode starts and the search dialog opens, so pickupLocation
     * must be set.
     */
    internal fun initialMap(removeDestination: Boolean = true) {
        prevRideState = null
        // Clearing the map also removes nearby-driver markers, polylines and the driver marker in
        // one call.
        getMMap().clear()
        reInitBooked = false
        reInitTripStarted = false

        // The my-location layer needs location permission, and the check avoids a
        // SecurityException when it is missing.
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

        // Stops an earlier pin mode from moving the pickup or destination after the reset.
        getMMap().setOnCameraIdleListener(null)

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

        // Removes the bottom padding left by route or rider-card layouts.
        setInitialMapPadding()
    }

    /**
     * Returns from ride options to drop-off selection. It clears the map and the chosen ride
     * option, so confirmBtn can't run again until mapStateRideTypes picks a new option. With a
     * stored destination the camera moves there and its name is restored. Otherwise the search
     * dialog opens.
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

        // The camera jumps to the stored destination before getPinLocationDestination animates to
        // it again.
        destination?.let { getMMap().moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16.0f)) }
        contentMapBinding.discountPaymentCv.visibility = View.GONE
        contentMapBinding.finalConfirm.visibility = View.GONE

        getPinLocationDestination()
    }

    /**
     * Returns to the ride options after a cancellation. It resets trip flags and the driver
     * marker, hides the my-location dot, locks the drawer, redraws the trip route, hides the rider
     * card and sets RIDE_OPTIONS. Nothing is sent to the server here.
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

        // Draws the route and fits it only when dropoffSet is true. Otherwise it only applies the
        // route padding.
        showTripRoute(true)
        // the ride has ended, so no trip message stays over the ride options
        contentMapBinding.tripStateMessageTv.visibility = View.GONE
        setRouteShownMapPadding()

        contentMapBinding.riderCv.visibility = View.GONE
        contentMapBinding.messageIv.visibility = View.VISIBLE
        contentMapBinding.callIv.visibility = View.VISIBLE

        currentState = MapState.RIDE_OPTIONS
    }

    private fun setInitialMapPadding() {
        getMMap().setPadding(0, 0, 0, 0)
    }

    /**
     * Bottom padding of 240 dp in pixels. For example, density 3.0 gives 720 px, so the bottom
     * sheet doesn't cover the route.
     */
    private fun setRouteShownMapPadding() {
        val paddingDp = 240
        val paddingPx = paddingDp * GlobalUtil.getScreenDensity(this)
        getMMap().setPadding(0, 0, 0, paddingPx.toInt())
    }

    /**
     * Starts live markers for drivers within 2.0 km (GeoFire radii are kilometres) of
     * pickupLocation, which must be non-null. It replaces nearByDrivers and the query without
     * detaching the earlier ones, so callers run removeNearbyDrivers first, as every pin path
     * does. With no geoFire the query is null and nothing is attached.
     */
    private fun getNearbyDrivers() {
        nearByDrivers = HashMap()
        nearByInitialQuery = geoFire?.queryAtLocation(
            GeoLocation(pickupLocation!!.latitude, pickupLocation!!.longitude),
            2.0
        )

        nearByDriverListenerInitial = object : GeoQueryDataEventListener {
            override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataEntered: initial ${dataSnapshot.key}")
                // A driver entering the radius gets a marker stored under its key, and a repeated
                // key overwrites the stored marker.
                addDriverMarkerOnMap(dataSnapshot.key!!, LatLng(location.latitude, location.longitude))
            }

            override fun onDataExited(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "onDataExited: exited ${dataSnapshot.key}")
                // Uses !! on the stored marker, so an exit for a key with no marker throws.
                removeDriverMarker(nearByDrivers?.get(dataSnapshot.key)!!)
                nearByDrivers?.remove(dataSnapshot.key)
            }

            // Moves are handled through onDataChanged instead.
            override fun onDataMoved(dataSnapshot: DataSnapshot, location: GeoLocation) {
            }

            // changeMarkerPosition animates the stored marker, and a key with no marker does
            // nothing there.
            override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {
                changeMarkerPosition(
                    dataSnapshot.key!!,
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

    /**
     * Detaches the pickup-area listener first so no callback re-adds markers, then removes and
     * forgets every nearby marker. With a null or empty map it stops after the detach.
     */
    private fun removeNearbyDrivers() {
        if (nearByInitialQuery != null && nearByDriverListenerInitial != null) {
            try {
                // GeoFire can throw IllegalArgumentException when the listener is not attached,
                // which is caught here so repeated calls are harmless.
                nearByInitialQuery!!.removeGeoQueryEventListener(nearByDriverListenerInitial)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        if (nearByDrivers.isNullOrEmpty()) return

        if (nearByDrivers!!.values.isNotEmpty()) {
            for (marker in nearByDrivers!!.values) {
                marker.remove()
            }
        }
        nearByDrivers!!.clear()
    }

    /**
     * animateMarkerNew does nothing when the key has no marker.
     */
    private fun changeMarkerPosition(key: String, latLng: LatLng) {
        animateMarkerNew(latLng, nearByDrivers!![key])
    }

    /**
     * Adds a 22 × 22 dp taxi marker. For example, density 2.75 gives 60.5, which roundToInt makes
     * 61 px. Flat with a centred anchor, so the rotation set by animateMarkerNew turns it around
     * its middle.
     */
    private fun addDriverMarkerOnMap(key: String, latLng: LatLng) {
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
        nearByDrivers!![key] = addedMarker
    }

    private fun removeDriverMarker(marker: Marker) {
        marker.remove()
    }

    /**
     * Requests a driving route from pickupLocation to destination through wayPoint (callers pass
     * pickupLocation). It shows progress and hides the drawer button until it finishes. On success
     * the response goes to BaseParserTask with trip-route mode on. A missing body or non-2xx
     * status goes through onFailure, so it shares the retry limit. Without both points it only
     * shows a toast naming the missing one.
     */
    override fun setUpPolyLine(wayPoint: LatLng) {
        if (pickupLocation != null && destination != null) {
            routeCallInProgress = true
            contentMapBinding.progressRl.visibility = View.VISIBLE
            appBarMapBinding.drawarFab.hide()
            // Arguments in order: origin, destination, waypoint, "false", "driving" and the API
            // key from resources.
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
                        routeCallInProgress = false
                        if (response.isSuccessful) {
                            if (response.body() != null) {
                                retryCount = 0
                                contentMapBinding.progressRl.visibility = View.GONE
                                appBarMapBinding.drawarFab.show()
                                // Marks the parsed result as the pickup-to-destination route, in
                                // contrast to setUpDriverToPickupPolLine, which passes false.
                                setTripRoute(true)
                                BaseParserTask().execute(response.body().toString())
                            } else {
                                onFailure(call, Throwable("No response"))
                            }
                        } else {
                            onFailure(call, Throwable("No response"))
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        // Each retry is a fresh request. The third failure shows an error and
                        // resets to pickup selection with initialMap.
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
                            initialMap()
                        }
                    }

                })
        } else {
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

    /**
     * Requests the driver-to-pickup route with the driver's position as origin and waypoint.
     * Success parses with trip-route mode off. A non-2xx response only shows a toast and a null
     * body does nothing; only network failures retry. It shares retryCount with setUpPolyLine, so
     * failures from both add to the same count.
     */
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

    /**
     * The drawer button is hidden while the ride options sheet is expanded and shown again when it
     * collapses. onSlide is left empty.
     */
    private fun setUpBottomSheet() {
        bsExpanded = GlobalUtil.getScreenHeight(this)
        rideTypesBottomSheetBehavior = BottomSheetBehavior.from(appBarMapBinding.rideOptionsPanel)
        val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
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

    /**
     * Each drawer item opens its screen, and history is opened with "from" = "history". Returning
     * false keeps the item from being shown as selected, and the drawer always closes afterwards.
     */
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

        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return false
    }

    /**
     * Not cancelable, so only the OK callback closes it with a logout, or the dialog's own
     * controls do.
     */
    private fun showLogoutDialog() {
        val dialog = ConfirmLogoutDialog()
        dialog.setDialogClickListener(object : ConfirmLogoutDialog.LogoutClickListener {
            override fun onOkClick() {
                logoutUser()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "confirm_logout")
        dialog.isCancelable = false
    }


    /**
     * Logs out on the server with the stored phone and push token. On success it marks the user
     * offline with a lastSeen such as "Mar 05, 2024 09:15 PM" in the default locale, then clears
     * preferences and restarts at sign-in. The phone is read before RidemsPreferences.clear()
     * because clearing erases it.
     */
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
                    val uid: String? = RidemsPreferences.getUserPhone()
                    if (uid != null) {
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
                    // CLEAR_TASK with NEW_TASK empties the back stack, so back from sign-in can't
                    // return here.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    contentMapBinding.progressRl.visibility = View.GONE
                    // An IOException is reported as a connection problem, and any other error gets
                    // a generic retry message.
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

    /**
     * Shown after booking through NearbyDriversActivity. OK writes "confirmsRide" to the driver's
     * request node and shows the accepted message. It can't be cancelled, but the chat and
     * driver-state receivers dismiss it when the driver sends an event.
     */
    private fun showConfirmationDialog() {
        rideConfirmedDialog = RideConfirmedDialog.newInstance()
        rideConfirmedDialog?.setButtonClickListeners(object : RideConfirmedDialog.ButtonClickListeners {


            override fun onOkClick() {
                changeRideStatus("confirmsRide")
                contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
                contentMapBinding.tripStateMessageTv.text = GlobalUtil.rideAcceptedMessage
                rideConfirmedDialog?.dismiss()
            }
        })
        rideConfirmedDialog?.show(supportFragmentManager, "confirmation_dialog")
        rideConfirmedDialog?.isCancelable = false
    }

    /**
     * Order matters: an open drawer is closed and locked first. Then TRIP_IN_PROGRESS ignores
     * back, CHOOSE_DROPOFF returns to pickup and RIDE_OPTIONS returns to drop-off. CHOOSE_PICKUP
     * and RIDE_REQUESTED fall through to the default back behaviour.
     */
    override fun onBackPressed() {

        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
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

    /**
     * Builds a high-accuracy request: updates every 5 s, no faster than every 3 s, and only after
     * 10 m of movement. It then checks device settings. Updates start only later if no last
     * location exists.
     */
    private fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        locationRequest?.interval = 5000
        locationRequest?.fastestInterval = 3000
        locationRequest?.smallestDisplacement = 10f
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        createLocationSettingRequest()
    }

    /**
     * Settings that pass lead to getLastLocation. A resolvable failure opens the system dialog,
     * whose result returns to onActivityResult as REQUEST_CHECK_SETTINGS. Any other failure is
     * ignored, so nothing sets the pickup until the user drags the map.
     */
    private fun createLocationSettingRequest() {
        val builder = LocationSettingsRequest.Builder()
        // locationRequest is always set by createLocationRequest just before this call.
        builder.addLocationRequest(locationRequest!!)
        val task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        task.addOnSuccessListener(this) {
            getLastLocation()
        }
        task.addOnFailureListener(this) { result ->
            if (result is ResolvableApiException) {
                try {
                    result.startResolutionForResult(
                        this@MapActivity,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    sendEx.printStackTrace()
                }
            }
        }
    }

    /**
     * Asks a public IP echo service for this device's address. A body reports the user online with
     * the IP. A null body does nothing, and an error reports online without an IP.
     */
    private fun getPublicIp() {
        RestClient.getBaseClient(this)
            .getPublicIp("https://api.ipify.org/?format=json")
            .enqueue(object : RidemsObjectCallback<Responses.IpResp>() {
                override fun onSuccess(resp: Responses.IpResp?) {
                    resp?.let { onlineOfflineUser(true, it.ip) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    onlineOfflineUser(true)
                }
            })


    }

    /**
     * Sends device details to the server: manufacturer and model joined by a space, push token, OS
     * release, "android", the IP (empty by default), user id, pickup as "lat,lng" or empty, "true"
     * and the online flag as text.
     */
    private fun onlineOfflineUser(online: Boolean, ip: String = "") {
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
            ).enqueue(OnlineOfflineDriverCallback())
    }


    /**
     * Uses the last known location as pickup, or starts location updates when none is available.
     */
    private fun getLastLocation() {
        Log.d(TAG, "getLastLocation: in getlast location")
        mFusedLocationClient?.lastLocation
            ?.addOnSuccessListener { location ->
                if (location != null) {
                    // Same steps as the first live fix in locationCallback: geocode into the
                    // pickup bar, write to GeoFire and the user node, centre at zoom 16. Here pin
                    // mode runs before the viewModel update.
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

                    getPinLocationPickup()
                    viewModel.setLocation(pickupLocation)

                    onlineOfflineUser(true)

                } else {
                    // Both flags are set before updates start, so onPause knows to stop them.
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


    /**
     * Scales a drawable to 18 × 30 dp for pickup and destination markers. For example, density 2.0
     * gives 36 × 60 px, truncated by toInt.
     */
    private fun getLocationIcon(id: Int): BitmapDescriptor {

        val width: Int = (GlobalUtil.getScreenDensity(this) * 18).toInt()
        val height: Int = (GlobalUtil.getScreenDensity(this) * 30).toInt()
        val imageBitmap = BitmapFactory.decodeResource(resources, id)

        return BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                imageBitmap,
                width, height, false
            )
        )


    }

    /**
     * Scales the downloaded car icon to 16 × 30 dp, for example 48 × 90 px at density 3.0.
     */
    private fun getcarIcon(bitmap: Bitmap): BitmapDescriptor {
        Log.d(TAG, "getcarIcon: ")
        val width: Int = (GlobalUtil.getScreenDensity(this) * 16).toInt()
        val height: Int = (GlobalUtil.getScreenDensity(this) * 30).toInt()

        return BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                bitmap,
                width, height, false
            )
        )
    }


    /**
     * Adds fresh pickup and destination markers. Both pickupLocation and destination must be set,
     * because of the !!. removeTripPolyline removes them later.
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

    /**
     * With onlyOneTime, the current camera target becomes the pickup once, and only if it differs
     * from the stored point. Without it, pin mode shows the centre pin, and every camera stop does
     * the same update. Each update disables the confirm button, reverse geocodes into the pickup
     * bar and restarts the nearby-driver markers for the new point.
     */
    private fun getPinLocationPickup(
        onlyOneTime: Boolean = true
    ) {
        contentMapBinding.confirmPickup.visibility = View.VISIBLE
        contentMapBinding.confirmDest.visibility = View.GONE
        contentMapBinding.skipDropoff.visibility = View.GONE
        getMMap().setPadding(0, 0, 0, 0)
        if (onlyOneTime) {
            contentMapBinding.pinRl.visibility = View.GONE
            // LatLng compares by value, so an unchanged target returns before the button is
            // disabled and the button stays usable.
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
            removeNearbyDrivers()

            getNearbyDrivers()

        } else {
            contentMapBinding.pinRl.visibility = View.VISIBLE
            getMMap().setOnCameraIdleListener {
                // While the limit-exceeded card shows, a camera stop reapplies the block instead
                // of moving the pickup.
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

    /**
     * Drop-off counterpart of getPinLocationPickup, which also locks the drawer. With onlyOneTime
     * and a stored destination it animates there and restores the name. Without one it opens the
     * search dialog, and in both cases pin mode is turned off. Otherwise every camera stop makes
     * the target the destination and reverse geocodes it into the destination field.
     */
    private fun getPinLocationDestination(
        onlyOneTime: Boolean = true
    ) {
        getMMap().setPadding(0, 0, 0, 0)
        contentMapBinding.confirmPickup.visibility = View.GONE
        contentMapBinding.confirmDest.visibility = View.VISIBLE
        contentMapBinding.skipDropoff.visibility = View.VISIBLE


        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        if (onlyOneTime) {

            if (destination != null) {
                getMMap().animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 16f));
                contentMapBinding.searchDestinationTv.setText(dropOffName)
            } else {
                showSearchDialog()
            }
            contentMapBinding.pinRl.visibility = View.GONE
            getMMap().setOnCameraIdleListener(null)
        } else {
            contentMapBinding.pinRl.visibility = View.VISIBLE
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

    /**
     * Sets up the references used later: "users" for this customer, "drivers" for tracking,
     * "driver_locations" as the GeoFire index for nearby-driver queries, and "user_locations" as
     * the GeoFire index where this customer's position is written.
     */
    private fun getFirebaseRef() {
        userDataRef = FirebaseDatabase.getInstance().reference.child("users")
        driverDataRef = FirebaseDatabase.getInstance().getReference("drivers")
        geoFireRef = FirebaseDatabase.getInstance().getReference("driver_locations")
        geoFireRefUser = FirebaseDatabase.getInstance().getReference("user_locations")
        geoFire = GeoFire(geoFireRef)
        geoFireUser = GeoFire(geoFireRefUser)
    }


    /**
     * Writes the position twice, as a GeoFire entry keyed by userId and as locationLat/locationLng
     * under users/<userId>. Both references come from getFirebaseRef and throw if it hasn't run.
     */
    private fun setGeoLocationInFirebase(userId: String, loc:LatLng) {
        geoFireUser!!.setLocation(userId, GeoLocation(loc.latitude, loc.longitude))
        userDataRef!!.child(userId).updateChildren(mutableMapOf("locationLat" to loc.latitude, "locationLng" to loc.longitude))
    }

    /**
     * Falls back to the profile drawable both while loading and on failure.
     */
    private fun setUserPhoto()
    {
        Glide.with(this).load(RidemsPreferences.getUserPhoto()).placeholder(R.drawable.profile).error(R.drawable.profile).into(userImage!!)
    }

    /**
     * The gate does not check the limit-exceeded flag, so such users still reach getUserProfile
     * and its check. Deferred events are handled in priority order: cancel, then completion, then
     * arrival request, with at most one per resume. The flag is cleared and the profile refreshed
     * each time.
     */
    override fun onResume() {
        super.onResume()

        if( RidemsPreferences.isOnMaintenace() || !RidemsPreferences.isUserApproved())
        {
            return
        }

        // Restarts updates only when they were requested and are not already marked started.
        if(locationUpdateRequested && !locationUpdatesStarted)
            startLocationUpdate()

        // A blocked start skips setupInitialViews, which finds the photo's view.
        if(RidemsPreferences.getUserPhoto() != null && userImage != null)
            setUserPhoto()

        // A cancel that came while paused is finished here like the live broadcast branch: stop
        // tracking, return to ride options, clear onTrip, show the dialog. Also detaches the
        // status listener and deletes the driver's request node. Both listener removals use !!, so
        // tracking and observeData must have run.
        if(tripCancelled){
            trackingDriverRef?.removeEventListener(trackingEventListener!!)
            contentMapBinding.cancelRide.visibility = View.VISIBLE
            mapStateRouteShown()
            setOnTripStatus(false)
            val dialog = RideCancelledDialog()
            dialog.show(supportFragmentManager, "ride_cancelled")
            dialog.isCancelable = false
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
            driverArrivalRequestDialog  = DriverArrivalRequestDialog.newInstance()
            driverArrivalRequestDialog?.setButtonClickListeners(object : DriverArrivalRequestDialog.ArrivalRequestClickListener{
                // Yes writes "arrivedRequestConfirmed" and dismiss writes
                // "arrivedRequestNotConfirmed" to the driver's request node, and either answer is
                // remembered in prevRideState.
                override fun onYesClick() {
                    changeRideStatus("arrivedRequestConfirmed")
                    prevRideState = "arrivedRequestConfirmed"
                    driverArrivalRequestDialog?.dismiss()
                }

                override fun onDismiss() {
                    changeRideStatus("arrivedRequestNotConfirmed")
                    prevRideState = "arrivedRequestNotConfirmed"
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

    /**
     * Refreshes the drawer header with the rating and "PKR <balance>". For example, a balance of
     * 250 shows "PKR 250". A reported limit while the maintenance card is hidden stores the flag
     * and blocks the screen. The other case stores false and, when the map exists, enables
     * gestures again. A failure only resets the rating text to "0.0".
     */
    private fun getUserProfile() {
        val client = RestClient.getBaseClient(this)
        client.getUserProfile(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.LoginResponse>() {

                override fun onSuccess(resp: Responses.LoginResponse) {
                    val tvRating = headerLayout?.findViewById<TextView>(R.id.rating_tv)
                    val walletAmount = headerLayout?.findViewById<TextView>(R.id.wallet_amount)

                        tvRating?.text = resp.data.averageRating
                        walletAmount?.text = String.format("PKR %s", resp.data.balance.toString())

                    if( resp.data.isLimitExceeded && contentMapBinding.maintenanceCv.visibility == View.GONE)
                    {
                        RidemsPreferences.setLimitExceeded(true)
                        onMaintenance(GlobalUtil.limitExceededMessage)
                    }
                    else {
                        RidemsPreferences.setLimitExceeded(false)
                        if (isMapReady)
                            mMap.uiSettings.setAllGesturesEnabled(true)
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    headerLayout?.findViewById<TextView>(R.id.rating_tv)?.text = "0.0"
                }
            })
    }


    /**
     * Stops live location updates only if getLastLocation started them. Setting activityPaused
     * makes the receivers defer cancel and end handling until onResume.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
        if (locationUpdatesStarted) {
            stopLocationUpdates()
        }
        activityPaused = true
    }

    private fun stopLocationUpdates() {
        mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    /**
     * Results arrive on the main looper, so locationCallback can update views and the map
     * directly.
     */
    private fun startLocationUpdate() {
        mFusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * Stores the map before getPermissions, because that call uses mMap. It caps zoom at 20,
     * applies the raw style resource and clears padding. Permission then leads to checkTripStatus.
     */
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
     * EasyPermissions calls this again once LOCATION_PERMISSION is granted. The code must match the one
     * passed to requestPermissions below and checked in onPermissionsDenied.
     */
    @AfterPermissionGranted(LOCATION_PERMISSION)
    fun getPermissions() {
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (EasyPermissions.hasPermissions(this, *perms)) {

            // The trip check runs first, then the my-location layer, which needs the permission
            // just confirmed.
            checkTripStatus()
            mMap.isMyLocationEnabled = true
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    this, getString(R.string.provide_location_permission_message),
                    LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    fun getCitiesNames() = citiesNames

    /**
     * Fetches a city's service polygon. A status of "ok" with at least one point that has both
     * coordinates goes to createPolygon, and any other result shows the invalid-location message.
     * The city name is recorded once. Errors go to RidemsCallback's default onError, since it
     * isn't overridden here.
     */
    private fun getPolygon(city: String, locationName: String, textView: TextView, stringType: String) {
        val client = RestClient.getBaseClient(this)
        client.getCityPolygon(city)
            .enqueue(object: RidemsCallback<Responses.PolyResponse>() {

                override fun onSuccess(resp: Responses.PolyResponse) {
                    if(resp?.status.equals("ok", ignoreCase = true))
                    {
                        val latLngList = ArrayList<LatLng>()
                        if (resp != null) {
                            resp.coords.forEach {
                                if(it.lat != null && it.lon != null)
                                {
                                    val latLng = LatLng(it.lat!!.toDouble(), it.lon!!.toDouble())
                                    latLngList.add(latLng)
                                }
                            }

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

    /**
     * Draws a clickable polygon and adds it to polygonList and listOfListOfLatLng. Its stroke is
     * chosen from the tag: "beta" and "alpha" get their colour and pattern. An untagged polygon
     * gets COLOR_YELLOW_ARGB and a null pattern, which is a solid line. The point is then checked
     * against every polygon gathered so far, not only this city's.
     */
    private fun createPolygon(latLngList: ArrayList<LatLng>, locationName: String, textView: TextView, stringType: String)
    {
        val polygonOptions = PolygonOptions().clickable(true)
        for (latLng in latLngList) {
            polygonOptions.add(latLng)
        }
        if (polygonOptions.points != null && polygonOptions.points.size > 0) {
            val polygon = mMap.addPolygon(polygonOptions)
            val tag = polygon?.tag?.toString() ?: ""
            // Stroke colour and pattern depend on the polygon's tag
            var color = COLOR_YELLOW_ARGB
            var pattern: List<PatternItem>?= null

            when (tag) {
                "beta" -> {
                    color = COLOR_ORANGE_ARGB
                    pattern = PATTERN_POLYGON_BETA
                }
                "alpha" -> {
                    color = COLOR_GREEN_ARGB
                    pattern = PATTERN_POLYGON_ALPHA
                }
            }
            polygon?.strokePattern = pattern
            polygon?.strokeWidth = POLYGON_STROKE_WIDTH_PX.toFloat()

            polygon?.strokeColor = color
            polygonList.add(polygon)
            // This list started with one empty entry, so its size is always one more than the
            // number of polygons added.
            listOfListOfLatLng.add(latLngList)
        }

        if(polygonList.size > 0)
            checkLocationValidity(textView, stringType, locationName)
        else
            showInvalidLocationMessage(textView, stringType)

    }

    /**
     * Rejects a chosen point: it shows a snackbar, blanks the field and re-enables both confirm
     * buttons. It nulls pickupLocation for "pickup" or "loc" and destination for any other type,
     * so the confirm buttons then ask the user to drag the map.
     */
    private fun showInvalidLocationMessage(textView: TextView, stringType: String) {
        GlobalUtil.showSnackbar(binding.drawerLayout, getString(R.string.service_unavaiable_st))
        textView.text = ""
        enableButton(contentMapBinding.confirmPickup, getString(R.string.confirm_pick_up))
        enableButton(contentMapBinding.confirmDest, getString(R.string.confirm_drop_off))

        when (stringType) {
            "pickup", "loc" -> pickupLocation = null
            else -> destination = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A permanent denial opens the app settings dialog, which returns with
     * DEFAULT_SETTINGS_REQ_CODE. A plain location denial shows a toast and starts pin mode so the
     * pickup can still be set by dragging. A plain call denial only shows a toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LOCATION_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this).build().show()
            } else {
                Toast.makeText(this, getString(R.string.provide_location_permission_message), Toast.LENGTH_SHORT).show()
                getPinLocationPickup(false)
            }
        } else if (requestCode == CALL_PERM) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this).build().show()
            } else {
                Toast.makeText(this, getString(R.string.can_not_call_without_permission), Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Linear LatLng interpolation used by animateMarkerNew.
     */
    private interface LatLngInterpolatorNew {
        fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

        class LinearFixed : LatLngInterpolatorNew {
            override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
                // Latitude moves straight. Longitude takes the short way round: a = 179, b = -179
                // gives a delta of -358, which becomes -358 + 360 = 2, so at fraction 0.5 the
                // longitude is 180, not 0.
                val lat = (b.latitude - a.latitude) * fraction + a.latitude
                val lngDelta = b.longitude - a.longitude
                // Take the shortest path across the 180th meridian
                val lng =
                    if (Math.abs(lngDelta) > 180) {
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
        // Slides a marker over 1 s with linear timing from its current spot to destination. The
        // rotation is computed once from start and end, so it stays fixed for the whole slide. A
        // null marker is ignored. After each slide the camera follows at zoom 16 only while the
        // driver marker exists.
        if (marker != null) {
            val startPosition = marker.position
            val latLngInterpolator: LatLngInterpolatorNew = LatLngInterpolatorNew.LinearFixed()
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 1000 // duration 1 second
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animation ->
                try {
                    val fraction = animation.animatedFraction
                    val newPosition = latLngInterpolator.interpolate(fraction, startPosition, destination)
                    marker.position = newPosition
                    marker.rotation = getBearing(startPosition, destination)
                } catch (ex: Exception) {
                }
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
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



    /**
     * Wires every button and field of the booking flow. All of these depend on the bindings and
     * are set once from setupInitialViews.
     */
    private fun setOnClickListeners() {

        appBarMapBinding.closeRideOptionPanel.setOnClickListener {
            selectDestinationMapState()
        }

        // Opens NearbyDriversActivity with the pickup, an optional drop-off (zeros and empty
        // strings when skipped), distance, time, fare and ride category. Its result comes back to
        // onActivityResult under 1234. currentRideOption must be set, and mapStateRideTypes sets
        // it whenever the ride type list is non-empty.
        appBarMapBinding.confirmBtn.setOnClickListener {
            rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

            val intent = Intent(this@MapActivity, NearbyDriversActivity::class.java)
            intent.putExtra("userLat", pickupLocation?.latitude)
            intent.putExtra("userLng", pickupLocation?.longitude)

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
            intent.putExtra("rideCatId", "${currentRideOption!!.rideId}")

            // This request code must match the 1234 branch in onActivityResult.
            startActivityForResult(intent, 1234)


        }


        // Go back to choosing the pickup while the destination is shown
        contentMapBinding.pickupSearchTv.setOnClickListener {
            tooltip?.dismissWithDelay(500)
            // With the destination row showing, tapping the pickup bar goes back to pickup
            // editing. initialMap(false) keeps the destination, returns the camera to the pickup
            // and opens search. Otherwise the tap only opens search.
            if (contentMapBinding.searchDestinationTv.visibility == View.VISIBLE) {
                currentState = MapState.CHOOSE_PICKUP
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


        // The maintenance card blocks confirming and stops pin mode. Without a pickup the user is
        // asked to drag the map. Otherwise the bar text becomes the pickup name and the flow moves
        // to CHOOSE_DROPOFF, opening search or going to a destination already stored.
        contentMapBinding.confirmPickup.setOnClickListener {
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
                pickUpLocationName = contentMapBinding.pickupSearchTv.text.toString()

                currentState = MapState.CHOOSE_DROPOFF
                appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
                showDestTv()
                getPinLocationDestination()
            }
        }




        // Confirming needs a destination. It sets dropoffSet, hides the pin and buttons, places
        // both markers and stops pin mode. It then requests the route with the pickup as waypoint.
        // When the route arrives, zoomRouteToFit loads the ride types.
        contentMapBinding.confirmDest.setOnClickListener {
            if (destination == null) {
                Toast.makeText(
                    this@MapActivity,
                    getString(R.string.drag_map_for_drop_off),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                dropoffSet = true
                contentMapBinding.confirmDest.visibility = View.GONE
                contentMapBinding.skipDropoff.visibility = View.GONE

                contentMapBinding.pinRl.visibility = View.GONE

                val destTitle = contentMapBinding.searchDestinationTv.text.toString()
                Log.d(TAG, "onViewClicked: $destTitle")

                setRouteMarkers("Pick up location", destTitle)




                mMap.setOnCameraIdleListener(null)

                setUpPolyLine(pickupLocation!!)


                contentMapBinding.searchLocationsCv.visibility = View.GONE
            }
        }


        // Skipping the drop-off goes straight to ride types with dropoffSet false, so fares and
        // arrival times stay empty and no route is drawn.
        contentMapBinding.skipDropoff.setOnClickListener {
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


        // callDriver checks the call permission and asks for it when missing.
        contentMapBinding.callIv.setOnClickListener {

            callDriver()

        }

        // Opening chat hides the unread badge. The driver's phone is passed as driverKey because
        // chat nodes are keyed by phones.
        contentMapBinding.messageIv.setOnClickListener {
            contentMapBinding.msgNotifView.visibility = View.GONE
            val intent = Intent(this@MapActivity, ChatActivity::class.java)
            intent.putExtra("driverKey", driverPhone)
            intent.putExtra("userKey", RidemsPreferences.getUserPhone())
            intent.putExtra("driverName", driverName)
            intent.putExtra("driverToken", driverFirebaseId)

            startActivity(intent)
        }


        // Acknowledges the driver's on-the-way notice on the request node and hides the card.
        contentMapBinding.okBtn.setOnClickListener {
            changeRideStatus("onTheWayConfirmed")
            contentMapBinding.driverOnwayRl.visibility = View.GONE
        }




        // Rebuilds the ride type list from the local database with the current dropoffSet.
        contentMapBinding.rideCatLl.setOnClickListener {
            getRideTypes()
        }



        contentMapBinding.paymentTypeLayout.setOnClickListener { DialogPaymentTypes.newInstance().show(supportFragmentManager, "payment_types") }


        contentMapBinding.discountTv.setOnClickListener { DialogPromoCode.newInstance("cat").show(supportFragmentManager, "promo_code_dialog") }




        contentMapBinding.finalConfirm.setOnClickListener { }

    }

    /**
     * The rider card is hidden while the dialog shows and comes back on dismiss or on a failed
     * cancel. When the driver marker exists, the driver's position is reverse geocoded first with
     * an empty type, so getLocationUsingGoogleApi passes the address on to cancelRide. Otherwise
     * the ride is cancelled at once with no location. reasonText must be non-null.
     */
    private fun showCancelRideDialog() {
        cancelDialog = ConfirmCancelDialog.newInstance()
        cancelDialog?.setButtonClickListeners(object : ConfirmCancelDialog.CancelRideClickListener {
            override fun onYesClick(reasonId: Int, reasonText: String?) {
                if (driverMarker != null) {
                    getLocationUsingGoogleApi(
                        driverMarker!!.getPosition().latitude,
                        driverMarker!!.getPosition().longitude, contentMapBinding.dropoffHead,
                        "", reasonId, reasonText!!, true
                    )
                } else {
                    cancelRide(reasonId, reasonText!!)
                }
                cancelDialog?.dismiss()
            }

            override fun onDismiss() {
                contentMapBinding.riderCv.visibility = View.VISIBLE
                cancelDialog?.dismiss()
            }
        })
        cancelDialog?.show(supportFragmentManager, "cancel_ride")
        // Hidden after show so the card doesn't show behind the dialog.
        contentMapBinding.riderCv.visibility = View.GONE
        cancelDialog?.setCancelable(false)
    }

    /**
     * Cancels on the server with the ride, user, reason id as text, reason text and location. On
     * "ok" it notifies the driver, writes "canceledByUser" to the driver's request node, archives
     * the chat, appends a Cancelled entry to the Firebase ride history, stops tracking and returns
     * to ride options. On failure it shows the rider card again.
     */
    private fun cancelRide(id: Int, cancelationText: String?, location: String = "") {
        contentMapBinding.progressRl.visibility = View.VISIBLE
        val cancelModel = Model.CancelModel(
            rideId, RidemsPreferences.getUserId(), RidemsPreferences.getUserName(), null,
            Integer.toString(id), cancelationText, location
        )

        RestClient.getBaseClient(this)
            .cancelRide(cancelModel)
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    contentMapBinding.progressRl.visibility = View.GONE
                    if (resp.status.equals("ok", ignoreCase = true)) {
                        sendCancelNotification(id, cancelationText)

                        //Change ride status to cancelled
                        changeRideStatus("canceledByUser")
                        // rideId and driverId must be set here, because of the !!.
                        getChatListFromFirebase(rideId!!, driverId!!)
                        getRideKey(resp.data)
                        contentMapBinding.riderCv.visibility = View.GONE
                        appBarMapBinding.rideOptionsPanel.visibility = View.VISIBLE
                        if (trackingDriverRef != null) {
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }
                        mapStateRouteShown()
                        setOnTripStatus(false)
                    } else {
                        Toast.makeText(this@MapActivity, "Unable to cancel ride", Toast.LENGTH_LONG)
                            .show()
                        contentMapBinding.riderCv.visibility = View.VISIBLE
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    contentMapBinding.riderCv.visibility = View.VISIBLE
                    contentMapBinding.progressRl.visibility = View.GONE
                    Toast.makeText(this@MapActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Reads the user's currentRideKey once. When the key exists, it goes to addTripHistory. A
     * non-string value makes the cast throw.
     */
    private fun getRideKey(ride: History) {
        FirebaseDatabase.getInstance().getReference("users")
            .child(RidemsPreferences.getUserPhone())
            .child("currentRideKey")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        val ridekey = snapshot.value as String
                        addTripHistory(ride, ridekey)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: " + error.message)
                }
            })
    }

    /**
     * Reads rides/<key>/rideHistory, copies its entries and appends a "Cancelled" entry built from
     * the server's last history item (base fare as text, createdOn, content). It writes the whole
     * list back with cancelled = true, then removes both currentRideKey links. For example, three
     * entries become four.
     */
    private fun addTripHistory(ride: History, activeKey: String) {
        FirebaseDatabase.getInstance().getReference("rides/$activeKey/rideHistory")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        val timelineList: MutableList<RideTimelineElement?> = ArrayList()
                        for (data in snapshot.children) {
                            val element =
                                data.getValue(RideTimelineElement::class.java)
                            // A child that can't be read as a timeline element throws here.
                            timelineList.add(element!!)
                        }
                        val element = RideTimelineElement()
                        element.baseFare =
                            ride.rideHistory[ride.rideHistory.size - 1].baseFare.toString()
                        element.status = "Cancelled"
                        element.createdOn =
                            ride.rideHistory[ride.rideHistory.size - 1].createdOn
                        element.historyContent =
                            ride.rideHistory[ride.rideHistory.size - 1].historyContent
                        timelineList.add(element)
                        val ref =
                            FirebaseDatabase.getInstance().getReference("rides/$activeKey")
                        ref.child("cancelled").setValue(true)
                        ref.child("rideHistory").setValue(timelineList)
                        removeRideKey()
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: changeTripStatus cancelled")
                }
            })
    }

    /**
     * Removes the ride link from both the customer and the driver node, so neither side still
     * points at the cancelled ride.
     */
    private fun removeRideKey() {
        FirebaseDatabase.getInstance()
            .getReference("users/" + RidemsPreferences.getUserPhone() + "/currentRideKey")
            .removeValue()
        FirebaseDatabase.getInstance()
            .getReference("drivers/$driverKey/currentRideKey")
            .removeValue()
    }

    /**
     * Reads the chat at chats/<userPhone>_<driverKey> and turns every message into a ChatMessage
     * tagged with this ride, user and driver, its time formatted by getDate. A non-empty list is
     * sent to the server. A null message value throws at the !!.
     */
    private fun getChatListFromFirebase(rideId: String, driverId: String) {
        FirebaseDatabase.getInstance()
            .getReference("chats/" + RidemsPreferences.getUserPhone() + "_" + driverKey)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        val list: MutableList<Model.ChatMessage> = ArrayList()
                        for (ds in snapshot.children) {
                            val message = ds.getValue(Message::class.java)
                            val chatMessage = Model.ChatMessage(
                                rideId, message?.message,
                                RidemsPreferences.getUserId(), driverId,
                                getDate(message!!.time),
                                false, message.isSeen, message.isDelivered
                            )
                            list.add(chatMessage)
                        }
                        if (list.size > 0) {
                            sendChatToServer(list)
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d(TAG, "onCancelled: " + error.message)
                }
            })
    }

    /**
     * The Firebase chat is deleted only after the server answers "ok", so a failed upload keeps
     * the messages.
     */
    private fun sendChatToServer(chatList: List<Model.ChatMessage>) {
        RestClient.getBaseClient(this).sendMessageList(Model.MessageList(chatList))
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    if (resp.status.equals("ok", ignoreCase = true)) {
                        Log.d(TAG, "onSuccess: chat sent to server")
                        deleteChat()
                    } else {
                        Log.d(TAG, "onSuccess: some error occurred")
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    Log.d(TAG, "onError: " + t.message)
                }
            })
    }

    /**
     * Sends a push to the driver's token with data type "cancel", the reason id and text, plus a
     * title and a body naming the user. The result is handled by SendCancelNotificationCallback.
     */
    private fun sendCancelNotification(id: Int, cancelationText: String?) {
        RestClient.getNotificationClient(this)
            .sendCancelRideNotification(
                CancelRoot(
                    driverFirebaseId, CancelDataModel(
                        "cancel", id, cancelationText
                    ), CancelNotModel(
                        "Ride Cancelled", "Ride is cancelled by " + RidemsPreferences.getUserName(),
                        "MainActivity", "default"
                    )
                )
            ).enqueue(SendCancelNotificationCallback())
    }

    /**
     * The annotation makes EasyPermissions call this again after CALL_PERM is granted, so the call
     * goes ahead without a second tap.
     */
    @AfterPermissionGranted(CALL_PERM)
    private fun callDriver() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            val intent = Intent(Intent.ACTION_CALL)
            // Only the first "92" anywhere in the number, with its "+" if any, becomes "0", so
            // "+923001234567" dials as "03001234567". driverPhone must be set before this runs, or
            // the !! throws.
            intent.data = Uri.parse("tel:" + driverPhone!!.replaceFirst("\\+?92".toRegex(), "0"))
            startActivity(intent)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.call_permission_required), CALL_PERM,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    /**
     * Finds drivers for a request. It clears the nearby markers, shows the finding dialog and
     * collects keys within 2 km until GeoFire reports the query ready. With no keys the nearby
     * markers come back and a toast is shown. Otherwise the listener is detached, the state
     * becomes RIDE_REQUESTED and driverKeys[driverIndex] is asked. driverIndex is not reset here;
     * the reject path sets it to 0 after the last key.
     */
    private fun findNearbyDrivers() {
        removeNearbyDrivers()
        showFindingRideDialog()
        driverList.clear()
        driverKeys.clear()
        Log.d(TAG, "findNearbyDrivers: finding nearby drivers")
        findingDriverQuery =
            geoFire?.queryAtLocation(
                GeoLocation(
                    pickupLocation!!.latitude,
                    pickupLocation!!.longitude
                ), 2.0
            )
        findingDriversForRideListener = object : GeoQueryDataEventListener {
            override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataEntered: " + dataSnapshot.key)
                driverKeys.add(dataSnapshot.key)
            }

            override fun onDataExited(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "onDataExited: ")
            }

            override fun onDataMoved(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataMoved: ")
            }

            override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {}
            override fun onGeoQueryReady() {
                Log.d(TAG, "onGeoQueryReady: ")
                if (driverKeys.size == 0) { // no driver found nearby
                    findingRideDialog?.dismiss()
                    getNearbyDrivers()
                    Toast.makeText(
                        this@MapActivity,
                        "No driver near you. try again after sometime",
                        Toast.LENGTH_LONG
                    ).show()
                } else { // all nearby drivers have been read, so stop listening before requesting one
                    try {
                        findingDriverQuery?.removeGeoQueryEventListener(
                            findingDriversForRideListener
                        )
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    currentState = MapState.RIDE_REQUESTED
                    getSingleDriver(driverKeys[driverIndex])
                }
            }

            override fun onGeoQueryError(error: DatabaseError) {
                Log.d(TAG, "onGeoQueryError: " + error.message)
            }
        }
        try {
            findingDriverQuery?.addGeoQueryDataEventListener(findingDriversForRideListener)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads drivers/<key> once. An existing record is added to driverList and sent the request. A
     * missing record or a read error shows a toast, restores the nearby markers, closes the
     * finding dialog and returns to RIDE_OPTIONS. key must be non-null.
     */
    private fun getSingleDriver(key: String?) {
        val databaseReference = FirebaseDatabase.getInstance()
            .getReference("drivers")
        val databaseListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    val driver = dataSnapshot.getValue(User::class.java)!!
                    driverList.add(driver)
                    sendNotification(driver)
                    Log.d(TAG, "onDataChange second: ${driver.name} Mobile no: ${driver.mobile_no}")
                } else {
                    Toast.makeText(
                        this@MapActivity,
                        getString(R.string.no_ride_found_nearby),
                        Toast.LENGTH_SHORT
                    ).show()
                    getNearbyDrivers()
                    findingRideDialog?.dismiss()
                    currentState = MapState.RIDE_OPTIONS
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
                currentState = MapState.RIDE_OPTIONS
            }
        }
        databaseReference
            .child(key!!)
            .addListenerForSingleValueEvent(databaseListener)
    }

    /**
     * Empty pickup or drop-off names are refilled from the fields, while null names stay null.
     * pickupLocation and destination must both be set, because of the !!, so a skipped drop-off
     * throws here. The push carries the customer's identity, both points and names, distance and
     * time.
     */
    private fun sendNotification(driver: User?) {
        if (pickUpLocationName?.isEmpty() == true) {
            pickUpLocationName = contentMapBinding.pickupSearchTv.text.toString()
        }
        if (dropOffName?.isEmpty() == true) {
            dropOffName = contentMapBinding.searchDestinationTv.text.toString()
        }
        val dataModel = DataModel().apply {
            name = RidemsPreferences.getUserName()
            key = RidemsPreferences.getUserPhone()
            phoneNo = RidemsPreferences.getUserPhone()
            firebaseToken = RidemsPreferences.getUserFirebaseId()
            pickUpName = pickUpLocationName
            destName = dropOffName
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
        val rootModel = Root(driver!!.firebaseId, dataModel)
        Log.d(TAG, "sendNotification: creating and sending request ${driver.firebaseId}")
        RestClient.getNotificationClient(this@MapActivity)
            .sendNotification(rootModel).enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        Toast.makeText(this@MapActivity, "Request sent", Toast.LENGTH_SHORT).show()
                        // Each request that succeeds registers a new
                        // AcceptRejectBroadCastReceiver. Its accept branch unregisters itself.
                        ContextCompat.registerReceiver(
                            this@MapActivity,
                            AcceptRejectBroadCastReceiver(),
                            IntentFilter("com.futuresol.ridems.rideAcceptRejectReceiver"),
                            ContextCompat.RECEIVER_NOT_EXPORTED
                        )
                    } else {
                        Log.d(TAG, "onResponse: some problem occurred${response.code()}")
                        getNearbyDrivers()
                        findingRideDialog?.dismiss()
                        currentState = MapState.RIDE_OPTIONS
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Toast.makeText(this@MapActivity, "error occurred", Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "onFailure: ${t.message}")
                    getNearbyDrivers()
                    findingRideDialog?.dismiss()
                    currentState = MapState.RIDE_OPTIONS
                }
            })
    }

    /**
     * Fills the driver card from the driver and ride fields. It shows the pickup time from the
     * driver ETA, and drop-off rows only when dropoffSet is true. It loads the driver and car
     * images with fallbacks and closes the ride options. After 200 ms, once the card has a height,
     * the map gets bottom padding of that height minus 10.
     */
    private fun showRiderCv() {
        contentMapBinding.riderName.text = driverName
        contentMapBinding.riderCarName.text = driverCarName
        contentMapBinding.riderCarColor.text = driverCarColor
        contentMapBinding.riderCarNmbr.text = driverCarNo
        contentMapBinding.rideCategory.text = rideType
        contentMapBinding.pickupLocTv.text = pickUpLocationName
        contentMapBinding.cancelRide.visibility = View.VISIBLE
        driverRating?.let {
            contentMapBinding.riderRating.text = it
        }
        // getTimeAfter turns an ETA such as "12 mins" into a clock time, for example 10:00 plus 12
        // gives "10:12 AM".
        contentMapBinding.pickupTime.text = if (getDriverTime() != null) getTimeAfter(getDriverTime()!!) else ""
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
        rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        contentMapBinding.riderCv.visibility = View.VISIBLE
        // Wait for the card to be laid out before padding the map by its height
        Handler().postDelayed({
            mMap.setPadding(0, 0, 0, contentMapBinding.riderCv.height - 10)
        }, 200)
    }

    // Bearing in degrees from begin to end, worked out per quadrant; -1 if no quadrant matches
    private fun getBearing(begin: LatLng, end: LatLng): Float {
        val lat = Math.abs(begin.latitude - end.latitude)
        val lng = Math.abs(begin.longitude - end.longitude)
        // The first three branches apply the formula below; the last is worked under its own line.
        // From (0,0) to (1,1): lat = lng = 1, atan(1) = 45°, result 45. From (1,0) to (0,1): 90 -
        // 45 + 90 = 135. From (1,1) to (0,0): 45 + 180 = 225.
        if (begin.latitude < end.latitude && begin.longitude < end.longitude)
            return Math.toDegrees(Math.atan(lng / lat)).toFloat()
        else if (begin.latitude >= end.latitude && begin.longitude < end.longitude)
            return (90 - Math.toDegrees(Math.atan(lng / lat)) + 90).toFloat()
        else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude)
            return (Math.toDegrees(Math.atan(lng / lat)) + 180).toFloat()
        else if (begin.latitude < end.latitude && begin.longitude >= end.longitude)
            // From (0,1) to (1,0): 90 - 45 + 270 = 315. Any other ordering falls through to -1.
            return (90 - Math.toDegrees(Math.atan(lng / lat)) + 270).toFloat()
        return -1f
    }

    /**
     * Shows the payment and discount cards and pads the map by their heights plus 10 px. The fare
     * shows only when dropoffSet is true.
     */
    private fun showPaymentTypeAndDiscountCv(rideOption: RideOption) {
        contentMapBinding.discountPaymentCv.visibility = View.VISIBLE
        contentMapBinding.finalConfirm.visibility = View.VISIBLE
        val bottomPadding  = contentMapBinding.discountPaymentCv.height + contentMapBinding.finalConfirm.height + 10
        mMap.setPadding(0, 0, 0, bottomPadding)
        contentMapBinding.rideCatNameTv.text = rideOption.rideType
        contentMapBinding.rideFare.text = if(dropoffSet) rideOption.rideFare else ""
    }


    /**
     * Reads all vehicle types from the local VehicleTypeDatabase on an AsyncTask background
     * thread. onPostExecute hands them to createRideTypeList on the main thread.
     */
    private fun getRideTypes() {

        class GetVehicleTypes : AsyncTask<Void, Void, List<VehicleType>>() {

            override fun doInBackground(vararg params: Void?): List<VehicleType> {
                val vehicleTypeDao = VehicleTypeDatabase.getInstance(this@MapActivity).vehicleTypeDao()
                return vehicleTypeDao.getAll()
            }

            override fun onPostExecute(vehicleTypes: List<VehicleType>) {
                super.onPostExecute(vehicleTypes)
                createRideTypeList(vehicleTypes)
            }
        }

        GetVehicleTypes().execute()
    }


    /**
     * Builds one RideOption per vehicle type. With a drop-off, fare = baseFare + farePerKM × km +
     * farePerMin × minutes, truncated. For example, "12.5 km" and "1 hour 5 mins" give km 12.5 and
     * 65 minutes. Base 100, per-km 20 and per-minute 3 then give 100 + 250 + 195 = "PKR 545", with
     * an arrival time 65 minutes from now. Without a drop-off the fare stays "" ("PKR ") and the
     * time stays empty.
     */
    private fun createRideTypeList(vehicleTypes: List<VehicleType>) {
        rideOptions.clear()
        var fare = ""
        var rideFareAlt = ""
        val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
        for (vehicleType in vehicleTypes) {
            if (dropoffSet) {
                val currentTime = System.currentTimeMillis()
                // Only the first space-separated token of the distance text is used, so it must
                // parse as a number.
                val distanceParts = getDistance()?.split(Regex(" "))?.toTypedArray()
                val km = distanceParts!![0].toFloat()

                Log.d(TAG, "createRideTypeList: $km")

                // Trip duration in minutes, from text like "1 hour 5 mins" or "12 mins"
                val min = if (getTime()?.contains("hour") == true) {
                    val hourMin = getTime()!!.split(Regex("hour")).toTypedArray()
                    hourMin[0].trim { it <= ' ' }.toInt() * 60 + (hourMin[1].filter { it.isDigit() }.toIntOrNull() ?: 0)
                } else {
                    // "12 mins" is split on "mins" and "1 min" on "min", and the trimmed first
                    // part is parsed, giving 12 and 1.
                    val minsText = if (getTime()?.contains("mins") == true) "mins" else "min"
                    getTime()!!.split(Regex(minsText)).toTypedArray()[0].trim { it <= ' ' }.toInt()
                }
                rideFareAlt = sdf.format(Date(currentTime + min * 60 * 1000))

                // toInt truncates, so 545.9 becomes 545.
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

    /**
     * Adds an ETA text to the current time and formats it as hh:mm a. "1 hour 5 mins" counts as 65
     * minutes and "25 mins" as 25, so 10:00 becomes "10:25 AM". Text that fits neither form throws
     * on toInt.
     */
    private fun getTimeAfter(timeSrc: String): String {
        val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val currentTime = System.currentTimeMillis()
        val gap  = if (timeSrc.contains("hour")) {
            val hourMin = timeSrc.split(Regex("hour")).toTypedArray()
            hourMin[0].trim { it <= ' ' }.toInt() * 60 + (hourMin[1].filter { it.isDigit() }.toIntOrNull() ?: 0)
        } else {
            val minsText = if (timeSrc.contains("mins")) "mins" else "min"
            timeSrc.split(Regex(minsText)).toTypedArray()[0].trim { it <= ' ' }.toInt()
        }

        return sdf.format(Date(currentTime + gap * 60 * 1000))
    }


    /**
     * Enters RIDE_OPTIONS and picks the saved ride category, or the first option when 0 (nothing)
     * is saved. A saved id not in the list leaves index 0, and the first option's id is saved over
     * it. It fills the list with a click handler that updates the choice and expands the sheet,
     * then branches on the rebuild flags.
     */
    private fun mapStateRideTypes() {

        currentState = MapState.RIDE_OPTIONS
        appBarMapBinding.drawarFab.setImageResource(R.drawable.ic_navigate_back)
        appBarMapBinding.drawarFab.show()
        if (rideOptions.size > 0) {
            if (RidemsPreferences.getSelectedRideCategory() != 0) {
                var selected = 0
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

        // When rebuilding a booked trip, the booked view replaces the options panel. A started
        // trip gets the trip view. Otherwise the panel opens and its height is recorded.
        if(reInitBooked) {
            setRideBookedState()
            appBarMapBinding.rideOptionsPanel.visibility = View.GONE
        } else if(reInitTripStarted) {
            setTripStartedState()
        } else {
            appBarMapBinding.rideOptionsPanel.visibility = View.VISIBLE
            bsCollapsed = appBarMapBinding.rideOptionsPanel.height.toFloat()
        }

    }


    /**
     * Disposes the pending reverse-geocode subscriptions held by disposable.
     */
    override fun onDestroy() {
        if(!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
    }

    /**
     * Called with the parsed route points. It pads and fits them with an 80 px border. A rebuilt
     * started trip then gets the trip view. Otherwise, unless a trip is running, nearby markers
     * are cleared and ride types are loaded, which moves the flow to RIDE_OPTIONS. Empty points do
     * nothing.
     */
    override fun zoomRouteToFit(points: List<LatLng>) {
        if (points.isEmpty())
            return

        setRouteShownMapPadding()
        Log.d(TAG, "zoomRouteToFit: distance: ${getDistance()}")
        Log.d(TAG, "zoomRouteToFit: time: ${getTime()}")

        val builder = LatLngBounds.Builder()
        for (lng in points)
            builder.include(lng)

        val bounds = builder.build()
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80))

        if (reInitTripStarted) {
            setTripStartedState()
        } else if (!tripStarted) {
            removeNearbyDrivers()
            getRideTypes()
        }
    }

    /**
     * Updates the card's pickup time only when a driver ETA exists.
     */
    override fun setPickupTime() {
        driverTime?.let {
            contentMapBinding.pickupTime.text = getTimeAfter(it)
        }
    }

    /**
     * Not cancelable, so it stays until a driver answers or the search fails.
     */
    private fun showFindingRideDialog() {
        findingRideDialog = FindingRideDialog()
        findingRideDialog?.show(supportFragmentManager, "finding_ride_dialog")
        findingRideDialog?.isCancelable = false
    }

    /**
     * Removes the route line and pickup marker. The second line and destination marker exist only
     * with a drop-off.
     */
    fun removeTripPolyline() {
        tripPolyline?.remove()
        if (dropoffSet) {
            blackPolyLine?.remove()
            destMarker?.remove()
        }
        pickupMarker?.remove()
    }

    /**
     * Writes the status to drivers/<driverPhone>/request with seen = false, so it counts as a new,
     * unread message. Values used here include "confirmsRide", "canceledByUser",
     * "onTheWayConfirmed" and the two arrival answers.
     */
    internal fun changeRideStatus(status: String) {
        val databaseReference =
            FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
        val map = mutableMapOf<String, Any>()
        map["type"] = status
        map["seen"] = false
        databaseReference.updateChildren(map)
    }

    private fun observeData() {
        // The same node changeRideStatus writes to. requestRef is kept so onResume can detach the
        // listener and delete the node when a trip ends or is cancelled.
        requestRef =
            FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
        rideStatusEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                val user = dataSnapshot.getValue(User::class.java)

                if (user == null || dataSnapshot.key == "customer") {
                    return
                }
                if (user.getSeen() || user.getType() == "") {
                    // already observed this driver or it is null
                    return
                }
                val type = user.getType()

                if (type == Constants.RIDE_STATUS_STARTED) {
                    tripStarted = true
                    hideDriverCard()
                    setPickupMarkerCoord(pickupLocation)
                    setOnTripStatus(true)
                    showTripRoute(true)
                    setTripStartedState()
                }

                if (type == Constants.RIDE_STATUS_ARRIVED) {
                    showDriverArrivedCard()
                }

                if (type == Constants.RIDE_STATUS_ON_THE_WAY) {
                    showFindingRideDialog()
                }

                if (type == Constants.RIDE_STATUS_COMPLETED) {
                    setOnTripStatus(false)
                    reInitTripStarted = false

                    RidemsPreferences.putString(
                        RidemsPreferences.KEY_TOTAL_FARE,
                        contentMapBinding.rideFare.text.toString()
                    )

                    val rateRideDialog = RatingDialog.newInstance()
                    rateRideDialog.setDriver(
                        driverFirebaseId!!,
                        driverName!!,
                        rideId!!,
                        driverId!!,
                        completedTripCost.toString(), driverKey!!
                    )
                    rateRideDialog.show(supportFragmentManager, Constants.RATE_RIDE_DIALOG_TAG)
                    tripStarted = false
                }

                if (type != "") {
                    user.setSeen(true)
                }

                val updateValues = mutableMapOf<String, Any?>()
                updateValues["seen"] = true
                dataSnapshot.ref.updateChildren(updateValues)
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }
        // RideStatusValueListener handles every state the driver writes to this node, so it is the
        // listener attached; the one above stays as it was.
        rideStatusEventListener = RideStatusValueListener(this)
        rideStatusEventListener?.let {
            requestRef?.addValueEventListener(it)
        }
    }

    // hides the driver's on-the-way and arrived cards
    private fun hideDriverCard() {
        contentMapBinding.driverOnwayRl.visibility = View.GONE
        contentMapBinding.driverArrivedRl.visibility = View.GONE
    }

    // puts the pickup marker at latLng
    private fun setPickupMarkerCoord(latLng: LatLng?) {
        pickupMarker?.remove()
        pickupMarker = latLng?.let { mMap.addMarker(MarkerOptions().icon(getLocationIcon(R.drawable.ic_point)).position(it)) }
    }

    // shows the driver-arrived card and message
    private fun showDriverArrivedCard() {
        contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
        contentMapBinding.tripStateMessageTv.text = GlobalUtil.driverArrivedMessage
        contentMapBinding.driverArrivedRl.visibility = View.VISIBLE
    }

    /**
     * Resets the update counter, detaches any earlier tracking listener, then watches
     * drivers/<driverPhone>, so driverPhone must be set. Each change draws or moves the car marker
     * from the "lat,lng" text, or from the numeric location fields when that text is missing.
     * During a trip it also hides the car's info window.
     */
    private fun startDriverTracking() {
        locationChangeTimes = 0
        if (trackingDriverRef != null) {
            trackingDriverRef?.removeEventListener(trackingEventListener!!)
            trackingEventListener = null
            trackingDriverRef = null
        }
        trackingDriverRef = driverDataRef?.child(driverPhone!!)
        trackingEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    val user = dataSnapshot.getValue(User::class.java)
                    user?.let { value ->
                        Log.d(TAG, "onDataChange: tracking listener")
                        // The text "null" and an empty string both count as missing. "31.5,74.3"
                        // gives 31.5 and 74.3.
                        if (value.getLatLng() != null && value.getLatLng() != "null" && value.getLatLng() != "") {
                            Log.d(TAG, "onDataChange: got string value")
                            val latLng = value.getLatLng()!!
                            val latLngParts: List<String> = latLng.split(",".toRegex())
                            createDriverMarker(
                                latLngParts[0].toDouble(),
                                latLngParts[1].toDouble()
                            )
                        } else
                            createDriverMarker(user.getLocationLat(), user.getLocationLng())

                        if (!tripStarted) {
                            if (!driverMarkerCreated || !(driverMarker?.position?.latitude == value.getLocationLat() && driverMarker?.position?.longitude == value.getLocationLng()))
                            else
                                return
                        } else {
                            if (driverMarker!=null && driverMarker!!.isInfoWindowShown)
                                driverMarker?.hideInfoWindow()
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        }
        trackingEventListener?.let { trackingDriverRef?.addValueEventListener(it) }
    }

    /**
     * The first position starts the icon load and any position that arrives during the load is
     * dropped. Once the marker exists, a new position animates it, and an identical one is
     * skipped.
     */
    private fun createDriverMarker(
        lat: Double,
        lon: Double
    ) {
        if (driverMarkerCreated) {
            // marker already at this position
            if (lat == driverMarker?.position?.latitude && lon == driverMarker?.position?.longitude)
                return
            animateMarkerNew(LatLng(lat, lon), driverMarker)
        } else {
            if (iconLoadingInProgress)
                return

            createTwoMarker(lat, lon)
        }
    }

    /**
     * Loads rideMapIcon as a bitmap, with the taxi drawable as placeholder and error. When ready,
     * it adds the flat, centred car marker, marks it created and adds a pickup marker. Before the
     * trip starts it also asks for the driver-to-pickup route and fits both points with an 80 px
     * border. pickupLocation must be set.
     */
    private fun createTwoMarker(
        lat: Double,
        lon: Double
    ) {
        Log.d(TAG, "createTwoMarker: $rideMapIcon")

        iconLoadingInProgress = true

        Glide.with(this)
            .asBitmap()
            .load(rideMapIcon)
            .placeholder(R.drawable.taxi_icon)
            .error(R.drawable.taxi_icon)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    iconLoadingInProgress = false
                    driverMarker = mMap.addMarker(
                        MarkerOptions().position(LatLng(lat, lon))
                            .icon(getcarIcon(resource))
                            .anchor(0.5f, 0.5f).flat(true)
                    )

                    driverMarkerCreated = true

                    val builder = LatLngBounds.Builder()
                    builder.include(pickupLocation)
                    builder.include(LatLng(lat, lon))

                    mMap.addMarker(MarkerOptions().icon(getLocationIcon(R.drawable.ic_point)).position(LatLng(pickupLocation!!.latitude, pickupLocation!!.longitude)))
                    driverInitialLocation = LatLng(lat, lon)
                    if (!tripStarted) {

                        setUpDriverToPickupPolLine(pickupLocation!!,driverInitialLocation!!,driverInitialLocation!!)
                        val bounds = builder.build()
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // the icon that failed to load gives way to the error drawable, the taxi icon
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    (errorDrawable as? android.graphics.drawable.BitmapDrawable)?.let { onResourceReady(it.bitmap, null) }
                }
            })
    }

    /**
     * Shows the trip-started message. With no drop-off it only pads the map. Otherwise it redraws
     * the trip polyline and both markers, then fits pickup and destination with a 50 px border.
     * dropOffName falls back to "" as the marker title.
     */
    internal fun showTripRoute(showRoute: Boolean) {
        blackPolyLine?.remove()

        contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
        // Posting sets the text after anything already queued on the view, so this message wins.
        contentMapBinding.tripStateMessageTv.post {
            contentMapBinding.tripStateMessageTv.text = GlobalUtil.tripStartedMessage
        }

        if (!dropoffSet) {
            setRouteShownMapPadding()
            return
        }

        tripPolyline?.remove()
        tripPolyline = mMap.addPolyline(getTripPolylineOptions())

        val pickupTitle = getString(R.string.pickup_location_full)
        val destTitle = dropOffName ?: ""
        setRouteMarkers(pickupTitle, destTitle)

        val builder = LatLngBounds.Builder()
        builder.include(pickupLocation)
        builder.include(destination)

        val bounds = builder.build()

        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))
    }

    /**
     * Handles three results. A settings result of OK reads the last location, and any other result
     * takes the camera centre as pickup. A return from app settings shows a toast. A booking from
     * NearbyDriversActivity copies the driver and ride fields, watches the request node,
     * re-registers the chat receiver, shows the driver card, starts tracking, clears the route,
     * enters TRIP_IN_PROGRESS, marks the user on trip and asks for confirmation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK)
                getLastLocation()
            else
                getPinLocationPickup()
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
            Toast.makeText(this, "returned from settings", Toast.LENGTH_SHORT).show()
        else if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            // sets all the driver info
            driverName = data.getStringExtra("name")
            driverPhone = data.getStringExtra("phoneNo")
            driverKey = data.getStringExtra("driverKey")
            driverFirebaseId = data.getStringExtra("firebaseToken")
            driverCarNo = data.getStringExtra("driverCarNo")
            driverCarCompany = data.getStringExtra("driverCarCompany")
            driverCarModel = data.getStringExtra("driverCarModel")
            driverCarName = data.getStringExtra("driverCarName")
            driverCarColor = data.getStringExtra("driverCarColor")
            driverRating = data.getStringExtra("rating")
            driverImage = data.getStringExtra("driverImage")
            driverId = data.getStringExtra("driverId")
            rideType = data.getStringExtra("rideType")
            rideMapIcon = data.getStringExtra("mapIcon")
            Log.d(TAG, "onActivityResult: marker $rideMapIcon")
            rideCatImage = data.getStringExtra("rideCatImage")
            rideId = data.getStringExtra("rideId")
            observeData()
            try {
                // Unregistering a receiver that was never registered throws, so the first booking
                // relies on this catch.
                unregisterReceiver(messageReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            messageReceiver = ChatMessageReceiver()
            try {
                ContextCompat.registerReceiver(
                    this,
                    messageReceiver,
                    IntentFilter("com.futuresol.ridems.chatMessageReceiver"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            rideTypesBottomSheetBehavior?.let { it.state = BottomSheetBehavior.STATE_COLLAPSED }
            appBarMapBinding.rideOptionsPanel.visibility = View.GONE
            contentMapBinding.discountPaymentCv.visibility = View.GONE
            contentMapBinding.finalConfirm.visibility = View.GONE
            showRiderCv()
            startDriverTracking()
            removeTripPolyline()

            // changes status of activity
            currentState = MapState.TRIP_IN_PROGRESS
            setOnTripStatus(true)
            showConfirmationDialog()
        }
    }

    /**
     * Same node key as getChatListFromFirebase, so only the archived chat is removed.
     */
    private fun deleteChat() {
        FirebaseDatabase.getInstance().getReference("chats/${RidemsPreferences.getUserPhone()}_${driverKey}").removeValue()
    }

    /**
     * Clearing disposable cancels any earlier reverse geocode, so only the newest one can write
     * into a field. A local address that starts with the prefix checked below, or a local failure
     * for non-zero coordinates, goes to the Google geocoding service. Other local successes
     * re-enable both buttons and set the text. A failure at zero coordinates shows the no-address
     * text.
     */
    fun getLocation(geocoder: AsyncGeocoder, lat: Double, lng: Double, textView: TextView, type: String) {
        try {
            disposable.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        disposable.add(geocoder.reverseGeocode(lat, lng, object : AsyncGeocoder.Callback {
            override fun success(address: String, city: String) {
                Log.d(TAG, "success: " + address)
                // An address beginning with this prefix is replaced by the Google geocoding
                // result.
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
                // The fallback is skipped when either coordinate is exactly 0.0.
                if (lat!=0.0 && lng!=0.0) {
                    getLocationUsingGoogleApi(lat, lng, textView, type)
                }else{
                    textView.text=getString(R.string.no_address_found)
                }
            }

        }))
    }

    /**
     * Tests the camera target, not the geocoded coordinate, against each polygon in turn, and
     * stops at the first that contains it. The false argument makes PolyUtil treat edges as rhumb
     * lines, not geodesics. Inside a polygon, the point becomes the pickup (with nearby markers
     * refreshed) or the destination, the buttons return and the address is shown. Outside all of
     * them, the point is rejected.
     */
    private fun checkLocationValidity(textView: TextView, type: String, address: String) {
        var insidePolygon = false
        for (i in polygonList.indices) {
            Log.d(TAG, "getPinLocationPickup: loop $i")
            val latlng = mMap.cameraPosition.target
            if (PolyUtil.containsLocation(latlng, polygonList[i].points, false)) {
                insidePolygon = true
                break
            }
        }

        if (insidePolygon) {
            if (type == "pickup" || type == "loc") {
                pickupLocation = mMap.cameraPosition.target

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
            setTextinView(address, textView, type)
        } else {
            showInvalidLocationMessage(textView, type)


        }
    }

    /**
     * Reverse geocodes through the Google service. The default arguments make a plain lookup into
     * textView. An empty type is cancel mode: the first formatted address goes to cancelRide, and
     * any failure cancels without a location. A missing or empty result, or an error status, is
     * sent to onFailure.
     */
    private fun getLocationUsingGoogleApi(lat: Double, lng: Double, textView: TextView, type: String, cancelId: Int = -1, cancelationText: String = "", showProgress: Boolean = false) {
        if (showProgress)
            contentMapBinding.progressRl.visibility = View.VISIBLE

        RestClient.getReverseGeoCodingClient(this)
                .getAddress("$lat,$lng", getString(R.string.GOOGLE_API_KEY)).enqueue(object : Callback<Address> {
                    override fun onFailure(call: Call<Address>, t: Throwable) {
                        Log.d(TAG, "failure: " + t.localizedMessage)
                        // A cancellation goes ahead without the driver's address.
                        if (type.isEmpty()) return this@MapActivity.cancelRide(cancelId, cancelationText)
                        textView.text = getString(R.string.no_address_found)
                        contentMapBinding.confirmPickup.apply {
                            enableButton(this, getString(R.string.confirm_pick_up))
                        }
                        contentMapBinding.confirmDest.apply {
                            enableButton(this, getString(R.string.confirm_drop_off))
                        }
                    }

                    override fun onResponse(call: Call<Address>, response: Response<Address>) {
                        if (response.isSuccessful) {
                            // The cancel spinner is hidden only on a successful HTTP response. On
                            // failure, cancelRide takes the spinner over.
                            if (showProgress)
                                contentMapBinding.progressRl.visibility = View.GONE


                            if (response.body() != null) {
                                if (response.body()!!.results.size > 0) {
                                    if (response.body()!!.results[0].formattedAddress != "") {
                                        // An empty type means a ride cancellation. The address
                                        // goes to cancelRide and is not shown in textView.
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
                                            setTextinView(address, textView, type)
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
                        } else {
                            onFailure(call, Throwable("No address found"))
                        }
                    }

                })
    }

    /**
     * Shows the address, and for "pickup" or "loc" stores it as the pickup name, for "dest" as the
     * drop-off name. Other types only set the text.
     */
    private fun setTextinView(address: String, textView: TextView, type: String) {
        textView.text = address
        when (type) {
            "pickup", "loc" -> {
                pickUpLocationName = textView.text.toString()
            }
            "dest" -> {
                dropOffName = textView.text.toString()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Handles a driver's answer to the pushed request through the "acceptReject" extra. Accept
     * stores the driver's details, unregisters this receiver, shows the card, starts tracking,
     * clears the route and hides the my-location dot. It then enters TRIP_IN_PROGRESS and
     * registers the driver-state receiver. Reject asks the next driver in driverKeys.
     */
    inner class AcceptRejectBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("acceptReject")) {

                "accept" -> {
                    findingRideDialog?.dismiss()
                    driverName = intent.getStringExtra("name")
                    driverPhone = intent.getStringExtra("phoneNo")
                    driverKey = intent.getStringExtra("driverKey")
                    driverFirebaseId = intent.getStringExtra("firebaseToken")
                    contentMapBinding.riderName.text = driverName
                    rideTypesBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    appBarMapBinding.rideOptionsPanel.visibility = View.GONE
                    // Unregistering here means a later request's receiver is the only one that
                    // receives the next answer.
                    this@MapActivity.unregisterReceiver(this)
                    showRiderCv()
                    startDriverTracking()

                    removeTripPolyline()

                    if (EasyPermissions.hasPermissions(this@MapActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        mMap.isMyLocationEnabled = false
                    }
                    currentState = MapState.TRIP_IN_PROGRESS
                    ContextCompat.registerReceiver(this@MapActivity, DriverStateBroadCastReceiver().also { driverStateBroadCastReceiver = it }, IntentFilter("com.futuresol.ridems.driverStateReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED)
                }
                "reject" -> {
                    // With three keys, a reject at index 0 asks key 1. A reject at index 2 reaches
                    // 3, which isn't below 3, so the index resets, a toast is shown and the screen
                    // goes back to ride options.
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

    /**
     * Handles "chat" in the "driverReached" extra. A sound and the unread badge are used only
     * while the screen is resumed, and a visible confirmation dialog is dismissed so the new
     * message isn't hidden behind it.
     */
    inner class ChatMessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("driverReached")) {
                "chat" -> {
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

    // Reacts to the driver and trip state messages sent in the "driverReached" extra
    inner class DriverStateBroadCastReceiver : BroadcastReceiver() {
        // the map screen, for the runnables posted from here
        val activity = this@MapActivity

        /**
         * Dispatches on "driverReached": chat, driveArrived, driveOnTheWay, tripStarted,
         * tripCancelled and tripEnded. Any other value is ignored. Cancel and end are deferred
         * through flags while activityPaused is true.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("driverReached")) {
                "chat" -> {
                    // This chat branch shows the badge without a sound.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        contentMapBinding.msgNotifView.visibility = View.VISIBLE
                    }
                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }
                }
                "driveArrived" -> {

                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }

                    // On arrival the on-the-way card is hidden, a sound plays and is released when
                    // it finishes, and the arrived card fades in over 400 ms.
                    contentMapBinding.driverOnwayRl.visibility = View.GONE
                    val mPlayer =
                        MediaPlayer.create(this@MapActivity, R.raw.notification)
                    mPlayer.setOnCompletionListener { it.release() }
                    mPlayer.start()
                    contentMapBinding.driverArrivedRl.alpha = 0f
                    contentMapBinding.driverArrivedRl.visibility = View.VISIBLE
                    contentMapBinding.driverArrivedRl.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .setListener(null)

                    // DriverArrivedDelayTask runs 5 s later and DriverArrivedPostTask runs after
                    // the message view's queue. Both receive this receiver, which exposes the
                    // activity through its activity field.
                    Handler().postDelayed(
                        DriverArrivedDelayTask(this),
                        5000
                    )
                    contentMapBinding.tripStateMessageTv.visibility = View.VISIBLE
                    contentMapBinding.tripStateMessageTv.post(
                        DriverArrivedPostTask(
                            this
                        )
                    )
                }

                "driveOnTheWay" -> {
                    if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                        rideConfirmedDialog?.dismiss()
                    }

                    val mPlayer =
                        MediaPlayer.create(this@MapActivity, R.raw.notification)
                    mPlayer.setOnCompletionListener { it.release() }
                    mPlayer.start()
                    contentMapBinding.driverOnwayRl.alpha = 0f
                    contentMapBinding.driverOnwayRl.visibility = View.VISIBLE
                    contentMapBinding.driverOnwayRl.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .setListener(null)
                }
                "tripStarted" -> {
                    Toast.makeText(
                        context,
                        getString(R.string.trip_started),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    tripStarted = true
                    // The car marker must exist by now, because of the !!. Tracking creates it
                    // after acceptance.
                    driverMarker!!.hideInfoWindow()
                    contentMapBinding.messageIv.visibility = View.GONE
                    contentMapBinding.callIv.visibility = View.GONE
                    showTripRoute(false)
                    contentMapBinding.cancelRide.visibility = View.GONE
                    // TripStartedDelayTask runs 300 ms later, giving the layout time to settle.
                    Handler().postDelayed(
                        TripStartedDelayTask(this),
                        300
                    )
                }

                "tripCancelled" -> {
                    // While paused only dialogs are closed and tripCancelled is set, and onResume
                    // does the rest. Otherwise tracking stops, the screen returns to ride options,
                    // onTrip is cleared, the cancelled dialog shows and this receiver unregisters
                    // itself.
                    if (activityPaused) {
                        if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                            rideConfirmedDialog?.dismiss()
                        }
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }

                        tripCancelled = true

                    } else {
                        if (rideConfirmedDialog != null && rideConfirmedDialog!!.isVisible) {
                            rideConfirmedDialog?.dismiss()
                        }
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }
                        if (trackingDriverRef != null) {
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }
                        contentMapBinding.cancelRide.visibility = View.VISIBLE
                        contentMapBinding.driverOnwayRl.visibility = View.GONE
                        mapStateRouteShown()
                        setOnTripStatus(false)

                        var rideCancelledDialog = RideCancelledDialog()
                        rideCancelledDialog.show(supportFragmentManager, "ride_cancelled")
                        rideCancelledDialog.isCancelable = false
                        unregisterReceiver(driverStateBroadCastReceiver)
                    }
                }

                "tripEnded" -> {
                    Toast.makeText(context, "Trip Completed", Toast.LENGTH_LONG).show()
                    // While paused, the fares and ride id are stored and tripCompleted is set
                    // instead of opening ReceiptActivity.
                    if (activityPaused) {
                        // Each value is copied from the broadcast into the field onResume reads
                        // when it opens the receipt.
                        totalFare = intent.getStringExtra("totalFare")
                        rideId = intent.getStringExtra("rideId")
                        grandTotal = intent.getDoubleExtra("grandTotal", 0.0)
                        rideDiscount = intent.getStringExtra("rideDiscount")
                        tripCompleted = true
                    } else {
                        if (cancelDialog != null && cancelDialog!!.isVisible) {
                            cancelDialog?.dismiss()
                        }
                        if (trackingDriverRef != null) {
                            trackingDriverRef!!.removeEventListener(trackingEventListener!!)
                        }

                        setOnTripStatus(false)
                        // The trip is over, so this receiver stops listening before the map
                        // resets.
                        unregisterReceiver(driverStateBroadCastReceiver)

                        // The map is reset before the receipt opens, so returning from the receipt
                        // starts a new booking.
                        initialMap()
                        var receiptIntent = Intent(this@MapActivity, ReceiptActivity::class.java)
                        // intent here is the broadcast, so its fares and ride id are forwarded
                        // unchanged to the receipt screen.
                        receiptIntent.putExtra("totalFare", intent.getStringExtra("totalFare"))
                        receiptIntent.putExtra("rideId", intent.getStringExtra("rideId"))
                        receiptIntent.putExtra("grandTotal", intent.getDoubleExtra("grandTotal", 0.0))
                        receiptIntent.putExtra("rideDiscount", intent.getStringExtra("rideDiscount"))
                        startActivity(receiptIntent)
                    }
                }

                else -> {

                }
            }
        }
    }
}
