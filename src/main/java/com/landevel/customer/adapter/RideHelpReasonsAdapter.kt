/*
 * Lists help reasons for one ride and opens EmailUsActivity when a reason is tapped. The intent
 * carries the reason id as a string, the reason title and the ride id given at construction, under
 * the keys id, title and rideId. The receiving screen must read those same keys.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.activity.EmailUsActivity
import com.landevel.customer.databinding.ItemTripProblemsBinding
import com.landevel.customer.network.Responses

class RideHelpReasonsAdapter(
    private val context: Context,
    private val rideId:String,
    private val helpReasons: List<Responses.RideHelpReason>
) :
    RecyclerView.Adapter<RideHelpReasonsAdapter.MainViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding = ItemTripProblemsBinding.inflate(inflater, parent, false)
        return MainViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        holder.binding.reasonTv.setText(helpReasons[position].title)
        holder.itemView.setOnClickListener {
            // No new-task flag is added, so this relies on context being an Activity, because
            // starting an activity from a non-activity context needs that flag.
            context.startActivity(Intent(context,EmailUsActivity::class.java).apply {
                // The id is converted to a String, so the receiver has to read it as a string
                // extra rather than a number.
                putExtra("id",helpReasons[position].id.toString())
                putExtra("title",helpReasons[position].title)
                putExtra("rideId",rideId)
            })
        }
    }

    override fun getItemCount(): Int {
        return helpReasons.size
    }

    /**
     * This holder is nested rather than inner because it needs nothing from the adapter instance.
     */
    class MainViewHolder(var binding: ItemTripProblemsBinding) : RecyclerView.ViewHolder(binding.root)
}
