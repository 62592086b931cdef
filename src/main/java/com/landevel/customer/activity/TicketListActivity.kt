/*
 * Lists the current user's support tickets. onCreate requests the list at once. getTickets first
 * shows the progress overlay with its spinner and hides the no-data view. A non-empty result hides
 * the overlay and hands the tickets to a new adapter. An empty result leaves the overlay up, hides
 * only the spinner and shows the no-data view.
 */
package com.landevel.customer.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.landevel.customer.R
import com.landevel.customer.adapter.TicketListAdapter
import com.landevel.customer.databinding.ActivityTicketListBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class TicketListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTicketListBinding
    /**
     * A new adapter is built in setTickets for each successful, non-empty load.
     */
    private lateinit var adapter: TicketListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityTicketListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Pre-Lollipop progress bars ignore the theme accent, so tint them by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            var wrapDrawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(wrapDrawable)
        }
        getTickets()
    }

    private fun getTickets() {
        // All three views are reset here, so each load starts with only the spinner showing,
        // whatever an earlier load left behind.
        binding.progressLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.noData.visibility = View.GONE
        RestClient.getBaseClient(this).getTicketList(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.TicketListResponse>() {
                override fun onSuccess(resp: Responses.TicketListResponse) {
                    // Zero tickets goes to the else branch: progressLayout stays visible, with the
                    // spinner swapped for the no-data view.
                    if (resp.tickets.size > 0) {
                        binding.progressLayout.visibility = View.GONE
                        setTicketList(resp.tickets)
                    } else {
                        binding.progressBar.visibility = View.GONE
                        binding.noData.visibility = View.VISIBLE
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    // The overlay is hidden before the base class handles the error. noData stays
                    // hidden, so a failed load shows neither a spinner nor the empty message.
                    binding.progressLayout.visibility = View.GONE
                    super.onError(t, errorCode)
                }
            })
    }

    private fun setTicketList(tickets: List<Responses.Ticket>) {
        // The adapter gets the tickets from the response; nothing else in this class keeps a
        // reference to that list.
        adapter = TicketListAdapter(this, tickets)
        binding.ticketsRv.adapter = adapter
    }
}
