/*
 * Shows one ride's details. It reads a ride id from the launching intent, waits for the map,
 * fetches the ride, and fills a header, an expandable fare receipt and the driver rating. If the
 * response has a recorded path, it is drawn as a black polyline, the camera is fitted to it, and
 * pickup and destination markers are placed; otherwise only the pickup is marked. The map must be
 * stored before any drawing, because the drawing code dereferences mMap with !!, and trip must be
 * stored before the route, because the markers read its coordinates. getTripRoute can instead ask
 * a directions client for a path, parse its JSON on a background task, and draw the last route.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.BitmapDescriptor
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.JointType
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.PolylineOptions
import com.google.android.libraries.maps.model.RoundCap
import com.google.android.libraries.maps.model.SquareCap
import com.google.gson.JsonObject
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityTripDetailBinding
import com.landevel.customer.model.History
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RouteDataParser
import java.text.DecimalFormat
import kotlin.math.roundToInt
import org.json.JSONObject

class TripDetailActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Set first in onCreate; reading it earlier throws, as for any lateinit property.
     */
    lateinit var binding: ActivityTripDetailBinding

    /**
     * Receipt views found inside the receipt layout's second section; null until onCreate, then
     * written only by setData when the receipt is shown.
     */
    private var distanceFareCalcTv: TextView? = null
    private var timeFareCalcTv: TextView? = null
    private var distanceTv: TextView? = null
    private var timeTv: TextView? = null
    private var baseFareTv: TextView? = null
    private var walletAmountPaidTv: TextView? = null
    private var paidAmountTv: TextView? = null
    private var fareTv: TextView? = null
    private var discountAmountTv: TextView? = null
    private var grandTotalTv: TextView? = null

    /**
     * Recorded path points; setRoute appends to this list and never clears it.
     */
    private val routeList = ArrayList<LatLng>()
    /**
     * Set in onMapReady; the drawing code uses !!, so the map must be ready before details or
     * routes arrive.
     */
    private var mMap: GoogleMap? = null
    /**
     * Last fetched ride, read later by setRouteMarkers for the pickup and destination coordinates.
     */
    private var trip: History? = null

    /**
     * Up to two decimals with trailing zeros dropped: 12.3456 becomes "12.35" and 4.0 becomes "4".
     */
    private val df2 = DecimalFormat("#.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // receipt views
        baseFareTv = binding.receiptLayout.secondLayout.findViewById(R.id.base_fare_tv)
        walletAmountPaidTv = binding.receiptLayout.secondLayout.findViewById(R.id.wallet_tv)
        distanceFareCalcTv = binding.receiptLayout.secondLayout.findViewById(R.id.dist_calc_tv)
        timeFareCalcTv = binding.receiptLayout.secondLayout.findViewById(R.id.time_calc_tv)
        distanceTv = binding.receiptLayout.secondLayout.findViewById(R.id.distance_tv)
        timeTv = binding.receiptLayout.secondLayout.findViewById(R.id.time_tv)
        fareTv = binding.receiptLayout.secondLayout.findViewById(R.id.fare_tv)
        paidAmountTv = binding.receiptLayout.secondLayout.findViewById(R.id.paid_amount)
        discountAmountTv = binding.receiptLayout.secondLayout.findViewById(R.id.discount_tv)
        grandTotalTv = binding.receiptLayout.secondLayout.findViewById(R.id.grand_tv)

        binding.backBtn.setOnClickListener {
            finish()
        }

        // Below API 21 the indeterminate drawable is tinted by hand with the accent color; from 21
        // on the bar keeps its styled look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val progressDrawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(progressDrawable)
        }

        // Nullable cast: if no fragment has this id, the getMapAsync block below never runs and no
        // details are loaded.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

        val rideId = intent.getIntExtra("rideId", 0)

        // Uses the same rideId captured above, so the report screen gets the id that was fetched.
        binding.reportProblemTv.setOnClickListener {
                val intent = Intent(this, ReportProblemActivity::class.java)
                intent.putExtra("rideId", rideId)
                startActivity(intent)
        }

        // The details are drawn on the map, so they are asked for once it is ready. With no
        // "rideId" extra (default 0), nothing is fetched, but the report screen still receives 0.
        mapFragment?.getMapAsync {
            // Called directly because this lambda takes the place of the interface callback; mMap
            // is therefore set before the fetch begins.
            onMapReady(it)
            if (rideId != 0) {
                getRideDetails(rideId)
            }
        }

        // Tapping the receipt header toggles the receipt between its expanded and collapsed
        // states.
        binding.receiptLayout.parentLayout.setOnClickListener {
            if (binding.receiptLayout.isExpanded) {
                binding.receiptLayout.collapse()
            } else {
                binding.receiptLayout.expand()
            }
        }
    }

    /**
     * Applies the raw style resource and turns off every gesture, so the map works as a fixed
     * picture; keeps the map for later drawing.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
            this, R.raw.map_style))
        googleMap.uiSettings.setAllGesturesEnabled(false)
        mMap = googleMap

        // Returning true consumes marker taps, so the map's default reaction of showing an info
        // window and centering the camera does not happen.
        mMap?.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                return true
            }
        })
    }

    /**
     * Shows the progress overlay and requests the ride by its id as a string; both callbacks hide
     * the overlay again.
     */
    private fun getRideDetails(rideId: Int) {
        binding.progressBarRl.visibility = View.VISIBLE
        RestClient.getBaseClient(this).getRideDetails(rideId.toString())
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    binding.progressBarRl.visibility = View.GONE
                    // Stored before setRoute runs, because setRoute reaches setRouteMarkers
                    // through zoomRouteToFit, and that reads trip.
                    trip = resp.data
                    setData(resp.data)
                    // With no recorded path, only the pickup point is marked, at zoom 17.
                    // locationPointsFrom must be "lat,lng".
                    if (resp.ridePath.isNotEmpty()) {
                        setRoute(resp.ridePath)
                    } else if (trip != null) {
                        val source = trip!!.locationPointsFrom.split(",")
                        val srcLat = source[0].toDouble()
                        val srcLng = source[1].toDouble()
                        val srcLatLng = LatLng(srcLat, srcLng)
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(srcLatLng, 17f))
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(srcLatLng)
                                .icon(getLocationIcon(R.drawable.ic_point))
                        )
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressBarRl.visibility = View.GONE
                    // Only 502 and 503 show the throwable's own message; every other code shows a
                    // generic text.
                    if (errorCode in 502..503) {
                        Toast.makeText(
                            this@TripDetailActivity,
                            t.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(this@TripDetailActivity, "Error occurred", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun setRoute(ridePath: List<Responses.RidePathVal>) {
        ridePath.forEach {
            routeList.add(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
        }

        val polylineOptions = PolylineOptions()
        polylineOptions.width(GlobalUtil.getScreenDensity(this) * 3)
        polylineOptions.color(Color.BLACK)
        polylineOptions.startCap(RoundCap())
        polylineOptions.endCap(RoundCap())
        polylineOptions.jointType(JointType.ROUND)
        polylineOptions.addAll(routeList)
        mMap!!.addPolyline(polylineOptions)
        // Markers are added inside zoomRouteToFit, and only when the path has at least one point.
        zoomRouteToFit(routeList)
    }

    private fun setData(trip: History) {
        // The trip date is whatever follows the first word "on" in the last history entry, e.g.
        // "Trip ended on Monday" gives "Monday". This throws if the history is empty or the text
        // has no " on ".
        val time = trip.rideHistory[trip.rideHistory.size - 1].historyContent.split(" on ")[1].trim { it <= ' ' }
        binding.tripDate.text = time
        binding.tripVehicle.text = trip.vehicle
        // A non-zero total takes priority. Failing that, a non-zero cancellation charge is shown
        // in red; otherwise the zero string resource is used. A total of 123.5 rounds to "PKR
        // 124".
        if (trip.totalAmount != null && trip.totalAmount != 0F) {
            binding.tripAmount.text = String.format("PKR %d", trip.totalAmount.roundToInt())
        } else if (trip.cancellationCharges != null && trip.cancellationCharges != 0F) {
            binding.tripAmount.setTextColor(ContextCompat.getColor(this@TripDetailActivity, R.color.red))
            binding.tripAmount.text = String.format("PKR %s", trip.cancellationCharges.roundToInt().toString())
        } else {
            binding.tripAmount.text = getString(R.string.zero_rs)
        }
        binding.pickupTv.text = trip.locationFrom
        binding.destTv.text = trip.locationTo
        // Compares the displayed text with exactly "PKR 0", and matches a last status of
        // "canceled" in any letter case; either case hides the whole receipt.
        if ((binding.tripAmount.text == "PKR 0") || trip.rideHistory[trip.rideHistory.size - 1].status.equals(
                "canceled",
                true
            )
        ) {
            binding.receiptLayout.visibility = View.GONE
        } else {
            baseFareTv!!.text = String.format("PKR %d", if (trip.baseFare != null) trip.baseFare.roundToInt() else 0)
            // The wallet amount is truncated with toInt while the others are rounded, so 9.7 shows
            // "PKR 9" here.
            walletAmountPaidTv!!.text = String.format("PKR %d", if (trip.amountUseFromWallet != null) trip.amountUseFromWallet.toInt() else 0)
            // Distance fare is distance times the per-km fare, truncated. For 5.5 km at 30.7 per
            // km, the label reads "5.5 x 30 =" and the result is 168 (168.85 truncated). A null
            // per-km fare gives 0, and distance must not be null.
            val distanceFare = (trip.distance!!.toDouble() * (trip.farePerKM?.toDouble() ?: 0.0)).toInt()
            distanceFareCalcTv!!.text = "${df2.format(trip.distance.toDouble())} x ${trip.farePerKM?.toInt() ?: 0} ="
            distanceTv!!.text = "PKR $distanceFare"
            // Keeps only the first space-separated word of rideTime: "12.5 min" gives 12.5, and
            // with farePerMin 4 the lines read "12.5 x 4 =" and "PKR 50".
            val rideTime = if (trip.rideTime != null) trip.rideTime.split(" ")[0].toDouble() else 0.0
            timeFareCalcTv!!.text = "${rideTime} x ${trip.farePerMin?.toInt() ?: 0} ="
            timeTv!!.text = "PKR ${(rideTime * (trip.farePerMin?.toDouble() ?: 0.0)).toInt()}"
            fareTv!!.text = String.format("PKR %d", if (trip.totalAmount != null) trip.totalAmount.roundToInt() else 0)
            paidAmountTv!!.text = String.format("PKR %d", if (trip.amountPaid != null) trip.amountPaid.roundToInt() else 0)
            discountAmountTv!!.text = String.format("PKR %d", if (trip.discountAmount != null) trip.discountAmount.roundToInt() else 0)
            grandTotalTv!!.text = String.format("PKR %d", if (trip.grandTotal != null) trip.grandTotal.roundToInt() else 0)
        }
        // A null or empty rating hides the bar and uses the "trip with" text; any other value is
        // parsed as a float, so non-numeric text throws.
        if (trip.driverRating == null || trip.driverRating == "") {
            binding.driverName.text = getString(R.string.your_trip_with, trip.driverName)
            binding.ratingBar.visibility = View.GONE
        } else {
            binding.driverName.text = getString(R.string.you_rated, trip.driverName)
            binding.ratingBar.rating = trip.driverRating.toFloat()
        }
    }

    /**
     * A destination of exactly "0.0,0.0" counts as none, and only the pickup is marked, at zoom
     * 17. Otherwise it sends origin, destination, the origin again, "false", "driving" and the key
     * resource to the direction client, and passes the JSON reply to BaseParserTask.
     */
    private fun getTripRoute(trip: History) {
        if (trip.locationPointsTo == "0.0,0.0") {
            val source = trip.locationPointsFrom.split(",")
            val srcLatLng = LatLng(source[0].toDouble(), source[1].toDouble())
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(srcLatLng, 17f))
            mMap!!.addMarker(
                MarkerOptions()
                    .position(srcLatLng)
                    .icon(getLocationIcon(R.drawable.ic_point))
            )
        } else {
            RestClient.getDirectionClient(this).getPolylineData(
                trip.locationPointsFrom!!, trip.locationPointsTo, trip.locationPointsFrom,
                "false", "driving", getString(R.string.GOOGLE_API_KEY)
            )
                .enqueue(object : RidemsObjectCallback<JsonObject>() {
                    override fun onSuccess(resp: JsonObject) {
                        BaseParserTask().execute(resp.toString())
                    }
                })
        }
    }

    /**
     * Parses the directions JSON with RouteDataParser off the main thread. Any exception is logged
     * and the result stays null.
     */
    inner class BaseParserTask : AsyncTask<String?, Int?, List<List<HashMap<String?, String?>>>?>() {

        // Parsing the data in non-ui thread
        override fun doInBackground(vararg jsonData: String?): List<List<HashMap<String?, String?>>>? {
            var routes: List<List<HashMap<String?, String?>>>? = null
            try {
                val jObject = JSONObject(jsonData[0])
                val parser = RouteDataParser()
                Log.d("ParserTask", parser.toString())
                routes = parser.parse(jObject)
                Log.d("ParserTask", "Executing routes")
                Log.d("ParserTask", routes.toString())
            } catch (e: Exception) {
                Log.d("ParserTask", e.toString())
                e.printStackTrace()
            }
            return routes
        }
        /**
         * Runs on the main thread, where the map may be drawn on.
         */
        override fun onPostExecute(result: List<List<HashMap<String?, String?>>>?) {
            drawPolyline(result!!)
        }
    }

    /**
     * Points of every route in the latest result; cleared at the start of each drawPolyline.
     */
    private var listLatLng: MutableList<LatLng> = ArrayList()

    /**
     * Each route gets a fresh point list and options, but only the final route's survive the loop,
     * so only that route is drawn and fitted. For example, with routes of 40 and 55 points,
     * listLatLng ends with 95 points and the drawn line has 55.
     */
    fun drawPolyline(result: List<List<HashMap<String?, String?>>>) {
        listLatLng.clear()

        var points: ArrayList<LatLng>? = null
        var lineOptions: PolylineOptions? = null

        for (i in result.indices) {
            points = ArrayList()
            points.clear()
            lineOptions = PolylineOptions()
            // Fetching i-th route
            val path = result[i]
            // Fetching all the points in i-th route
            for (j in path.indices) {
                val point = path[j]
                // A point map without a "lat" or "lng" entry throws here.
                val lat = point["lat"]!!.toDouble()
                val lng = point["lng"]!!.toDouble()
                val position = LatLng(lat, lng)
                points.add(position)
            }
            listLatLng.addAll(points)
        }
        // Drawing the polyline of the last route on the map
        if (points != null && points.size > 0) {
            // Same width and color as setRoute, but with square end caps.
            lineOptions!!.width(GlobalUtil.getScreenDensity(this) * 3)
            lineOptions.color(Color.BLACK)
            lineOptions.startCap(SquareCap())
            lineOptions.endCap(SquareCap())
            lineOptions.jointType(JointType.ROUND)
            lineOptions.addAll(points)
            mMap!!.addPolyline(lineOptions)
            zoomRouteToFit(points)
        }
    }

    /**
     * Builds the smallest bounds containing every point and moves the camera there with 25 px
     * padding. An empty list does nothing, including adding no markers. This form of
     * newLatLngBounds needs the map view to have been laid out.
     */
    private fun zoomRouteToFit(points: List<LatLng>) {
        if (points.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            for (latLng in points) builder.include(latLng)
            val bounds = builder.build()
            mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 25))
            setRouteMarkers()
        }
    }

    /**
     * Both coordinate strings must be "lat,lng" and trip must be set. The log lines also parse the
     * values, so a malformed string throws before any marker is added.
     */
    private fun setRouteMarkers() {
        val source = trip!!.locationPointsFrom.split(",")
        Log.d("TAG", "setRouteMarkers source: ${source[0].toDouble()}, ${source[1].toDouble()}")
        val dest = trip!!.locationPointsTo.split(",")
        Log.d("TAG", "setRouteMarkers dest: ${dest[0].toDouble()}, ${dest[1].toDouble()}")

        val startMarkerOptions = MarkerOptions()
            .icon(getLocationIcon(R.drawable.ic_point))
        mMap!!.addMarker(startMarkerOptions.position(LatLng(source[0].toDouble(), source[1].toDouble())))

        val endMarkerOptions = MarkerOptions()
            .icon(getLocationIcon(R.drawable.ic_dest))
        mMap!!.addMarker(endMarkerOptions.position(LatLng(dest[0].toDouble(), dest[1].toDouble())))
    }

    /**
     * Scales the decoded resource to 16 by 25 density units with filtering off, e.g. 48 by 75 px
     * at density 3.
     */
    private fun getLocationIcon(id: Int): BitmapDescriptor {
        val width = (16 * GlobalUtil.getScreenDensity(this@TripDetailActivity)).toInt()
        val height = (25 * GlobalUtil.getScreenDensity(this@TripDetailActivity)).toInt()
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                this@TripDetailActivity.resources,
                id
            ),
            width,
            height,
            false
        ))
    }
}
