/*
 * Robolectric tests for the wallet's payment-method screen. Each test opens the screen with a
 * balance extra, taps add card to show the add-card dialog, fills its card form and reads the
 * result from toasts. Before each test, TestApp.start and TestApp.signIn set up a signed-in
 * session. TestApp.paymentPaid decides whether the payment service approves a card, and it is put
 * back to false after each test. Asynchronous work is settled either by idling the main looper or
 * by polling with TestApp.waitFor.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.braintreepayments.cardform.view.CardForm
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.dialog.AddCardDialog
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentMethodActivityTest {
    /**
     * Application context, used to build the intent that starts the screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    @After
    fun unpaid() {
        // The first test sets the flag to true, so it is cleared here to keep declines as the
        // starting state for whichever test runs next.
        TestApp.paymentPaid = false
    }

    /** As the wallet starts it, with the balance it shows. */
    private fun open(): ActivityController<PaymentMethodActivity> = Robolectric.buildActivity(
        PaymentMethodActivity::class.java, Intent(app, PaymentMethodActivity::class.java).putExtra("balance", "PKR 270.0")
    ).setup()

    /**
     * Idling the main looper lets the dialog's fragment transaction commit, so the tag lookup can
     * find it. If no fragment is shown under "add_card", the cast to the non-null AddCardDialog
     * throws and the test fails at this point.
     */
    private fun addCard(activity: PaymentMethodActivity): AddCardDialog {
        activity.findViewById<View>(R.id.add_card_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("add_card") as AddCardDialog
    }

    /**
     * requireView throws if the dialog's view has not been created yet, so call this only after
     * addCard has returned.
     */
    private fun AddCardDialog.form() = requireView().findViewById<CardForm>(R.id.card_form)

    @Test
    fun aCardIsCheckedWithThePaymentServiceWhichDeclinesUnlessPaid() {
        val activity = open().get()
        assertEquals("PKR 270.0", activity.findViewById<TextView>(R.id.balance_tv).text)
        val dialog = addCard(activity)
        dialog.form().cardEditText.setText("4111111111111111")
        dialog.form().expirationDateEditText.setText("1230")
        dialog.form().cvvEditText.setText("123")
        val add = dialog.requireView().findViewById<View>(R.id.add_btn)

        // With paymentPaid still false the service declines. Any toast is awaited here because
        // none has been shown yet in this test.
        add.performClick()
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast())

        // The same dialog and button are used again, which also checks that a declined card leaves
        // the dialog open for another try.
        TestApp.paymentPaid = true
        add.performClick()
        // A toast already exists from the first attempt, so the wait has to match the exact text
        // rather than just a non-null toast.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "Payment successful" }

        activity.findViewById<View>(R.id.card_trans).performClick()
        // nextStartedActivity removes the intent it returns. The !! fails if the started intent
        // has no explicit component.
        assertEquals(TransactionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anIncompleteCardIsNotSentAndTheDialogSurvivesRecreation() {
        val controller = open()
        val dialog = addCard(controller.get())
        // Only four digits are entered and the expiry stays empty, so two of the form's fields are
        // incomplete.
        dialog.form().cardEditText.setText("4111")
        dialog.requireView().findViewById<View>(R.id.add_btn).performClick()
        // The sleep gives any background request time to come back before the looper is idled. No
        // toast afterwards means nothing reached the payment service, since the first test shows
        // that both outcomes produce a toast.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.form().cardEditText.isError)
        assertTrue(dialog.form().expirationDateEditText.isError)

        // recreate destroys and rebuilds the activity. The fragment manager must restore the
        // dialog under the same tag.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("add_card") is AddCardDialog)
    }
}
