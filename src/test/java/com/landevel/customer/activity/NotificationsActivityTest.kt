/*
 * Opens NotificationsActivity for a signed-in customer and checks how it lists the backend's
 * notifications: each date split into month, day and time, grey rows for unread and white for
 * read. Tapping a read row opens the detail at once. An unread one is first marked read at the
 * backend, and the intent that then starts is fed to NotificationDetailActivity to check what it
 * shows.
 */
package com.landevel.customer.activity

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.adapter.NotificationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun readsNotificationsMarksAnUnreadOneReadAndShowsItsDetail() {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_rv)
        // The list fills asynchronously, so it is polled before any row is read.
        TestApp.waitFor { list.adapter!!.itemCount > 0 }
        fun shown() = rows(list).map { (it as NotificationAdapter.NotificationViewHolder).binding }
        // Rows are found by title, so the test holds whatever order the backend sends; a missing
        // title gives -1, and the lookup below fails.
        val (offer, welcome) = shown().map { it.titleTv.text.toString() }.let { it.indexOf("Weekend offer") to it.indexOf("Welcome aboard") }
        val rows = shown()
        assertEquals(listOf("Nov", "29", "06:30 PM"), rows[offer].run { listOf(monthTv.text, dateTv.text, timeTv.text).map(Any::toString) })
        // The offer is unread and shows grey; the welcome is read and shows white.
        assertEquals(app.getColor(R.color.grey), (rows[offer].mainLayout.background as ColorDrawable).color)
        assertEquals(app.getColor(R.color.white), (rows[welcome].mainLayout.background as ColorDrawable).color)

        // A read notification opens at once.
        rows[welcome].root.performClick()
        val read = shadowOf(activity).nextStartedActivity
        assertEquals("Welcome aboard", read.getStringExtra("title"))
        // Sent at 12:10, in the noon hour.
        assertEquals("Nov 01 2024 12:10 PM", read.getStringExtra("date"))

        // An unread one is marked read at the backend first, then opens.
        rows[offer].root.performClick()
        // Nothing has started straight after the click, since opening waits for the backend to
        // mark the item read; peek leaves the queue as it is for the wait below.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        TestApp.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // shown() is read again because the rows bound before the click are stale once the item is
        // marked read.
        assertEquals(app.getColor(R.color.white), (shown()[offer].mainLayout.background as ColorDrawable).color)
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        assertEquals(
            listOf("Weekend offer", "Use code WEEKEND50 for PKR 50 off Mini and AC Car rides.", "Nov 29 2024 06:30 PM"),
            listOf(R.id.not_title, R.id.not_desc, R.id.not_time).map { detail.findViewById<TextView>(it).text.toString() }
        )
    }
}
