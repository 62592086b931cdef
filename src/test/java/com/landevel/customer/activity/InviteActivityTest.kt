package com.landevel.customer.activity

import android.content.Intent
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        RidemsPreferences.clear()
        TestApp.signIn()
    }

    @Test
    fun theInvitationCodeIsShownAndShared() {
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        assertEquals("AYESH1", invite.binding.inviteCode.text.toString())
        invite.binding.inviteBtn.performClick()
        val chooser = shadowOf(invite).nextStartedActivity
        assertEquals(invite.getString(R.string.invite_friends), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(invite.getString(R.string.share_text) + "AYESH1", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
