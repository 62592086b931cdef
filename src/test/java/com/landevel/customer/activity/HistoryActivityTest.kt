/*
 * Tests the ride history screen, with its All, Completed and Cancelled tabs, against the test
 * backend. The file also holds two helpers for other tests in the package: rows() builds and binds
 * a holder for every adapter position, so rows off screen can be read too, and newCustomer() signs
 * a fresh customer up over HTTP. tab() selects a tab, runs the main looper for a second so the
 * pager settles, then reads the bindings of that page's list. text() flattens a row into one
 * string so whole rows can be compared with the expected rides.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.adapter.HistoryAdapter
import com.landevel.customer.databinding.ItemHistoryBinding
import com.landevel.customer.utils.RidemsPreferences
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

/** Every row of the list, created and bound by the list's own adapter, on screen or not. */
internal fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> {
    // The cast drops the adapter's holder type so that createViewHolder and bindViewHolder accept
    // a plain ViewHolder. A list with no adapter fails here.
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
    }
}

/** Signs up a new customer at the backend, one with no rides and no transactions; returns its id. */
internal fun newCustomer(): String {
    // Posts the signup as JSON to the backend and reads the reply from the same connection.
    val signup = URL(TestApp.backend().url() + "/api/Clients/Account/Signup")
        .openConnection() as HttpURLConnection
    signup.requestMethod = "POST"
    signup.doOutput = true
    signup.setRequestProperty("Content-Type", "application/json")
    signup.outputStream.use {
        // The mobile number ends in nanoTime modulo 10,000,000, at most seven digits, so it
        // changes from call to call with the clock.
        it.write("""{"Mobile":"+92300${System.nanoTime() % 10_000_000}","Name":"Sana Malik"}""".toByteArray())
    }
    // The id is read from data.customerId in the JSON reply; a reply without that field throws
    // here.
    return JsonParser.parseReader(InputStreamReader(signup.inputStream)).asJsonObject
        .getAsJsonObject("data")["customerId"].asString
}

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    /** As the drawer's history item starts it. */
    private fun open(): HistoryActivity = Robolectric.buildActivity(
        HistoryActivity::class.java, Intent(app, HistoryActivity::class.java).putExtra("from", "history")
    ).setup().get()

    /** Selects the tab and returns the rows of its page. */
    private fun tab(activity: HistoryActivity, index: Int): List<ItemHistoryBinding> {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
        // Selecting the tab starts the page change; a second of main looper time lets it finish
        // before the page is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. The page for a
        // tab is the holder at that index, and it is null if the page is not laid out.
        val pages = activity.findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
        val page = pages.findViewHolderForAdapterPosition(index)!!.itemView
        return rows(page.findViewById(R.id.history_rv)).map { (it as HistoryAdapter.HistoryViewHolder).binding }
    }

    /**
     * Joins pickup, destination, date, fare and status in a fixed order; the expected rides below
     * use the same order and separators.
     */
    private fun text(row: ItemHistoryBinding) =
        "${row.pickupTv.text} > ${row.destTv.text} | ${row.dateTimeTv.text} | ${row.fareTv.text} | ${row.statusTv.text}"

    private val ride101 = "Liberty Market, Liberty Roundabout, Gulberg III, Lahore > Badshahi Mosque, Walled City, Lahore" +
            " | Nov 18, 2024 06:35 PM | PKR 408 | Completed"
    private val ride102 = "Packages Mall, Walton Road, Lahore > Emporium Mall, Abdul Haque Road, Johar Town, Lahore" +
            " | Nov 25, 2024 09:20 AM | PKR 30 | canceled"
    private val ride103 = "Gaddafi Stadium, Ferozepur Road, Lahore > Allama Iqbal International Airport, Airport Road, Lahore" +
            " | Dec 06, 2024 08:23 PM | PKR 432 | Completed"

    @Test
    fun showsRidesUnderAllCompletedAndCancelledAndOpensATrip() {
        val activity = open()
        TestApp.waitFor { activity.findViewById<ViewPager2>(R.id.pager).adapter != null }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("All", "Completed", "Cancelled"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val all = tab(activity, 0)
        val shown = all.map(::text)
        // The three known rides must sit next to each other, newest first, in the All list; other
        // rides may come before them.
        val (i103, i102, i101) = listOf(ride103, ride102, ride101).map(shown::indexOf)
        assertTrue(shown.toString(), i103 >= 0 && i102 == i103 + 1 && i101 == i102 + 1)
        // A month header where the month changes: November after December, then none.
        assertEquals(View.VISIBLE, all[i102].monthTv.visibility)
        assertEquals("Nov 2024", all[i102].monthTv.text)
        assertEquals(View.GONE, all[i101].monthTv.visibility)
        // The cancelled ride's fare is shown in red.
        assertEquals(app.getColor(R.color.red), all[i102].fareTv.currentTextColor)

        val completed = tab(activity, 1).map(::text)
        assertTrue(completed.containsAll(listOf(ride103, ride101)))
        // Each tab holds only rides of its own status, compared by the status text as displayed.
        assertTrue(completed.all { it.endsWith("| Completed") })
        val cancelled = tab(activity, 2).map(::text)
        assertTrue(cancelled.contains(ride102))
        assertTrue(cancelled.all { it.endsWith("| canceled") })

        all[i101].root.performClick()
        val trip = shadowOf(activity).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, trip.component!!.className)
        // Clicking a row opens its trip with that ride's id as an int extra.
        assertEquals(101, trip.getIntExtra("rideId", 0))
    }

    @Test
    fun aCustomerWithNoRidesSeesNoData() {
        // Switches the stored user to a fresh customer so the history request returns no rides.
        RidemsPreferences.setUserId(newCustomer())
        val activity = open()
        TestApp.waitFor { activity.findViewById<View>(R.id.no_data).visibility == View.VISIBLE }
        // With no rides the pager gets no adapter and the progress bar is hidden.
        assertNull(activity.findViewById<ViewPager2>(R.id.pager).adapter)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun offlineTheNetworkFailureIsToldAndNoDataIsNotShown() = TestApp.offline {
        val activity = open()
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
        // A failed request must not show the empty-history view.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_data).visibility)
    }
}
