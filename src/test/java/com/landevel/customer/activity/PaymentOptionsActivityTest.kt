/*
 * Checks that the payment-options screen loads its web page with JavaScript enabled and hides the
 * loading overlay once progress gets far enough.
 */
package com.landevel.customer.activity

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.landevel.customer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentOptionsActivityTest {

    @Test
    fun loadsThePaymentPageAndHidesTheProgressWhenAlmostLoaded() {
        val activity = Robolectric.buildActivity(PaymentOptionsActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals("https://www.app.example/customer-payment-options", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)

        val overlay = activity.findViewById<View>(R.id.frameLayout)
        val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
        // This calls the WebChromeClient that the activity installed. At 40 the overlay stays
        // visible and the bar mirrors the value. At 90 the overlay is gone, so the cutoff lies
        // above 40 and at or below 90.
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(40, progress.progress)
        shadowOf(web).webChromeClient.onProgressChanged(web, 90)
        assertEquals(View.GONE, overlay.visibility)
    }
}
