/*
 * Checks the Help screen's three lists and its last-ride panel against the test backend. The file
 * also holds row(), which other tests in this package use to reach a RecyclerView row. The lists
 * load asynchronously, so the checks start only once all three adapters are set. The last ride is
 * identified by the rideId that Report a problem is started with, and its date and fare are
 * compared with the backend's record.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    /**
     * Reads the text of the given view in each row, from the first adapter position to the last;
     * row() lays the list out so each holder exists.
     */
    private fun RecyclerView.titles(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun helpShowsTheLastRideTheRatesRowWithTheFaqsAndLearnMore() {
        // As the drawer's nav_help starts it.
        val help = Robolectric.buildActivity(HelpActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HelpActivity::class.java)).setup().get()
        val faqs = help.findViewById<RecyclerView>(R.id.faqs_rv)
        val learnMore = help.findViewById<RecyclerView>(R.id.learn_more_rv)
        val reasons = help.findViewById<RecyclerView>(R.id.ride_reasons_rv)
        TestApp.waitFor { faqs.adapter != null && learnMore.adapter != null && reasons.adapter != null }

        // Rates is the first FAQ row, which the final click expects to open RatesActivity.
        assertEquals(listOf("Rates", "How is my fare calculated?", "How do I use my wallet?", "Can I cancel a ride?"),
            faqs.titles(R.id.reason_tv))
        assertEquals(listOf("Booking a ride", "Invite friends"), learnMore.titles(R.id.title_tv))
        assertEquals(listOf("I was charged the wrong fare", "I lost an item", "My driver was unprofessional"),
            reasons.titles(R.id.reason_tv))

        help.findViewById<View>(R.id.report_tv).performClick()
        val report = shadowOf(help).nextStartedActivity
        assertEquals(ReportProblemActivity::class.java.name, report.component!!.className)
        val ride = TestApp.backend().ride(report.getIntExtra("rideId", 0))
        val history = ride.getAsJsonArray("rideHistory")
        // The date shown must be the createdOn of the last entry in the ride's history.
        assertEquals(history[history.size() - 1].asJsonObject["createdOn"].asString,
            help.findViewById<TextView>(R.id.ride_date).text.toString())
        assertEquals("PKR " + Math.round(ride["totalAmount"].asFloat), help.findViewById<TextView>(R.id.ride_fare).text.toString())

        // The first FAQ row opens the rates screen rather than an article.
        faqs.row(0).performClick()
        assertEquals(RatesActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)
    }
}

/** Lays the list out at the screen's width and returns the row at the position. */
internal fun RecyclerView.row(position: Int): View {
    // A fixed width of 720 px and up to 5000 px of height lay out enough rows for the lookup
    // below. A position outside the laid-out rows gives null and throws at the !!.
    measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
