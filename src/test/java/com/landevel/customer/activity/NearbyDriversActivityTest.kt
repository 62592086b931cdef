/*
 * Drives NearbyDriversActivity under Robolectric against the test Firebase database and the
 * TestApp backend, checking which drivers it lists, how it prices rides and what it hands on. Each
 * test seeds drivers with driver(), which writes a drivers record and a GeoFire point under the
 * same phone key. It then opens the screen with start() and waits in settle() for the progress bar
 * to hide before any row is read. Rows are read through row(), which lays the list out first, and
 * a driver is booked through choose(), which returns the intent for DriverLocationActivity. Every
 * controller that start() builds is kept in screens so that close() shuts it after the test.
 */
package com.landevel.customer.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.model.Driver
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
import org.robolectric.shadows.ShadowSeekBar

@RunWith(RobolectricTestRunner::class)
class NearbyDriversActivityTest {
    /**
     * One database instance is shared by the helpers and the tests; setUp wipes it so that records
     * from an earlier test never show up as drivers.
     */
    private val db = FirebaseDatabase.getInstance()
    /**
     * Only start() adds to this list, so a screen built any other way is not closed by close().
     */
    private val screens = mutableListOf<ActivityController<NearbyDriversActivity>>()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // Removing the root clears drivers, driver_locations and everything else. Idling the main
        // looper lets the removal's callbacks run before a test seeds its own data.
        db.reference.removeValue()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The database outlives the test: closing the screen takes its listeners off. */
    @After
    fun close() = screens.forEach { it.close() }

    /** A driver as the driver app writes one: its record and its GeoFire location, [km] north of the pickup. */
    private fun driver(phone: String, name: String, category: String, km: Double, online: Boolean = true, inTrip: Boolean = false) {
        // At 111.2 km to a degree of latitude, km = 1.0 puts the driver about 0.009 degrees north
        // on the pickup's longitude, and the screen should report 1.00 km.
        val lat = PICKUP_LAT + km / 111.2
        // driverId is the last two characters of the phone, so two phones that end alike share one
        // id.
        db.getReference("drivers/$phone").setValue(Driver(isOnline = online, isInTrip = inTrip, category = category,
                driverId = phone.takeLast(2), name = name, phoneMobile = phone, vehicleName = "Suzuki Alto",
                registrationNumber = "LEA-1234", color = "White", rating = "4.8", firebaseToken = "token-$phone",
                locationLat = lat, locationLng = PICKUP_LNG, vehicleId = "7"))
        // Keyed by the phone, like the drivers record, which is how a location found in the radius
        // is matched back to its driver.
        GeoFire(db.getReference("driver_locations")).setLocation(phone, GeoLocation(lat, PICKUP_LNG))
    }

    /** The screen as MapActivity's confirm button starts it. */
    private fun start(rideType: String, catId: String, fare: String, time: String = "19 mins"): NearbyDriversActivity {
        // The trip is fixed at 9.3 km; the fare sums in the category tests use that distance and
        // the minutes in time.
        val intent = Intent(RuntimeEnvironment.getApplication(), NearbyDriversActivity::class.java)
                .putExtra("userLat", PICKUP_LAT).putExtra("userLng", PICKUP_LNG)
                .putExtra("destLat", 31.5882).putExtra("destLng", 74.3101)
                .putExtra("pickupName", "Liberty Market, Liberty Roundabout, Gulberg III, Lahore")
                .putExtra("destName", "Badshahi Mosque, Walled City, Lahore")
                .putExtra("distance", "9.3 km").putExtra("time", time).putExtra("dropoffSet", true)
                .putExtra("rideType", rideType).putExtra("rideFare", fare).putExtra("rideCatId", catId)
                .putExtra("rideCatImage", "").putExtra("mapIcon", "")
        // setup() takes the activity through create, start and resume; the controller is kept so
        // close() can tear it down.
        val activity = Robolectric.buildActivity(NearbyDriversActivity::class.java, intent).setup().also { screens.add(it) }.get()
        settle(activity)
        return activity
    }

    /**
     * A search counts as finished once the progress bar is GONE, so callers must not read the list
     * before this returns.
     */
    private fun settle(activity: NearbyDriversActivity) =
            TestApp.waitFor { activity.binding.progressBar.visibility == View.GONE }

