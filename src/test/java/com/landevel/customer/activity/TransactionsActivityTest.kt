/*
 * Robolectric tests of the transaction history screen. Once the adapter reports rows, text()
 * flattens each bound row into one " | "-joined string. Each expected transaction is then found by
 * indexOf, and its position, amount colour and month header are checked. The second test switches
 * to a freshly made customer before the screen starts and expects the empty state in place of a
 * list.
 */
package com.landevel.customer.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.adapter.TransactionAdapter
import com.landevel.customer.databinding.ItemTransactionHistoryBinding
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestApp.start()
        TestApp.signIn()
    }

    /**
     * Joins date, time, type, source, ride id and amount in that order. A top-up has no ride id,
     * which gives the double space between two separators in its expected string.
     */
    private fun text(row: ItemTransactionHistoryBinding) = listOf(row.transDate, row.transTime, row.transType, row.transFrom,
        row.rideIdTv, row.transAmount).joinToString(" | ") { it.text }

    @Test
    fun listsCreditsAndDebitsUnderTheirMonth() {
        val activity = Robolectric.buildActivity(TransactionsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.transaction_rv)
        TestApp.waitFor { list.adapter!!.itemCount > 0 }
        val rows = rows(list).map { (it as TransactionAdapter.ViewHolder).binding }
        val shown = rows.map(::text)
        val topUp = shown.indexOf("Dec 01, 2024 | 01:00 PM | Top-up | Card |  | + PKR 300")
        val cancellation = shown.indexOf("Nov 25, 2024 | 09:20 AM | Cancellation | Wallet | 102 | - PKR 30")
        val fare = shown.indexOf("Nov 18, 2024 | 06:35 PM | Ride fare | Wallet | 101 | - PKR 250")
        // This pins the order: the cancellation sits right after the top-up and the ride fare
        // right after that, newest first. indexOf gives -1 for a missing row, which fails this
        // check, and the full shown list becomes the failure message.
        assertEquals(shown.toString(), listOf(topUp + 1, topUp + 2), listOf(cancellation, fare))
        // Credits are drawn black and debits red.
        assertEquals(app.getColor(R.color.black), rows[topUp].transAmount.currentTextColor)
        assertEquals(app.getColor(R.color.red), rows[fare].transAmount.currentTextColor)
        // The month header shows only on the first row of a month. The cancellation opens the
        // November group, so the ride fare below it hides its own header.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(rows[cancellation], rows[fare]).map { it.monthTv.visibility })
        assertEquals("Nov", rows[cancellation].monthTv.text)
    }

    @Test
    fun aCustomerWithoutTransactionsSeesNoData() {
        // The customer id from newCustomer() is stored before the screen is built, so the load
        // runs for an account with no transactions.
        RidemsPreferences.setUserId(newCustomer())
        val activity = Robolectric.buildActivity(TransactionsActivity::class.java).setup().get()
        TestApp.waitFor { activity.findViewById<View>(R.id.no_data).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }
}
