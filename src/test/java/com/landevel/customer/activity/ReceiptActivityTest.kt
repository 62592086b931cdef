/*
 * Tests for the ride receipt screen, opened with the extras the ride-status listener sends. The
 * bill and discount come from the backend's ride record, and the grand total still to pay is
 * passed in. The screen shows the bill, wallet balance, amount to pay and a payment message, then
 * sends driver and ride ratings back to the backend. One test covers a normal fare and one covers
 * a fare fully taken from the wallet, which also checks the rating validation.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReceiptActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    /** With the extras the ride-status listener sends when the driver reports the ride paid. */
    private fun open(rideId: Int, grandTotal: Double): ReceiptActivity {
        // The ride is read from the test backend so the fare and discount extras match what the
        // screen later shows. Both are passed on as strings.
        val ride = TestApp.backend().ride(rideId)
        return Robolectric.buildActivity(
            ReceiptActivity::class.java, Intent(app, ReceiptActivity::class.java)
                .putExtra("totalFare", ride["totalAmount"].asString)
                .putExtra("grandTotal", grandTotal as Serializable?)
                .putExtra("rideId", "$rideId")
                .putExtra("rideDiscount", ride["discountAmount"].asString)
        ).setup().get()
    }

    private fun ReceiptActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheBillAndWalletThenSendsTheRatings() {
        val activity = open(103, 382.0)
        // The message and the date are filled in asynchronously, so both are awaited before
        // anything is asserted.
        TestApp.waitFor { activity.text(R.id.to_pay_message).isNotEmpty() && activity.text(R.id.date_tv).isNotEmpty() }
        // Worked check: a bill of 432 less the 50 discount gives the grand total of 382 passed to
        // open, which is the amount shown below.
        assertEquals("PKR 432", activity.text(R.id.bill_amount))
        assertEquals("PKR 50", activity.text(R.id.discount_tv))
        assertEquals("Dec 06, 2024 08:23 PM", activity.text(R.id.date_tv))
        assertEquals("Usman Tariq", activity.text(R.id.driver_name))
        // The balance is read from the backend instead of being written into the test, so the
        // assertion follows whatever balance the fixture holds.
        val balance = TestApp.backend().customer("+923001234567")["balance"].asDouble
        assertEquals("PKR $balance", activity.text(R.id.wallet_amount))
        assertEquals("PKR 382", activity.text(R.id.amount))
        // The pay message is the do_not_pay_more_string resource formatted with "500".
        assertEquals(app.getString(R.string.do_not_pay_more_string, "500"), activity.text(R.id.to_pay_message))

        activity.findViewById<RatingBar>(R.id.rating_bar_driver).rating = 4f
        activity.findViewById<RatingBar>(R.id.rating_bar_ride).rating = 5f
        activity.findViewById<TextView>(R.id.rating_et).text = "On time and polite"
        activity.findViewById<View>(R.id.submit_btn).performClick()
        // Submitting finishes the activity once the ratings are sent, so isFinishing marks the
        // point where the backend has the ratings.
        TestApp.waitFor { activity.isFinishing }
        assertEquals(app.getString(R.string.rating_submitted), ShadowToast.getTextOfLatestToast())
        val ride = TestApp.backend().ride(103)
        // The backend keeps the ratings as strings of the whole numbers given to the rating bars.
        assertEquals("4", ride["driverRating"].asString)
        assertEquals("5", ride["rideRating"].asString)
    }

    @Test
    fun bothRatingsAreNeededAndAFarePaidFromTheWalletLeavesNothingToPay() {
        // A grand total of zero means the fare was fully covered by the wallet, so the amount is 0
        // and the wallet-deduction message is shown.
        val activity = open(101, 0.0)
        TestApp.waitFor { activity.text(R.id.to_pay_message).isNotEmpty() }
        assertEquals("PKR 0", activity.text(R.id.amount))
        assertEquals(app.getString(R.string.bill_deduction_from_wallet_string), activity.text(R.id.to_pay_message))

        // The checks run in order: the driver rating is asked for first, then the ride rating. A
        // failed check neither finishes the screen nor disables the submit button.
        activity.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals(app.getString(R.string.kindly_rate_your_driver), ShadowToast.getTextOfLatestToast())
        activity.findViewById<RatingBar>(R.id.rating_bar_driver).rating = 3f
        activity.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals(app.getString(R.string.kindly_rate_your_ride), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.submit_btn).isEnabled)
    }
}
