/*
 * Lists support tickets with their title, open or closed status, number and dates, and opens
 * TicketDetailActivity for a tapped ticket. Each row is filled straight from the Ticket at its
 * position, and the adapter keeps no state of its own.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.activity.TicketDetailActivity
import com.landevel.customer.databinding.ItemTicketListBinding
import com.landevel.customer.network.Responses

class TicketListAdapter(private val context: Context, private val ticketList: List<Responses.Ticket>) :
    RecyclerView.Adapter<TicketListAdapter.TicketViewHolder>() {
    class TicketViewHolder(var binding: ItemTicketListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val binding = ItemTicketListBinding.inflate(LayoutInflater.from(context), parent, false)
        return TicketViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return ticketList.size
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val ticket = ticketList[position]
        holder.binding.reasonTv.text = ticket.title
        // isOpened picks between two fixed status labels. ticketNo is turned to text before
        // formatting, so for example 42 shows as "Ticket No: 42".
        holder.binding.statusTv.text = if (ticket.isOpened) "Status: Open" else "Status: Closed"
        holder.binding.ticketIdTv.text = String.format("Ticket No: %s", ticket.ticketNo.toString())
        holder.binding.createdDate.text = ticket.createdDate
        holder.binding.updatedDate.text = ticket.lastUpdated
        // The ticket's id, not its ticketNo, is sent to the detail screen under the "ticketId"
        // extra key.
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    TicketDetailActivity::class.java
                ).putExtra("ticketId", ticket.id)
            )
        }
    }

}
