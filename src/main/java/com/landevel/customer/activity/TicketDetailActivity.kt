/*
 * Shows one support ticket with its reply thread and lets the user post new replies. onCreate
 * reads the ticket id from the intent and loads the ticket only when an id was passed. The success
 * path fills the header views and copies the replies into the shared list, then builds the adapter
 * over that same list. sendReply posts a message and, when the server answers "ok", appends the
 * returned reply to that list and tells the adapter where it went. While a request runs, either
 * the content or the input controls are hidden or disabled.
 */
package com.landevel.customer.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.landevel.customer.R
import com.landevel.customer.adapter.TicketRepliesAdapter
import com.landevel.customer.databinding.ActivityTicketDetailBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class TicketDetailActivity : AppCompatActivity() {
    /**
     * -1 means no id was passed; onCreate loads details only when the extra replaced it.
     */
    private var ticketId = -1
    /**
     * The adapter built in setData holds this same list, so a reply added here by sendReply shows
     * up once the adapter is told of the insert.
     */
    private var replies = arrayListOf<Responses.TicketReply>()
    lateinit var binding: ActivityTicketDetailBinding
    lateinit var adapter: TicketRepliesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a "ticketId" extra the id stays -1, no request is sent, and the views keep what
        // the layout defines.
        ticketId = intent.getIntExtra("ticketId", -1)
        binding.backBtn.setOnClickListener {
            finish()
        }
        // Pre-Lollipop progress bars ignore the theme accent, so tint them by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            var wrapDrawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(wrapDrawable)
        }
        binding.sendIv.setOnClickListener {
            // Empty input sends nothing, but text made only of spaces is not empty and is sent as
            // is.
            if (binding.msgEt.text.isNotEmpty()) {
                sendReply(binding.msgEt.text.toString())
            }
        }
        if (ticketId != -1) {
            getTicketDetails()
        }
    }

    private fun getTicketDetails() {
        // Covers the content and the bottom input bar until either callback runs.
        showHideProgress(true)
        RestClient.getBaseClient(this).getTicket(ticketId.toString())
            .enqueue(object : RidemsCallback<Responses.TicketResponse>() {
                override fun onSuccess(resp: Responses.TicketResponse?) {
                    // The progress view is hidden in both outcomes, so the content comes back even
                    // when there is nothing to show.
                    showHideProgress(false)
                    if (resp != null) {
                        // setData reads the ticket's fields and replies directly from the
                        // response.
                        setData(resp.ticket)
                    } else {
                        Toast.makeText(this@TicketDetailActivity, "No detail", Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    showHideProgress(false)
                    Toast.makeText(
                        this@TicketDetailActivity,
                        getString(R.string.error_occurred),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * One flag drives all three views: showing progress hides the scroll content and the bottom
     * bar, and hiding it shows them again.
     */
    private fun showHideProgress(showProgress: Boolean) {
        binding.progressLayout.visibility = if (showProgress) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (showProgress) View.GONE else View.VISIBLE
        binding.bottom.visibility = if (showProgress) View.GONE else View.VISIBLE
    }

    /**
     * This is where adapter is first assigned; the success path of sendReply adds to it once it is.
     */
    private fun setData(ticket: Responses.Ticket) {
        binding.reasonTv.text = ticket.title
        // isOpened picks between two fixed labels, so any ticket that is not open shows as closed.
        binding.statusTv.text = if (ticket.isOpened) "Status: Open" else "Status: Closed"
        binding.ticketIdTv.text = String.format("Ticket No: %s", ticket.ticketNo.toString())
        binding.createdDate.text = ticket.createdDate
        binding.updatedDate.text = ticket.lastUpdated
        // Adds to the list rather than replacing it, and the adapter below is then built over it.
        replies.addAll(ticket.replies)

        adapter = TicketRepliesAdapter(this, replies)
        binding.ticketChatRv.adapter = adapter
        // Keep the latest reply visible when the list shrinks (e.g. keyboard opens)
        binding.ticketChatRv.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                // A smaller bottom edge means the list got shorter, for example from 800 to 500 px
                // when the keyboard opens. The scroll is posted 100 ms later so it runs after the
                // new layout is in place.
                if (adapter.itemCount > 0) {
                    binding.ticketChatRv.postDelayed(object : Runnable {
                        override fun run() {
                            // itemCount - 1 is the last index, so with 5 replies the list scrolls
                            // to position 4.
                            binding.ticketChatRv.smoothScrollToPosition(adapter.itemCount - 1)
                        }
                    }, 100)
                }
            }
        }
    }

    private fun sendReply(msg: String) {
        // Both controls stay disabled while the request is pending, so the same text can't be sent
        // twice. A response or an error turns them back on.
        binding.msgEt.isEnabled = false
        binding.sendIv.isEnabled = false
        // The reply carries the stored user id and this screen's ticket id.
        val model = Model.TicketReplyModel(msg, RidemsPreferences.getUserId().toInt(), ticketId)
        RestClient.getBaseClient(this).sendTicketReply(model)
            .enqueue(object : RidemsCallback<Responses.TicketReplyResponse>() {
                override fun onSuccess(resp: Responses.TicketReplyResponse?) {
                    if (resp != null) {
                        binding.msgEt.isEnabled = true
                        binding.sendIv.isEnabled = true
                        // The match ignores case, so "OK" and "ok" both count as success.
                        if (resp.status.equals("ok", true)) {
                            // Input is cleared only on success, so a rejected message stays in the
                            // field to retry.
                            binding.msgEt.text.clear()
                            replies.add(resp.reply)
                            // The new reply is always the last item, at index size - 1. Without
                            // loaded details there is no thread to add it to.
                            if (::adapter.isInitialized) {
                                adapter.notifyItemInserted(replies.size - 1)
                                binding.ticketChatRv.smoothScrollToPosition(adapter.itemCount - 1)
                            }
                        } else {
                            Toast.makeText(
                                this@TicketDetailActivity,
                                "unable to send message",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // Turned back on so the user can retry the same text.
                    binding.msgEt.isEnabled = true
                    binding.sendIv.isEnabled = true
                    Toast.makeText(
                        this@TicketDetailActivity,
                        getString(R.string.error_occurred),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }
}
