/*
 * Robolectric tests of the ticket list screen. Each test builds TicketListActivity through its
 * full start-up, waits with TestApp.waitFor until the asynchronous load has a visible result, and
 * then reads the views. One test checks the five text fields of the last row. It also checks that
 * tapping that row starts TicketDetailActivity with the int extra "ticketId". The other test
 * changes the signed-in user id before the screen starts and expects the empty state with the
 * spinner hidden.
 */
package com.landevel.customer.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketListActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun myTicketsListOpensATicketByItsId() {
        // As the drawer's nav_tickets starts it.
        val list = Robolectric.buildActivity(TicketListActivity::class.java).setup().get()
        val tickets = list.findViewById<RecyclerView>(R.id.tickets_rv)
        TestApp.waitFor { tickets.adapter != null }
        // Once the adapter is attached, the loading overlay must already be hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress_layout).visibility)

        // Newest first: the seeded ticket is the last row.
        val row = tickets.row(tickets.adapter!!.itemCount - 1)
        assertEquals(listOf("Ticket No: 5001", "Status: Open", "I lost an item", "Nov 19, 2024 09:00 AM", "Nov 19, 2024 10:15 AM"),
            listOf(R.id.ticket_id_tv, R.id.status_tv, R.id.reason_tv, R.id.created_date, R.id.updated_date)
                .map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(TicketDetailActivity::class.java.name, detail.component!!.className)
        // The extra carries 1, not the 5001 shown on the row, so the detail screen is keyed by a
        // value other than the displayed number. The default of -1 makes a missing extra fail the
        // check.
        assertEquals(1, detail.getIntExtra("ticketId", -1))
    }

    @Test
    fun noTicketsShowsNoData() {
        // This is set before the activity is built, so the screen's first load uses user id "2",
        // which is expected to have no tickets.
        RidemsPreferences.setUserId("2")
        val list = Robolectric.buildActivity(TicketListActivity::class.java).setup().get()
        val noData = list.findViewById<View>(R.id.no_data)
        TestApp.waitFor { noData.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.findViewById<View>(R.id.progress_bar).visibility)
    }
}
