/*
 * Tests for a support ticket's chat thread. The screen loads the ticket's replies into a
 * RecyclerView. Rows sent by the customer are laid out right to left with a seen icon, and a date
 * header appears only on some rows. Sending a reply appends a row and clears the input. A reply
 * can still be sent after the ticket failed to load offline, and the backend stores it.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.network.RestClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TicketDetailActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    /** Side, bubble text, seen icon and date header of a reply row. */
    private fun RecyclerView.reply(position: Int) = row(position).let { row ->
        listOf(if (row.layoutDirection == View.LAYOUT_DIRECTION_RTL) "mine" else "support",
            row.findViewById<TextView>(R.id.message_tv).text.toString(),
            row.findViewById<View>(R.id.seen_status).visibility == View.VISIBLE,
            row.findViewById<TextView>(R.id.date_tv).let { if (it.visibility == View.VISIBLE) it.text.toString() else null })
    }

    @Test
    fun theThreadShowsBothSidesAndAReplyIsAddedToIt() {
        // As a row of TicketListAdapter starts it: the ticket's id, not its number.
        val detail = Robolectric.buildActivity(TicketDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity::class.java).putExtra("ticketId", 1)).setup().get()
        val thread = detail.findViewById<RecyclerView>(R.id.ticket_chat_rv)
        TestApp.waitFor { thread.adapter != null }
        // The header shows the ticket number, which differs from the id passed in the intent.
        assertEquals("Ticket No: 5001", detail.findViewById<TextView>(R.id.ticket_id_tv).text.toString())
        assertEquals(listOf("mine", "I left my umbrella on the back seat.", true, "Nov 19, 2024"), thread.reply(0))
        // The support reply has no seen icon, and no date header here.
        assertEquals(listOf("support", "We have contacted your driver, who has found the umbrella.", false, null), thread.reply(1))

        val count = thread.adapter!!.itemCount
        val message = detail.findViewById<EditText>(R.id.msg_et)
        message.setText("Thank you, I will collect it.")
        detail.findViewById<View>(R.id.send_iv).performClick()
        // The new row is awaited by count, so it sits at the old count as its position.
        TestApp.waitFor { thread.adapter!!.itemCount == count + 1 }
        // take(3) leaves out the date header, since whether it appears depends on the row before
        // it.
        assertEquals(listOf("mine", "Thank you, I will collect it.", true), thread.reply(count).take(3))
        assertEquals("", message.text.toString())
    }

    @Test
    fun aReplyIsSentEvenWhenTheTicketCouldNotBeLoaded() {
        // lateinit because the activity is assigned inside the offline lambda but used after it.
        lateinit var detail: TicketDetailActivity
        TestApp.offline {
            detail = Robolectric.buildActivity(TicketDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity::class.java).putExtra("ticketId", 1)).setup().get()
            // The failed load is reported by a toast. Waiting for it keeps the load inside the
            // offline block.
            TestApp.waitFor { ShadowToast.getTextOfLatestToast() != null }
        }
        val message = detail.findViewById<EditText>(R.id.msg_et)
        message.setText("Any news?")
        detail.findViewById<View>(R.id.send_iv).performClick()
        TestApp.waitFor { message.text.isEmpty() }
        // The reply is read back from the backend, which shows it was stored under ticket id "1"
        // even though the ticket itself was never loaded.
        assertEquals("Any news?", RestClient.getBaseClient().getTicket("1").execute().body()!!.ticket.replies.last().reply)
    }
}
