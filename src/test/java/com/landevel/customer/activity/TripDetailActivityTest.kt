/*
 * Robolectric tests of the ride detail screen for a completed ride and a cancelled one. open()
 * drives the activity lifecycle step by step so it can check that nothing is loading between
 * create and the later steps. It then waits for the trip date to be filled and takes the GoogleMap
 * from the map fragment. The tests read the binding's views and the map's polylines, markers,
 * gestures and camera. The completed ride also exercises the collapsible receipt and the report
 * link, which starts ReportProblemActivity with the ride id.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.LatLng
import com.landevel.customer.R
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    /** As a tap on a ride of the history starts it. */
    private fun open(rideId: Int): Pair<TripDetailActivity, GoogleMap> {
        // Builds the activity with an explicit Intent carrying the int extra "rideId" and stops
        // after create(), so the loading state can be checked before start, post-create and
        // resume.
        val screen = Robolectric.buildActivity(
            TripDetailActivity::class.java, Intent(app, TripDetailActivity::class.java).putExtra("rideId", rideId)
        ).create()
        // The details are drawn on the map: they are not asked for before it is ready.
        assertEquals(View.GONE, screen.get().binding.progressBarRl.visibility)
        // The remaining lifecycle steps run in order. The wait then holds until the ride's date
        // has been bound, which marks the details as drawn.
        val activity = screen.start().postCreate(null).resume().visible().get()
        TestApp.waitFor { activity.binding.tripDate.text.isNotEmpty() }
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        TestApp.waitFor { map != null }
        return activity to map!!
    }

    @Test
    fun showsTheRouteTheReceiptAndMyRatingAndReportsAProblem() {
        val (activity, map) = open(101)
        val b = activity.binding
        assertEquals("Nov 18, 2024 06:35 PM", b.tripDate.text)
        assertEquals("Suzuki Alto", b.tripVehicle.text)
        assertEquals("PKR 408", b.tripAmount.text)
        assertEquals("Liberty Market, Liberty Roundabout, Gulberg III, Lahore", b.pickupTv.text)

        // The driven path, with the pickup and drop-off marked; the map is a still picture.
        assertEquals(1, map.polylines.size)
        // There are four points in the one polyline, and markers sit at the two ends only.
        assertEquals(4, map.polylines[0].points.size)
        assertEquals(listOf(LatLng(31.5104, 74.3416), LatLng(31.5882, 74.3101)), map.markers.map { it.position })
        assertFalse(map.uiSettings.isScrollGesturesEnabled)

        // The receipt opens and closes on its header.
        val receipt = b.receiptLayout
        assertEquals(View.VISIBLE, receipt.visibility)
        // Each click on the header toggles isExpanded; the second click further down closes the
        // receipt again.
        receipt.parentLayout.performClick()
        assertTrue(receipt.isExpanded)
        fun value(id: Int) = receipt.secondLayout.findViewById<TextView>(id).text.toString()
        // The expected figures trace the fare. Base is PKR 100, distance is 9.34 x 25 = 233.5
        // shown as 233, and time is 18.7 x 4 = 74.8 shown as 74. The fare of 408 is 100 + 233.5 +
        // 74.8 = 408.3 cut to whole rupees, not the 407 of the shown parts. With no discount and
        // 250 taken from the wallet, 408 - 250 = 158 is both the paid amount and the grand total.
        assertEquals(
            listOf("PKR 100", "9.34 x 25 =", "PKR 233", "18.7 x 4 =", "PKR 74", "PKR 408", "PKR 0", "PKR 250", "PKR 158", "PKR 158"),
            listOf(R.id.base_fare_tv, R.id.dist_calc_tv, R.id.distance_tv, R.id.time_calc_tv, R.id.time_tv, R.id.fare_tv,
                R.id.discount_tv, R.id.wallet_tv, R.id.paid_amount, R.id.grand_tv).map(::value)
        )
        receipt.parentLayout.performClick()
        assertFalse(receipt.isExpanded)

        // A rated ride switches the heading to the "You rated" form and shows the stars given.
        assertEquals("You rated Usman Tariq", b.driverName.text)
        assertEquals(5f, b.ratingBar.rating)

        b.reportProblemTv.performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportProblemActivity::class.java.name, report.component!!.className)
        // The default of 0 makes a missing "rideId" extra fail the check.
        assertEquals(101, report.getIntExtra("rideId", 0))
    }

    @Test
    fun aCancelledRideWithoutPathOrRatingShowsItsChargeAndPickupOnly() {
        // Ride 102 is the cancellation whose PKR 30 charge the transaction history lists as a
        // debit; here, too, it is drawn red.
        val (activity, map) = open(102)
        val b = activity.binding
        assertEquals("PKR 30", b.tripAmount.text)
        assertEquals(app.getColor(R.color.red), b.tripAmount.currentTextColor)
        // Without a fare breakdown the receipt is hidden. Without a rating the heading takes the
        // "Your trip with" form and the stars are hidden.
        assertEquals(View.GONE, b.receiptLayout.visibility)
        assertEquals("Your trip with Kamran Ali", b.driverName.text)
        assertEquals(View.GONE, b.ratingBar.visibility)
        // With no path there is no polyline, only the pickup marker, and the camera sits at zoom
        // 17.
        assertTrue(map.polylines.isEmpty())
        assertEquals(listOf(LatLng(31.4713, 74.3558)), map.markers.map { it.position })
        assertEquals(17f, map.cameraPosition.zoom)
    }
}
