/*
 * Shows nearby drivers with name, rating, photo, vehicle, category, distance and time, plus one
 * fare string shared by every row. The caller supplies the driver list and a listener, and both
 * buttons on a row pass that row's driver back through the listener with a flag for which button
 * was pressed. The fare arrives later through setFare, which rebinds every row.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemNearbyDriverBinding
import com.landevel.customer.model.Driver

class NearbyDriversAdapter(
    private val context: Context,
    private val driverList: MutableList<Driver>?,
    private val listener: OnDriverClickListener
) :
    RecyclerView.Adapter<NearbyDriversAdapter.ViewHolder>() {
    private var fare: String?=null

    interface OnDriverClickListener {
        /**
         * profile is true from the view-profile button and false from the confirm button.
         */
        fun onDriverClicked(driver: Driver, profile: Boolean)
    }
    class ViewHolder(var binding: ItemNearbyDriverBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("TAG", "onCreateViewHolder: ")
        val binding =
            ItemNearbyDriverBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    fun setFare(fare:String?){
        this.fare = fare
        // The fare belongs to no single row, so every row has to be rebound to show the new value.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("TAG", "onBindViewHolder: ")
        // A position is only bound when getItemCount returned a nonzero size, and that needs a
        // non-null list.
        val driver = driverList!![position]
        holder.binding.driverName.text = driver.name
        // A missing rating shows as "0.0", and Glide shows the profile drawable while the photo
        // loads and if loading fails.
        holder.binding.ratingTv.text = driver.rating ?: "0.0"
        Glide.with(context).load(driver.photoUrl).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.binding.driverImage)
        holder.binding.carTv.text = driver.vehicleName
        holder.binding.fareTv.text = fare
        holder.binding.typeTv.text = driver.category
        holder.binding.distanceTv.text = driver.distance
        holder.binding.timeTv.text = driver.time
        holder.binding.confirmDriverBtn.setOnClickListener {
            listener.onDriverClicked(
                driver,
                false
            )
        }
        holder.binding.viewProfileBtn.setOnClickListener {
            listener.onDriverClicked(
                driver,
                true
            )
        }
    }

    override fun getItemCount(): Int {
        Log.d("TAG", "getItemCount: ${driverList?.size}")
        return driverList?.size ?: 0
    }
}
