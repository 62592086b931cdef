/*
 * Lists place search results by name and city, and each row forwards its SearchPlace to
 * PlaceClickListener when tapped. A null list counts as zero rows, so RecyclerView never asks for
 * a bind and the non-null assertion in onBindViewHolder is reached only when a list exists. Every
 * position reports the same view type, and onCreateViewHolder builds the search row binding
 * whatever type it is given.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemLocationSearchBinding
import com.landevel.customer.model.SearchPlace

class PlacesAdapter(
    private val placeList: List<SearchPlace>?,
    private val context: Context,
    private val clickListener: PlaceClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var locationType: String? = null

    open interface PlaceClickListener {
        fun onPlaceClick(searchPlace: SearchPlace)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding = ItemLocationSearchBinding.inflate(inflater, parent, false)
        return NormalViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns NormalViewHolder.
        holder as NormalViewHolder
        // The position argument is passed on as pos for logging.
        holder.bind(placeList!![position], position)
    }


    override fun getItemViewType(position: Int): Int {
        return NORMAL_VIEW
    }

    inner class NormalViewHolder(var binding: ItemLocationSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(place: SearchPlace, pos: Int) {
            binding.placeName.text = place.placeName
            binding.placeCity.text = place.cityName

            // A fresh listener is set on every bind, so a recycled row reports the place it shows
            // now rather than one it showed before.
            itemView.setOnClickListener {
                Log.d("TAG", "bind: " + pos + " clicked ")
                clickListener.onPlaceClick(place)
            }
        }
    }

    class PinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return placeList?.size ?: 0
    }

    companion object {
        /**
         * Layout resource ids double as view type constants, which keeps the type values distinct.
         */
        private const val NORMAL_VIEW = R.layout.item_location_search
        private const val PIN_VIEW = R.layout.item_pick_from_map
    }
}
