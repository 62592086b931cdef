/*
 * Shows the current user's transactions in a vertical list. onCreate inflates the layout and makes
 * the toolbar's navigation button close the screen. It then creates an empty list, which
 * setRecycler hands to the adapter before getTransactions starts the request. The network callback
 * appends the server's entries to that same list and then tells the adapter to redraw. The
 * progress bar is shown while the request runs and is hidden again on both success and error.
 */
package com.landevel.customer.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.landevel.customer.R
import com.landevel.customer.adapter.TransactionAdapter
import com.landevel.customer.databinding.ActivityTransactionsBinding
import com.landevel.customer.model.Transaction
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class TransactionsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTransactionsBinding
    private lateinit var transactionAdapter: TransactionAdapter
    /**
     * This is the list the adapter is built with and the one onSuccess appends to, so it must be
     * assigned before setRecycler runs.
     */
    private lateinit var transactions: MutableList<Transaction>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextAppearance(
            this,
            R.style.MontserratTextAppearance
        )

        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Tinting is applied only below API 21, and there the tinted indeterminate drawable is
        // set back as the indeterminate drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val wrapDrawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(wrapDrawable)
        }
    // It must be set before setRecycler, because the adapter is constructed with this list.
    transactions= mutableListOf()
        setRecycler()
    }

    private fun setRecycler() {
        binding.transactionRv.layoutManager = LinearLayoutManager(this)
        transactionAdapter = TransactionAdapter(this, transactions)
        binding.transactionRv.adapter = transactionAdapter
        // The request starts only after the adapter is attached, so the callback always has an
        // adapter to notify.
        getTransactions()
    }

    private fun getTransactions() {
        binding.progressBar.visibility = View.VISIBLE
        val userId =  RidemsPreferences.getUserId()
        val client = RestClient.getBaseClient(this)
        client.getTransactions(userId).enqueue(object : RidemsCallback<Responses.TranstactionResponse?>() {
            override fun onSuccess(resp: Responses.TranstactionResponse?) {
                binding.progressBar.visibility = View.GONE
                // A null response or null data leaves the list unchanged and shows no empty state.
                // Only a non-null empty list makes noData visible.
                resp?.let {
                  it.data?.let {
                      if (it.isEmpty()){
                          binding.noData.visibility = View.VISIBLE
                      }else{
                          // Entries are appended and never cleared here, so a second successful
                          // call in the same activity would add the same rows again.
                          transactions.addAll(it)
                      }
                  }
                }
                // This runs on every success, including when nothing was added.
                transactionAdapter.notifyDataSetChanged()
            }

            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                binding.progressBar.visibility = View.GONE
                // Codes 502 and 503 mean the request itself failed, so its message is shown. Any
                // other error shows the empty state only for code 520.
                if (errorCode in 502..503){
                    Toast.makeText(this@TransactionsActivity, t.message, Toast.LENGTH_SHORT).show()
                }else{
                    when (errorCode) {
                        520 -> {
                            binding.noData.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }
}
