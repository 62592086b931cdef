/*
 * Lists FAQ entries as title-only rows and opens the help details screen for the tapped entry.
 * There is no extra leading row, so positions map straight onto the list.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.activity.HelpDetailsActivity
import com.landevel.customer.databinding.ItemTutorialsBinding
import com.landevel.customer.network.Responses

class LearnMoreAdapter(
    private val context: Context,
    private val learnMores: List<Responses.FAQ>
) :
    RecyclerView.Adapter<LearnMoreAdapter.MainViewHolder>() {
    inner class MainViewHolder(val binding: ItemTutorialsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val binding =
            ItemTutorialsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MainViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MainViewHolder,
        position: Int
    ) {
        val learnMore = learnMores[position]
        holder.binding.titleTv.text = learnMore.title
        // The listener reads the list by the bound position and sends the same "faq" source tag,
        // title and answer extras that the FAQ adapter sends for its FAQ rows.
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(context, HelpDetailsActivity::class.java).apply {
                    putExtra("from", "faq")
                    putExtra("title", learnMores[position].title)
                    putExtra("text", learnMores[position].answer)
                }
            )
        }
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return learnMores.size
    }
}
