/*
 * Robolectric tests of the map's ride flow in which the tests act as the driver: book() creates a
 * ride on the backend and writes the driver's node together with a rideBooked request under
 * drivers/<phone>/request. resumed() starts MapActivity and waits until it has picked up that
 * ride, and state() then moves the request type forward, which the map follows through its
 * database listeners. read() waits for a single-value read, so writes made by the map can be
 * checked. Every booked ride id and map controller is recorded, so tearDown can remove the map's
 * listeners, close the screens and settle the rides on the backend.
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.backend.BackendServer
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.dialog.DriverArrivalRequestDialog
import com.landevel.customer.firebase.RidemsFirebaseMessagingService
import com.landevel.customer.model.Driver
import com.landevel.customer.model.Message
import com.landevel.customer.model.RideRequestModel
import com.landevel.customer.model.RideTimelineElement
import com.landevel.customer.network.RestClient
import com.landevel.customer.utils.RidemsPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The map's ride flow from the customer's side, with the tests acting as the driver app: it books
 * rides on the backend and writes the driver's node and ride states to the database.
 */
@RunWith(RobolectricTestRunner::class)
class MapRideTest {
    /**
     * The customer's phone and two drivers' phones; they key the users/, drivers/ and chats/ paths
     * in every test.
     */
    private val me = "+923001234567"
    private val usman = "+923331112233"
    private val kamran = "+923451112233"
    private val db = FirebaseDatabase.getInstance()
    /**
     * Set in setUp from the backend that TestApp.start() returns; the tests use it to book rides
     * and change their status.
     */
    private lateinit var backend: BackendServer
    /**
     * Ids of every ride book() created, settled in tearDown.
     */
    private val rides = ArrayList<Int>()
    private val maps = ArrayList<ActivityController<MapActivity>>()

