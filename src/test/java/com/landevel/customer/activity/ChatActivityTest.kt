/*
 * Drives ChatActivity for one ride between the seeded customer and a driver over the realtime
 * database. setUp signs in and wipes the whole database. open builds the screen with the extras it
 * needs and records its controller so the @After method can close it. messages reads the chat node
 * once, rows lays the list out so its children exist, and state writes the driver's ride state to
 * trigger the screen's listener. Assertions check the rows, the database and the FCM sends that
 * the backend records.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.activity.NearbyDriversActivityTest.Companion.USMAN
import com.landevel.customer.model.Message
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * The database instance the screen also uses; setUp wipes it from the root.
     */
    private val db = FirebaseDatabase.getInstance()
    /**
     * The chat node is named by the customer key and the driver key joined by an underscore,
     * matching the extras that open passes.
     */
    private val chat = db.getReference("chats/+923001234567_$USMAN")
    /**
     * The driver's request node, whose type child carries the ride state the screen listens to.
     */
    private val request = db.getReference("drivers/$USMAN/request")
    /**
     * Every opened controller, so close can end each screen and remove its listeners.
     */
    private val screens = mutableListOf<ActivityController<ChatActivity>>()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // The notification sound: MediaPlayer plays whatever it is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Wiping from the root keeps messages and states of earlier tests out; idling delivers the
        // wipe before the test writes.
        db.reference.removeValue()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The database outlives the test: closing the screen takes its listeners off. */
    @After
    fun close() = screens.forEach { it.close() }

    /** The chat as MapActivity's message button opens it during a ride with Usman Tariq. */
    private fun open(): ActivityController<ChatActivity> = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("driverKey", USMAN)
                    .putExtra("userKey", "+923001234567").putExtra("driverName", "Usman Tariq")
                    .putExtra("driverToken", "driver-token-usman")).setup().also { screens.add(it) }

    /**
     * Builds a message; the customer and driver flags are always set as opposites.
     */
    private fun message(text: String, fromCustomer: Boolean, seen: Boolean, time: Long) = Message().apply {
        message = text
        isUser = fromCustomer
        driver = !fromCustomer
        isSeen = seen
        this.time = time
    }

    /**
     * Reads the chat once; the listener fires on the main looper, so it is idled before returning,
     * and the list stays empty if no data arrives.
     */
    private fun messages(): List<Message> {
        var list: List<Message> = emptyList()
        chat.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { list = s.children.map { it.getValue(Message::class.java)!! } }
            override fun onCancelled(e: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    private fun rows(rv: RecyclerView): List<View> {
        // A RecyclerView makes its rows only when laid out, so it is measured and laid out at 1080
        // by 2400; only rows that fit are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 2400)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Writes the ride state the driver app would set, then idles so the screen's listener has run
     * before the caller checks.
     */
    private fun state(type: String) {
        request.child("type").setValue(type)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChatShowsBothSidesMarksTheDriversMessagesSeenAndSendsWithANotice() {
        val now = System.currentTimeMillis()
        // The driver's unseen message is pushed first and timed earlier than the customer's seen
        // one.
        chat.push().setValue(message("I am at the gate", fromCustomer = false, seen = false, time = now - 120_000))
        chat.push().setValue(message("Coming", fromCustomer = true, seen = true, time = now - 60_000))
        val activity = open().get()
        val list = activity.findViewById<RecyclerView>(R.id.chat_rv)
        TestApp.waitFor { list.adapter!!.itemCount == 2 }

        // Takes the first two rows: the driver's, then the customer's.
        val (driverRow, ownRow) = rows(list)
        assertEquals("I am at the gate", driverRow.findViewById<TextView>(R.id.message_tv).text.toString())
        assertEquals(View.GONE, driverRow.findViewById<View>(R.id.seen_status).visibility)
        assertEquals(View.VISIBLE, ownRow.findViewById<View>(R.id.seen_status).visibility)
        // The customer's own rows are laid out right to left, putting them on the opposite side.
        assertEquals(View.LAYOUT_DIRECTION_RTL, ownRow.findViewById<View>(R.id.main_layout).layoutDirection)
        // The driver's message was stored unseen, so true here means opening the chat marked it
        // seen.
        assertEquals(listOf(true, true), messages().map { it.isSeen })

        // The backend's FCM records last the whole JVM, so the count taken before sending isolates
        // this send.
        val fcm = TestApp.backend().recorded("fcm").size
        activity.findViewById<EditText>(R.id.msg_et).setText("Please wait two minutes")
        activity.findViewById<View>(R.id.send_iv).performClick()
        // The new row and the notice arrive separately, so both are waited for.
        TestApp.waitFor { list.adapter!!.itemCount == 3 && TestApp.backend().recorded("fcm").size > fcm }
        val sent = messages().last()
        assertEquals("Please wait two minutes", sent.message)
        assertTrue(sent.isUser)
        // Not seen yet: it has the sent mark, the earlier one the seen mark.
        val marks = rows(list).map { it.findViewById<ImageView>(R.id.seen_status).drawable.constantState }
        // Drawables are compared by constant state because each view holds its own instance; the
        // driver's row is dropped.
        assertEquals(listOf(R.drawable.ic_seen, R.drawable.ic_sent).map { activity.getDrawable(it)!!.constantState }, marks.drop(1))
        assertEquals("", activity.findViewById<EditText>(R.id.msg_et).text.toString())
        // The notice goes to the driver's token and carries the chat type, the text and the
        // sender's name.
        val notice = TestApp.backend().recorded("fcm").last()
        assertEquals("driver-token-usman", notice.get("to").asString)
        val data = notice.getAsJsonObject("data")
        assertEquals("chat", data.get("type").asString)
        assertEquals("Please wait two minutes", data.get("message").asString)
        assertEquals("Ayesha Khan", data.get("username").asString)
    }

    @Test
    fun theDriversRideStatesShowAsBannersAndTheTripStartClosesTheChat() {
        val activity = open().get()
        val onTheWay = activity.findViewById<View>(R.id.driver_onway_rl)
        val arrived = activity.findViewById<View>(R.id.driver_arrived_rl)

        // onTheWay shows its banner; the OK button hides it and tells the driver with an onwayok
        // notice.
        state("onTheWay")
        assertEquals(View.VISIBLE, onTheWay.visibility)
        val fcm = TestApp.backend().recorded("fcm").size
        activity.findViewById<View>(R.id.ok_btn).performClick()
        assertEquals(View.GONE, onTheWay.visibility)
        TestApp.waitFor { TestApp.backend().recorded("fcm").size > fcm }
        val ok = TestApp.backend().recorded("fcm").last()
        assertEquals("driver-token-usman", ok.get("to").asString)
        assertEquals("onwayok", ok.getAsJsonObject("data").get("type").asString)

        state("arrived")
        assertEquals(View.VISIBLE, arrived.visibility)
        // idleFor advances the looper's clock so posts delayed up to 6 seconds run, and the
        // arrived banner must be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, arrived.visibility)

        // tripStarted shows a toast and finishes the chat.
        state("tripStarted")
        assertEquals(activity.getString(R.string.trip_started), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterTheChatComesBackToTheForegroundTheTripsEndIsToldOnce() {
        val controller = open()
        // A full background and foreground cycle must not leave a second listener on the request.
        controller.pause().stop().restart().start().resume()
        state("tripFinished")

        // One write gives exactly one toast even after the screen came back.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(controller.get().getString(R.string.trip_completed), ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().isFinishing)
    }
}
