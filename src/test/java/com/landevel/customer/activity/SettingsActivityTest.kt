/*
 * Checks that the settings screen shows the signed-in customer's name. The terms, security and
 * contact items each open the same TACDialog under one tag with their own title, and the user-info
 * row opens AccountActivity.
 */
package com.landevel.customer.activity

import android.view.View
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.dialog.TACDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun showsTheCustomerAndOpensTheTermsSecurityAndContactPages() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Ayesha Khan", settings.binding.nameTv.text.toString())

        // Each pair is a menu item and the string resource its page must show as a title.
        for ((item, title) in listOf(settings.binding.tacTv to R.string.terms_and_privacy,
                settings.binding.securityTv to R.string.security, settings.binding.contactUsTv to R.string.contact_us)) {
            item.performClick()
            val page = dialog<TACDialog>(settings, "tac_dialog")
            // The texts helper gathers the visible texts of the dialog's view tree, so the title
            // only has to appear somewhere in it.
            assertTrue(settings.getString(title) in texts(page.requireView()))
            page.requireView().findViewById<View>(R.id.back_btn).performClick()
            // Waiting for the tag to clear matters: otherwise the next pass could find the dialog
            // that is still closing and test the wrong page.
            TestApp.waitFor { settings.supportFragmentManager.findFragmentByTag("tac_dialog") == null }
        }
        settings.binding.userInfo.performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
