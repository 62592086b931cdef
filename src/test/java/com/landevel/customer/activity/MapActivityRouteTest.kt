/*
 * Runs MapActivity on a simulated GPS fix, with the ride categories cached in the local database
 * and the Firebase tree emptied, so every test starts from the same map. Tests move through the
 * screen's states by clicking its confirm buttons and working the SearchDialog, which is found by
 * tag after the main looper is idled. Pins are set by moving the map camera. Results are read from
 * the screen's text views, the map's markers and polylines, and getDistance() and getTime(). The
 * controller is torn down after each test.
 */
package com.landevel.customer.activity

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.dialog.SearchDialog
import com.landevel.customer.network.RestClient
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The map's booking steps: pickup and destination by search and by pin, the route and the ride options. */
@RunWith(RobolectricTestRunner::class)
class MapActivityRouteTest {
    /**
     * A getter, so the application is looked up from the test environment on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<MapActivity>
    /**
     * The current activity of the controller that setUp builds.
     */
    private val map get() = screen.get()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // Removes every Firebase node, driver_locations included, so no car markers remain from an
        // earlier test.
        FirebaseDatabase.getInstance().reference.removeValue()
        // Recent searches start empty, so the first test can expect exactly one after its pick.
        VehicleTypeDatabase.getInstance(app).recentSearchDao().deleteAll()
        // the ride categories, cached as the start leaves them
        VehicleTypeDatabase.getInstance(app).vehicleTypeDao().run {
            deleteAll()
            // The vehicle types call runs synchronously here, and its body fills the cache.
            insert(RestClient.getBaseClient().vehicleTypes.execute().body())
        }
        // at Liberty Market
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The location shadow reports GPS as enabled and delivers a fix carrying the current wall
        // clock and elapsed-since-boot times.
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.5104
            longitude = 74.3416
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        screen = Robolectric.buildActivity(MapActivity::class.java).setup()
        // The pickup field fills from the current location, so the tests start only once it has
        // text.
        TestApp.waitFor { text(R.id.pickup_search_tv).isNotEmpty() }
    }

    /** A screen left running would keep the app in the foreground for the tests that follow. */
    @After
    fun tearDown() {
        screen.pause().stop().destroy()
    }

    @Test
    fun pickupAndDestinationAreSearchedAndKeptAsRecent() {
        map.findViewById<View>(R.id.pickup_search_tv).performClick()
        search("Badshahi").pick(0)
        TestApp.waitFor { text(R.id.pickup_search_tv) == "Badshahi Mosque, Walled City, Lahore" }
        // Picking a suggestion moves the camera to that place.
        assertEquals(LatLng(31.5882, 74.3101), map.mMap.cameraPosition.target)
        // The pick is saved as a recent search; the count is waited for rather than read at once.
        TestApp.waitFor { VehicleTypeDatabase.getInstance(app).recentSearchDao().all.size == 1 }

        // the destination search offers the recent place, picked without searching again
        map.findViewById<View>(R.id.confirm_pickup).performClick()
        val dialog = openSearch().dialog!!
        // The same dialog serves the destination step with the drop-off title.
        assertEquals(map.getString(R.string.search_dropoff_location), dialog.findViewById<TextView>(R.id.title_tv).text)
        val recents = dialog.findViewById<RecyclerView>(R.id.recent_search_rv)
        TestApp.waitFor { recents.findViewHolderForAdapterPosition(0) != null }
        // Recent rows show only the place's name.
        assertEquals(listOf("Badshahi Mosque"), rowTexts(recents, R.id.place_name))
        recents.pick(0)
        TestApp.waitFor { text(R.id.search_destination_tv) == "Badshahi Mosque, Walled City, Lahore" }
    }

    @Test
    fun movingThePinSetsPickupAndDestinationAndShowsNearbyCars() {
        // A driver written through GeoFire near the pin must become the only marker once the pin
        // moves there.
        GeoFire(FirebaseDatabase.getInstance().getReference("driver_locations")).setLocation("+923331112233", GeoLocation(31.5930, 74.3100))
        map.findViewById<View>(R.id.pickup_search_tv).performClick()
        chooseOnMap(31.5925, 74.3095)
        TestApp.waitFor { text(R.id.pickup_search_tv) == "Minar-e-Pakistan, Greater Iqbal Park, Lahore" }
        assertEquals(listOf(LatLng(31.5930, 74.3100)), map.mMap.markers.map { it.position })

        map.findViewById<View>(R.id.confirm_pickup).performClick()
        chooseOnMap(31.5104, 74.3416)
        TestApp.waitFor { text(R.id.search_destination_tv) == "Liberty Market, Liberty Roundabout, Gulberg III, Lahore" }
    }

    @Test
    fun theRouteShowsTheRidesWithFaresAndArrivalTimes() {
        map.findViewById<View>(R.id.pickup_search_tv).performClick()
        chooseOnMap(31.5882, 74.3101)
        TestApp.waitFor { text(R.id.pickup_search_tv).startsWith("Badshahi") }
        map.findViewById<View>(R.id.confirm_pickup).performClick()
        chooseOnMap(31.5104, 74.3416)
        TestApp.waitFor { text(R.id.search_destination_tv).startsWith("Liberty") }
        map.findViewById<View>(R.id.confirm_dest).performClick()
        TestApp.waitFor { map.findViewById<View>(R.id.ride_options_panel).visibility == View.VISIBLE }

        // One route line and two markers, pickup first and then destination.
        assertEquals(1, map.mMap.polylines.size)
        assertEquals(listOf(LatLng(31.5882, 74.3101), LatLng(31.5104, 74.3416)), map.mMap.markers.map { it.position })
        // 9.15 km and 18 mins: base fare + per km + per minute, whole rupees
        assertEquals("9.15 km", map.getDistance())
        assertEquals("18 mins", map.getTime())
        val rides = map.findViewById<RecyclerView>(R.id.ride_types_rv)
        assertEquals(listOf("PKR 185", "PKR 400", "PKR 532"), rowTexts(rides, R.id.fare_tv))
        // arrival: now plus the trip's minutes (the list may have been made in the minute before)
        val now = System.currentTimeMillis()
        // Two candidate times, now and a minute earlier, each plus 18 minutes, so a clock minute
        // turning between building the list and this check still passes.
        val arrivals = listOf(now - 60_000, now).map { SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(it + 18 * 60_000)) }
        assertTrue(rowTexts(rides, R.id.time_tv)[0] in arrivals)

        // the chosen ride is kept, and back returns to the destination step
        rides.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking position 1 stores category 2, so the stored value is not the list position.
        assertEquals(2, RidemsPreferences.getSelectedRideCategory())
        // Back from the ride options returns to the drop-off state with its confirm button shown.
        map.onBackPressed()
        assertEquals(MapActivity.MapState.CHOOSE_DROPOFF, map.currentState)
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.confirm_dest).visibility)
    }

    @Test
    fun skippingTheDestinationOffersTheRidesWithoutFares() {
        map.findViewById<View>(R.id.confirm_pickup).performClick()
        // Closing the destination search with its back button leaves the skip option reachable.
        openSearch().dialog!!.findViewById<View>(R.id.back_btn).performClick()
        map.findViewById<View>(R.id.skip_dropoff).performClick()
        TestApp.waitFor { map.findViewById<View>(R.id.ride_options_panel).visibility == View.VISIBLE }
        val rides = map.findViewById<RecyclerView>(R.id.ride_types_rv)
        assertEquals(listOf("Bike", "Mini", "AC Car"), rowTexts(rides, R.id.ride_type))
        // Without a destination, every row hides its fare. This rows is the class's own helper,
        // not the package-level one.
        assertTrue(rows(rides).all { it.findViewById<View>(R.id.fare_tv).visibility == View.GONE })
    }

    private fun text(id: Int) = map.findViewById<TextView>(id).text.toString()

    private fun openSearch(): SearchDialog {
        // Idles the main looper so the dialog shown by the last click is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        return map.supportFragmentManager.findFragmentByTag("search_dialog") as SearchDialog
    }

    /** Types into the open search and waits out its 800 ms pause; returns the suggestions. */
    private fun search(query: String): RecyclerView {
        val dialog = openSearch().dialog!!
        dialog.findViewById<EditText>(R.id.search_et).setText(query)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        val places = dialog.findViewById<RecyclerView>(R.id.places_rv)
        // Suggestions arrive asynchronously; the first row must be laid out before it can be
        // clicked.
        TestApp.waitFor { places.adapter!!.itemCount > 0 && places.findViewHolderForAdapterPosition(0) != null }
        return places
    }

    private fun RecyclerView.pick(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idles so that work posted by the click runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** "Choose on map" in the open search, then the map dragged to the point. */
    private fun chooseOnMap(lat: Double, lng: Double) {
        openSearch().dialog!!.findViewById<View>(R.id.search_on_map_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Moves the camera to the point at zoom 16; the screen takes the camera target as the pin.
        map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16f))
    }

    /**
     * Uses only laid-out holders, so a row that is not laid out throws at the !!; it shadows the
     * package-level rows() inside this class.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

    private fun rowTexts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }
}
