/*
 * Robolectric test of the wallet screen. The expected balance text is built from the test
 * backend's record for the signed-in number, and the test waits until the screen shows it. It then
 * taps the payment-method row and the transactions link and checks which activity each one starts.
 * The payment-method screen receives the same text as the string extra "balance".
 */
package com.landevel.customer.activity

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
class WalletActivityTest {

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun showsTheBalanceAndOpensPaymentMethodsAndTransactions() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val amount = activity.findViewById<TextView>(R.id.wallet_amount_two)
        // The Double is put into the template unformatted, so a balance of 500.0 is expected as
        // "PKR 500.0".
        val balance = "PKR ${TestApp.backend().customer("+923001234567")["balance"].asDouble}"
        TestApp.waitFor { amount.text == balance }

        activity.findViewById<View>(R.id.pm_ll).performClick()
        val methods = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentMethodActivity::class.java.name, methods.component!!.className)
        assertEquals(balance, methods.getStringExtra("balance"))
        activity.findViewById<View>(R.id.transaction_tv).performClick()
        assertEquals(TransactionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
