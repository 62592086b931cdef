/*
 * Renders a fixed list of notifications as rows that show title, description and a creation time
 * split into month, day and time labels. Read notifications get a white background and unread ones
 * grey. A tap on a row passes that notification to the NotCallback supplied by the host. The
 * adapter neither changes the read flag nor refreshes rows itself, so a new background shows only
 * after the host updates the data and redraws.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemNotificationBinding
import com.landevel.customer.network.Notification
import com.landevel.customer.utils.GlobalUtil

class NotificationAdapter(
    private val context: Context,
    private val notifications: List<Notification>,
    private val callback: NotCallback
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding: ItemNotificationBinding =
            ItemNotificationBinding.inflate(inflater, parent, false)
        return NotificationViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        holder.binding.titleTv.text = notification.title
        // Both branches set a colour because a recycled holder keeps whatever background its
        // previous row had.
        if (notification.isRead) {
            holder.binding.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }else{
            holder.binding.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey))
        }
        holder.binding.descTv.text = notification.description
        // The formatted date is split on spaces into month, day and trailing time parts
        GlobalUtil.formatNotDate(notification.createdOn).let {
            // An empty result clears the month, date and time text.
            if (it.isNotEmpty()) {
                // For a result such as "Jan 05 10:30 AM", parts is [Jan, 05, 10:30, AM].
                val parts = it.split(" ".toRegex()).toTypedArray()
                holder.binding.monthTv.text = parts[0]
                holder.binding.dateTv.text = parts[1]
                // The time comes from the last two tokens rather than fixed indexes, giving "10:30
                // AM" in that example; any tokens between index 1 and those two are not shown.
                holder.binding.timeTv.text = parts[parts.size - 2] + " " + parts[parts.size - 1]
            } else {
                holder.binding.monthTv.text = ""
                holder.binding.dateTv.text = ""
                holder.binding.timeTv.text = ""
            }
        }

        // The listener captures the notification bound here, so a tap reports the item this row
        // was showing when it was bound.
        holder.itemView.setOnClickListener {
            callback.markAsRead(notification)
        }

        
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    inner class NotificationViewHolder(val binding: ItemNotificationBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Implemented by the host to act on a tapped notification.
     */
    interface NotCallback{
        fun markAsRead(not:Notification)
    }
}
