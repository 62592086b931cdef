/*
 * Opens Help articles from each of Help's three lists and checks the HTML each article loads and
 * whether it offers the Email us button. setUp builds the Help screen for every test and waits for
 * all three adapters. open() clicks a row and replays the started intent into a real
 * HelpDetailsActivity. page() reads the data last passed to loadDataWithBaseURL, as the WebView
 * shadow records it.
 */
package com.landevel.customer.activity

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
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
class HelpDetailsActivityTest {
    /**
     * Built in setUp. open() reads the intents this instance starts, so every click must go
     * through it.
     */
    private lateinit var help: HelpActivity

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        TestApp.waitFor {
            listOf(R.id.faqs_rv, R.id.learn_more_rv, R.id.ride_reasons_rv).all { help.findViewById<RecyclerView>(it).adapter != null }
        }
    }

    /** Taps the row in the Help list and opens the article it starts. */
    private fun open(list: Int, position: Int): HelpDetailsActivity {
        help.findViewById<RecyclerView>(list).row(position).performClick()
        return Robolectric.buildActivity(HelpDetailsActivity::class.java, shadowOf(help).nextStartedActivity).setup().get()
    }

    /**
     * Returns the HTML most recently handed to the article's WebView through loadDataWithBaseURL.
     */
    private fun HelpDetailsActivity.page() = shadowOf(findViewById<WebView>(R.id.help_webview)).lastLoadDataWithBaseURL.data

    @Test
    fun aRideReasonsArticleEmailsUsAboutTheLastRide() {
        help.findViewById<View>(R.id.report_tv).performClick()
        // Report's intent is read only for its rideId, which the article's email must pass on as a
        // string extra.
        val rideId = shadowOf(help).nextStartedActivity.getIntExtra("rideId", 0).toString()
        val article = open(R.id.ride_reasons_rv, 1)

        assertEquals("<h3>I lost an item</h3>Describe the item; we will contact the driver.", article.page())
        val email = article.findViewById<View>(R.id.email_btn)
        assertEquals(View.VISIBLE, email.visibility)
        email.performClick()
        val next = shadowOf(article).nextStartedActivity
        assertEquals(EmailUsActivity::class.java.name, next.component!!.className)
        // The second reason must carry id 2 and its own title. Every extra is read as a string, so
        // rideId is compared as text.
        assertEquals(listOf("2", "I lost an item", rideId),
            listOf(next.getStringExtra("id"), next.getStringExtra("title"), next.getStringExtra("rideId")))
    }

    @Test
    fun faqAndLearnMoreArticlesShowTheAnswerWithoutEmail() {
        val faq = open(R.id.faqs_rv, 3)
        assertEquals("<h3>Can I cancel a ride?</h3>Yes. Cancelling after the driver has arrived costs the cancellation charge of the category.",
            faq.page())
        // An FAQ article hides the email button.
        assertEquals(View.GONE, faq.findViewById<View>(R.id.email_btn).visibility)

        val learnMore = open(R.id.learn_more_rv, 1)
        assertEquals("<h3>Invite friends</h3>Share your invitation code; your friends enter it when they sign up.", learnMore.page())
        // A learn-more article hides the email button too.
        assertEquals(View.GONE, learnMore.findViewById<View>(R.id.email_btn).visibility)
    }
}