    @Before
    fun setUp() {
        backend = TestApp.start()
        TestApp.signIn()
        db.reference.removeValue()
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so every map can locate without a permission request getting in the
        // way.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Gives the raw notification sound a 500 ms duration, because ShadowMediaPlayer needs
        // media info for a data source before it will play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.notification}"),
            ShadowMediaPlayer.MediaInfo(500, 0))
    }

    @After
    fun tearDown() {
        // The database outlives the test: the screens stop listening and close, and the rides end.
        maps.forEach { controller ->
            val map = controller.get()
            // The listeners are removed before closing, so writes that later tests make to the
            // shared database don't reach a screen that is gone.
            map.rideStatusEventListener?.let { map.requestRef?.removeEventListener(it) }
            map.trackingEventListener?.let { map.trackingDriverRef?.removeEventListener(it) }
            controller.close()
        }
        // Each step runs in its own runCatching, so a ride that is already finished or paid does
        // not stop the others being settled.
        rides.forEach { id -> runCatching { backend.finishRide(id, null) }; runCatching { backend.setRideStatus(id, "paid") } }
    }

    /** Books a Mini ride from Liberty Market to Badshahi Mosque with the driver, as the driver app does. */
    private fun book(driverId: Int = 11, phone: String = usman, name: String = "Usman Tariq"): Int {
        // The ride is booked on the backend first, because its id is needed for the request node
        // written below.
        val id = backend.bookRide("1", driverId, 2, "Liberty Market, Lahore", "31.5104,74.3416",
            "Badshahi Mosque, Lahore", "31.5882,74.3101", 300.0, null, false)
        rides.add(id)
        // The driver node carries a latLng, which the map uses to place the driver's marker.
        db.getReference("drivers/$phone").setValue(Driver(name = name, phoneMobile = phone, latLng = "31.52,74.35"))
        // The ride id is stored as a String, together with the customer's phone and the type
        // rideBooked the map looks for on start.
        db.getReference("drivers/$phone/request").setValue(RideRequestModel(type = "rideBooked", phoneNo = me, rideId = "$id"))
        return id
    }

    private fun start(): ActivityController<MapActivity> =
        Robolectric.buildActivity(MapActivity::class.java).setup().also { maps.add(it) }

    /** The map with the booked ride resumed: the driver's card and car shown. */
    private fun resumed(): ActivityController<MapActivity> = start().also { c ->
        TestApp.waitFor { c.get().findViewById<View>(R.id.rider_cv).isShown && c.get().driverMarker != null }
    }

    private fun state(type: String) {
        db.getReference("drivers/$usman/request/type").setValue(type)
        // Idling delivers the listener callback for the new type before the caller checks the
        // screen.
        idle()
    }

    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    private fun read(path: String): Any? {
        // The value starts as this, a sentinel, so waitFor can tell a read that has not arrived
        // yet from one that found no node and returned null.
        var value: Any? = this
        db.getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        TestApp.waitFor { value !== this }
        return value
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null when no fragment has that tag or when it has no dialog yet.
     */
    private fun MapActivity.dialog(tag: String) = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    /**
     * Fare and discount are compared as strings built from Doubles, so 480.0 must arrive as
     * "480.0"; the grand total is a Double extra compared exactly.
     */
    private fun assertReceipt(map: Activity, total: Double, grand: Double, discount: Double, rideId: Int) {
        val receipt = shadowOf(map).nextStartedActivity
        assertEquals(ReceiptActivity::class.java.name, receipt.component!!.className)
        assertEquals("$total", receipt.getStringExtra("totalFare"))
        assertEquals(grand, receipt.getDoubleExtra("grandTotal", -1.0), 0.0)
        assertEquals("$discount", receipt.getStringExtra("rideDiscount"))
        assertEquals("$rideId", receipt.getStringExtra("rideId"))
    }

    @Test
    fun resumesTheRideTheCustomerIsOnAtStart() {
        val rideId = book()
        val booked = resumed().get()
        assertEquals("Usman Tariq", booked.text(R.id.rider_name))
        assertEquals("Suzuki Alto", booked.text(R.id.rider_car_name))
        assertEquals("LEA-1234", booked.text(R.id.rider_car_nmbr))
        assertEquals("Badshahi Mosque, Lahore", booked.text(R.id.dropoff_loc_tv))
        assertTrue(booked.findViewById<View>(R.id.cancel_ride).isShown)
        // A ride that is only booked already puts the map in TRIP_IN_PROGRESS, with cancelling
        // still offered.
        assertEquals(MapActivity.MapState.TRIP_IN_PROGRESS, booked.currentState)
        assertEquals(true, read("users/$me/onTrip"))

        // Statuses go to arrived and then started on the backend, so a new map resumes the ride as
        // already started and hides cancelling and calling.
        backend.setRideStatus(rideId, "arrived")
        backend.setRideStatus(rideId, "started")
        val started = resumed().get()
        assertTrue(started.tripStarted)
        assertEquals(MapActivity.MapState.TRIP_IN_PROGRESS, started.currentState)
        assertEquals(View.GONE, started.findViewById<View>(R.id.cancel_ride).visibility)
        assertEquals(View.GONE, started.findViewById<View>(R.id.call_iv).visibility)

        // A fresh map that finds the ride finished goes straight to the receipt, where the grand
        // total equals the fare and the discount is 0.0.
        val fare = backend.finishRide(rideId, null).get("totalAmount").asDouble
        val finished = start().get()
        TestApp.waitFor { shadowOf(finished).peekNextStartedActivity() != null }
        assertReceipt(finished, fare, fare, 0.0, rideId)
    }

    @Test
    fun driverCancelsThenTheCustomerRequestsAnotherAndConfirmsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The vehicle-type table is refilled from the backend's list, so the ride options have
        // categories to offer after the cancellation.
        VehicleTypeDatabase.getInstance(app).vehicleTypeDao().deleteAll()
        VehicleTypeDatabase.getInstance(app).vehicleTypeDao().insert(RestClient.getBaseClient().vehicleTypes.execute().body())
        val first = book()
        val map = resumed().get()
        state("canceledByDriver")
        assertTrue(map.dialog("ride_cancelled")!!.isShowing)
        // A driver's cancellation deletes the request node and clears onTrip.
        assertNull(read("drivers/$usman/request"))
        assertEquals(false, read("users/$me/onTrip"))
        assertEquals(MapActivity.MapState.RIDE_OPTIONS, map.currentState)
        assertEquals(View.GONE, map.findViewById<View>(R.id.trip_state_message_tv).visibility)
        map.dialog("ride_cancelled")!!.findViewById<View>(R.id.ok_btn).performClick()

        // Confirming opens NearbyDriversActivity for a result; the extras carry the pickup, the
        // drop-off, the distance and the selected category.
        map.findViewById<View>(R.id.confirm_btn).performClick()
        val request = shadowOf(map).nextStartedActivityForResult
        assertEquals(NearbyDriversActivity::class.java.name, request.intent.component!!.className)
        assertEquals(1234, request.requestCode)
        // The pickup latitude comes from the booked ride's pickup, and the destination from its
        // drop-off.
        assertEquals(31.5104, request.intent.getDoubleExtra("userLat", 0.0), 0.0)
        assertEquals(31.5882, request.intent.getDoubleExtra("destLat", 0.0), 0.0)
        assertEquals("Badshahi Mosque, Lahore", request.intent.getStringExtra("destName"))
        assertTrue(request.intent.getBooleanExtra("dropoffSet", false))
        assertTrue(request.intent.getStringExtra("distance")!!.endsWith(" km"))
        assertEquals("${RidemsPreferences.getSelectedRideCategory()}", request.intent.getStringExtra("rideCatId"))

        // The stand-in has no driver-side cancel, so the old ride is closed before the next booking.
        backend.finishRide(first, null)
        backend.setRideStatus(first, "paid")
        // The second booking is written before the result comes back, so its request node is
        // already there when the map follows the new driver.
        val second = book(12, kamran, "Kamran Ali")
        // The result intent carries the same extras the map reads from a driver chosen in
        // NearbyDriversActivity, including the new ride's id.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("name", "Kamran Ali").putExtra("phoneNo", kamran).putExtra("driverKey", kamran)
            .putExtra("firebaseToken", "driver-token-kamran").putExtra("driverCarName", "Honda CG125")
            .putExtra("driverCarColor", "Red").putExtra("driverCarNo", "LHR-5678").putExtra("rating", "4.8")
            .putExtra("driverId", "12").putExtra("rideType", "Bike").putExtra("mapIcon", "").putExtra("rideCatImage", "")
            .putExtra("rideId", "$second"))
        TestApp.waitFor { map.driverMarker != null && map.text(R.id.pickup_time).isNotEmpty() }
        assertEquals("Kamran Ali", map.text(R.id.rider_name))
        assertEquals("Honda CG125", map.text(R.id.rider_car_name))
        assertEquals("4.8", map.text(R.id.rider_rating))
        assertEquals(true, read("users/$me/onTrip"))

        // Accepting the confirmation writes confirmsRide to the new driver's request and shows the
        // accepted message.
        map.dialog("confirmation_dialog")!!.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals("confirmsRide", read("drivers/$kamran/request/type"))
        assertEquals("Your ride request is accepted", map.text(R.id.trip_state_message_tv))
    }

    @Test
    fun followsTheDriverFromTheWayToThePickupToTheEndOfTheRide() {
        val rideId = book()
        val map = resumed().get()
        // Driver positions are "lat,lng" strings; after two seconds of looper time the marker has
        // moved and the camera follows it, checked to within 1e-9.
        db.getReference("drivers/$usman/latLng").setValue("31.515,74.345")
        idle(Duration.ofSeconds(2))
        assertEquals(31.515, map.driverMarker!!.position.latitude, 1e-9)
        assertEquals(74.345, map.mMap.cameraPosition.target.longitude, 1e-9)

        state("onTheWay")
        assertTrue(map.findViewById<View>(R.id.driver_onway_rl).isShown)
        // Acknowledging the on-the-way panel answers with onTheWayConfirmed.
        map.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals("onTheWayConfirmed", read("drivers/$usman/request/type"))

        state("arrivedRequest")
        // A later change under the request asks no second time.
        db.getReference("drivers/$usman/request/seen").setValue(true)
        idle()
        // The extra write under the request fires the listener again, but only one arrival dialog
        // may exist.
        assertEquals(1, map.supportFragmentManager.fragments.count { it is DriverArrivalRequestDialog })
        map.dialog("driver_arrival_request")!!.findViewById<View>(R.id.yes_btn).performClick()
        assertEquals("arrivedRequestConfirmed", read("drivers/$usman/request/type"))
        // Left unanswered, the question counts as a no once its countdown runs out.
        state("arrivedRequest")
        // Eleven seconds is enough for the countdown to run out, which writes
        // arrivedRequestNotConfirmed and removes the dialog.
        idle(Duration.ofSeconds(11))
        assertEquals("arrivedRequestNotConfirmed", read("drivers/$usman/request/type"))
        assertNull(map.supportFragmentManager.findFragmentByTag("driver_arrival_request"))

        // Arriving closes an open question, and its countdown with it.
        state("arrivedRequest")
        state("arrived")
        assertEquals("Your ride has arrived", map.text(R.id.trip_state_message_tv))
        assertTrue(map.findViewById<View>(R.id.driver_arrived_rl).isShown)
        // The arrival panel hides itself after the wait, and the type stays arrived rather than
        // being overwritten by the closed countdown.
        idle(Duration.ofSeconds(11))
        assertEquals(View.GONE, map.findViewById<View>(R.id.driver_arrived_rl).visibility)
        assertEquals("arrived", read("drivers/$usman/request/type"))

        state("tripStarted")
        assertEquals(map.getString(R.string.trip_started), ShadowToast.getTextOfLatestToast())
        // Once the trip has started, cancelling and messaging are hidden.
        assertEquals(View.GONE, map.findViewById<View>(R.id.cancel_ride).visibility)
        assertEquals(View.GONE, map.findViewById<View>(R.id.message_iv).visibility)

        backend.setRideStatus(rideId, "arrived")
        backend.setRideStatus(rideId, "started")
        val ride = backend.finishRide(rideId, null)
        // The finish is written the same way the driver app writes it: fares as strings, the grand
        // total as a Double and the ride id as a String.
        db.getReference("drivers/$usman/request").updateChildren(mapOf("type" to "tripFinished",
            "totalFare" to ride.get("totalAmount").asString, "grandTotal" to ride.get("grandTotal").asDouble,
            "discountAmount" to ride.get("discountAmount").asString, "rideId" to "$rideId"))
        idle()
        assertReceipt(map, ride.get("totalAmount").asDouble, ride.get("grandTotal").asDouble, 0.0, rideId)
        // Showing the receipt also deletes the request node and clears onTrip.
        assertNull(read("drivers/$usman/request"))
        assertEquals(false, read("users/$me/onTrip"))
    }

    @Test
    fun cancelsTheRideWithAReasonAndCleansUp() {
        val rideId = book()
        // Ride keys, history, and a chat message are seeded so the test can see that cancelling
        // cleans them up.
        db.getReference("users/$me/currentRideKey").setValue("ride$rideId")
        db.getReference("drivers/$usman/currentRideKey").setValue("ride$rideId")
        db.getReference("rides/ride$rideId/rideHistory").setValue(listOf(RideTimelineElement().apply { status = "Booked" }))
        db.getReference("chats/${me}_$usman").push().setValue(Message().apply { message = "At the gate"; time = 1L })
        val map = resumed().get()

        // Closed before its reasons arrive, the sheet lets them go.
        synchronized(backend) {
            map.findViewById<View>(R.id.cancel_ride).performClick()
            idle()
            map.dialog("cancel_ride")!!.findViewById<View>(R.id.no_btn).performClick()
            idle()
        }
        assertTrue(map.findViewById<View>(R.id.rider_cv).isShown)

        map.findViewById<View>(R.id.cancel_ride).performClick()
        // The reasons load after the sheet opens; four buttons mean the list is complete.
        TestApp.waitFor { (map.dialog("cancel_ride")?.findViewById<RadioGroup>(R.id.radio_group)?.childCount ?: 0) == 4 }
        val dialog = map.dialog("cancel_ride")!!
        val reasons = dialog.findViewById<RadioGroup>(R.id.radio_group)
        (0 until reasons.childCount).map { reasons.getChildAt(it) as RadioButton }.first { it.text == "Other" }.performClick()
        dialog.findViewById<View>(R.id.yes_btn).performClick()
        // Choosing Other with an empty text field is refused with a toast, and the ride stays
        // booked.
        assertEquals(map.getString(R.string.kindly_mention_reason), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.other_et).setText("Found another ride")
        dialog.findViewById<View>(R.id.yes_btn).performClick()

        // The cleanup runs asynchronously; the cleared ride key and the deleted chat show that it
        // is done.
        TestApp.waitFor { read("users/$me/currentRideKey") == null && read("chats/${me}_$usman") == null }
        val history = backend.ride(rideId).getAsJsonArray("rideHistory")
        // The backend's history uses "canceled", while the database history ends with "Cancelled".
        assertEquals("canceled", history.last().asJsonObject.get("status").asString)
        // The driver is notified through an FCM message sent to the driver's token, carrying the
        // typed reason.
        val notice = backend.recorded("fcm").last()
        assertEquals("driver-token-usman", notice.get("to").asString)
        assertEquals("Found another ride", notice.getAsJsonObject("data").get("text").asString)
        assertEquals("canceledByUser", read("drivers/$usman/request/type"))
        assertNull(read("drivers/$usman/currentRideKey"))
        assertEquals(true, read("rides/ride$rideId/cancelled"))
        assertEquals("Cancelled", (read("rides/ride$rideId/rideHistory") as List<*>).map { (it as Map<*, *>)["status"] }.last())
        assertEquals(false, read("users/$me/onTrip"))
        assertEquals(MapActivity.MapState.RIDE_OPTIONS, map.currentState)
        assertEquals(View.GONE, map.findViewById<View>(R.id.rider_cv).visibility)
    }

    @Test
    fun callsTheDriverOnceThePhonePermissionIsGiven() {
        book()
        val map = resumed().get()
        map.findViewById<View>(R.id.call_iv).performClick()
        // The first tap asks only for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(map).lastRequestedPermission.requestedPermissions.single())
        shadowOf(map.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)
        // With a rationale allowed, a denial shows a toast and places no call.
        map.onRequestPermissionsResult(MapActivity.CALL_PERM, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(map.getString(R.string.can_not_call_without_permission), ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        map.onRequestPermissionsResult(MapActivity.CALL_PERM, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(map).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The number is dialled in local form: the +92 prefix of the driver's phone becomes a
        // leading 0.
        assertEquals("tel:03331112233", call.dataString)
    }

    @Test
    fun showsTheChatBadgeWhenTheDriverWrites() {
        book()
        val map = resumed().get()
        // A RECEIVE intent with acceptReject set to chat is handed to the messaging service the
        // way FCM delivers it, which shows the badge on the open map.
        Robolectric.buildService(RidemsFirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("acceptReject", "chat"))
        idle()
        assertTrue(map.findViewById<View>(R.id.msg_notif_view).isShown)

        map.findViewById<View>(R.id.message_iv).performClick()
        // Opening the chat clears the badge and passes the driver's key and name.
        assertEquals(View.GONE, map.findViewById<View>(R.id.msg_notif_view).visibility)
        val chat = shadowOf(map).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(usman, chat.getStringExtra("driverKey"))
        assertEquals("Usman Tariq", chat.getStringExtra("driverName"))
    }

    @Test
    fun whatTheDriverDidWhileTheMapWasAwayIsShownOnReturn() {
        val rideId = book()
        val controller = resumed()
        val map = controller.get()
        controller.pause()
        // The request changes while the map is paused; the dialog is there once the map resumes.
        state("arrivedRequest")
        controller.resume()
        map.dialog("driver_arrival_request")!!.findViewById<View>(R.id.yes_btn).performClick()
        assertEquals("arrivedRequestConfirmed", read("drivers/$usman/request/type"))

        controller.pause()
        db.getReference("drivers/$usman/request").updateChildren(mapOf("type" to "tripFinished",
            "totalFare" to "480.0", "grandTotal" to 430.0, "discountAmount" to "50.0", "rideId" to "$rideId"))
        idle()
        // While the map is paused, a finished trip starts no receipt.
        assertNull(shadowOf(map).peekNextStartedActivity())
        controller.resume()
        // Resuming shows the receipt with the values written while the map was away.
        assertReceipt(map, 480.0, 430.0, 50.0, rideId)
        assertNull(read("drivers/$usman/request"))
    }
}
