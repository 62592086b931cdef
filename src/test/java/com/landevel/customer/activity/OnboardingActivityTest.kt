/*
 * Walks OnboardingActivity's pages by tapping its single button. The first two taps only page
 * forward and turn the button's label into get_started, while the stored onboarding flag stays
 * false. The third tap opens SignInActivity, finishes the screen and records onboarding as done in
 * RidemsPreferences.
 */
package com.landevel.customer.activity

import com.landevel.customer.R
import com.landevel.customer.TestApp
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

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
    }

    @Test
    fun tappingThroughThePagesMarksOnboardingDoneAndOpensSignIn() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val button = onboarding.findViewById<android.widget.Button>(R.id.btn_get_started)
        // This text is on screen as soon as the activity opens.
        assertTrue("Confirm Your Driver" in texts(onboarding.window.decorView))

        button.performClick()
        button.performClick()
        assertEquals(onboarding.getString(R.string.get_started), button.text.toString())
        // Two taps start nothing and leave the flag unset.
        assertNull(shadowOf(onboarding).nextStartedActivity)
        assertFalse(RidemsPreferences.getOnBoardingCompleted())

        button.performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
        assertTrue(RidemsPreferences.getOnBoardingCompleted())
    }
}
