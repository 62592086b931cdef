/*
 * Drives DriverLocationActivity, which offers a ride to one chosen driver through that driver's
 * request node in the realtime database. setUp wipes the database, then writes the driver's record
 * and its GeoFire location 1 km north of the pickup. start builds the screen with the extras the
 * driver list would pass, and pending waits until the request appears at the node. The driver's
 * answers are played by writing to that node and idling the main looper. The tests cover a
 * booking, a refusal, the 25-second withdrawal with its ignored report, and a driver already
 * holding another customer's request.
 */
package com.landevel.customer.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.activity.NearbyDriversActivityTest.Companion.PICKUP_LAT
import com.landevel.customer.activity.NearbyDriversActivityTest.Companion.PICKUP_LNG
import com.landevel.customer.activity.NearbyDriversActivityTest.Companion.USMAN
import com.landevel.customer.model.Driver
import com.landevel.customer.model.RideRequestModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DriverLocationActivityTest {
    private val db = FirebaseDatabase.getInstance()
    /**
     * The node where the driver app finds a request; the tests write the driver's answers here.
     */
    private val request = db.getReference("drivers/$USMAN/request")
    /**
     * One degree of latitude is about 111.2 km, so 1 / 111.2 degrees puts the driver 1 km north of
     * the pickup.
     */
    private val driverLat = PICKUP_LAT + 1 / 111.2
    /**
     * Every opened controller, so close can end each screen and remove its listener.
     */
    private val screens = mutableListOf<ActivityController<DriverLocationActivity>>()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        db.reference.removeValue()
        // The driver is online and in the Mini category, the same as the rideType extra that start
        // sends.
        db.getReference("drivers/$USMAN").setValue(Driver(isOnline = true, category = "Mini", name = "Usman Tariq",
                phoneMobile = USMAN, locationLat = driverLat, locationLng = PICKUP_LNG))
        // Its GeoFire location; a withdrawn request must remove it again.
        GeoFire(db.getReference("driver_locations")).setLocation(USMAN, GeoLocation(driverLat, PICKUP_LNG))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The database outlives the test: closing the screen takes its listener off. */
    @After
    fun close() = screens.forEach { it.close() }

    /** The screen as NearbyDriversActivity starts it for Usman Tariq, 1 km north of the pickup. */
    private fun start(profile: Boolean, discount: String = "0.0"): DriverLocationActivity {
        // Fare PKR 350, ride category 2, payment mode 1, driver id 11 and vehicle 7; profile true
        // shows the driver's card first, while false sends the request at once.
        val intent = Intent(RuntimeEnvironment.getApplication(), DriverLocationActivity::class.java)
                .putExtra("userLat", PICKUP_LAT).putExtra("userLng", PICKUP_LNG)
                .putExtra("destLat", 31.5882).putExtra("destLng", 74.3101)
                .putExtra("pickupName", "Liberty Market, Liberty Roundabout, Gulberg III, Lahore")
                .putExtra("destName", "Badshahi Mosque, Walled City, Lahore")
                .putExtra("distance", "9.3 km").putExtra("time", "19 mins")
                .putExtra("rideFare", "PKR 350").putExtra("rideType", "Mini").putExtra("rideCatId", "2")
                .putExtra("couponCode", "").putExtra("rideDiscount", discount).putExtra("couponId", 0)
                .putExtra("paymentMode", "1").putExtra("driverImage", "").putExtra("name", "Usman Tariq")
                .putExtra("phoneNo", USMAN).putExtra("driverLat", driverLat).putExtra("driverLng", PICKUP_LNG)
                .putExtra("firebaseToken", "driver-token-usman").putExtra("driverCarNo", "LEA-1234")
                .putExtra("driverCarName", "Suzuki Alto").putExtra("driverCarColor", "White")
                .putExtra("vehicleId", "7").putExtra("driverId", "11").putExtra("rating", "4.8")
                .putExtra("profile", profile)
        // setup runs the screen to resumed; the controller is kept for close.
        return Robolectric.buildActivity(DriverLocationActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    /**
     * Reads a node once; the callback runs on the main looper, so the looper is idled, and a
     * missing callback fails on the !!.
     */
    private fun read(path: String): DataSnapshot {
        var snapshot: DataSnapshot? = null
        db.getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(e: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return snapshot!!
    }

    /** The request as the driver app finds it at its node. */
    private fun pending(): RideRequestModel {
        // The request is written after asynchronous steps, so the node is polled until it exists,
        // then read once more and mapped.
        TestApp.waitFor { read("drivers/$USMAN/request").exists() }
        return read("drivers/$USMAN/request").getValue(RideRequestModel::class.java)!!
    }

    /**
     * getMapAsync hands the map over on the main looper, so the looper is idled before the map is
     * returned.
     */
    private fun map(activity: DriverLocationActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.location_map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    /**
     * Coordinates match within 1e-4 degrees, about 11 m of latitude, since route points need not
     * equal the ends exactly.
     */
    private fun near(expected: LatLng, actual: LatLng) =
            assertTrue("$actual", Math.abs(expected.latitude - actual.latitude) < 1e-4 && Math.abs(expected.longitude - actual.longitude) < 1e-4)

    @Test
    fun theRequestGoesToTheDriverAlongItsRouteAndTheBookedRideIsReturned() {
        val activity = start(profile = false)

        // The request must carry the customer's identity, the fare parsed from PKR 350 as 350.0, a
        // wallet amount of 270, the payment mode and the trip ends, and it must start unseen.
        val sent = pending()
        assertEquals("pendingRequest", sent.type)
        assertEquals("+923001234567", sent.phoneNo)
        assertEquals("1", sent.customerId)
        assertEquals("Ayesha Khan", sent.name)
        assertEquals(350.0, sent.initialFare!!, 0.0)
        assertEquals("270", sent.walletAmount)
        assertEquals("1", sent.paymentMode)
        assertEquals(PICKUP_LAT, sent.pickUpLat, 0.0)
        assertEquals("Badshahi Mosque, Walled City, Lahore", sent.destName)
        assertEquals(false, sent.seen)

        // The driver's route to the pickup, with both ends marked.
        val map = map(activity)
        // Exactly one polyline, running from near the driver's spot to near the pickup.
        val route = map.polylines.single().points
        near(LatLng(driverLat, PICKUP_LNG), route.first())
        near(LatLng(PICKUP_LAT, PICKUP_LNG), route.last())
        // Markers are titled in order: the customer's location, then the driver with its time
        // away.
        assertEquals(listOf(activity.getString(R.string.your_location), "2 mins away"), map.markers.map { it.title })

        val finding = activity.supportFragmentManager.findFragmentByTag("finding_ride")!!
        // The driver app marks the request seen, and the finding dialog's text changes to say it
        // waits.
        request.child("seen").setValue(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Waiting for response", finding.requireView().findViewById<TextView>(R.id.msg_tv).text.toString())

        // updateChildren keeps the other request fields; rideBooked with a ride id ends the
        // screen.
        request.updateChildren(mapOf("type" to "rideBooked", "rideId" to "105"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // The booked ride returns RESULT_OK with the ride id and the driver's key, name and id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("105", result.getStringExtra("rideId"))
        assertEquals(USMAN, result.getStringExtra("driverKey"))
        assertEquals("Usman Tariq", result.getStringExtra("name"))
        assertEquals("11", result.getStringExtra("driverId"))
    }

    @Test
    fun aRefusedRequestEndsTheScreenAndLeavesTheDriverOnline() {
        val ignored = TestApp.backend().recorded("ignored").size
        // A fare of 350 less a discount of 50 is shown as PKR 300 on the driver's card.
        val activity = start(profile = true, discount = "50.0")
        shadowOf(Looper.getMainLooper()).idle()

        // The driver's card: nothing is sent before the customer confirms.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rider_cv).visibility)
        assertEquals("Usman Tariq", activity.findViewById<TextView>(R.id.rider_name).text.toString())
        assertEquals("PKR 300", activity.findViewById<TextView>(R.id.ride_amount_tv).text.toString())
        // With profile true, the request node stays empty until the customer confirms.
        assertFalse(read("drivers/$USMAN/request").exists())
        val confirm = activity.findViewById<View>(R.id.confirm_ride)
        confirm.performClick()
        // A second tap before the request is up can't send another.
        assertFalse(confirm.isEnabled)

        pending()
        // A refusal finishes the screen as cancelled, with a busy-driver toast.
        request.child("type").setValue("rideRejected")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(activity.getString(R.string.driver_busy_find_other), ShadowToast.getTextOfLatestToast())
        // The driver stays online and no ignored report is added, unlike after a timeout.
        assertEquals(true, read("drivers/$USMAN/online").value)
        assertEquals(ignored, TestApp.backend().recorded("ignored").size)
    }

    @Test
    fun anUnansweredRequestIsWithdrawnAfter25sAndTheDriverIsReportedIgnored() {
        val ignored = TestApp.backend().recorded("ignored").size
        val activity = start(profile = false)
        pending()

        // idleFor moves the looper's clock, so the 25-second timer runs without real waiting: at
        // 24 s the request is still there, and 2 s later it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24))
        assertFalse(activity.isFinishing)
        assertTrue(read("drivers/$USMAN/request").exists())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertFalse(read("drivers/$USMAN/request").exists())
        // A timed-out driver is taken offline and out of the GeoFire locations.
        assertEquals(false, read("drivers/$USMAN/online").value)
        assertFalse(read("driver_locations/$USMAN").exists())
        // Finishing follows asynchronously, so it is waited for.
        TestApp.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Only reports made in this test count, since the backend's records last the whole JVM;
        // exactly one is expected.
        val report = TestApp.backend().recorded("ignored").drop(ignored).single()
        // The report names the driver, vehicle, customer and ride category, a base fare of 350,
        // the payment mode, status offline, the driver's name and the pickup as
        // latitude,longitude.
        assertEquals("11", report.get("DriverId").asString)
        assertEquals("7", report.get("VehicleId").asString)
        assertEquals("1", report.get("CustomerId").asString)
        assertEquals("2", report.get("RideCategoryId").asString)
        assertEquals("350", report.get("BaseFare").asString)
        assertEquals("1", report.get("ModeOfPayment").asString)
        assertEquals("offline", report.get("RideStatus").asString)
        assertEquals("Usman Tariq", report.get("DriverName").asString)
        assertEquals("$PICKUP_LAT,$PICKUP_LNG", report.get("LocationPointsFrom").asString)
    }

    @Test
    fun aDriverHoldingAnotherCustomersRequestIsNotAsked() {
        // Another customer's pending request is already at the driver's node before the screen
        // starts.
        val other = RideRequestModel(type = "pendingRequest", customerId = "2", phoneNo = "+923211234567")
        request.setValue(other)
        val activity = start(profile = false)

        // The screen shows a toast that the driver is unavailable.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.driver_unavailable) }
        // The other customer's request must stay exactly as written.
        assertEquals(other, read("drivers/$USMAN/request").getValue(RideRequestModel::class.java))
        // A found fragment that is not added also counts as absent, so no finding dialog may be
        // showing.
        assertNull(activity.supportFragmentManager.findFragmentByTag("finding_ride")?.takeIf { it.isAdded })
        // The screen is not finished.
        assertFalse(activity.isFinishing)
    }
}
