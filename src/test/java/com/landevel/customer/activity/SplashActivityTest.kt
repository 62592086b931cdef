/*
 * Holds the shared helpers that the other screen tests in this package use, and the splash screen
 * tests. nextActivity, shows and dialog poll with TestApp.waitFor until the screen has done its
 * asynchronous work, and texts walks a view tree. withAppMode changes a field of the test
 * backend's app-mode settings for one block and puts it back afterwards. The splash tests cover
 * the signed-in route to MapActivity, onboarding and sign-in for new users, sign-out when the
 * stored device id differs, the terms prompt, the forced update and the coming-soon screen.
 */
package com.landevel.customer.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.landevel.backend.BackendServer
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.dialog.TermsAndConditionsDialog
import com.landevel.customer.dialog.UpdateAppDialog
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The activity started next, once the app has started one. */
fun nextActivity(activity: Activity): Intent {
    // Waits with peek, which leaves the intent in place, then consumes it. Two calls in a row
    // therefore return two different started activities.
    TestApp.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** The texts that a view tree shows, snackbars included. */
fun texts(view: View): List<String> = when {
    // GONE views and everything under them are skipped. INVISIBLE views are still included.
    view.visibility == View.GONE -> emptyList()
    // Groups are walked depth first in child order, before the TextView check, so every TextView
    // subclass such as a button contributes its text.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/**
 * Polls until the text appears anywhere in the activity's decor view.
 */
fun shows(activity: Activity, text: String) = TestApp.waitFor { text in texts(activity.window.decorView) }

/** The dialog the activity shows under the tag, once it shows it. */
inline fun <reified T> dialog(activity: AppCompatActivity, tag: String): T {
    // T is reified, so the cast below is checked. A fragment of another type under the tag throws
    // ClassCastException.
    TestApp.waitFor { activity.supportFragmentManager.findFragmentByTag(tag) != null }
    return activity.supportFragmentManager.findFragmentByTag(tag) as T
}

/** A launch day in the future, as the backend writes it. */
val nextYear: String = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(Date(System.currentTimeMillis() + 365L * 86_400_000))

/** Runs the body with the backend's app mode changed, and sets it back after. */
fun withAppMode(key: String, value: String, body: () -> Unit) {
    // Reads the backend's private db field by reflection, because the app-mode settings are held
    // inside that JsonObject.
    val db = BackendServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(TestApp.backend()) as JsonObject
    val mode = db.getAsJsonObject("appMode")
    // If the key was absent, old is null and Gson stores a JSON null there on restore.
    val old = mode.get(key)
    mode.addProperty(key, value)
    try {
        body()
    } finally {
        // The restore runs in finally, so a failing body still leaves the mode as it was for later
        // tests. Nested calls unwind in reverse order.
        mode.add(key, old)
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
    }

    @Test
    fun aSignedInCustomerIsVerifiedAndGoesToTheMapWithMessagesAndCategories() {
        TestApp.signIn()
        // A stale stored name has to be replaced by the name fetched from the backend during
        // verification.
        RidemsPreferences.setUserName("old name")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(MapActivity::class.java.name, nextActivity(splash).component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals("Thank you for riding with us. You paid", GlobalUtil.billPaidMessage)
        assertFalse(RidemsPreferences.isTestMode())
        // The cached categories must come in the backend's order, one row per category.
        assertEquals(listOf("Bike", "Mini", "AC Car"),
            VehicleTypeDatabase.getInstance(splash).vehicleTypeDao().all.map { it.categoryName })
        assertEquals("Ayesha Khan", RidemsPreferences.getUserName())
        assertTrue(RidemsPreferences.isUserApproved())
    }

    @Test
    fun theFirstRunGoesToOnboardingThenSignInAndAnotherDeviceIsSignedOut() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, nextActivity(first).component!!.className)

        // With onboarding marked done and no sign-in, the splash goes to SignInActivity.
        RidemsPreferences.setOnBoardingCompleted(true)
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(SignInActivity::class.java.name, nextActivity(later).component!!.className)

        TestApp.signIn()
        // A device id different from the backend's record counts as a session elsewhere. The
        // customer is signed out, the phone is cleared and onboarding is shown again.
        RidemsPreferences.setUserFirebaseId("token-of-another-device")
        val elsewhere = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, nextActivity(elsewhere).component!!.className)
        assertFalse(RidemsPreferences.isLogin())
        assertNull(RidemsPreferences.getUserPhone())
    }

    @Test
    fun termsNotYetAcceptedAreAskedForAndDisagreeingCloses() {
        TestApp.signIn()
        // Switching to this phone and device id selects a backend customer whose terms have not
        // been accepted yet.
        RidemsPreferences.setUserPhone("+923211234567")
        RidemsPreferences.setUserFirebaseId("device-token-bilal")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val terms = dialog<TermsAndConditionsDialog>(splash, "terms_agreement")
        // The dialog loads the terms asynchronously, so the test waits until their id is set.
        TestApp.waitFor { terms.termsId == 3 }
        assertFalse(terms.isCancelable)
        // An acceptance that fails leaves both answers open.
        val cancel = terms.requireView().findViewById<View>(R.id.cancel_btn)
        // Agreeing while offline fails, and the wait ends once the cancel button is enabled again.
        TestApp.offline {
            terms.requireView().findViewById<View>(R.id.agree_btn).performClick()
            TestApp.waitFor { cancel.isEnabled }
        }
        cancel.performClick()
        // Disagreeing closes the app without starting any screen. The customer's name was still
        // fetched before the prompt appeared.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals("Bilal Ahmed", RidemsPreferences.getUserName())
    }

    @Test
    fun aNewerVersionOnTheStoreForcesTheUpdate() = withAppMode("customerAppVersion", "1.18.1") {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val update = dialog<UpdateAppDialog>(splash, "update_dialog")
        assertFalse(update.isCancelable)
        update.requireView().findViewById<View>(R.id.confirm_btn).performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.landevel.customer", store.dataString)
        update.requireView().findViewById<View>(R.id.cancel_btn).performClick()
        assertTrue(splash.isFinishing)

        // 1.9 is older than 1.18.
        withAppMode("customerAppVersion", "1.9") {
            val older = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // No one is signed in here, so an accepted version continues to onboarding.
            assertEquals(OnboardingActivity::class.java.name, nextActivity(older).component!!.className)
        }
    }

    @Test
    fun beforeTheLaunchDayASignedInCustomerSeesComingSoonAndSharesTheCode() = withAppMode("launchingDate", nextYear) {
        TestApp.signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        TestApp.waitFor { splash.binding.dateTv.text.isNotEmpty() }
        assertEquals(View.VISIBLE, splash.binding.comingSoonGroup.visibility)
        assertEquals(nextYear, splash.binding.dateTv.text.toString())
        assertEquals("Referral Code: AYESH1", splash.binding.referalCodeTv.text.toString())
        splash.binding.shareBtn.performClick()
        // Sharing goes through a chooser, whose wrapped intent sits in EXTRA_INTENT.
        val share = shadowOf(splash).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(splash.getString(R.string.share_text) + "AYESH1", share.getStringExtra(Intent.EXTRA_TEXT))
        // The coming-soon screen does not go on to any other activity.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
