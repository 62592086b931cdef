/*
 * Sign-up screen tests. The screen takes a name, phone number and gender and fixes the customer's
 * location through the shadowed LocationManager, turning it into an address. It then asks for an
 * invitation code in InviteCodeDialog before going to OTPActivity with everything collected. The
 * tests cover a fix already available, location switched on from the settings prompt, incomplete
 * or already registered input, and an answer that arrives while the screen is stopped. The spinner
 * positions used map 1 to "Male" and 2 to "Female".
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.dialog.InviteCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

@RunWith(RobolectricTestRunner::class)
class SignupActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
    }

    /**
     * Fills the three fields and presses sign up in one go, so every call also submits.
     */
    private fun fill(signup: SignupActivity, name: String, phone: String, gender: Int) {
        signup.binding.userNameEt.setText(name)
        signup.binding.userPhoneEt.setText(phone)
        signup.binding.genderSpinner.setSelection(gender)
        signup.binding.signupBtn.performClick()
    }

    /** The location service, which the app may use. */
    private fun locations(): ShadowLocationManager {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted before the shadow is handed back, so the screen's
        // location request is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return shadowOf(app.getSystemService(LocationManager::class.java))
    }

    /** A GPS fix at Liberty Market, Lahore. */
    private fun ShadowLocationManager.fixAtLibertyMarket() = simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        // The fix is stamped with both the current wall clock and the elapsed-realtime clock.
        latitude = 31.5104; longitude = 74.3416; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    @Test
    fun signingUpTakesTheAddressHereAndACheckedInvitationCode() {
        val locations = locations()
        // GPS is enabled and the fix is simulated before the activity exists, so the screen finds
        // a position as soon as it asks.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.fixAtLibertyMarket()
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        TestApp.waitFor { signup.userLocationAddress != null }
        // The address is also the failure message, so a mismatch shows what was actually found.
        assertTrue(signup.userLocationAddress!!, signup.userLocationAddress!!.contains("Liberty"))

        fill(signup, "Sana Malik", "3450000001", 2)
        val invite = dialog<InviteCodeDialog>(signup, "invite_code_dialog")
        val code = invite.requireView().findViewById<android.widget.EditText>(R.id.invite_code_et)
        val error = invite.requireView().findViewById<android.widget.TextView>(R.id.error_message)
        // An unknown code keeps the dialog open and shows invalid_code_entered in its error line.
        code.setText("NOPE99")
        invite.requireView().findViewById<View>(R.id.ok_btn).performClick()
        TestApp.waitFor { error.visibility == View.VISIBLE }
        assertEquals(signup.getString(R.string.invalid_code_entered), error.text.toString())

        code.setText("AYESH1")
        invite.requireView().findViewById<View>(R.id.ok_btn).performClick()
        val otp = nextActivity(signup)
        assertEquals(OTPActivity::class.java.name, otp.component!!.className)
        assertEquals("+923450000001", otp.getStringExtra("phone_no"))
        assertEquals("Sana Malik", otp.getStringExtra("username"))
        assertEquals("AYESH1", otp.getStringExtra("inviteCode"))
        // Spinner position 2 is sent as "Female".
        assertEquals("Female", otp.getStringExtra("gender"))
        assertEquals(signup.userLocationAddress, otp.getStringExtra("locationAddress"))
        // The points are latitude and longitude joined by a comma, taken unchanged from the
        // simulated fix.
        assertEquals("31.5104,74.3416", otp.getStringExtra("locationPoints"))
        assertEquals("signup", otp.getStringExtra("from"))
    }

    @Test
    fun locationTurnedOnFromThePromptIsUsed() {
        val locations = locations()
        // With both providers off, the screen starts an activity for result. The test waits for it
        // by its request code, 507.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        TestApp.waitFor { shadowOf(signup).peekNextStartedActivityForResult()?.requestCode == 507 }
        // Consuming the request here lets receiveResult answer it.
        val settings = shadowOf(signup).nextStartedActivityForResult

        // GPS is switched on before the result is delivered, so when the screen checks again after
        // RESULT_OK it finds a provider enabled.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(signup).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The fix comes only after the result has been handled, so it reaches the location request
        // made in response to it.
        locations.fixAtLibertyMarket()
        TestApp.waitFor { signup.userLocationAddress != null }
        assertTrue(signup.userLocationAddress!!, signup.userLocationAddress!!.contains("Liberty"))
    }

    @Test
    fun anIncompleteFormOrARegisteredNumberStopsAndTheCodeMayBeSkipped() {
        val screen = Robolectric.buildActivity(SignupActivity::class.java).setup()
        val signup = screen.get()
        // An empty name stops the form before any request, so no invite dialog is shown.
        fill(signup, "", "3001234567", 0)
        assertEquals(signup.getString(R.string.please_enter_your_name), signup.binding.userNameEt.error)
        assertNull(signup.supportFragmentManager.findFragmentByTag("invite_code_dialog"))

        fill(signup, "Ayesha", "3001234567", 2)
        // The already registered message is shown, and the button stays usable afterwards.
        shows(signup, signup.getString(R.string.already_registered))
        assertTrue(signup.binding.signupBtn.isEnabled)

        // The answer comes while the app is in the background: no code is asked, signing up can go on.
        synchronized(TestApp.backend()) {
            fill(signup, "Omar Sheikh", "3450000002", 1)
            screen.pause().stop()
        }
        // The button comes back once the answer has been handled, while the screen is still
        // stopped. No dialog may be added at that point.
        TestApp.waitFor { signup.binding.signupBtn.isEnabled }
        assertNull(signup.supportFragmentManager.findFragmentByTag("invite_code_dialog"))
        screen.start().resume()
        // After resuming, a second click asks again, and this time the dialog appears.
        signup.binding.signupBtn.performClick()
        val invite = dialog<InviteCodeDialog>(signup, "invite_code_dialog")
        assertFalse(invite.isCancelable)
        // no code entered: told to enter one or skip
        invite.requireView().findViewById<View>(R.id.ok_btn).performClick()
        val error = invite.requireView().findViewById<android.widget.TextView>(R.id.error_message)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(signup.getString(R.string.enter_invite_code), error.text.toString())
        // Skipping sends an empty invite code. The location points are also empty because no fix
        // was simulated in this test. Spinner position 1 gives "Male".
        invite.requireView().findViewById<View>(R.id.skip_code).performClick()
        val otp = nextActivity(signup)
        assertEquals("", otp.getStringExtra("inviteCode"))
        assertEquals("", otp.getStringExtra("locationPoints"))
        assertEquals("Male", otp.getStringExtra("gender"))
    }
}
