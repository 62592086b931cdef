package com.landevel.customer.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.google.android.gms.location.LocationCallback
import com.google.android.libraries.maps.model.Dash
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.PatternItem
import com.google.android.libraries.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.AppViewModel
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityMapBinding
import com.landevel.customer.databinding.AppBarMapBinding
import com.landevel.customer.databinding.ContentMapBinding
import com.landevel.customer.dialog.ConfirmCancelDialog
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.dialog.RideConfirmedDialog
import com.landevel.customer.dialog.SearchDialog
import com.landevel.customer.model.RideOption
import com.landevel.customer.model.User
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.showAlignBottom
import io.reactivex.disposables.CompositeDisposable
import pub.devrel.easypermissions.EasyPermissions

class MapActivity : MapBaseActivity(), NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    // view bindings for activities
    private lateinit var binding: ActivityMapBinding
    private lateinit var appBarMapBinding: AppBarMapBinding
    private lateinit var contentMapBinding:ContentMapBinding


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
    private var rideConfirmedDialog: RideConfirmedDialog? = null

    // dialog to confirm cancelling
    private var cancelDialog: ConfirmCancelDialog? = null

    // pick up location
    private var pickupLocation: LatLng? = null
    // marker for marking pick up longitude
    private var pickupMarker: Marker? = null

    private var arrivalRequest=false

    // name of pick up location
    private var pickUpLocationName:String?=null

    // drop off location
    private var destination: LatLng? = null

    // name of drop off location
    private var dropOffName:String?=null

    private var dropoffSet:Boolean=false

    var driverList: List<User> = ArrayList()
    var driverKeys: List<String> = ArrayList()
    private var retryCount=0

    // ride Request reference
    private  var requestRef: DatabaseReference? = null

    // driver reference
    private var userDataRef: DatabaseReference? = null

    // driver tracking reference
    private var trackingDriverRef: DatabaseReference? = null

    private var prevRideState:String?=null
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
    private var driverCarCompany:String?=null
    private var driverCarModel:String?=null
    private var driverCarNo:String?=null

    private var driverRating:String?=null
    private var driverCarColor:String?=null

    // user image
    private var userImage: ImageView?=null

    // location updates
    private var locationRequest:com.google.android.gms.location.LocationRequest?=null

    private var locationCallback: LocationCallback? = null

    private var trackingEventListener: ValueEventListener? = null

    private var rideStatusEventListener: ValueEventListener? = null

    // store markers for all nearby drivers
    var nearByDrivers: MutableMap<String, Marker>? = null

    // index for tracking pick up time
    var driverIndex:Int=0

    // driver marker reference
    var driverMarker: Marker? = null

    /**
     * Tracks whether driverMarker has been added, so the driver marker is not created twice.
     */
    var driverMarkerCreated:Boolean=false

    // current location fetched or not
    private var locationUpdateRequested: Boolean = false

    /**
     * Separate from locationUpdateRequested, so a request that was made but has not yet started
     * can be told apart from active updates.
     */
    private var locationUpdatesStarted: Boolean = false

    var tooltip: Balloon? = null



    // driver initial loc
    private var driverInitialLocation: LatLng? = null

    // ride options
    private var rideOptions: ArrayList<RideOption> = ArrayList()

    // polygons for pick up regions allowed
    private val listOfListOfLatLng = arrayListOf<ArrayList<LatLng>>( arrayListOf())

    private val citiesNames = java.util.ArrayList<String>()

    // list of polygon added on the map
    private var polygonList: ArrayList<Polygon> = ArrayList()

    // driver current ride key
    private var driverKey:String?=null
    private var driverPhone:String?=null

    // composite disposable to handle the dispose calls
    private var disposable: CompositeDisposable = CompositeDisposable()

    // current ride option being chosen
    private var currentRideOption: RideOption? = null

    // initial fare of ride
    private var initialFare:String?=null

    // total fare of ride
    private var totalFare:String?=null

    // ride type
    private var rideType:String?=null

    // ride catg id
    private var rideId:String?=null

    // ride catg image
    private var rideCatImage:String?=null

    // map marker to be shown for ride catg
    private var rideMapIcon:String?=null

    // discount amount to be reduced from the ride
    private var rideDiscount:String?=null

    private var driverFirebaseId:String?=null

    private var reInitTripStarted=false

    private var searchDialog: SearchDialog?=null

    private var grandTotal:Double?=null

    private var destMarker:Marker?=null

    // show the different map states
    enum class MapState {
        /**
         * Declaration order follows booking progress, from choosing pickup through to the trip in
         * progress.
         */
        CHOOSE_PICKUP,
        CHOOSE_DROPOFF,
        RIDE_OPTIONS,
        RIDE_REQUESTED,
        TRIP_IN_PROGRESS
    }

    companion object {
        val TAG: String = MapActivity::class.java.simpleName

        /**
         * Broadcast action strings must match exactly the actions used by the senders and the
         * registered receivers.
         */
        const val BROADCAST_ACTION="com.futuresol.ridems.rideAcceptRejectReceiver"

        /**
         * These ARGB colours are written as negative literals because a fully opaque value has the
         * top bit set, which does not fit a positive Int literal.
         */
        const val COLOR_GREEN_ARGB = -0xc771c4
        const val COLOR_ORANGE_ARGB = -0xa80e9
        const val COLOR_BLUE_ARGB = -0x657db
        const val POLYGON_STROKE_WIDTH_PX = 5
        private const val PATTERN_DASH_LENGTH_PX = 20

        /**
         * Each dash is 20 px long; both polygon patterns below share this single dash item.
         */
        private val DASH: PatternItem = Dash(PATTERN_DASH_LENGTH_PX.toFloat())

        // stroke pattern of dashes
        val PATTERN_POLYGON_ALPHA: List<PatternItem> = listOf(DASH)

        // stroke pattern of dashes
        val PATTERN_POLYGON_BETA: List<PatternItem> = listOf(DASH)

        /**
         * Kept in the companion object, so the count is shared by every instance and outlives a
         * recreated activity within the same process.
         */
        private var locationChangeTimes=0
        const val DRIVER_STATE_BROADCAST_ACTION="com.futuresol.ridems.driverStateReceiver"

        // location permission requester request code
        private const val LOCATION_PERMISSION = 676

        // location request settings code
        private const val REQUEST_CHECK_SETTINGS = 507

        /**
         * Request codes must stay distinct from each other (676, 507, 677), so permission and
         * settings results can be told apart.
         */
        private const val PERMISSION_CALL =677

        const val CHAT_MESSAGE_BROADCAST_ACTION="com.futuresol.ridems.chatMessageReceiver"
    }



    var tripStarted=false
    private var tripCompleted=false
    private var iconLoadingInProgress:Boolean=false
    private var routeCallInProgress:Boolean=false

    // bottom sheet behaviour
    private var rideTypesBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bsExpanded: Float = 0f
    private var bsCollapsed: Float = 0f

    private var activityPaused:Boolean=false

    private var tripCancelled=false


    private var reInitBooked=false










    private var ticketCount: TextView?=null






    var driverStateBroadCastReceiver: DriverStateBroadCastReceiver?=null
    // messaging variable after booking the ride
    private var messageReceiver: ChatMessageReceiver?=null
    private var driverArrivalRequestDialog:DriverArrivalRequestDialog?=null

    private var driverDataRef: DatabaseReference?=null


    override fun onCreate(savedInstanceState: Bundle?) {

        // setup view bindings
        super.onCreate(savedInstanceState)


        binding = ActivityMapBinding.inflate(layoutInflater)

        // The app bar binding comes from the included layout, and the content binding is nested
        // inside it, so the three must be resolved in this order.
        appBarMapBinding= binding.includedAppbar

        contentMapBinding=appBarMapBinding.mapContent
        // The content view is set only after inflation, so the bindings point at the views on
        // screen.
        setContentView(binding.root)

        // get the header view
        headerLayout=binding.navView.getHeaderView(0)

        // The drawer button doubles as a back control: it steps back one map state before it ever
        // opens the drawer, so the state checks must stay ahead of the drawer toggle.
        appBarMapBinding.drawarFab.setOnClickListener {

            // While a trip is in progress the button does nothing, so the rider cannot back out of
            // the trip screen or open the drawer from it.
            if(currentState==MapState.TRIP_IN_PROGRESS) {
               return@setOnClickListener
            }

            // From drop-off selection the map goes back to its initial pickup state.
            if(currentState==MapState.CHOOSE_DROPOFF){
                initialMap()
                return@setOnClickListener
            }

            // From ride options the map goes back one step to drop-off selection, keeping the
            // chosen pickup.
            if(currentState==MapState.RIDE_OPTIONS){
                // The function reference is called straight away, so this behaves the same as
                // calling selectDestinationMapState() directly.
                val selectDropOffMap=::selectDestinationMapState
                selectDropOffMap()
                return@setOnClickListener
            }

            // show the side navigation drawer
            val drawerVisibility=binding.drawerLayout.isDrawerOpen(GravityCompat.START)
            // The lock mode is set to unlocked before opening, so a drawer locked elsewhere can
            // still be swiped closed once it is open.
            if(!drawerVisibility) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            else binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        /*** check user approval and maintenance  before  allowing access to the app **/

        if(RidemsPreferences.isOnMaintenace() || !RidemsPreferences.isUserApproved() || RidemsPreferences.isLimitExceeded()){

            // When several conditions hold, the message priority is limit exceeded, then
            // maintenance, then not approved.
            val message=if (RidemsPreferences.isLimitExceeded())
                GlobalUtil.limitExceededMessage
            else if (RidemsPreferences.isOnMaintenace())
                GlobalUtil.maintainenceMessage
            else GlobalUtil.approvedMessage
            onMaintenance(message)
           // Returning here skips setupInitialViews(), so a blocked user never gets the map views
           // set up.
           return
        }

        setupInitialViews()



    }

    private fun showTooltip() {
        val builder=Balloon.Builder(this)
        builder.setArrowSize(10)
        // The arrow sits at 0.6 of the balloon width, just right of centre.
        builder.setArrowPosition(0.6f)
        builder.setArrowOrientation(ArrowOrientation.TOP)
        builder.setCornerRadius(7f)
        builder.setAlpha(0.9f)
        builder.setTextSize(16f)
        builder.setPadding(5)
        val tooltipTxt="Tap on the location bar to search \n or change pick up location"
        builder.setText(tooltipTxt)
        builder.setTextColorResource(R.color.black)
        builder.setTextIsHtml(true)
        builder.setBackgroundColorResource(R.color.colorPrimary)
        builder.setBalloonAnimation(BalloonAnimation.FADE)
        builder.setLifecycleOwner(builder.lifecycleOwner)
        tooltip=builder.build()

        // A tap dismisses the tooltip after a 500 ms delay instead of at once.
        tooltip?.setOnBalloonClickListener{
            tooltip?.dismissWithDelay(500)
        }
        // The non-null assertion holds because tooltip was assigned by build() just above.
        contentMapBinding.pickupSearchTv.showAlignBottom(tooltip!!)
    }
}
