/*
 * Binds each ride in the history list to a row showing pickup, destination, a fare, and the time
 * and status of the latest ride-history entry. A row also shows a month header when its month
 * token differs from the previous row's, so each bind reads the list element before it too. The
 * from value decides what a tap opens: trip details when it equals "history", otherwise the
 * problem report screen, and each gets the ride id.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.activity.ReportProblemActivity
import com.landevel.customer.activity.TripDetailActivity
import com.landevel.customer.databinding.ItemHistoryBinding
import com.landevel.customer.model.History

class HistoryAdapter(
    internal val from: String,
    internal val context: Context,
    private val historyList: List<History>
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    inner class HistoryViewHolder(var binding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(history: History, pos: Int) {
            binding.pickupTv.text = history.locationFrom
            binding.destTv.text = history.locationTo

            // The last entry of rideHistory supplies both time and status, so rideHistory must not
            // be empty or the size-1 index throws.
            val createdOn = history.rideHistory[history.rideHistory.size-1].createdOn
            binding.dateTimeTv.text = createdOn
            val totalAmount = history.totalAmount
            val cancellationCharges = history.cancellationCharges
            // A nonzero total is shown first, in black; failing that, a nonzero cancellation
            // charge is shown in red; failing both, the zero string. Math.round turns 149.6 into
            // 150, which is shown as "PKR 150".
            if(totalAmount!=null && totalAmount!=0f) {
                binding.fareTv.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.fareTv.text = String.format("PKR %s", Math.round(totalAmount).toString())
            }else if(cancellationCharges!=null && cancellationCharges!=0f) {
                binding.fareTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                binding.fareTv.text = String.format("PKR %s", Math.round(cancellationCharges).toString())
            }else{
                binding.fareTv.setTextColor(ContextCompat.getColor(context, R.color.black))
                binding.fareTv.text = context.getString(R.string.zero_rs)
            }
            // A status of "paid" in any letter case is shown as the completed string, and any
            // other status is shown as stored.
            if (history.rideHistory[history.rideHistory.size-1].status.equals("paid", ignoreCase = true)) {
                binding.statusTv.text = context.getString(R.string.completed)
            } else {
                binding.statusTv.text = history.rideHistory[history.rideHistory.size-1].status
            }

            // The month header is shown only where the month differs from the previous ride.
            val split = createdOn.split("\\s+".toRegex()).toTypedArray()
            // createdOn must hold at least three whitespace-separated tokens: "A B C D" gives the
            // header "A C".
            val monthAndYear = split[0] + " " + split[2]
            if (pos==0) {
                binding.monthTv.text = monthAndYear
                binding.monthTv.visibility = View.VISIBLE
            } else {
                val previousCreatedOn = historyList[pos - 1].rideHistory[historyList[pos - 1].rideHistory.size-1].createdOn
                val previousSplit =
                    previousCreatedOn.split(" ".toRegex()).toTypedArray()
                // Only the first tokens are compared, and only by prefix, so a previous first
                // token that starts with the current one hides the header.
                if (!previousSplit[0].startsWith(split[0])) {
                    binding.monthTv.text = monthAndYear
                    binding.monthTv.visibility = View.VISIBLE
                } else {
                    binding.monthTv.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = ItemHistoryBinding.inflate(layoutInflater, parent, false)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: HistoryViewHolder,
        position: Int
    ) {
        val history = historyList[position]
        holder.bind(history, position)
        holder.itemView.setOnClickListener {
            if (from == "history") {
                val intent = Intent(context, TripDetailActivity::class.java)
                intent.putExtra("rideId", history.rideId)
                context.startActivity(intent)
            } else {
                context.startActivity(
                    Intent(context, ReportProblemActivity::class.java).apply {
                        putExtra("rideId", history.rideId)
                    }
                )
            }
        }
    }

    /**
     * Each position has its own view type, so a recycled holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return historyList.size
    }
}
