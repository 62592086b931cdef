/*
 * Binds vehicle types into slide rows, loading each type's profile photo into an image view with
 * Glide and placing its detail text beside it. vehicleTypes is a public var, so a caller may
 * assign a new list. As with any RecyclerView adapter, the rows redraw only after a notify call
 * from outside.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.landevel.customer.database.VehicleType
import com.landevel.customer.databinding.ItemRateSlideBinding

/**
 * One slide per vehicle type, showing its profile photo and detail text. The count comes from
 * vehicleTypes as it stands at each call.
 */
class RatesAdapter(
    var context: Context,
    var vehicleTypes: List<VehicleType>
) : RecyclerView.Adapter<RatesAdapter.RatesViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatesViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding =
            ItemRateSlideBinding.inflate(inflater, parent, false)
        return RatesViewHolder(itemBinding)
    }


    override fun getItemCount(): Int {
        return vehicleTypes.size
    }


    override fun onBindViewHolder(holder: RatesViewHolder, position: Int) {
        holder.bind(vehicleTypes[position])
    }

    inner class RatesViewHolder(var binding: ItemRateSlideBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(type: VehicleType) {
            // Glide is tied to the adapter's context, so loads follow that context's lifecycle.
            // Loading into a recycled image view replaces any request still pending for that
            // view's earlier row.
            Glide.with(context).load(type.profilePhoto)
                .into(binding.catIv)
            binding.catDesc.text = type.detail
        }
    }
}
