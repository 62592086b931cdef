package com.landevel.customer.activity

import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.model.JointType
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Polyline
import com.google.android.libraries.maps.model.PolylineOptions
import com.google.android.libraries.maps.model.SquareCap
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RouteDataParser
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Base of the map screen: the map, the location client and the routes drawn from a Directions
 * reply. The screen asks for a route; the parser draws it and hands the trip route to
 * zoomRouteToFit, or the driver's way to the pickup to setPickupTime.
 */
abstract class MapBaseActivity : AppCompatActivity(), OnMapReadyCallback {

    // set in onMapReady
    lateinit var mMap: GoogleMap

    var mFusedLocationClient: FusedLocationProviderClient? = null

    // the trip route redrawn when the trip starts, and the last route the parser drew
    var tripPolyline: Polyline? = null
    var blackPolyLine: Polyline? = null

    // whether the next route parsed is the trip route (pickup to destination) or the driver's way
    private var tripRoute = false
    private var tripPolylineOptions = PolylineOptions()

    // length and duration of the trip route, e.g. "12.50 km" and "25 mins"
    private var distance: String? = null
    private var time: String? = null

    // the driver's time to the pickup, e.g. "7 mins"; read as driverTime and as getDriverTime()
    @get:JvmName("driverTimeValue")
    protected var driverTime: String? = null

    // fare of the finished trip
    var completedTripCost: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    // called in getter form; the JVM name keeps it apart from mMap's own getter
    @JvmName("requireMap")
    fun getMMap(): GoogleMap = mMap

    // false until onMapReady has handed over the map
    val isMapReady get() = this::mMap.isInitialized

    fun getDistance() = distance

    fun getTime() = time

    fun getDriverTime() = driverTime

    fun getTripPolylineOptions() = tripPolylineOptions

    fun setTripRoute(isTrip: Boolean) {
        tripRoute = isTrip
    }

    abstract fun setUpPolyLine(wayPoint: LatLng)

    abstract fun setUpDriverToPickupPolLine(pickup: LatLng, driver: LatLng, waypoint: LatLng)

    abstract fun zoomRouteToFit(points: List<LatLng>)

    abstract fun setPickupTime()

    /**
     * Parses the Directions reply off the main thread and draws it on the main thread. Whether it
     * is the trip route is fixed when the task is created.
     */
    inner class BaseParserTask : AsyncTask<String?, Int?, List<List<HashMap<String, String>>>?>() {
        private val isTrip = tripRoute
        private var routeDistance: String? = null
        private var routeTime: String? = null

        override fun doInBackground(vararg jsonData: String?): List<List<HashMap<String, String>>>? {
            return try {
                val jObject = JSONObject(jsonData[0]!!)
                sumLegs(jObject)
                RouteDataParser().parse(jObject)
            } catch (e: Exception) {
                Log.d("ParserTask", e.toString())
                null
            }
        }

        // distance and duration summed over the legs of the first route
        private fun sumLegs(jObject: JSONObject) {
            val routes = jObject.getJSONArray("routes")
            if (routes.length() == 0) return
            val legs = routes.getJSONObject(0).getJSONArray("legs")
            var meters = 0
            var seconds = 0
            for (i in 0 until legs.length()) {
                meters += legs.getJSONObject(i).getJSONObject("distance").getInt("value")
                seconds += legs.getJSONObject(i).getJSONObject("duration").getInt("value")
            }
            routeDistance = String.format(Locale.US, "%.2f km", meters / 1000f)
            routeTime = "${(seconds / 60f).roundToInt()} mins"
        }

        override fun onPostExecute(result: List<List<HashMap<String, String>>>?) {
            // the last route is the one drawn
            val points = result?.lastOrNull()?.map { LatLng(it["lat"]!!.toDouble(), it["lng"]!!.toDouble()) }
            if (points.isNullOrEmpty()) return
            val lineOptions = PolylineOptions()
            lineOptions.width(5 * GlobalUtil.getScreenDensity(this@MapBaseActivity))
            lineOptions.color(Color.BLACK)
            lineOptions.startCap(SquareCap())
            lineOptions.endCap(SquareCap())
            lineOptions.jointType(JointType.ROUND)
            lineOptions.addAll(points)
            blackPolyLine = mMap.addPolyline(lineOptions)
            if (isTrip) {
                distance = routeDistance
                time = routeTime
                tripPolylineOptions = lineOptions
                zoomRouteToFit(points)
            } else {
                driverTime = routeTime
                setPickupTime()
            }
        }
    }
}
