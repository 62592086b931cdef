/*
 * Shows a ticket's replies as a chat. The customer's own messages go on the end side with a sent
 * background and a seen mark, and all other messages go on the start side. A date label appears
 * above a reply only when its dated value differs from the reply before it, so consecutive replies
 * from one day share a single label. Every branch sets each view's state, because rows are reused.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemChatBinding
import com.landevel.customer.network.Responses

class TicketRepliesAdapter(
    private var context: Context,
    private var replyList: List<Responses.TicketReply>
) : RecyclerView.Adapter<TicketRepliesAdapter.RepliesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepliesViewHolder {
        val binding = ItemChatBinding.inflate(LayoutInflater.from(context), parent, false)
        return RepliesViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return replyList.size
    }

    override fun onBindViewHolder(holder: RepliesViewHolder, position: Int) {
        val reply: Responses.TicketReply = replyList[position]
        // Replies without a user id are the customer's own messages
        if (reply.userId == null) {
            holder.binding.msgLayout.gravity = Gravity.END
            // Setting the row to RTL moves the bubble to the end side. The bubble itself is set
            // back to LTR so its text still lays out left to right.
            holder.binding.mainLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            holder.binding.msgLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            holder.binding.msgLayout.background = ContextCompat.getDrawable(context, R.drawable.chat_bg_sent)
            holder.binding.seenStatus.visibility = View.VISIBLE
        } else {
            holder.binding.msgLayout.gravity = Gravity.START
            holder.binding.mainLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            holder.binding.msgLayout.background = ContextCompat.getDrawable(context, R.drawable.chat_received_bg)
            holder.binding.seenStatus.visibility = View.GONE
        }
        // At position 0 there is no earlier reply, so previousDate is null and the label shows
        // whenever this reply has a date. For example, dated values X, X, Y show labels on the
        // first and third rows only.
        val previousDate: String? =
            if (position >= 1) replyList[position - 1].dated else null
        if (previousDate != reply.dated) {
            holder.binding.dateTv.text = reply.dated
            holder.binding.dateTv.visibility = View.VISIBLE
        } else {
            holder.binding.dateTv.visibility = View.GONE
        }
        holder.binding.messageTv.text = reply.reply
        holder.binding.messageTv.visibility = View.VISIBLE
        holder.binding.timeTv.text = reply.time
    }

    inner class RepliesViewHolder(var binding: ItemChatBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