    private fun row(rv: RecyclerView, position: Int): View {
        // A RecyclerView under Robolectric binds no view holders until it is measured and laid
        // out, so it is laid out on a 1080 by 2400 screen first. A position that does not fit on
        // that screen has no holder, and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2400)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Picks the named driver and returns the DriverLocationActivity intent that follows. */
    private fun choose(activity: NearbyDriversActivity, name: String): Intent {
        // Lays out every row and takes the first whose name matches; a name not listed makes first
        // throw.
        val rv = activity.binding.nearbyDriversRv
        (0 until rv.adapter!!.itemCount).map { row(rv, it) }.first { text(it, R.id.driver_name) == name }
                .findViewById<View>(R.id.confirm_driver_btn).performClick()
        var next: Intent? = null
        // The next screen may start only after an asynchronous step, so the started intent is
        // polled for. nextStartedActivity takes it off the queue, so later calls see only newer
        // starts.
        TestApp.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun listsDriversAroundThePickupAndHandsTheBookedOneBackToTheMap() {
        // Usman at 1.0 km and Kamran at 3.5 km: only the nearer one falls inside the radius the
        // screen opens with.
        driver(USMAN, "Usman Tariq", "Mini", 1.0)
        driver(KAMRAN, "Kamran Ali", "Mini", 3.5)
        // A location whose driver record is gone: the search goes on past it.
        GeoFire(db.getReference("driver_locations")).setLocation("+923000000009", GeoLocation(PICKUP_LAT - 0.5 / 111.2, PICKUP_LNG))
        val activity = start("Mini", "2", "PKR 350")

        val rv = activity.binding.nearbyDriversRv
        // One row, not two or three: Kamran is outside the starting radius, and the orphaned
        // location yields no row.
        assertEquals(1, rv.adapter!!.itemCount)
        val first = row(rv, 0)
        assertEquals("Usman Tariq", text(first, R.id.driver_name))
        assertEquals("1.00 km away", text(first, R.id.distance_tv))
        // The distance is printed with two decimals, and 2 mins is the time the screen gives for 1
        // km.
        assertEquals("2 mins away", text(first, R.id.time_tv))
        assertEquals("PKR 350", text(first, R.id.fare_tv))

        // A wider radius searches again and finds the driver further away.
        val seek = activity.binding.radiusSeek
        seek.progress = 5
        (shadowOf(seek) as ShadowSeekBar).onSeekBarChangeListener.onStopTrackingTouch(seek)
        settle(activity)
        // Progress 5 widens the radius enough to take in Kamran at 3.5 km.
        assertEquals(2, rv.adapter!!.itemCount)

        val request = choose(activity, "Usman Tariq")
        assertEquals(DriverLocationActivity::class.java.name, request.component!!.className)
        assertEquals(USMAN, request.getStringExtra("phoneNo"))
        assertEquals("PKR 350", request.getStringExtra("rideFare"))
        assertEquals("2", request.getStringExtra("rideCatId"))
        // The extra is read with true as the default, so false shows that it was set, and set to
        // false.
        assertEquals(false, request.getBooleanExtra("profile", true))

        // Feeds back what DriverLocationActivity returns once a ride is booked; the screen then
        // finishes and passes the ride on with its own rideType added.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("name", "Usman Tariq")
                .putExtra("phoneNo", USMAN).putExtra("driverKey", USMAN).putExtra("rideId", "105"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("105", result.getStringExtra("rideId"))
        assertEquals(USMAN, result.getStringExtra("driverKey"))
        // The intent fed back has no rideType, so Mini comes from the extras that start() gave the
        // screen.
        assertEquals("Mini", result.getStringExtra("rideType"))
    }

    @Test
    fun driversOfAnotherCategoryOfflineOrInATripAreLeftOutAndTheEmptySearchIsReported() {
        // Each of these three is within range but fails one filter: wrong category, offline, or
        // already in a trip.
        driver(KAMRAN, "Kamran Ali", "Bike", 0.5)
        driver("+923000000003", "Offline Driver", "Mini", 0.8, online = false)
        driver("+923000000004", "Busy Driver", "Mini", 1.2, inTrip = true)
        // Reports from earlier tests may still be recorded, so the count is taken before start,
        // and the wait below looks only for a newer one.
        val reports = TestApp.backend().recorded("notFound").size
        val activity = start("Mini", "2", "PKR 350")

        assertEquals(0, activity.binding.nearbyDriversRv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.noData.visibility)
        TestApp.waitFor { TestApp.backend().recorded("notFound").size > reports }
        val report = TestApp.backend().recorded("notFound").last()
        assertEquals(1, report.get("CustomerId").asInt)
        assertEquals(2, report.get("RideCategoryId").asInt)
        // The pickup latitude and longitude are joined by a comma with no space.
        assertEquals("$PICKUP_LAT,$PICKUP_LNG", report.get("LocationPoints").asString)
    }

    @Test
    fun routesThatCantBeHadStillEndTheSearch() = TestApp.offline {
        driver(USMAN, "Usman Tariq", "Mini", 1.0)
        driver(KAMRAN, "Kamran Ali", "Mini", 1.5)
        val activity = start("Mini", "2", "PKR 350")
        assertEquals(0, activity.binding.nearbyDriversRv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.noData.visibility)
    }

    @Test
    fun theCategoryChosenInThePanelIsSearchedAndItsFareGoesWithTheRequest() {
        val dao = VehicleTypeDatabase.getInstance(RuntimeEnvironment.getApplication()).vehicleTypeDao()
        // The categories table is emptied and refilled so that the panel lists exactly these
        // three, in the order given, with AC Car third.
        dao.deleteAll()
        dao.insert(listOf(category(1, "Bike", 40, 12, 2), category(2, "Mini", 100, 25, 4), category(3, "AC Car", 150, 32, 5)))
        // The panel opens on Mini; confirming AC Car later must overwrite this stored choice with
        // 3.
        RidemsPreferences.setSelectedRideCategory(2)
        driver(USMAN, "Usman Tariq", "Mini", 1.0)
        driver(KAMRAN, "Kamran Ali", "AC Car", 1.5)
        // "1 hour 5 mins" counts as 65 minutes, which the AC Car fare below depends on.
        val activity = start("Mini", "2", "PKR 350", time = "1 hour 5 mins")
        assertEquals("Usman Tariq", text(row(activity.binding.nearbyDriversRv, 0), R.id.driver_name))

        activity.binding.rideCatLl.performClick()
        TestApp.waitFor { activity.binding.rideOptionsPanel.visibility == View.VISIBLE }
        val options = activity.binding.rideTypesRv
        assertEquals(3, options.adapter!!.itemCount)
        val acCar = row(options, 2)
        // 150 + 32 x 9.3 km + 5 x 65 min
        assertEquals("PKR 772", text(acCar, R.id.fare_tv))
        acCar.performClick()
        // Picking a row only selects it; the search with the new category runs on confirm, and
        // settle waits for it to end.
        activity.binding.confirmBtn.performClick()
        settle(activity)

        assertEquals("AC Car", activity.binding.rideCatNameTv.text.toString())
        // Usman drives a Mini, so after the switch only Kamran is listed.
        assertEquals(1, activity.binding.nearbyDriversRv.adapter!!.itemCount)
        assertEquals("Kamran Ali", text(row(activity.binding.nearbyDriversRv, 0), R.id.driver_name))
        val request = choose(activity, "Kamran Ali")
        assertEquals("AC Car", request.getStringExtra("rideType"))
        assertEquals("3", request.getStringExtra("rideCatId"))
        // The fare handed on is the one worked out in the panel, not the PKR 350 the screen was
        // opened with.
        assertEquals("PKR 772", request.getStringExtra("rideFare"))
        assertEquals(3, RidemsPreferences.getSelectedRideCategory())
    }

    @Test
    fun thePaymentModeAndAValidPromoCodeGoWithTheRequest() {
        val dao = VehicleTypeDatabase.getInstance(RuntimeEnvironment.getApplication()).vehicleTypeDao()
        dao.deleteAll()
        // Only Bike is stored, so the category panel later shows a single row.
        dao.insert(listOf(category(1, "Bike", 40, 12, 2)))
        driver(KAMRAN, "Kamran Ali", "Bike", 1.0)
        val activity = start("Bike", "1", "PKR 100")

        activity.binding.paymentTypeLayout.performClick()
        val payment = dialog(activity, "payment_types")
        val modes = payment.requireView().findViewById<RecyclerView>(R.id.payment_modes_rv)
        val wallet = payment.requireView().findViewById<TextView>(R.id.noor_pay_switch)
        // The modes and the wallet balance load asynchronously, so the test waits for both: two
        // modes and a balance of PKR 270.
        TestApp.waitFor { modes.adapter!!.itemCount == 2 && wallet.text.toString() == "PKR 270" }
        assertEquals(listOf("Cash", "Card"), (0..1).map { text(row(modes, it), R.id.payment_mode_tv) })
        row(modes, 0).performClick()
        // Lets the dismissal run; the dialog may then be mid-removal or already gone, so either
        // state is accepted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(payment.isRemoving || !payment.isAdded)
        assertEquals("Cash", activity.binding.paymentTypeTv.text.toString())

        activity.binding.discountTv.performClick()
        val promo = dialog(activity, "promo_code_dialog").requireView()
        val error = promo.findViewById<TextView>(R.id.error_message)
        // Offline the check fails, and the code can be sent again.
        val activate = promo.findViewById<View>(R.id.activate_btn)
        promo.findViewById<EditText>(R.id.code_et).setText("BIKE20")
        TestApp.offline {
            activate.performClick()
            // The button stays disabled while a check runs; once it is enabled again after the
            // offline failure, the same dialog can send the code again.
            TestApp.waitFor { activate.isEnabled }
        }
        // An inactive code is refused.
        promo.findViewById<EditText>(R.id.code_et).setText("LAUNCH100")
        promo.findViewById<View>(R.id.activate_btn).performClick()
        TestApp.waitFor { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.invalid_code_entered), error.text.toString())
        promo.findViewById<EditText>(R.id.code_et).setText("BIKE20")
        promo.findViewById<View>(R.id.activate_btn).performClick()
        // BIKE20 is now checked with the backend reachable and accepted, which shows when the
        // discount label turns into the code.
        TestApp.waitFor { activity.binding.discountTv.text.toString() == "BIKE20" }
        // 100 - 20 = 80, on the screen's fare and in each driver row.
        assertEquals("PKR 80", activity.binding.rideFare.text.toString())
        assertEquals("PKR 80", text(row(activity.binding.nearbyDriversRv, 0), R.id.fare_tv))

        val request = choose(activity, "Kamran Ali")
        // Mode 1 is the Cash row picked above.
        assertEquals("1", request.getStringExtra("paymentMode"))
        assertEquals("BIKE20", request.getStringExtra("couponCode"))
        assertEquals("20", request.getStringExtra("rideDiscount"))
        assertEquals(2, request.getIntExtra("couponId", 0))
        // The request carries the undiscounted fare, with the discount sent separately as 20.
        assertEquals("PKR 100", request.getStringExtra("rideFare"))

        // Through the category panel: the fare shown has the discount off, the fare handed on has not.
        activity.binding.rideCatLl.performClick()
        TestApp.waitFor { activity.binding.rideOptionsPanel.visibility == View.VISIBLE }
        // 40 + 12 x 9.3 km + 2 x 19 min - 20
        assertEquals("PKR 169", text(row(activity.binding.rideTypesRv, 0), R.id.fare_tv))
        activity.binding.confirmBtn.performClick()
        settle(activity)
        val again = choose(activity, "Kamran Ali")
        // Without the discount the sum is 189.6, handed on as PKR 189, while the 20 still goes
        // separately.
        assertEquals("PKR 189", again.getStringExtra("rideFare"))
        assertEquals("20", again.getStringExtra("rideDiscount"))
    }

    private fun dialog(activity: NearbyDriversActivity, tag: String): DialogFragment {
        var found: DialogFragment? = null
        // Polled because a dialog shown through the fragment manager has no view until its
        // transaction has run; a fragment of another type under the tag would fail the cast.
        TestApp.waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.also { found = it }?.view != null }
        return found!!
    }

    /**
     * Only the id, the name and the three rates are set; the tests work a fare out as base + perKm
     * x km + perMin x minutes, minus any discount.
     */
    private fun category(id: Int, name: String, base: Int, perKm: Int, perMin: Int) = VehicleType().apply {
        categoryId = id
        categoryName = name
        baseFare = base
        farePerKM = perKm
        farePerMin = perMin
    }

    companion object {
        // Liberty Market, Lahore
        const val PICKUP_LAT = 31.5104
        const val PICKUP_LNG = 74.3416
        /**
         * Phones in international form with the + prefix; they key both the driver records and the
         * GeoFire points.
         */
        const val USMAN = "+923331112233"
        const val KAMRAN = "+923451112233"
    }
}
