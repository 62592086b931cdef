/*
 * Robolectric tests of the push message service. Each message is delivered by building the service
 * and passing an Intent to handleIntent, the way the messaging library does. receive() turns
 * string pairs into extras on a RECEIVE intent, and notices() reads back the title and text of
 * every posted notification. The tests check what a new token, a paid bill, an admin notice, a
 * chat and a ride acceptance lead to. Setup signs in and empties the whole realtime database, so
 * token writes are checked against a clean tree.
 */
package com.landevel.customer.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.TestApp
import com.landevel.customer.activity.read
import com.landevel.customer.model.User
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RidemsFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        FirebaseDatabase.getInstance().getReference().removeValue()
    }

    private fun receive(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        data.forEach { intent.putExtra(it.first, it.second) }
        // A new service instance is built for each message through Robolectric, so its onCreate
        // runs before handleIntent.
        Robolectric.buildService(RidemsFirebaseMessagingService::class.java).create().get().handleIntent(intent)
    }

    /**
     * Returns every notification posted so far in the test, across all receive() calls, as title
     * and text pairs.
     */
    private fun notices() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }

    @Test
    fun aNewTokenIsSavedForTheSignedInCustomerOnly() {
        val users = FirebaseDatabase.getInstance().getReference("users")
        // Two users are stored under their mobile numbers; only the signed-in one's firebaseId may
        // change.
        users.child("+923001234567").setValue(User().apply { name = "Ayesha Khan"; mobile_no = "+923001234567"; firebaseId = "old" })
        users.child("+923211234567").setValue(User().apply { name = "Bilal Ahmed"; mobile_no = "+923211234567"; firebaseId = "bilal" })

        Robolectric.buildService(RidemsFirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"))
        // The write reaches the database asynchronously, hence the wait. The other user's id and
        // the saved preference are checked only after it lands.
        TestApp.waitFor { read("users/+923001234567/firebaseId", String::class.java) == "new-token" }
        assertEquals("bilal", read("users/+923211234567/firebaseId", String::class.java))
        assertEquals("new-token", RidemsPreferences.getUserFirebaseId())
    }

    @Test
    fun aPaidBillAndANotificationFromTheBackendAreShown() {
        GlobalUtil.billPaidMessage = "You paid"
        receive("acceptReject" to "paid", "totalFare" to "350")
        // The shown text is the configured billPaidMessage followed by the fare in PKR.
        assertTrue("Bill Paid" to "You paid PKR 350" in notices())
        // A totalFare of -1 swaps the amount for the fixed wallet message.
        receive("acceptReject" to "paid", "totalFare" to "-1")
        assertTrue("Bill Paid" to "Thanks for choosing Example Cabs. Your bill is paid from your wallet" in notices())
        // gcm.n.e set to 1 marks the extras as a notification payload, whose gcm.n.title and
        // gcm.n.body become the shown notice.
        receive("source" to "admin", "gcm.n.e" to "1", "gcm.n.title" to "Weekend offer", "gcm.n.body" to "50% off Mini rides")
        assertTrue("Weekend offer" to "50% off Mini rides" in notices())
        // A message with no notice to show shows nothing.
        val shown = notices().size
        receive("source" to "admin")
        assertEquals(shown, notices().size)
    }

    @Test
    fun chatAndRideAnswersAreHandedToTheMapWhileTheAppIsInFront() {
        // While the app is in front, a chat and an acceptance are passed on as broadcasts. The
        // chat received while in the background adds none, which is why exactly two actions are
        // expected below.
        RidemsPreferences.setAppInBackground(false)
        receive("acceptReject" to "chat", "rideId" to "104")
        receive("acceptReject" to "accept", "name" to "Usman Tariq", "phoneNo" to "+923331112233",
            "firebaseToken" to "driver-token-usman", "driverKey" to "+923331112233", "rideId" to "104")
        RidemsPreferences.setAppInBackground(true)
        receive("acceptReject" to "chat", "rideId" to "104")
        RidemsPreferences.setAppInBackground(false)

        val sent = shadowOf(app).broadcastIntents
        assertEquals(listOf("com.futuresol.ridems.chatMessageReceiver", "com.futuresol.ridems.rideAcceptRejectReceiver"), sent.map { it.action })
        // Only this app receives them.
        assertEquals(listOf(app.packageName, app.packageName), sent.map { it.`package` })
        // The chat broadcast carries the message type in the "driverReached" extra.
        assertEquals("chat" to "104", sent[0].getStringExtra("driverReached") to sent[0].getStringExtra("rideId"))
        // The acceptance forwards each received field under the same key.
        assertEquals(listOf("Usman Tariq", "+923331112233", "driver-token-usman", "accept", "+923331112233", "104"),
            listOf("name", "phoneNo", "firebaseToken", "acceptReject", "driverKey", "rideId").map { sent[1].getStringExtra(it) })
    }
}
