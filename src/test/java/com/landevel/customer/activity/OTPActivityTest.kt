/*
 * Runs OTPActivity under Robolectric, reading the code it sends from the log entry under the
 * PhoneAuthProvider tag. The tests cover sign-in, sign-up, refused codes and numbers, and the
 * launch-date screen. otp() opens the screen and returns it with its code, enter() types a code
 * and taps verify, and read() fetches what the flow wrote to the database. setUp clears the whole
 * database so that each test starts with no users.
 */
package com.landevel.customer.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.dialog.TermsAndConditionsDialog
import com.landevel.customer.model.User
import com.landevel.customer.utils.RidemsPreferences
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
import org.robolectric.shadows.ShadowLog

/** What the database holds at the path, once read. */
fun <T> read(path: String, type: Class<T>): T? {
    // A single-value listener fires once; these locals carry its result out of the callback, and
    // the wait below runs until it has fired.
    var value: T? = null
    var read = false
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            value = snapshot.getValue(type)
            read = true
        }

        // A cancelled read leaves read false, so the wait never counts it as done.
        override fun onCancelled(error: DatabaseError) {}
    })
    TestApp.waitFor { read }
    return value
}

@RunWith(RobolectricTestRunner::class)
class OTPActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        FirebaseDatabase.getInstance().getReference().removeValue()
    }

    /** Opens the code screen as the screen before it does, and returns it with the code sent. */
    private fun otp(vararg extras: Pair<String, String>): Pair<OTPActivity, String> {
        val intent = Intent(RuntimeEnvironment.getApplication(), OTPActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val otp = Robolectric.buildActivity(OTPActivity::class.java, intent).setup().get()
        // Waiting for verify to be enabled lets the sending finish before the log is read.
        TestApp.waitFor { otp.findViewById<View>(R.id.verify_btn).isEnabled }
        val sent = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg
        assertTrue(sent, sent.startsWith("Verification code for ${intent.getStringExtra("phone_no")}: "))
        // The entry must name the phone passed in; its last six characters are taken as the code.
        return otp to sent.takeLast(6)
    }

    /** This install's token is Ayesha's, so that signing in keeps her seeded device. */
    private fun ayeshasDevice() = FirebaseApp.getInstance().applicationContext
        .getSharedPreferences("com.google.firebase.iid.token", Context.MODE_PRIVATE).edit().putString("token", "device-token-ayesha").commit()

    private fun enter(otp: OTPActivity, code: String) {
        otp.findViewById<android.widget.EditText>(R.id.otp_view).setText(code)
        otp.findViewById<View>(R.id.verify_btn).performClick()
    }

    @Test
    fun theRightCodeSignsInWithTheDeviceTokenAndAWrongOneIsRefused() {
        ayeshasDevice()
        val (otp, code) = otp("phone_no" to "+923001234567", "from" to "signin")

        // Five digits are refused as incomplete.
        enter(otp, "12345")
        shows(otp, otp.getString(R.string.enter_complete_code))
        // Each digit is raised by one, with 9 wrapping to 0, so 482915 becomes 593026: six digits
        // that differ from the code in every place.
        enter(otp, code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        shows(otp, otp.getString(R.string.invalid_code_entered))
        assertNull(shadowOf(otp).nextStartedActivity)

        enter(otp, code)
        // A known number signing in goes on to EnableLocation.
        assertEquals(EnableLocation::class.java.name, nextActivity(otp).component!!.className)
        val user = read("users/+923001234567", User::class.java)!!
        assertEquals("Ayesha Khan", user.name)
        // The token written by ayeshasDevice ends up both in the users record and in preferences.
        assertEquals("device-token-ayesha", user.firebaseId)
        assertTrue(RidemsPreferences.isLogin())
        assertEquals("1", RidemsPreferences.getUserId())
        assertEquals("AYESH1", RidemsPreferences.getUserInvitationCode())
        assertEquals("device-token-ayesha", RidemsPreferences.getUserFirebaseId())
    }

    @Test
    fun aNewCustomerIsRegisteredAcceptsTheTermsAndGoesToTheMap() {
        // Fine location is granted before the flow, and this sign-up ends on MapActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (otp, code) = otp("phone_no" to "+923450000003", "username" to "Zara Butt", "inviteCode" to "AYESH1",
            "gender" to "عورت", "locationAddress" to "Liberty Market, Lahore", "locationPoints" to "31.5104,74.3416",
            "from" to "signup")
        enter(otp, code)

        val terms = dialog<TermsAndConditionsDialog>(otp, "terms_agreement")
        // Agreeing counts only once the terms have loaded, which termsId 3 marks.
        TestApp.waitFor { terms.termsId == 3 }
        terms.requireView().findViewById<View>(R.id.agree_btn).performClick()
        assertEquals(MapActivity::class.java.name, nextActivity(otp).component!!.className)
        val customer = TestApp.backend().customer("+923450000003")
        assertEquals("Zara Butt", customer.get("customerName").asString)
        assertTrue(customer.get("isAgreeWithTerms").asBoolean)
        assertEquals("Zara Butt", read("users/+923450000003", User::class.java)!!.name)
        // The gender string is kept exactly as passed, non-Latin script included.
        assertEquals("عورت", RidemsPreferences.getUserGender())
    }

    @Test
    fun aNumberThatCantBeVerifiedOrIsAlreadyRegisteredIsTold() {
        val app = RuntimeEnvironment.getApplication()
        // A number without the + country code is refused.
        val bad = Robolectric.buildActivity(OTPActivity::class.java, Intent(app, OTPActivity::class.java)
            .putExtra("phone_no", "03001234567").putExtra("from", "signin")).setup().get()
        shows(bad, bad.getString(R.string.provide_valid_phone_no))

        val (otp, code) = otp("phone_no" to "+923211234567", "username" to "Bilal Ahmed", "inviteCode" to "",
            "gender" to "Male", "locationAddress" to "", "locationPoints" to "", "from" to "signup")
        enter(otp, code)
        shows(otp, "This number is already registered")
        // After the already-registered message, verify is enabled again and nothing starts, so the
        // customer can try again.
        assertTrue(otp.findViewById<View>(R.id.verify_btn).isEnabled)
        assertNull(shadowOf(otp).nextStartedActivity)
    }

    @Test
    fun beforeTheLaunchDayTheCodeLeadsToTheLaunchDateScreen() = withAppMode("launchingDate", nextYear) {
        ayeshasDevice()
        val (otp, code) = otp("phone_no" to "+923001234567", "from" to "signin")
        enter(otp, code)

        val next = nextActivity(otp)
        assertEquals(LaunchDateActivity::class.java.name, next.component!!.className)
        val launch = Robolectric.buildActivity(LaunchDateActivity::class.java, next).setup().get()
        assertTrue(nextYear in texts(launch.window.decorView))
        assertTrue("Referral Code: AYESH1" in texts(launch.window.decorView))
        launch.findViewById<View>(R.id.share_btn).performClick()
        // The share button starts a chooser; the intent being shared sits inside it under
        // EXTRA_INTENT, and its text is share_text with the referral code appended.
        val share = shadowOf(launch).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(launch.getString(R.string.share_text) + "AYESH1", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
