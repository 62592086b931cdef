/*
 * Checks the coming-soon screen. The date extra is shown exactly as passed, the referral line
 * carries the signed-in customer's code, and sharing starts a chooser whose inner ACTION_SEND text
 * is share_text followed by that code.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchDateActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun comingSoonShowsTheLaunchDateAndSharesMyReferralCode() {
        // As OTPActivity.checkDate starts it for a launch date still to come.
        val launch = Robolectric.buildActivity(LaunchDateActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LaunchDateActivity::class.java).putExtra("date", "Mar 01, 2031")).setup().get()
        // The date is shown as given, with no parsing or reformatting.
        assertEquals("Mar 01, 2031", launch.findViewById<TextView>(R.id.date_tv).text.toString())
        // The code follows a fixed "Referral Code: " prefix.
        assertEquals("Referral Code: AYESH1", launch.findViewById<TextView>(R.id.referal_code_tv).text.toString())

        launch.findViewById<View>(R.id.share_btn).performClick()
        val chooser = shadowOf(launch).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent itself is carried in the chooser's EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, launch.getString(R.string.share_text) + "AYESH1"),
            listOf(share.action, share.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
