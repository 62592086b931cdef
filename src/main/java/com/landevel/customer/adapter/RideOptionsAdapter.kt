/*
 * Shows a list of ride options as cards and keeps one rideId marked as selected. Each bind fills
 * the row through RideViewHolder.bind, then paints it highlighted or plain by comparing its rideId
 * with selectedRideId. A tap stores the tapped rideId, rebinds every row so only the new match
 * stays highlighted, and then passes the option to the listener. getSelectedRideId returns the
 * current choice. A listener must be set through setRideOptionClickListener before any row is
 * tapped, because the tap handler calls it with !!.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemRideOptionBinding
import com.landevel.customer.model.RideOption

/**
 * Highlights the ride option whose rideId matches the selection and reports taps to a listener.
 */
class RideOptionsAdapter(
    private val context: Context,
    selectedRideId: Int,
    private val rideOptions: List<RideOption>
) :
    RecyclerView.Adapter<RideOptionsAdapter.RideViewHolder>() {
    /**
     * Starts from the constructor value and changes only when a row is tapped; if no option
     * carries this id, no row is highlighted.
     */
    private var selectedRideId = selectedRideId
    private var rideOptionClickListener: RideOptionClickListener? = null
    fun getSelectedRideId(): Int {
        return selectedRideId
    }

    interface RideOptionClickListener {
        fun onRideClick(rideOption: RideOption)
    }

    fun setRideOptionClickListener(listener: RideOptionClickListener) {
        rideOptionClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideViewHolder {
        val binding = ItemRideOptionBinding.inflate(LayoutInflater.from(context), parent, false)
        return RideViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RideViewHolder, position: Int) {
        holder.bind(rideOptions[position])
        // Order matters here: the id is stored and all rows are rebound before the listener runs,
        // so a listener that reads getSelectedRideId already sees the tapped id.
        holder.itemView.setOnClickListener {
            selectedRideId = rideOptions[position].rideId
            notifyDataSetChanged()
            rideOptionClickListener!!.onRideClick(rideOptions[position])
        }
        // Both branches set the background and the text colour because holders are reused, so a
        // row that was highlighted must be reset when it shows another option.
        if (rideOptions[position].rideId == selectedRideId) {
            holder.binding.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.selected_ride_bg)
            holder.binding.rideType.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            holder.binding.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.normal_ride_bg)
            holder.binding.rideType.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    override fun getItemCount(): Int {
        return rideOptions.size
    }

    inner class RideViewHolder(var binding: ItemRideOptionBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(rideOption: RideOption) {
            binding.rideType.setText(rideOption.rideType)
            binding.noOfRides.setText(rideOption.ridesAvailabe.toString())
            // An empty rideTime hides both the time and the fare; otherwise both are made visible
            // and filled, which undoes a hide left over from a reused row.
            if (rideOption.rideTime.equals("", ignoreCase = true)) {
                binding.timeTv.visibility = View.GONE
                binding.fareTv.visibility = View.GONE
            } else {
                binding.timeTv.visibility = View.VISIBLE
                binding.fareTv.visibility = View.VISIBLE
                binding.timeTv.setText(rideOption.rideTime)
                binding.fareTv.setText(rideOption.rideFare)
            }
            binding.descriptionTv.setText(rideOption.rideDetail)
            Glide.with(context)
                .load(rideOption.rideImage)
                .placeholder(R.drawable.car_cat_icon)
                .error(R.drawable.car_cat_icon)
                .into(binding.categoryImage)
        }
    }
}
