/*
 * Lists stored recent searches with the same row layout as the place search results, showing name
 * and city. A null list yields no rows. The tap handler is set in onBindViewHolder rather than in
 * the holder, and it hands the RecentSearch at the bound position to RecentSearchClickListener.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.database.RecentSearch
import com.landevel.customer.databinding.ItemLocationSearchBinding

class RecentSearchAdapter(
    private val context: Context,
    private val recentSearches: List<RecentSearch>?,
    private val listener: RecentSearchClickListener
) : RecyclerView.Adapter<RecentSearchAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding =
            ItemLocationSearchBinding.inflate(inflater, parent, false)
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(recentSearches!![position], position)

        holder.itemView.setOnClickListener {
            // The non-null assertion on the bind line smart-casts this stable private val, so the
            // lambda can index it without another check; it reads the item at the position
            // captured at bind time.
            listener.onPlaceClick(recentSearches[position])
        }
    }

    override fun getItemCount(): Int {
        return recentSearches?.size ?: 0
    }

    inner class ViewHolder(var binding: ItemLocationSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(place: RecentSearch, pos: Int) {
            binding.placeName.text = place.placeName
            binding.placeCity.text = place.cityName
        }
    }

    /**
     * Implemented by the screen that hosts the list, to act on a chosen recent search.
     */
    interface RecentSearchClickListener {
        fun onPlaceClick(recentSearch: RecentSearch)
    }
}
