/*
 * Shows a map with a chosen driver's route to the customer's pickup, then sends that driver a ride
 * request and waits for an answer, returning the result to the caller through setResult. The trip
 * data comes in through intent extras. The route is fetched from a directions service, parsed off
 * the main thread by BaseParserTask and drawn by drawPolyline. zoomRouteToFit then either loads
 * the wallet balance or calls sendRequest, which writes the request to the driver's Firebase node.
 * observeData and a 25-second timer then watch that node and end the screen with RESULT_OK plus
 * driver extras, or with RESULT_CANCELED.
 */
package com.landevel.customer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.BitmapDescriptor
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.JointType
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.Polyline
import com.google.android.libraries.maps.model.PolylineOptions
import com.google.android.libraries.maps.model.SquareCap
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonObject
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityDriverLocationBinding
import com.landevel.customer.dialog.FindingRideDialog
import com.landevel.customer.model.IgnoreRideModel
import com.landevel.customer.model.RideRequestModel
import com.landevel.customer.model.notification.DataModel
import com.landevel.customer.model.notification.Root
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.RouteDataParser
import java.io.IOException
import kotlin.math.floor
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the map's OnMapReadyCallback, so the request flow can only start once onMapReady runs.
 * Callers read the outcome from the result code and result extras when this activity finishes.
 */
class DriverLocationActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityDriverLocationBinding
    private var locationMap: SupportMapFragment? = null
    private var routeTime: String? = null
    private var pickupName: String? = null
    private var destName: String? = null
    private var initalFare: String? = null
    private var paymentMode: String? = null
    /**
     * Pickup, destination and driver coordinates all default to 0.0 when the extra is missing, and
     * onMapReady checks for 0.0 to decide whether to fetch a route.
     */
    private var userLat = 0.0
    private var userLng = 0.0
    private var destLat = 0.0
    private var destLng = 0.0
    private var driverLat = 0.0
    private var driverLng = 0.0
    /**
     * Set in onMapReady and dereferenced with !! when drawing, so drawPolyline, zoomRouteToFit and
     * setRouteMarkers must only run after the map is ready.
     */
    private var mMap: GoogleMap? = null
    /**
     * Cleared on each drawPolyline call, then filled with the points of every parsed route.
     */
    private val listLatLng: MutableList<LatLng> = ArrayList()
    private var blackPolyLine: Polyline? = null
    var driverName: String? = null
    var driverCarNo: String? = null
    var driverCarCompany: String? = null
    var driverCarModel: String? = null
    var driverCarName: String? = null
    var driverCarColor: String? = null
    var driverRating: String? = null
    var driverImage: String? = null
    var rideImage: String? = null
    /**
     * Counts consecutive failed profile loads in getUserProfile and is reset to 0 after the third
     * failure, so a later confirm tap starts counting again.
     */
    private var tries = 0
    var showProfile = false
    private var rideDiscount: String? = null
    var driverPhone: String? = null
    var driverKey: String? = null
    var driverId: String? = null
    var rideId: String? = null
    /**
     * Set to true only when sendNotification registers the broadcast receiver, and set back to
     * false when the receiver handles its one broadcast.
     */
    private var receiverRegistered = false
    /**
     * Holds the 25-second wait started by callAfterTimer. Each path that ends the wait cancels it
     * so that onFinish does not also act.
     */
    var timer: CountDownTimer? = null
    private var driverDeviceToken: String? = null
    var driverFirebaseId: String? = null
    private var rideType: String? = null
    var vehicleId: String? = null
    var rideCatId:String? =null
    var distance: String? = null
    var driverTime: String? = null
    private var couponCode: String? = null
    private var couponId = 0
    /**
     * -10000 marks the balance as not yet loaded. zoomRouteToFit loads the profile only while it
     * still holds this value, so after the first load a repeat confirm goes straight to
     * sendRequest.
     */
    private var balance = -10000
    /**
     * Points at drivers/<driverPhone>/request. It is read, written, observed and removed by the
     * request flow.
     */
    var ref: DatabaseReference? = null
    /**
     * Kept so the same listener object can be removed from ref in setResultIntent,
     * sendCancelledResult, the timer and onDestroy.
     */
    var listener: ValueEventListener? = null
    internal var findingRideDialog: FindingRideDialog? = null
    /**
     * Becomes true once the driver has seen, rejected or replaced the request. It decides whether
     * a timeout or cancel marks the driver offline and logs an offline ride (false), or just tells
     * the customer the driver is busy (true).
     */
    private var requestSeen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDriverLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The map fragment is found in the inflated layout, and getMapAsync defers all route and
        // request work to onMapReady.
        locationMap =
            supportFragmentManager.findFragmentById(R.id.location_map) as SupportMapFragment?
        locationMap?.getMapAsync(this)
        userLat = intent.getDoubleExtra("userLat", 0.0)
        userLng = intent.getDoubleExtra("userLng", 0.0)
        destLat = intent.getDoubleExtra("destLat", 0.0)
        destLng = intent.getDoubleExtra("destLng", 0.0)
        driverLat = intent.getDoubleExtra("driverLat", 0.0)
        driverLng = intent.getDoubleExtra("driverLng", 0.0)
        driverDeviceToken = intent.getStringExtra("firebaseToken")
        driverCarNo = intent.getStringExtra("driverCarNo")
        driverName = intent.getStringExtra("name")
        driverCarCompany = intent.getStringExtra("driverCarCompany")
        driverCarModel = intent.getStringExtra("driverCarModel")
        driverCarName = intent.getStringExtra("driverCarName")
        driverCarColor = intent.getStringExtra("driverCarColor")
        driverRating = intent.getStringExtra("rating")
        driverId = intent.getStringExtra("driverId")
        driverImage = intent.getStringExtra("driverImage")
        driverPhone = intent.getStringExtra("phoneNo")
        rideType = intent.getStringExtra("rideType")
        vehicleId = intent.getStringExtra("vehicleId")
        rideCatId = intent.getStringExtra("rideCatId")
        initalFare = intent.getStringExtra("rideFare")
        paymentMode = intent.getStringExtra("paymentMode")
        pickupName = intent.getStringExtra("pickupName")
        destName = intent.getStringExtra("destName")
        distance = intent.getStringExtra("distance")
        routeTime = intent.getStringExtra("time")
        couponCode = intent.getStringExtra("couponCode")
        // Uses 0 when there is no coupon. This value is copied into the request unchanged.
        couponId = intent.getIntExtra("couponId", 0)
        rideDiscount = intent.getStringExtra("rideDiscount")
        rideImage = intent.getStringExtra("rideCatImage")
        // Chooses the mode. With false, the route is fetched right away and the driver card is
        // hidden. With true, the driver card is shown and nothing happens until the confirm button
        // is tapped.
        showProfile = intent.getBooleanExtra("profile", false)
        // Built from driverPhone, so a missing phone extra gives the path drivers/null/request.
        ref = FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
        // Closes the screen without calling setResult, so the caller gets the default canceled
        // result.
        binding.fab.setOnClickListener {
            finish()
        }
    }

    /**
     * Re-enables confirm once the request is under way and shows a non-cancelable progress dialog.
     * The show is skipped when the fragment state is already saved, because a fragment transaction
     * at that point would throw.
     */
    private fun creatDialog() {
        binding.confirmRide.isEnabled = true
        findingRideDialog = FindingRideDialog()
        // When this check skips the dialog, findingRideDialog still refers to the new instance.
        // Later code checks isVisible or isResumed before dismissing it.
        if (!supportFragmentManager.isStateSaved) {
            findingRideDialog?.show(supportFragmentManager, "finding_ride")
            findingRideDialog?.isCancelable = false
        }
    }

    /**
     * Asks the directions client for a driving route from the driver's position to the pickup. The
     * response is handed to BaseParserTask, and from there the chain continues into drawPolyline
     * and the request.
     */
    private fun getPolyline() {
        val runServices = RestClient.getDirectionClient(this)
        // The route runs from the driver to the customer, so the parsed duration is the driver's
        // time to reach the pickup.
        val origin = "$driverLat,$driverLng"
        val dest = "$userLat,$userLng"
        val waypoints = "$driverLat,$driverLng"
        val call = runServices.getPolylineData(
            origin, dest, waypoints, "false",
            "driving", getString(R.string.GOOGLE_API_KEY)
        )
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // The JSON is parsed on a background thread. onPostExecute brings the
                        // parsed points back to the main thread for drawing.
                        BaseParserTask().execute(response.body().toString())
                    }
                } else {
                    // Any failed step re-enables the confirm button, which was turned off on tap,
                    // so the customer can try again.
                    binding.confirmRide.isEnabled = true
                    Toast.makeText(this@DriverLocationActivity, getString(R.string.error_occurred), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // IOException messages, such as connection errors, are shown as they are. Other
            // failures show a generic message.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Log.d(TAG, "onFailure: " + t.message)
                binding.confirmRide.isEnabled = true
                if (t is IOException)
                    Toast.makeText(this@DriverLocationActivity, t.message, Toast.LENGTH_SHORT)
                        .show() else Toast.makeText(this@DriverLocationActivity, "Error occurred", Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Loads the customer's wallet balance, which goes into the request, and then calls
     * sendRequest. Only a successful load leads on to sendRequest.
     */
    private fun getUserProfile() {
        val runServices = RestClient.getBaseClient(this)
        runServices.getUserProfile(
            RidemsPreferences.getUserId()
        ).enqueue(object : RidemsCallback<Responses.LoginResponse>() {
            override fun onSuccess(resp: Responses.LoginResponse) {
                Log.d(TAG, "onSuccess: " + resp.data.balance)
                // floor followed by roundToInt truncates toward negative infinity. For example,
                // 12.7 becomes 12 and -0.5 becomes -1.
                balance = floor(resp.data.balance).roundToInt()
                sendRequest()
            }

            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                // With the check below, there are at most three attempts: errors one and two
                // trigger a retry, and error three stops, resets the counter and re-enables
                // confirm.
                tries++
                if (tries < 3) {
                    getUserProfile()
                } else {
                    tries = 0
                    binding.confirmRide.isEnabled = true
                    // Shows the throwable's message only for HTTP 502 or 503. Every other code
                    // shows a generic text.
                    if (errorCode in 502..503) Toast.makeText(
                        this@DriverLocationActivity,
                        t.message,
                        Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        this@DriverLocationActivity,
                        "Error occurred",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Checks the driver's request node first and writes this customer's request only when the node
     * is free or already belongs to this customer's phone. After a successful write it starts
     * observeData.
     */
    private fun sendRequest() {
        // The dialog is shown before the Firebase read, so each exit path below has to dismiss it.
        creatDialog()
        val request = RideRequestModel()
        request.type = "pendingRequest"
        request.customerId = RidemsPreferences.getUserId()
        request.name = RidemsPreferences.getUserName()
        request.profilePhoto = RidemsPreferences.getUserPhoto()
        request.key = RidemsPreferences.getUserKey()
        request.phoneNo = RidemsPreferences.getUserPhone()
        request.firebaseToken = RidemsPreferences.getUserFirebaseId()
        request.pickUpName = pickupName?:""
        request.destName = destName?:""
        request.pickUpLat = userLat
        request.pickUpLng = userLng
        request.destLat = destLat
        request.destLng = destLng
        request.seen = false
        request.distance = distance?:""
        request.time = routeTime?:""
        // Takes the second space-separated token of the fare as an integer. For example, "PKR 350"
        // becomes 350.0. A null or empty fare becomes 0.0.
        request.initialFare = if (!initalFare.isNullOrEmpty()) initalFare?.split(" ".toRegex())!![1].trim()
            .toInt().toDouble() else 0.0
        request.grandTotal = 0.0
        request.paymentMode = paymentMode
        request.couponCode = couponCode
        request.discountAmount = rideDiscount
        Log.d(TAG, "sendNotification: $balance")
        // The sentinel -10000 can only reach this point when sendRequest is called before
        // getUserProfile has stored a real balance.
        request.walletAmount = balance.toString()
        request.isUseWallet = RidemsPreferences.useWallet()
        request.couponId = couponId
        // A single read, not a listener, so the check runs once before the write.
        ref?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val value = snapshot.getValue(RideRequestModel::class.java)
                // The node counts as taken when another customer's request is pending or booked
                // there. A request with no phone, of any other type, or from this same phone is
                // overwritten.
                if (value != null && (value.type.equals("pendingRequest") ||
                            value.type.equals("rideBooked"))
                    && value.phoneNo != null && value.phoneNo != RidemsPreferences.getUserPhone()
                ) {
                    findingRideDialog?.dismiss()
                    Toast.makeText(
                        this@DriverLocationActivity,
                        getString(R.string.driver_unavailable),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    return
                }
                // Writes the whole request object, replacing what is at the node. The driver side
                // is expected to update type and seen, which observeData reacts to.
                FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/request")
                    .setValue(request).addOnCompleteListener { result ->
                        if (result.isSuccessful) {
                            // Observation starts only after the write is confirmed, so the
                            // listener's first snapshot already holds this request and does not
                            // look like a missing node.
                            observeData()
                        } else {
                            findingRideDialog?.dismiss()
                            Toast.makeText(
                                this@DriverLocationActivity,
                                getString(R.string.driver_unavailable),
                                Toast.LENGTH_LONG
                            )
                                .show()
                            Log.d(TAG, "sendRequest: " + result.exception?.message)
                        }
                    }
            }

            // If the pre-check read is canceled, the dialog is dismissed and no request is
            // written.
            override fun onCancelled(error: DatabaseError) {
                findingRideDialog?.dismiss()
            }
        })
    }

    /**
     * Starts the 25-second timeout and listens to the request node continuously. A missing node, a
     * null value, a different phone or rideRejected cancels. A pendingRequest marked seen updates
     * the dialog. rideBooked with a ride id finishes with RESULT_OK.
     */
    internal fun observeData() {
        // The timer starts before the listener is attached, so the 25 seconds count from the
        // moment the request was written.
        callAfterTimer()
        listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A node that no longer exists means the request was removed by someone else,
                // which is treated as seen and canceled.
                if (snapshot.exists()) {
                    val value = snapshot.getValue(RideRequestModel::class.java)
                    Log.d(TAG, "onDataChange: observe call on result")
                    if (value == null) {
                        requestSeen = true
                        sendCancelledResult()
                        return
                    }
                    // Another customer's phone in the node means this request was replaced, so it
                    // is canceled as seen.
                    if (value.phoneNo == null || value.phoneNo != RidemsPreferences.getUserPhone()) {
                        requestSeen = true
                        sendCancelledResult()
                        return
                    }
                    when (value.type) {
                        "rideRejected" -> {
                            requestSeen = true
                            sendCancelledResult()
                        }
                        "pendingRequest" -> {
                            // Only an explicit true counts. After this the timeout takes the busy
                            // path rather than marking the driver offline.
                            if (value.seen != null && value.seen == true) {
                                findingRideDialog?.setMessage()
                                requestSeen = true
                            }
                        }
                        "rideBooked" -> {
                            // A rideBooked value without a rideId is ignored, and the wait goes on
                            // until the timer runs out.
                            if (value.rideId != null) setResultIntent(value.rideId)
                        }
                        else -> {
                            Log.d(TAG, "onDataChange: do nothing")
                        }
                    }
                } else {
                    requestSeen = true
                    sendCancelledResult()
                }
            }

            // A canceled listener goes straight to cancellation. requestSeen keeps whatever value
            // it had, which picks the offline branch or the busy branch.
            override fun onCancelled(error: DatabaseError) {
                Log.d(TAG, "onCancelled: " + error.message)
                sendCancelledResult()
            }
        }
        ref?.addValueEventListener(listener!!)
    }

    /**
     * Stops the listener and the timer before finishing, so neither can fire a second result after
     * the booking. It then returns the driver details passed in at launch along with the booked
     * ride id.
     */
    private fun setResultIntent(rideId: String?) {
        ref?.removeEventListener(listener!!)
        // Dismisses only a dialog that is both visible and resumed, because dismissing a dialog
        // that was never shown or is paused could fail.
        if (findingRideDialog != null && findingRideDialog!!.isVisible) {
            if (findingRideDialog!!.isResumed) findingRideDialog!!.dismiss()
        }
        timer?.cancel()
        val resultIntent = Intent()
        resultIntent.putExtra("name", driverName)
        resultIntent.putExtra("phoneNo", driverPhone)
        resultIntent.putExtra("driverKey", driverPhone)
        resultIntent.putExtra("firebaseToken", driverDeviceToken)
        resultIntent.putExtra("driverCarNo", driverCarNo)
        resultIntent.putExtra("driverCarCompany", driverCarCompany)
        resultIntent.putExtra("driverCarModel", driverCarModel)
        resultIntent.putExtra("driverCarName", driverCarName)
        resultIntent.putExtra("driverCarColor", driverCarColor)
        resultIntent.putExtra("rating", driverRating)
        resultIntent.putExtra("driverImage", driverImage)
        resultIntent.putExtra("rideId", rideId)
        resultIntent.putExtra("driverId", driverId)
        // The caller receives RESULT_OK, with rideId as the key that the booking went through.
        setResult(RESULT_OK, resultIntent)
        finish()

    }

    /**
     * Ends the wait without a booking. Which branch runs depends on requestSeen, as described
     * below.
     */
    private fun sendCancelledResult() {
        if (listener != null) ref?.removeEventListener(listener!!)
        timer?.cancel()
        // An unseen request means the driver did not react. The driver is set offline, and
        // addOfflineRide posts the record and then finishes the activity from its own callback.
        if (!requestSeen) {
            FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/online")
                .setValue(false)
            addOfflineRide()
        } else {
            // Seen or replaced requests just tell the customer the driver is busy and return
            // RESULT_CANCELED at once.
            Toast.makeText(this, getString(R.string.driver_busy_find_other), Toast.LENGTH_LONG).show()
            if (!supportFragmentManager.isStateSaved) {
                if (findingRideDialog != null && findingRideDialog!!.isVisible) {
                    if (findingRideDialog!!.isResumed) findingRideDialog!!.dismiss()
                }
            }
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Sends the request as a push message to the driver's device token instead of through the
     * database. On success it waits for the driver's answer through the broadcast receiver, with
     * the same 25-second timer.
     */
    private fun sendNotification() {
        creatDialog()
        val dataModel = DataModel()
        dataModel.type = "request"
        dataModel.customerId = RidemsPreferences.getUserId()
        dataModel.name = RidemsPreferences.getUserName()
        dataModel.key = RidemsPreferences.getUserKey()
        dataModel.phoneNo = RidemsPreferences.getUserPhone()
        dataModel.firebaseToken = RidemsPreferences.getUserFirebaseId()
        dataModel.pickUpName = pickupName?:""
        dataModel.destName = destName?:""
        dataModel.pickUpLat = userLat
        dataModel.pickUpLng = userLng
        dataModel.destLat = destLat
        dataModel.destLng = destLng
        // A timestamp in milliseconds since the epoch, taken when the message is built.
        dataModel.requestTime = System.currentTimeMillis()
        dataModel.distance = distance?:""
        dataModel.time = routeTime?:""
        dataModel.fare = initalFare?:""
        dataModel.paymentMode = paymentMode
        Log.d(TAG, "sendNotification: $balance")
        dataModel.walletAmount = balance.toString()
        dataModel.useWallet = RidemsPreferences.useWallet()
        // An empty token is sent when the driver token extra was missing.
        val root =
            Root(driverDeviceToken?:"", dataModel)
        Log.d(TAG, "sendNotification: creating and sending request $driverDeviceToken")
        val runServices = RestClient.getNotificationClient(this)
        runServices.sendNotification(root).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                Log.d(TAG, "onResponse: " + response.body())
                if (response.isSuccessful) {
                    // Registered as not exported, so only broadcasts sent from inside this app
                    // with BROADCAST_ACTION can reach it.
                    ContextCompat.registerReceiver(
                        this@DriverLocationActivity,
                        broadCastReceiver, IntentFilter(
                            BROADCAST_ACTION
                        ),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    // The timer starts only once the message has been accepted, and the receiver
                    // cancels it when an answer arrives.
                    receiverRegistered = true
                    callAfterTimer()
                } else {
                    Log.d(TAG, "onResponse: some problem occurred" + response.code())
                    // A non-success response closes the dialog but leaves the screen open, with no
                    // result set.
                    findingRideDialog!!.dismiss()
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Toast.makeText(this@DriverLocationActivity, t.message, Toast.LENGTH_SHORT).show()
                Log.d(TAG, "onFailure: " + t.message)
                findingRideDialog!!.dismiss()
            }
        })
    }

    /**
     * One instance is created for the whole activity, so the same object can be both registered
     * and unregistered.
     */
    var broadCastReceiver: AcceptRejectBroadCastReceiver = AcceptRejectBroadCastReceiver()

    /**
     * Sets up the map and decides, from the extras, whether to fetch the route at once or wait for
     * confirm. Nothing else starts the request flow.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val uiSettings = mMap!!.uiSettings
        uiSettings.isMapToolbarEnabled = false
        // Returning true consumes marker taps, which stops the default camera move and info-window
        // toggle.
        mMap!!.setOnMarkerClickListener { true }
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this,
                R.raw.map_style
            )
        )
        // Centers on the pickup at zoom 16 first. zoomRouteToFit later reframes to the route
        // bounds.
        mMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    userLat,
                    userLng
                ), 16.0f
            )
        )
        // 0.0 is the default when an extra is absent. Without nonzero pickup and driver
        // coordinates, no route is fetched and no request is sent.
        if (userLat != 0.0 && userLng != 0.0 && driverLat != 0.0 && driverLng != 0.0) {
            // Profile mode off: the driver card is hidden and the route, followed by the request,
            // starts without any tap.
            if (!showProfile) {
                binding.riderCv.visibility = View.GONE
                binding.riderIv.visibility = View.GONE
                getPolyline()
            } else {
                binding.riderCv.visibility = View.VISIBLE
                binding.riderIv.visibility = View.VISIBLE
                googleMap.addMarker(
                    MarkerOptions().icon(carIcon)
                        .position(
                            LatLng(
                                driverLat,
                                driverLng
                            )
                        )
                )
                // One tap sends one request: the button stays off until the finding dialog is up or
                // the request fails before it.
                binding.confirmRide.setOnClickListener {
                    it.isEnabled = false
                    getPolyline()
                }
                binding.riderName.text = driverName
                binding.riderCarName.text = driverCarName
                binding.riderCarNmbr.text = driverCarNo
                binding.riderCarColor.text = driverCarColor
                binding.driverRatingTv.text = driverRating
                binding.pickupLocTv.text = pickupName
                Glide.with(this).load(driverImage)
                    .error(R.drawable.profile).placeholder(R.drawable.profile)
                    .into(binding.riderIv)
                Glide.with(this).load(rideImage)
                    .error(R.drawable.profile).placeholder(R.drawable.profile)
                    .into(binding.carIv)
                // A destination latitude of 0.0 is treated as no destination, so the fare, time,
                // distance and drop-off rows are hidden.
                if (destLat == 0.0) {
                    binding.rideAmountLl.visibility = View.GONE
                    binding.rideTimeLl.visibility = View.GONE
                    binding.rideDistLl.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    binding.view2.visibility = View.GONE
                    binding.view3.visibility = View.GONE
                    binding.dropoffHead.visibility = View.GONE
                    binding.dropoffLocIv.visibility = View.GONE
                    binding.dropoffLocTv.visibility = View.GONE
                } else {
                    // Takes the second token of the fare as an Int. For example, "PKR 350" becomes
                    // 350.
                    val fare =
                        if (initalFare != null) initalFare?.split(" ".toRegex())!![1].toInt() else 0
                    // The discount is parsed as a Double and truncated. For example, "50.75"
                    // becomes 50.
                    val discount =
                        if (rideDiscount != null) rideDiscount?.toDouble()?.toInt() ?: 0 else 0
                    // The total never goes below 0. For example, a fare of 350 with a discount of
                    // 50 shows "PKR 300", while a discount of 400 gives -50, which shows "PKR 0".
                    var amount = fare - discount
                    amount = if (amount > 0) amount else 0
                    Log.d(
                        TAG,
                        "onMapReady: fare = $fare discount = $discount"
                    )
                    binding.rideAmountTv.text = "PKR $amount"
                    // Only the first token of the time and distance strings is shown. For example,
                    // "12 mins" shows as "12".
                    binding.rideTimeTv.text =
                        routeTime!!.split(" ".toRegex())[0]
                    binding.rideDistTv.text =
                        distance!!.split(" ".toRegex())[0]
                    binding.dropoffLocTv.text = destName
                }
            }
        }
    }

    /**
     * Detaching the Firebase listener and stopping the timer here keeps their callbacks from
     * acting on a destroyed activity.
     */
    override fun onDestroy() {
        if (listener != null) ref?.removeEventListener(listener!!)
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Parses the directions JSON off the main thread. It also stores the driver's travel time in
     * driverTime for the marker title.
     */
    inner class BaseParserTask : AsyncTask<String?, Int?, List<List<HashMap<String, String>>>?>() {
        /**
         * Parse errors are caught and logged, and the task then returns whatever path held at that
         * point, possibly null.
         */
        override fun doInBackground(vararg jsonData: String?): List<List<HashMap<String, String>>>? {
            val jObject: JSONObject
            var path: List<List<HashMap<String, String>>>? = null
            try {
                jObject = JSONObject(jsonData[0]!!)
                val parser =
                    RouteDataParser()
                Log.d("ParserTask", parser.toString())
                path = parser.parse(jObject)
                // Index 1 is the duration string, such as "3 mins". setRouteMarkers reads it after
                // this task finishes.
                driverTime = getDistanceAndTime(jObject)[1]
                Log.d("ParserTask", "Executing routes")
                Log.d("ParserTask", path.toString())
            } catch (e: Exception) {
                Log.d("ParserTask", e.toString())
                e.printStackTrace()
            }
            return path
        }

        /**
         * Runs on the main thread, so drawing and the request chain continue there.
         */
        override fun onPostExecute(result: List<List<HashMap<String, String>>>?) {
            drawPolyline(result)
        }
    }

    // Sums distance and duration over all legs of the first route
    private fun getDistanceAndTime(jObject: JSONObject): Array<String?> {
        // Both entries stay null when there are no routes or no legs, or when a JSON key is
        // missing.
        val result = arrayOfNulls<String>(2)
        result[0] = null
        result[1] = null
        try {
            val jRoutes = jObject.getJSONArray("routes")
            if (jRoutes.length() > 0) {
                // Only the first route is read, and each of its legs is added up.
                val jLegs = (jRoutes[0] as JSONObject).getJSONArray("legs")
                if (jLegs.length() > 0) {
                    var distance = 0f
                    var duration = 0f
                    for (i in 0 until jLegs.length()) {
                        distance += (jLegs[i] as JSONObject).getJSONObject("distance")
                            .getInt("value").toFloat()
                        duration += (jLegs[i] as JSONObject).getJSONObject("duration")
                            .getInt("value").toFloat()
                    }
                    // Metres become kilometres. For example, legs of 1200 m and 800 m give "2.00
                    // km". The format uses the default locale, so the decimal separator can
                    // differ.
                    result[0] = String.format("%.2f km", distance / 1000)
                    // Seconds become rounded minutes. For example, legs of 90 s and 60 s total 150
                    // s, which is 2.5 minutes and rounds to "3 mins".
                    result[1] = (duration / 60).roundToInt().toString() + " mins"
                    Log.d(
                        "TAG",
                        "getDistanceAndTime: distance: " + result[0]
                    )
                    Log.d("TAG", "getDistanceAndTime: time: " + result[1])
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Turns the parsed routes into LatLng lists, draws the last one as a black line and, through
     * zoomRouteToFit, moves on to the ride request.
     */
    fun drawPolyline(result: List<List<HashMap<String, String>>>?) {
        var points: ArrayList<LatLng>? = null
        var lineOptions: PolylineOptions? = null
        // The list is rebuilt from scratch for each result, so points from an earlier confirm tap
        // do not pile up.
        listLatLng.clear()
        // points and lineOptions are replaced on each pass, so after the loop they hold only the
        // last route.
        for (i in result!!.indices) {
            points = ArrayList()
            points.clear()
            lineOptions = PolylineOptions()

            // Fetching i-th route
            val path = result[i]
            // Fetching all the points in i-th route
            for (j in path.indices) {
                val point = path[j]

                // Getting latitude from the parsed data
                val lat = point["lat"]!!.toDouble()
                val lng = point["lng"]!!.toDouble()
                val position = LatLng(lat, lng)
                points.add(position)
            }
            // All routes go into listLatLng, but only the last route's points are drawn.
            listLatLng.addAll(points)
        }
        // Only the last route's points are drawn and framed. If that route is empty,
        // zoomRouteToFit is never reached, no request is sent and confirm can be tapped again.
        if (points != null && points.size > 0) {
            // The line is 5 units wide, scaled by the value GlobalUtil.getScreenDensity returns.
            lineOptions!!.width(5 * GlobalUtil.getScreenDensity(this))
            lineOptions.color(Color.BLACK)
            lineOptions.startCap(SquareCap())
            lineOptions.endCap(SquareCap())
            lineOptions.jointType(JointType.ROUND)
            lineOptions.addAll(points)
            blackPolyLine = mMap!!.addPolyline(lineOptions)

            zoomRouteToFit(points)
        } else binding.confirmRide.isEnabled = true
    }

    /**
     * Frames the route and places the pickup and driver markers. It then starts the request,
     * loading the balance first if it is still the sentinel.
     */
    private fun zoomRouteToFit(points: List<LatLng>?) {
        if (points != null && points.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            for (latLng in points) {
                builder.include(latLng)
            }
            // Padding is in pixels: 10 with the driver card shown, 150 without it.
            val padding = if (showProfile) 10 else 150 // offset from edges of the mMap in pixels
            val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
            mMap!!.animateCamera(cu)
            // If parsing failed, driverTime is still null and the title reads "null away".
            setRouteMarkers("$driverTime away")
            // -10000 means the balance has not been loaded yet. getUserProfile loads it and then
            // calls sendRequest itself.
            if (balance == -10000)
                getUserProfile()
            else
                sendRequest()
        }
    }

    /**
     * Adds the pickup and driver markers and opens the info window of each.
     */
    private fun setRouteMarkers(destTitle: String?) {
        mMap!!.addMarker(
            MarkerOptions().icon(locationIcon)
                .position(
                    LatLng(
                        userLat,
                        userLng
                    )
                ).title(getString(R.string.your_location))
        ).showInfoWindow()
        // The car marker is flat and centered on the driver's position, and its title is the
        // travel time from the parsed route.
        mMap!!.addMarker(
            MarkerOptions().icon(carIcon)
                .position(
                    LatLng(
                        driverLat,
                        driverLng
                    )
                ).title(destTitle)
                .flat(true).anchor(0.5f, 0.5f)
        ).showInfoWindow()
    }

    /**
     * Rebuilt on every read: the drawable is decoded and scaled to 18 by 30 units times the
     * density value. For example, a value of 2.0 gives 36 by 60 pixels.
     */
    private val locationIcon: BitmapDescriptor
        get() {
            val width =
                (18 * GlobalUtil.getScreenDensity(this)).toInt()
            val height =
                (30 * GlobalUtil.getScreenDensity(this)).toInt()
            val b = BitmapFactory.decodeResource(resources, R.drawable.ic_point)
            val smallMarker = Bitmap.createScaledBitmap(b, width, height, false)
            return BitmapDescriptorFactory.fromBitmap(smallMarker)
        }
    /**
     * Also rebuilt on every read, as a square of 30 by 30 units times the density value. For
     * example, 2.0 gives 60 by 60 pixels.
     */
    private val carIcon: BitmapDescriptor
        get() {
            val height =
                (30 * GlobalUtil.getScreenDensity(this)).toInt()
            val width =
                (30 * GlobalUtil.getScreenDensity(this)).toInt()
            val b = BitmapFactory.decodeResource(resources, R.drawable.taxi_icon)
            val smallMarker = Bitmap.createScaledBitmap(b, width, height, false)
            return BitmapDescriptorFactory.fromBitmap(smallMarker)
        }

    /**
     * Handles the single accept or reject broadcast sent after sendNotification. Either way it
     * ends the activity.
     */
    inner class AcceptRejectBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getStringExtra("acceptReject")
            // Unregisters on the first broadcast, so only one answer is ever handled.
            unregisterReceiver(broadCastReceiver)
            timer!!.cancel()
            receiverRegistered = false
            // Any value other than "accept", including a missing extra, is handled as a rejection.
            if (result == "accept") {
                findingRideDialog!!.dismiss()
                driverName = intent.getStringExtra("name")
                driverPhone = intent.getStringExtra("phoneNo")
                driverKey = intent.getStringExtra("driverKey")
                driverFirebaseId = intent.getStringExtra("firebaseToken")
                rideId = intent.getStringExtra("rideId")
                val resultIntent = Intent()
                resultIntent.putExtra("name", driverName)
                resultIntent.putExtra("phoneNo", driverPhone)
                resultIntent.putExtra("driverKey", driverKey)
                resultIntent.putExtra("firebaseToken", driverFirebaseId)
                resultIntent.putExtra("driverCarNo", driverCarNo)
                resultIntent.putExtra("driverCarCompany", driverCarCompany)
                resultIntent.putExtra("driverCarModel", driverCarModel)
                resultIntent.putExtra("driverCarName", driverCarName)
                resultIntent.putExtra("rating", driverRating)
                resultIntent.putExtra("driverImage", driverImage)
                resultIntent.putExtra("rideId", rideId)
                setResult(RESULT_OK, resultIntent)
            } else {
                // A rejection shows that the driver is busy and returns RESULT_CANCELED.
                Toast.makeText(context, getString(R.string.driver_busy_find_other), Toast.LENGTH_LONG).show()
                findingRideDialog!!.dismiss()
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    /**
     * Starts a 25-second countdown that ticks each second. The ticks only log, and all work
     * happens in onFinish.
     */
    private fun callAfterTimer() {
        timer = object : CountDownTimer(25000, 1000) {
            override fun onTick(l: Long) {
                Log.d(TAG, "onTick: ")
            }

            override fun onFinish() {
                Log.d(TAG, "onFinish: ")
                // Deletes the request node so the driver stops seeing a request that has expired.
                // The listener is removed afterwards, so this deletion does not trigger
                // sendCancelledResult.
                ref?.removeValue()
                if (listener != null) {
                    ref?.removeEventListener(listener!!)
                }
                cancel()
                // A request the driver never saw sets the driver offline and removes the driver's
                // location entry before the offline ride is logged. A request that was seen just
                // ends as busy.
                if (!requestSeen) {
                    FirebaseDatabase.getInstance().getReference("drivers/$driverPhone/online")
                        .setValue(false)
                    FirebaseDatabase.getInstance()
                        .getReference("driver_locations/$driverPhone")
                        .removeValue()
                    addOfflineRide()
                } else {
                    // Only a resumed dialog is dismissed, because the countdown can finish while
                    // the activity is paused.
                    if (findingRideDialog != null && findingRideDialog!!.isResumed)
                        findingRideDialog!!.dismiss()
                    Toast.makeText(
                        this@DriverLocationActivity,
                        getString(R.string.driver_busy_find_other),
                        Toast.LENGTH_SHORT
                    ).show()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
        timer!!.start()
    }

    /**
     * Posts the ignored request to the backend as an "offline" ride. Both callbacks then dismiss
     * the dialog, show that the driver is busy and finish with RESULT_CANCELED, so this call
     * always ends the screen once the request completes.
     */
    private fun addOfflineRide() {
        val runService = RestClient.getBaseClient(this)
        val ignoreRideModel = IgnoreRideModel()
        ignoreRideModel.VehicleId = vehicleId!!
        ignoreRideModel.DriverId = driverId!!
        ignoreRideModel.CustomerId = RidemsPreferences.getUserId()
        ignoreRideModel.LocationFrom = pickupName!!
        ignoreRideModel.IntilalLocationFrom = pickupName!!
        ignoreRideModel.LocationPointsFrom = "$userLat,$userLng"
        ignoreRideModel.IntilalLocationPointsFrom = "$userLat,$userLng"
        ignoreRideModel.LocationTo = destName?:""
        ignoreRideModel.IntilalLocationTo = destName?:""
        ignoreRideModel.LocationPointsTo = "$destLat,$destLng"
        ignoreRideModel.IntilalLocationPointsTo = "$destLat,$destLng"
        ignoreRideModel.RideCategoryId = rideCatId!!
        // BaseFare is the last space-separated token of the fare. For example, "PKR 350" and "350"
        // both give "350", and a null fare gives "".
        val fare = if (initalFare != null) initalFare?.split(" ".toRegex()) else null
        ignoreRideModel.BaseFare = fare?.get(fare.size - 1) ?: ""
        ignoreRideModel.CustomerName = RidemsPreferences.getUserName()
        ignoreRideModel.DriverName = driverName?:""
        ignoreRideModel.ModeOfPayment = paymentMode?:""
        ignoreRideModel.RideStatus = "offline"
        // The screen stays open until this call returns, because finish happens only in the
        // callbacks below.
        runService.offlineRide(ignoreRideModel)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                // The status only decides what is logged. The customer sees the same busy message
                // whether or not the record was created.
                override fun onSuccess(resp: Responses.CommonResponse) {
                    if (findingRideDialog != null && findingRideDialog!!.isResumed) findingRideDialog!!.dismiss()
                    if ("ok".equals(
                            resp.status,
                            ignoreCase = true
                        )
                    ) {
                        Log.d(TAG, "onSuccess: offline ride created")
                    } else {
                        Log.d(TAG, "onSuccess: not created")
                    }
                    Toast.makeText(
                        this@DriverLocationActivity,
                        getString(R.string.driver_busy_find_other),
                        Toast.LENGTH_SHORT
                    ).show()
                    setResult(RESULT_CANCELED)
                    finish()
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    Log.d(
                        TAG,
                        "onError: " + t.message
                    )
                    if (findingRideDialog != null && findingRideDialog!!.isResumed) findingRideDialog!!.dismiss()
                    Toast.makeText(
                        this@DriverLocationActivity,
                        getString(R.string.driver_busy_find_other),
                        Toast.LENGTH_SHORT
                    ).show()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
    }

    /**
     * TAG is used for every log line in this screen.
     */
    companion object {
        private val TAG = DriverLocationActivity::class.java.simpleName
        /**
         * The sender of the accept or reject broadcast must use exactly this action string, or the
         * IntentFilter in sendNotification will not match.
         */
        const val BROADCAST_ACTION = "com.example.app.rideAcceptRejectReceiver"
    }
}
