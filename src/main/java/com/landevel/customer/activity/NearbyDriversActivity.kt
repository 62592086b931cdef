/*
 * Shows drivers of the chosen ride category near the user's pickup point and lets the user pick
 * one to go on booking. A GeoFire query on driver_locations collects the keys inside the seek-bar
 * radius. Once the query is ready, each key's record under drivers is loaded one at a time, and a
 * matching driver gets a directions request whose parsed road distance decides whether they join
 * the list. driverKeys, driversChecked, driversList and the pending call and task are shared by
 * this chain, and each search after the first is torn down through removeGeoFireQuery before the
 * next starts. A ride panel built from stored vehicle types computes a fare per category;
 * confirming a category starts a fresh search, and choosing a driver checks for a running trip
 * before opening DriverLocationActivity, whose successful result is passed back to the caller.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryDataEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonObject
import com.landevel.customer.R
import com.landevel.customer.adapter.NearbyDriversAdapter
import com.landevel.customer.adapter.RideOptionsAdapter
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.ActivityNearbyDriversBinding
import com.landevel.customer.model.Driver
import com.landevel.customer.model.RideOption
import com.landevel.customer.network.NoDriver
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.showToast
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NearbyDriversActivity : AppCompatActivity() {
    private var userLat: Double = 0.toDouble()
    private var userLng: Double = 0.toDouble()
    /**
     * Destination coordinates; here they are only passed on to DriverLocationActivity.
     */
    private var destLat: Double = 0.toDouble()
    private var destLng: Double = 0.toDouble()
    /**
     * The GeoFire query of the current search, kept so its listener can be removed later.
     */
    private var nearByInitialQuery: GeoQuery? = null
    var rideType: String? = null
    private var rideCatImage: String? = null
    private var rideCatid: String? = null
    private var pickupName: String? = null
    private var destName: String? = null
    private var geoFire: GeoFire? = null
    private var databaseReference: DatabaseReference? = null
    private lateinit var driversList: MutableList<Driver>
    /**
     * Keys of driver_locations entries inside the radius, in the order GeoFire reported them; the
     * chain started by getDrivers walks it by index.
     */
    private var driverKeys: MutableList<String?>? = null
    /**
     * Number of keys whose record lookup has started. getDriverData raises it before the record
     * arrives, so it already equals driverKeys.size while the last key is still being checked.
     */
    private var driversChecked: Int = 0
    /**
     * The latest parse task; only this one is cancelled by removeGeoFireQuery, showHideProgress
     * and a driver click.
     */
    var task: BaseParserTask? = null
    /**
     * The latest route request, kept so that starting a new search can cancel it.
     */
    var call: Call<JsonObject>? = null
    /**
     * Driver key to the record listener attached for it, so the listeners can be detached on a new
     * search or in onDestroy.
     */
    private lateinit var listenerMap: MutableMap<String?, ValueEventListener>
    var driversAdapter: NearbyDriversAdapter? = null
    private var nearByDriverListenerInitial: GeoQueryDataEventListener? = null
    /**
     * The fare received with the intent, then that of the category chosen in the ride panel. It is
     * what the adapter shows at first and what is passed on to DriverLocationActivity.
     */
    private var initalFare: String? = null
    private var initialFare: String? = null
    private var rideMapIcon: String? = null
    /**
     * Whether a dropoff was chosen before this screen; without it fares and arrival times are left
     * blank and no fare is passed on.
     */
    var dropoffSet: Boolean = false
    var discountApplied: Boolean = false
    var distance: String? = null
    var time: String? = null
    /**
     * Radius in kilometres of the last search, compared in the seek listener so releasing the
     * thumb on the same value does not restart anything.
     */
    private var currentRadius: Int = 2
    /**
     * The ride option picked in the panel; set only by mapStateRideTypes and the ride click
     * listener, and read by the confirm button.
     */
    private var currentRideOption: RideOption? = null
    var categories: MutableList<String> = ArrayList()
    var discountAmount: String? = null
    /**
     * Name of the ride category the promo was applied to; an empty string means no promo is
     * active.
     */
    var promoOn = ""
    var promoId = 0
    var promoCodeName: String? = null


    companion object {
        private val TAG = NearbyDriversActivity::class.java.simpleName
    }

    /**
     * Reads the trip and category from the intent, fills the header card and starts the first
     * search at the default radius of 2 km.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNearbyDriversBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        driversList = ArrayList()
        driverKeys = ArrayList()
        listenerMap = HashMap()
        // Below Lollipop the indeterminate drawable of the progress bar is tinted by hand with the
        // accent colour.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            val drawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(this, R.color.colorAccent)
            )
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(drawable)
        }
        setClickListeners()
        setSeekbarListener()

        supportActionBar?.title = getString(R.string.nearby_drivers)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        userLat = intent.getDoubleExtra("userLat", 0.0)
        /*intent.getDoubleExtra(String key, double defaultValue) :
        Returns the value associated with the given key, or defaultValue if no mapping of the desired type exists for the given key.
        intent.getDoubleExtra("userLat", 0.0) searches the extras (key-value data)
        passed along with this Intent for a value stored with the key "userLat".
         If found, it returns its value. If not found it returns 0.0.*/
        userLng = intent.getDoubleExtra("userLng", 0.0)
        destLat = intent.getDoubleExtra("destLat", 0.0)
        destLng = intent.getDoubleExtra("destLng", 0.0)
        rideType = intent.getStringExtra("rideType")
        initalFare = intent.getStringExtra("rideFare")
        rideCatImage = intent.getStringExtra("rideCatImage")
        rideMapIcon = intent.getStringExtra("mapIcon")
        pickupName = intent.getStringExtra("pickupName")
        destName = intent.getStringExtra("destName")
        distance = intent.getStringExtra("distance")
        time = intent.getStringExtra("time")
        rideCatid = intent.getStringExtra("rideCatId")
        dropoffSet = intent.getBooleanExtra("dropoffSet", false)

        binding.rideCatNameTv.text = rideType
        binding.rideFare.text = initalFare
        Glide.with(this).load(rideCatImage).placeholder(R.drawable.car_cat_icon)
                .error(R.drawable.car_cat_icon).into(binding.rideCatIv)
        // The adapter must exist before getNearbyDrivers runs, because that method notifies it
        // straight away.
        initRv()
        // A search runs only when both pickup coordinates are non-zero; otherwise GeoFire is never
        // set up and the list stays empty.
        if (userLat != 0.0 && userLng != 0.0) {
            initInstances()
            getNearbyDrivers(currentRadius)
        }
    }

    private fun setSeekbarListener() {
        binding.radiusSeek.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {


            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            // Only releasing the thumb restarts the search, and only when the value differs from
            // currentRadius. The old query, record listeners and pending requests are dropped
            // first so answers from the old radius do not land in the new list.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (seekBar.progress != currentRadius) {
                    currentRadius = seekBar.progress
                    removeGeoFireQuery(true)
                    Log.d(TAG, "onStopTrackingTouch: ${seekBar.progress}")
                    getNearbyDrivers(seekBar.progress)
                }
            }
        })

    }

    /**
     * drivers holds the records read by getDriverData; driver_locations holds the GeoFire
     * positions searched by getNearbyDrivers.
     */
    private fun initInstances() {
        databaseReference = FirebaseDatabase.getInstance().getReference("drivers")
        val driverLocationsRef = FirebaseDatabase.getInstance().getReference("driver_locations")
        geoFire = GeoFire(driverLocationsRef)
    }

    private fun getNearbyDrivers(radius: Int) {
        Log.d(TAG, "getNearbyDrivers: $radius")
        binding.progressBar.visibility = View.VISIBLE
        binding.noData.visibility = View.GONE
        // List and keys are emptied and the adapter told at once, so stale rows vanish while the
        // new query runs.
        driversList.clear()
        driverKeys!!.clear()
        driversAdapter!!.notifyDataSetChanged()

        nearByInitialQuery = geoFire!!.queryAtLocation(GeoLocation(userLat, userLng), radius.toDouble())
        /*geoFire.queryAtLocation(GeoLocation(latitude, longitude), radiusKm) is a special query provided by the GeoFire library that searches for all "driver locations" within a given radius (in kilometers) around a specified geographical point.*/
        nearByDriverListenerInitial = object : GeoQueryDataEventListener {
            override fun onDataEntered(dataSnapshot: DataSnapshot, location: GeoLocation) {
                Log.d(TAG, "onDataEntered: initial " + dataSnapshot.key)
                /*It is automatically giving you all the keys (driver IDs or location records) that are currently inside that radius.*/
                driverKeys!!.add(dataSnapshot.key)
            }

            // Exits, moves and changes are ignored; only the keys present when the query becomes
            // ready are used.
            override fun onDataExited(dataSnapshot: DataSnapshot) {

            }

            override fun onDataMoved(dataSnapshot: DataSnapshot, location: GeoLocation) {

            }

            override fun onDataChanged(dataSnapshot: DataSnapshot, location: GeoLocation) {

            }

            override fun onGeoQueryReady() {
                Log.d(TAG, "onGeoQueryReady: ")
                // the initial keys are all in, so stop listening to the query
                removeGeoFireQuery(false)

                // With keys found the progress bar stays up, because the driver chain still has to
                // load the records and routes.
                binding.progressBar.visibility = if (driverKeys!!.size > 0) View.VISIBLE else View.GONE
                binding.noData.visibility = if (driverKeys!!.size > 0) View.GONE else View.VISIBLE

                // getDrivers reads the first key without checking, so it must only run when at
                // least one key exists.
                if (driverKeys!!.size > 0)
                    getDrivers()
            }

            override fun onGeoQueryError(databaseError: DatabaseError) {

            }
        }
        nearByInitialQuery?.addGeoQueryDataEventListener(nearByDriverListenerInitial!!)
    }

    /**
     * A pending route or parse is cancelled, and with clearList the driver record listeners are
     * detached too. A removal that throws IllegalArgumentException is only logged, since the same
     * geo listener can be removed twice: once in onGeoQueryReady and again on a radius change,
     * confirm or leaving.
     */
    private fun removeGeoFireQuery(clearList: Boolean) {
        // detaches the geo query listener and, when clearing the list, the driver listeners too
        call?.cancel()
        task?.cancel(true)
        if (clearList) {
            // The adapter is not notified here; the getNearbyDrivers that follows a radius change
            // or a confirm does that.
            driversList.clear()
            for (key in listenerMap.keys) {
                databaseReference!!.child(key!!).removeEventListener(listenerMap[key]!!)
            }
        }
        try {
            nearByInitialQuery!!.removeGeoQueryEventListener(nearByDriverListenerInitial)
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.printStackTrace()
        }
    }

    /**
     * Starts the chain at the first key. Each later key is started by the end of the previous
     * key's step, so records load one after another rather than all at once.
     */
    private fun getDrivers() {
        driversChecked = 0
        getDriverData(driverKeys!![driversChecked]) // driverKeys is populated in onDataEntered()
    }

    /**
     * Attaches a lasting listener to one driver record. Its first answer ends the key's step here
     * when there is no record or the driver does not match, or hands it to getPolyline when they
     * do; later answers keep the list in step with the driver's state. Example with three keys:
     * the calls raise driversChecked to 1, 2 and 3, and when the third key's step ends the count
     * equals driverKeys.size, so the progress bar is hidden.
     */
    private fun getDriverData(key: String?) {
        driversChecked++
        listenerMap[key] = object : ValueEventListener {
            // Only the key's first answer moves the chain on; later ones only update the list.
            var first = true

            override fun onCancelled(databaseError: DatabaseError) {

            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.d(Companion.TAG, "onDataChange: ")
                val step = first
                first = false
                if (dataSnapshot.exists()) {
                    val driver = dataSnapshot.getValue(Driver::class.java)
                    if (driver != null) {
                        Log.d(Companion.TAG, "onDataChange: " + driver.name)
                        // A driver is listed only for the current rideType, online and not in a
                        // trip. A later change into that state fetches a route with step false, so
                        // the chain is not advanced a second time.
                        if (driver.category == rideType && driver.isOnline && !driver.isInTrip) {
                            // Drivers are matched by phoneMobile, not by their key.
                            val inList = driversList.any { it.phoneMobile == driver.phoneMobile }
                            if (inList) {
                                Log.d(Companion.TAG, "onDataChange: user in list ${driver.name}")
                            } else {
                                Log.d(Companion.TAG, "onDataChange: get polyline ${driver.name}")
                                // The driver's position is sent as "lat,lng" built from the
                                // record's locationLat and locationLng.
                                getPolyline("${driver.locationLat},${driver.locationLng}", driver, step)
                            }
                        } else {
                            // the driver no longer fits (other category, offline or in a trip), so drop them if listed
                            var index = -1
                            var inList = false
                            for (responseDriver in driversList) {
                                if (responseDriver.phoneMobile == driver.phoneMobile) {
                                    index = driversList.indexOf(responseDriver)
                                    inList = true
                                    Log.d(Companion.TAG, "onDataChange: user to remove")
                                    break
                                }
                            }
                            if (inList) {
                                driversList.removeAt(index)
                                driversAdapter!!.notifyDataSetChanged()
                            }

                            // On its first answer a non-matching driver ends its step here, so the
                            // chain either finishes or moves on to the next key.
                            if (!step) return
                            // The same finish-or-next check as in showHideProgress: equal counts
                            // mean this was the last key.
                            if (driversChecked == driverKeys!!.size) {
                                binding.progressBar.visibility = View.GONE
                                if (driversList.size > 0) {
                                    binding.noData.visibility = View.GONE
                                } else {
                                    binding.noData.visibility = View.VISIBLE
                                    noDriverFoundReq() // for recording user was not able to find the driver in the radius they selected
                                }
                            } else {
                                getDriverData(driverKeys!![driversChecked])
                            }
                        }
                    }
                } else {
                    // A key with no record under drivers still counts as checked, so its first
                    // answer also ends the step.
                    if (!step) return
                    if (driversChecked == driverKeys!!.size) {
                        binding.progressBar.visibility = View.GONE
                        if (driversList.size > 0) {
                            binding.noData.visibility = View.GONE
                        } else {
                            binding.noData.visibility = View.VISIBLE
                            noDriverFoundReq() // you need to call this function if no data found for the driver in data base
                        }
                    } else getDriverData(driverKeys!![driversChecked])
                    Log.d(Companion.TAG, "onDataChange: no data found with this key")
                }
            }
        }
        // The listener is stored under its key before it is attached, so removeGeoFireQuery and
        // onDestroy can find it; a key seen again in a later search replaces its entry.
        databaseReference!!.child(key!!).addValueEventListener(listenerMap[key]!!)
        /*HERE WE ARE ADDING A LISTENER SO THERE COULD BE A CHANGE IN THE DRIVER , this listener is permanent*/
    }

    override fun onDestroy() {
        // called to remove any dangling listener
        for (key in listenerMap.keys) {
            databaseReference!!.child(key!!).removeEventListener(listenerMap[key]!!)
            Log.d(TAG, "onDestroy: listener removed with key $key")
        }
        // the geo query and a pending route or parse go too
        if (nearByInitialQuery != null) removeGeoFireQuery(false)
        super.onDestroy()
    }

    /**
     * Requests a driving route for one driver. The driver is added to the list only once the
     * response is parsed in BaseParserTask; for a chain step, the chain then moves on.
     */
    private fun getPolyline(latLng: String, driver: Driver, step: Boolean) {
        // The driver's "lat,lng" and the user's pickup are sent with driving mode and the API key
        // from resources; the call is stored in the field so a new search can cancel it.
        call = RestClient.getDirectionClient(this).getPolylineData(latLng, "$userLat,$userLng",
                latLng,
                "false",
                "driving",
                getString(R.string.GOOGLE_API_KEY))

        Log.d(TAG, "getPolyline")
        call?.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        Log.d(TAG, "onResponse: parsing route")

                        // The list is checked again because another answer for the same driver may
                        // have added them while this request was pending.
                        var toAdd = true
                        for (responseDriver in driversList) {
                            if (responseDriver.phoneMobile == driver.phoneMobile) {
                                toAdd = false
                                Log.d(Companion.TAG, "onDataChange: user in list")
                                break
                            }
                        }

                        // A new driver goes to the parser, which ends the step after adding or
                        // skipping them; an already listed driver on a chain step just moves the
                        // chain on.
                        if (toAdd) {
                            // distance and time are read from the route in the background
                            task = BaseParserTask(driver, step)
                            task?.execute(response.body().toString())
                        } else if (step) showHideProgress()
                    }
                } else {
                    // An unsuccessful HTTP status still ends the step, so one bad route does not
                    // stop the remaining keys from being checked.
                    Toast.makeText(this@NearbyDriversActivity, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
                    if (step) showHideProgress()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.d("TAG", "onFailure: ${t.message}")
                // a search replaced or a screen closed: nothing to tell
                if (call.isCanceled) return
                // Network errors show their own message; any other failure shows a generic one.
                if (t is IOException) {
                    Toast.makeText(this@NearbyDriversActivity, t.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@NearbyDriversActivity, "Error occurred", Toast.LENGTH_SHORT).show()
                }
                if (step) showHideProgress()
            }
        })
    }

    /**
     * Reads the route's distance and time off the main thread, then on the main thread lists the
     * driver if the road distance is under the radius. step is passed through so that only a chain
     * step moves the chain on.
     */
    inner class BaseParserTask(var driver: Driver, private val step: Boolean) : AsyncTask<String, Int, Driver>() {

        override fun doInBackground(vararg params: String): Driver {
            try {
                val jsonData = params[0]
                val jObject = JSONObject(jsonData)
                // getDistanceAndTime is run twice on the same JSON, once per value; a route with
                // no routes or legs leaves both null.
                driver.distance = getDistanceAndTime(jObject)[0]
                driver.time = getDistanceAndTime(jObject)[1]

            } catch (e: Exception) {

                // A parse failure is only logged; the driver is still returned, possibly without a
                // distance, and then is not listed.
                Log.d("ParserTask", e.toString())
                e.printStackTrace()
            }

            return driver
        }

        override fun onPostExecute(result: Driver) { // result is the driver which is returned as value

            Log.d(TAG, "onPostExecute: adding driver")
            // The text before the first space is taken, e.g. "3.80 km away" gives "3.80".
            val distanceString = driver.distance?.split(" ".toRegex())?.get(0)

            // The road distance is compared with the seek bar's current value, not the radius the
            // query used: 3.80 is kept at a radius of 5 but dropped at 2, even when GeoFire found
            // the driver inside the straight-line circle.
            if (distanceString != null && distanceString.toDouble() < binding.radiusSeek.progress) {
                driversList.add(result)
                driversAdapter!!.notifyDataSetChanged()
            }
            if (step) showHideProgress()
        }
    }

    /**
     * Runs after the route of a chain step has been parsed or has failed. It either settles the
     * progress bar and empty view after the last key, or loads the next key in the chain.
     */
    private fun showHideProgress() {
        // The finished route is forgotten so removeGeoFireQuery has no stale call to cancel.
        call = null
        task?.cancel(true)
        // Equal counts mean the last key's step has ended, so the empty state and the no-driver
        // report are settled here.
        if (driversChecked == driverKeys!!.size) {

            binding.progressBar.visibility = View.GONE
            if (driversList.size > 0) {
                binding.noData.visibility = View.GONE
            } else {
                binding.noData.visibility = View.VISIBLE
                noDriverFoundReq() // you need to call this function if no data found for the driver in data base
            }
        } else {
            // An error while starting the next key is only printed, and no further keys are
            // checked.
            try {
                getDriverData(driverKeys!![driversChecked])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports a search that ended with no driver: pickup name, pickup coordinates, user id, a city
     * part and the category id, or -1 when no category id was given.
     */
    private fun noDriverFoundReq() {
        var city = ""
        if (pickupName != null) {
            // Split on commas only, so spaces stay: "a, b, c, d, e" has 5 parts and gives " b";
            // "a, b" has 2 and gives "a".
            val pickupArr = pickupName!!.split(",".toRegex()).toTypedArray()
            city = pickupArr[if (pickupArr.size - 4 >= 0) pickupArr.size - 4 else 0]
        }
        // the city is taken as the fourth part from the end of the pickup name, or the first part when there are fewer than four

        val call = RestClient.getBaseClient(this).noDriverFound(
                NoDriver(
                        pickupName ?: "",
                        "$userLat,$userLng",
                        RidemsPreferences.getUserId().toInt(),
                        city,
                        rideCatid?.toInt() ?: -1
                )
        )
        // The answer is handled by NoDriverFoundCallback; nothing on this screen waits for it.
        call.enqueue(NoDriverFoundCallback())
    }

    /**
     * Sums distance in metres and duration in seconds over all legs of the first route. Example:
     * legs of 1500 m / 300 s and 2300 m / 420 s give "3.80 km away" and "12 mins away". No routes,
     * no legs or a JSON error leave both entries null.
     */
    private fun getDistanceAndTime(jObject: JSONObject): Array<String?> {
        val result = arrayOfNulls<String>(2)
        result[0] = null
        result[1] = null
        try {
            val jRoutes = jObject.getJSONArray("routes")
            if (jRoutes.length() > 0) {
                val jLegs = (jRoutes.get(0) as JSONObject).getJSONArray("legs")
                if (jLegs.length() > 0) {
                    var distance = 0f
                    var time = 0f
                    for (j in 0 until jLegs.length()) {
                        distance += (jLegs.get(j) as JSONObject).getJSONObject("distance").getInt("value")
                        time += (jLegs.get(j) as JSONObject).getJSONObject("duration").getInt("value")
                    }
                    result[0] = String.format(Locale.US, "%.2f km away", distance / 1000)
                    result[1] = "${(time / 60).roundToInt()} mins away"
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    private fun initRv() {
        // The adapter is given this same driversList instance, so changes made to the list show
        // after notifyDataSetChanged.
        driversAdapter = NearbyDriversAdapter(this, driversList, object : NearbyDriversAdapter.OnDriverClickListener {
            override fun onDriverClicked(driver: Driver, showProfile: Boolean) {
                // The pending route reference is dropped and the parse task cancelled before the
                // trip check runs.
                call = null
                task?.cancel(true)

                checkTripStatus(driver, showProfile)
            }
        })
        // Each row's fare starts as the one from the intent; confirm replaces it with the chosen
        // option's fare.
        driversAdapter!!.setFare(initalFare)
        binding.nearbyDriversRv.layoutManager = LinearLayoutManager(this)
        binding.nearbyDriversRv.adapter = driversAdapter
    }

    /**
     * Asks the server whether the user already has a trip. Status "ok" means one is running, so
     * MapActivity replaces the whole task instead of a second booking. The trip progress layout
     * hides the discount and payment card while waiting, and both are restored on either answer.
     */
    private fun checkTripStatus(driver: Driver, showProfile: Boolean) {
        binding.tripPbLayout.visibility = View.VISIBLE
        binding.discountPaymentCv.visibility = View.GONE

        RestClient.getBaseClient(this).checkCurrentTrip(RidemsPreferences.getUserId())
                .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                    override fun onSuccess(resp: Responses.TripDetailsResponse) {
                        binding.tripPbLayout.visibility = View.GONE
                        binding.discountPaymentCv.visibility = View.VISIBLE
                        if (resp.status.equals("ok", ignoreCase = true)) {
                            Toast.makeText(this@NearbyDriversActivity, "You are currently on trip", Toast.LENGTH_LONG).show()
                            val intent = Intent(this@NearbyDriversActivity, MapActivity::class.java)

                            // MapActivity becomes the root of a fresh task

                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            startNextActivity(driver, showProfile)
                        }
                    }

                    override fun onError(t: Throwable, errorCode: Int) {
                        super.onError(t, errorCode)
                        binding.discountPaymentCv.visibility = View.VISIBLE
                        binding.tripPbLayout.visibility = View.GONE

                        showToast(t.message!!, this@NearbyDriversActivity)
                    }
                })
    }

    /**
     * Hands pickup, destination, fare, promo, payment mode and the chosen driver to
     * DriverLocationActivity.
     */
    private fun startNextActivity(driver: Driver, showProfile: Boolean) {
        val intent = Intent(this, DriverLocationActivity::class.java)
        intent.putExtra("userLat", userLat)
        intent.putExtra("userLng", userLng)
        intent.putExtra("destLat", destLat)
        intent.putExtra("destLng", destLng)
        intent.putExtra("pickupName", pickupName)
        intent.putExtra("destName", destName)
        // Without a dropoff no fare is sent; initalFare holds the fare before any discount.
        intent.putExtra("rideFare", if (dropoffSet) initalFare else "")
        intent.putExtra("rideType", rideType)
        intent.putExtra("distance", distance)
        intent.putExtra("time", time)

        // we are sending promo code or amount when promo was applied to the currently selected category only otherwise sending 0 or blank
        intent.putExtra("couponCode", if (discountApplied && promoOn.equals(rideType, ignoreCase = false)) promoCodeName else "")
        // The category check here is case-sensitive, while the panel compares promoOn ignoring
        // case.
        intent.putExtra("rideDiscount", if (discountApplied && promoOn.equals(rideType, ignoreCase = false)) discountAmount else "0.0")
        intent.putExtra("couponId", if (discountApplied && promoOn.equals(rideType, ignoreCase = false)) promoId else 0)


        intent.putExtra("paymentMode", selectedPaymentMode)
        intent.putExtra("driverImage", driver.photoUrl)
        intent.putExtra("name", driver.name)
        intent.putExtra("phoneNo", driver.phoneMobile)
        // A non-empty latLng string other than "null" is preferred and split as "lat,lng", e.g.
        // "31.5,74.3" gives 31.5 and 74.3; otherwise the record's locationLat and locationLng are
        // sent.
        if (driver.latLng != null && driver.latLng != "null" && driver.latLng != "") {
            Log.d("NearbyDriversActivity", "sendIntent: got string value")
            val latLng = driver.latLng!!
            val latLngArr = latLng.split(",".toRegex()).toTypedArray()
            intent.putExtra("driverLat", latLngArr[0].toDouble())
            intent.putExtra("driverLng", latLngArr[1].toDouble())
        } else {
            intent.putExtra("driverLat", driver.locationLat)
            intent.putExtra("driverLng", driver.locationLng)
        }
        intent.putExtra("firebaseToken", driver.firebaseToken)
        intent.putExtra("driverCarNo", driver.registrationNumber)
        intent.putExtra("driverCarCompany", driver.vehicleMake)
        intent.putExtra("driverCarModel", driver.vehicleModel)
        intent.putExtra("driverCarName", driver.vehicleName)
        intent.putExtra("driverCarColor", driver.color)
        intent.putExtra("rideCatImage", rideCatImage)
        intent.putExtra("vehicleId", driver.vehicleId)
        intent.putExtra("rideCatId", rideCatid)
        intent.putExtra("driverId", driver.driverId)
        intent.putExtra("profile", showProfile)
        intent.putExtra("rating", driver.rating ?: "0.0")
        startActivityForResult(intent, 123) // the result comes back in onActivityResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the driver screen, request code 123, with data ends this
        // screen: the search is torn down and the booked driver's details are passed back to the
        // caller.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            removeGeoFireQuery(true)
            Log.d(TAG, "onActivityResult: marker $rideMapIcon")
            val intent = Intent()
            intent.putExtra("name", data.getStringExtra("name"))
            intent.putExtra("phoneNo", data.getStringExtra("phoneNo"))
            intent.putExtra("driverKey", data.getStringExtra("driverKey"))
            intent.putExtra("firebaseToken", data.getStringExtra("firebaseToken"))
            intent.putExtra("rideId", data.getStringExtra("rideId"))
            intent.putExtra("driverCarNo", data.getStringExtra("driverCarNo"))
            intent.putExtra("driverCarCompany", data.getStringExtra("driverCarCompany"))
            intent.putExtra("driverCarModel", data.getStringExtra("driverCarModel"))
            intent.putExtra("driverCarName", data.getStringExtra("driverCarName"))
            intent.putExtra("driverCarColor", data.getStringExtra("driverCarColor"))
            intent.putExtra("rating", data.getStringExtra("rating"))
            intent.putExtra("driverImage", data.getStringExtra("driverImage"))
            intent.putExtra("driverId", data.getStringExtra("driverId"))
            // Ride type, map icon and category image come from this screen's fields, so a category
            // switched in the panel is what gets reported.
            intent.putExtra("rideType", rideType)
            intent.putExtra("mapIcon", rideMapIcon)
            intent.putExtra("rideCatImage", rideCatImage)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun setClickListeners() {
        // promoCodeName starts as the plain discount label; the discount view shows it when the
        // promo's category matches.
        promoCodeName = getString(R.string.discount)
        binding.closeRideOptionPanel.setOnClickListener {
            binding.discountPaymentCv.visibility = View.VISIBLE
            binding.rideOptionsPanel.visibility = View.GONE
        }
        // Opening the ride panel rebuilds the options from the stored vehicle types each time.
        binding.rideCatLl.setOnClickListener {
            //fetch all ride types
            binding.discountPaymentCv.visibility = View.GONE
            getRideTypes()
        }
        binding.paymentTypeLayout.setOnClickListener(PaymentTypeClickListener(this))
        binding.discountTv.setOnClickListener(PromoCodeClickListener(this))
        // Confirm applies currentRideOption to the header, restarts the search at the current
        // radius and shows the option's fare on each row. currentRideOption is only set once the
        // panel has listed at least one option.
        binding.confirmBtn.setOnClickListener {
            driversChecked = 0
            showPaymentTypeAndDiscountCv(currentRideOption)
            binding.rideOptionsPanel.visibility = View.GONE
            removeGeoFireQuery(true)
            getNearbyDrivers(binding.radiusSeek.progress)
            driversAdapter!!.setFare(currentRideOption!!.rideFare)
        }
    }

    /**
     * Refreshes the header card for the chosen option: image, category id, name, fare (blank
     * without a dropoff), the payment label reset to "Cash" and the discount label.
     */
    private fun showPaymentTypeAndDiscountCv(rideOption: RideOption?) {
        binding.discountPaymentCv.visibility = View.VISIBLE

        rideCatImage = rideOption!!.rideImage
        // rideCatid is what startNextActivity and noDriverFoundReq send.
        rideCatid = rideOption.rideId.toString()
        Glide.with(this).load(rideCatImage).error(R.drawable.car_cat_icon).into(binding.rideCatIv)
        binding.rideCatNameTv.text = rideOption.rideType
        binding.rideFare.text = if (dropoffSet) rideOption.rideFare else ""
        binding.paymentTypeTv.text = "Cash"
        if (promoOn.equals(rideOption.rideType, ignoreCase = true)) {
            binding.discountTv.text = promoCodeName
        } else {
            binding.discountTv.text = getString(R.string.discount)
        }
    }

    /**
     * The vehicle types are read off the main thread and turned into ride options back on it.
     */
    private fun getRideTypes() {
        class GetVehicleTypes : AsyncTask<Void, Void, List<VehicleType>>() {

            override fun doInBackground(vararg params: Void): List<VehicleType> {
                return VehicleTypeDatabase.getInstance(this@NearbyDriversActivity).vehicleTypeDao().all
            }

            override fun onPostExecute(vehicleTypes: List<VehicleType>) {
                super.onPostExecute(vehicleTypes)
                createRideTypeList(vehicleTypes)
            }
        }
        GetVehicleTypes().execute()
    }


    /**
     * Options for the ride panel, rebuilt in full by each createRideTypeList call.
     */
    private val rideOptions = ArrayList<RideOption>()
    var selectedPaymentMode = "1"

    /**
     * Builds one option per vehicle type. With a dropoff set it estimates arrival time and fare
     * from the trip distance and time strings; otherwise both stay blank and the fare reads "PKR
     * ".
     */
    private fun createRideTypeList(vehicleTypes: List<VehicleType>) {
        rideOptions.clear()
        for (vehicleType in vehicleTypes) {
            var fareAmount = ""
            var fareBeforeDiscount = ""
            var time = ""
            if (dropoffSet) {
                val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
                val currentTimeMillis = System.currentTimeMillis()
                // distance must start with a number, e.g. "3.5 km" gives 3.5; distance and time
                // are only read when dropoffSet is true.
                val distanceFloat = distance!!.split(" ".toRegex()).toTypedArray()[0].toFloat()
                Log.d(TAG, "createRideTypeList: $distanceFloat")
                var totalMins = 0

                // "1 hour 20 mins" splits on "hour" into "1 " and " 20 mins", so 60 + 20 = 80. "2
                // hours 5 mins" leaves "s 5 mins", whose digits still give 125. A second part with
                // no digits counts as 0.
                if (this.time!!.contains("hour")) {
                    val timeArr = this.time!!.split("hour".toRegex()).toTypedArray()
                    totalMins = timeArr[0].trim { it <= ' ' }.toInt() * 60 + (timeArr[1].filter { it.isDigit() }.toIntOrNull() ?: 0)  // converting to mins
                } else {
                    val timeArrMin: Array<String>
                    // "mins" is tried before "min" so that both "15 mins" and "1 min" leave just
                    // the number, 15 and 1.
                    if (this.time!!.contains("mins"))
                        timeArrMin = this.time!!.split("mins".toRegex()).toTypedArray()
                    else
                        timeArrMin = this.time!!.split("min".toRegex()).toTypedArray()
                    totalMins = timeArrMin[0].trim { it <= ' ' }.toInt()
                }
                // The shown time is now plus the trip minutes, formatted as "hh:mm a" in the
                // device locale.
                val finalDate = Date(currentTimeMillis + totalMins * 60 * 1000)
                time = sdf.format(finalDate)


                // Example: base 100, 20 per km, 2 per minute, 3.5 km and 10 minutes give 100 + 70
                // + 20 = 190, truncated to a whole number.
                fareAmount = (vehicleType.baseFare +
                        vehicleType.farePerKM * distanceFloat +
                        vehicleType.farePerMin * totalMins).toInt().toString() //  Fare = Base Fare + (Distance × per km) + (Time × per min)
                fareBeforeDiscount = fareAmount
                // if promo is applied and applied for the current ride category
                if (discountAmount != null && promoOn.equals(vehicleType.categoryName, ignoreCase = true)) {
                    // A discount of "50.0" turns 190 into 140; a discount larger than the fare is
                    // clamped to 0. fareBeforeDiscount keeps 190.
                    fareAmount = (fareAmount.toInt() - discountAmount!!.toFloat().toInt()).toString()
                    if (fareAmount.toInt() <= 0) {
                        fareAmount = "0"
                    }
                }
            }
            val rideId = vehicleType.categoryId
            val rideType = vehicleType.categoryName
            val rideFare = "PKR $fareAmount"
            val detail = vehicleType.detail
            val photoUrl = vehicleType.profilePhoto
            val icon = vehicleType.mapIcon
            // The undiscounted fare is kept separately and becomes initalFare when this option is
            // chosen.
            rideOptions.add(RideOption(rideId, rideType, rideFare, time, detail, 1, photoUrl, icon, "PKR $fareBeforeDiscount"))
        }
        mapStateRideTypes()

    }

    /**
     * Shows the panel and preselects the saved category, falling back to the first option when
     * none is saved or the saved id is not in the list; the choice is written back to preferences.
     * Opening the panel already switches rideType, fare and icon to that option before confirm.
     */
    private fun mapStateRideTypes() {
        binding.rideOptionsPanel.visibility = View.VISIBLE
        val rideOptionsAdapter: RideOptionsAdapter
        if (rideOptions.size > 0) {
            // 0 means no category has been saved.
            if (RidemsPreferences.getSelectedRideCategory() != 0) {
                var i = 0
                for (j in rideOptions.indices) {
                    if (rideOptions[j].rideId == RidemsPreferences.getSelectedRideCategory()) {
                        i = j
                        break
                    }
                }
                rideType = rideOptions[i].rideType
                initalFare = rideOptions[i].rideFareBeforeDiscount
                currentRideOption = rideOptions[i]
                rideMapIcon = rideOptions[i].rideMapIcon
                Log.d(TAG, "mapStateRideTypes: marker $rideMapIcon")
                RidemsPreferences.setSelectedRideCategory(rideOptions[i].rideId)
            } else {
                rideType = rideOptions[0].rideType
                initalFare = rideOptions[0].rideFareBeforeDiscount
                currentRideOption = rideOptions[0]
                rideMapIcon = rideOptions[0].rideMapIcon
                Log.d(TAG, "mapStateRideTypes: marker $rideMapIcon")
                RidemsPreferences.setSelectedRideCategory(rideOptions[0].rideId)
            }
            rideOptionsAdapter = RideOptionsAdapter(this,RidemsPreferences.getSelectedRideCategory(), rideOptions)
        } else {
            // With no vehicle types the panel shows an empty list and currentRideOption keeps its
            // earlier value.
            rideOptionsAdapter = RideOptionsAdapter(this,RidemsPreferences.getSelectedRideCategory(), rideOptions)
        }
        rideOptionsAdapter.setRideOptionClickListener(object : RideOptionsAdapter.RideOptionClickListener {
            // A click only records the choice; the search restarts when confirm is pressed.
            override fun onRideClick(rideOption: RideOption) {
                RidemsPreferences.setSelectedRideCategory(rideOption.rideId)
                currentRideOption = rideOption
                rideType = rideOption.rideType
                initalFare = rideOption.rideFareBeforeDiscount
                rideMapIcon = rideOption.rideMapIcon


                // if the promo was applied to another category, drop the promo and its amount
                if (!promoOn.equals(rideOption.rideType, ignoreCase = true)) {
                    discountApplied = false
                    promoOn = ""
                    discountAmount = null
                    promoCodeName = getString(R.string.discount)
                }
                Log.d(TAG, "mapStateRideTypes: marker $rideMapIcon")
            }
        })
        binding.rideTypesRv.layoutManager = LinearLayoutManager(this)
        binding.rideTypesRv.adapter = rideOptionsAdapter
    }

    /**
     * Back closes the ride panel first, without restarting the search, and leaves the screen only
     * when the panel is hidden.
     */
    override fun onBackPressed() {
        if (binding.rideOptionsPanel.visibility == View.VISIBLE) {
            binding.rideOptionsPanel.visibility = View.GONE
            binding.discountPaymentCv.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Set in onCreate before any view is touched.
     */
    lateinit var binding: ActivityNearbyDriversBinding
}
