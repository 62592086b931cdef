/*
 * Robolectric tests that start MapActivity under different stored preferences, location states and
 * backend profiles, then check its views, the activities it starts and the Realtime Database nodes
 * it writes. Each test starts the screen through start(), which builds it, runs it to resumed and
 * drains the main looper so work posted during startup has run. setUp signs in and wipes the
 * database root, so node() reads only what the current test caused. Location is faked by
 * locatedAt(), which grants both location permissions, enables GPS and sends a fix through fix().
 * Every controller start() creates goes into screens, and tearDown shuts down the ones still
 * alive.
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.network.Model
import com.landevel.customer.network.RestClient
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity
import java.time.Duration

/** The map's start: blocking, the test-mode banner, location, the hint, the drawer and presence. */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    /**
     * A getter rather than a stored value, so each use asks RuntimeEnvironment for the application
     * of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The users/ and user_locations/ paths checked below are keyed by this number, so the checks
     * only hold if it matches the phone of the signed-in customer.
     */
    private val phone = "+923001234567"
    /**
     * Filled by start() in launch order; tearDown reads it to stop every screen a test left open.
     */
    private val screens = mutableListOf<ActivityController<MapActivity>>()

    @Before
    fun setUp() {
        // The app is started and the customer signed in before the database is cleared, so any
        // nodes written during sign-in are removed too.
        TestApp.start()
        TestApp.signIn()
        FirebaseDatabase.getInstance().reference.removeValue()
    }

    /** Screens left running would keep the app in the foreground for the tests that follow. */
    @After
    fun tearDown() {
        // Screens a test has already destroyed, as the presence test does, are skipped; the rest
        // go through pause, stop and destroy in lifecycle order.
        screens.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun aBlockedCustomerSeesWhyAndTheWayToPay() {
        // not approved: the map is not set up, and there is nothing to pay
        RidemsPreferences.setUserApproved(false)
        // The approval flag is read at start: the banner and message are asserted straight after
        // start() with no wait.
        val unapproved = startMap()
        assertEquals(View.VISIBLE, unapproved.findViewById<View>(R.id.maintenance_cv).visibility)
        assertEquals(GlobalUtil.approvedMessage, unapproved.text(R.id.msg_tv))
        assertEquals(View.GONE, unapproved.findViewById<View>(R.id.search_locations_cv).visibility)
        assertEquals(View.GONE, unapproved.findViewById<View>(R.id.payment_options_btn).visibility)
        // The close button finishes the activity, which isFinishing reports right after the click.
        unapproved.findViewById<View>(R.id.close_app_btn).performClick()
        assertTrue(unapproved.isFinishing)

        // over the credit limit (Bilal): the profile blocks the map and leads to the payment options
        RidemsPreferences.setUserApproved(true)
        // This user id and phone select a profile that the backend reports as over its limit; that
        // block only appears once the profile has been loaded, hence the waitFor below.
        RidemsPreferences.setUserId("2")
        RidemsPreferences.setUserPhone("+923211234567")
        val overLimit = startMap()
        TestApp.waitFor { overLimit.findViewById<View>(R.id.maintenance_cv).visibility == View.VISIBLE }
        assertEquals(GlobalUtil.limitExceededMessage, overLimit.text(R.id.msg_tv))
        // Loading the over-limit profile also stores the limit flag in the preferences.
        assertTrue(RidemsPreferences.isLimitExceeded())
        overLimit.findViewById<View>(R.id.payment_options_btn).performClick()
        // nextStartedActivity removes the intent it returns, so a later check in this test sees
        // only newer intents.
        assertEquals(PaymentOptionsActivity::class.java.name, shadowOf(overLimit).nextStartedActivity.component!!.className)

        // a new start, with the limit and an empty photo as the splash stores them: blocked again
        RidemsPreferences.setUserPhoto("")
        val again = startMap()
        // No waitFor here: the limit message must already be set when start() returns.
        assertEquals(GlobalUtil.limitExceededMessage, again.text(R.id.msg_tv))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.payment_options_btn).visibility)
    }

    @Test
    fun testModeShowsItsMessage() {
        // Both preferences are set before start() because the banner is filled in while the screen
        // starts.
        RidemsPreferences.setTestMode(true)
        RidemsPreferences.setMessage("The service is in test mode: rides are not real.")
        val map = startMap()
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.mode_tv).visibility)
        assertEquals("The service is in test mode: rides are not real.", map.text(R.id.mode_tv))
    }

    @Test
    fun theCurrentPositionBecomesThePickupWithItsAddress() {
        // The fix is sent before the screen starts, so the map can use it as the pickup as soon as
        // it asks for location.
        locatedAt(31.5883, 74.3151)
        val map = startMap()
        // The address arrives later than the camera move, so the test waits for the text before it
        // checks anything.
        TestApp.waitFor { map.text(R.id.pickup_search_tv).isNotEmpty() }
        assertEquals("Lahore Fort, Walled City, Lahore", map.text(R.id.pickup_search_tv))
        // The camera is centred on the fix itself at zoom 16.
        assertEquals(LatLng(31.5883, 74.3151), map.mMap.cameraPosition.target)
        assertEquals(16f, map.mMap.cameraPosition.zoom)
        // The position is also written under the customer's users node and as an entry in
        // user_locations.
        assertEquals(31.5883, node("users/$phone/locationLat"))
        assertNotNull(node("user_locations/$phone"))
    }

    @Test
    fun locationIsAskedForAndTurnedOn() {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // With both providers off and no permission granted, the map first asks for permission and
        // then needs the location settings.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val map = startMap()
        val asked = shadowOf(map).lastRequestedPermission
        assertEquals(676, asked.requestCode)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Robolectric shows no permission dialog, so the grant is applied to the app and the
        // result is passed to the activity by hand.
        map.onRequestPermissionsResult(676, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Peeking leaves the intent in place, so the next line can still take it.
        TestApp.waitFor { shadowOf(map).peekNextStartedActivityForResult()?.requestCode == 507 }
        val settings = shadowOf(map).nextStartedActivityForResult
        assertEquals(507, settings.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)

        // location turned on in the settings: the first fix becomes the pickup
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Returning from the settings screen is simulated with RESULT_OK; idling afterwards lets
        // the map register for updates before the fix is sent.
        shadowOf(map).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        fix(31.5882, 74.3101)
        TestApp.waitFor { map.text(R.id.pickup_search_tv) == "Badshahi Mosque, Walled City, Lahore" }
        assertEquals(LatLng(31.5882, 74.3101), map.mMap.cameraPosition.target)
    }

    @Test
    fun refusedLocationSendsToTheAppSettingsOrAsksAgain() {
        // No permission has been granted here, so start() ends with a pending location request.
        val map = startMap()
        val asked = shadowOf(map).lastRequestedPermission
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        // refused for good: only the app's settings can grant it
        map.onRequestPermissionsResult(676, asked.requestedPermissions, denied)
        assertEquals(AppSettingsDialogHolderActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)

        // refused once: a reminder, and the pickup is placed with the pin
        asked.requestedPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        map.onRequestPermissionsResult(676, asked.requestedPermissions, denied)
        assertEquals(map.getString(R.string.provide_location_permission_message), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.pin_rl).visibility)
        // Moving the camera by hand stands for dragging the pin; the pickup text is filled from
        // the new centre.
        map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(31.5882, 74.3101), 16f))
        TestApp.waitFor { map.text(R.id.pickup_search_tv) == "Badshahi Mosque, Walled City, Lahore" }
    }

    @Test
    fun theHintPointsAtThePickupBarUntilItIsTapped() {
        locatedAt(31.5104, 74.3416)
        val map = startMap()
        // The hint only appears once the screen has a located pickup, so the test waits for it.
        TestApp.waitFor { map.tooltip?.isShowing == true }
        map.findViewById<View>(R.id.pickup_search_tv).performClick()
        // One second of looper time gives the hint's dismissal time to run after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(map.tooltip!!.isShowing)
    }

    @Test
    fun theDrawerShowsTheCustomerAndOpensEachScreen() {
        val map = startMap()
        // The drawer header is filled from the profile after start; waiting for the rating means
        // the name and wallet fields are loaded too.
        TestApp.waitFor { map.text(R.id.rating_tv) == "4.5" }
        assertEquals("Ayesha Khan", map.text(R.id.username_tv))
        // The wallet balance is shown as the currency code, a space and the amount as a Double.
        assertEquals("PKR 270.0", map.text(R.id.wallet_amount))

        val items = mapOf(
            R.id.nav_profile to AccountActivity::class.java, R.id.nav_wallet to WalletActivity::class.java,
            R.id.nav_history to HistoryActivity::class.java, R.id.nav_notifications to NotificationsActivity::class.java,
            R.id.nav_tickets to TicketListActivity::class.java, R.id.nav_help to HelpActivity::class.java,
            R.id.nav_settings to SettingsActivity::class.java, R.id.nav_invite to InviteActivity::class.java
        )
        val menu = map.findViewById<NavigationView>(R.id.nav_view).menu
        // Each item's intent is taken from the queue right after its click, so every assertion
        // sees only the screen that item opened.
        for ((item, screen) in items) {
            menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(map).nextStartedActivity.component!!.className)
        }
        map.findViewById<View>(R.id.profile_image).performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
        map.findViewById<View>(R.id.wallet_layout).performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(map).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutSignsTheCustomerOut() {
        val map = startMap()
        map.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_logout, 0)
        // The logout confirmation is a DialogFragment; idling commits it, so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = map.supportFragmentManager.findFragmentByTag("confirm_logout") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.confirm_btn).performClick()
        // Sign-out finishes asynchronously; a cleared user id in the preferences is the sign that
        // it is done.
        TestApp.waitFor { RidemsPreferences.getUserId() == null }
        val signIn = shadowOf(map).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        // The sign-in screen starts with CLEAR_TASK and NEW_TASK, so no earlier screen stays on
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, signIn.flags)
        assertEquals(false, node("users/$phone/online"))
        // the backend let go of this device: it is signed in again for the other tests
        val client = RestClient.getBaseClient()
        // A device check that does not return ok shows the backend no longer links this token to
        // the customer; the login right after restores it.
        assertFalse(client.verifyDevice(Model.LoginModel(phone, "device-token-ayesha")).execute().body()?.status == "ok")
        client.login(Model.LoginModel(phone, "device-token-ayesha")).execute()
    }

    @Test
    fun theCustomerIsOnlineWhileTheMapLivesAndOfflineAfter() {
        locatedAt(31.5104, 74.3416)
        // The log's size before the start is noted so that drop(before) only looks at entries this
        // test created.
        val before = TestApp.backend().recorded("activityLog").size
        // The controller is kept here because this test destroys the screen itself.
        val screen = start()
        TestApp.waitFor { screen.get().text(R.id.pickup_search_tv).isNotEmpty() }
        assertEquals(true, node("users/$phone/online"))
        assertTrue((node("users/$phone/appData") as String).startsWith("Android"))
        // The view model's report, sent with the public IP (empty when it can't be looked up) before
        // any location, and the map's with the pickup.
        TestApp.waitFor { TestApp.backend().recorded("activityLog").drop(before).any { it["IsOnline"].asString == "true" && it["Location"].asString == "" } }
        // The last entry with a location is the map's own report; it holds the pickup as
        // "lat,lng", for example "31.5104,74.3416".
        val log = TestApp.backend().recorded("activityLog").last { it["Location"].asString.isNotEmpty() }
        assertEquals("true", log["IsOnline"].asString)
        assertEquals("31.5104,74.3416", log["Location"].asString)

        // Destroying the screen should mark the customer offline, both in the activity log and
        // under the users node, with a lastSeen value.
        screen.pause().stop().destroy()
        TestApp.waitFor { TestApp.backend().recorded("activityLog").last()["IsOnline"].asString == "false" }
        assertEquals(false, node("users/$phone/online"))
        assertNotNull(node("users/$phone/lastSeen"))
    }

    private fun startMap(): MapActivity = start().get()

    private fun start(): ActivityController<MapActivity> {
        val screen = Robolectric.buildActivity(MapActivity::class.java).setup()
        screens.add(screen)
        // Draining the main looper runs the work posted during setup before the caller inspects
        // the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun locatedAt(lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Enabling GPS together with granting permission means the map finds a usable provider
        // without asking.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        fix(lat, lng)
    }

    private fun fix(lat: Double, lng: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            // Both timestamps are set to now, so the fix carries a current wall-clock and
            // elapsed-realtime time.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * Returns the view's text as a String, or an empty string for an empty TextView.
     */
    private fun MapActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The value at a path of the Realtime Database. */
    private fun node(path: String): Any? {
        // Stays null when the path holds nothing, when the read is cancelled, or when no callback
        // has run by the time the looper has been drained.
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // The single-value callback is delivered on the main looper; idling it is what lets value
        // be set before the return.
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }
}
