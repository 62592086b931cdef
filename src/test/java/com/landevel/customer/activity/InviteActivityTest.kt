/*
 * Checks that the Invite screen shows the signed-in customer's invitation code and that its button
 * starts a chooser wrapping a plain-text ACTION_SEND. The shared text is the share_text string
 * with the code appended, and the chooser's title is the invite_friends string.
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun inviteSharesMyCode() {
        // As the drawer's nav_invite starts it.
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        assertEquals("AYESH1", invite.findViewById<TextView>(R.id.invite_code).text.toString())

        invite.findViewById<View>(R.id.invite_btn).performClick()
        val chooser = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(invite.getString(R.string.invite_friends), chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The share intent itself travels inside the chooser as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", invite.getString(R.string.share_text) + "AYESH1"),
            listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
