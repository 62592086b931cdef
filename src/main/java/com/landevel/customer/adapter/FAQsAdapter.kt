/*
 * Shows help rows in a RecyclerView: row zero is a fixed rates entry, and each later row is one
 * FAQ title. Tapping a row starts either the rates screen or the shared help details screen, which
 * gets the FAQ's title and answer as extras. Row positions are offset by one from the FAQ list,
 * and getItemCount and onBindViewHolder both depend on that offset.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.activity.HelpDetailsActivity
import com.landevel.customer.activity.RatesActivity
import com.landevel.customer.databinding.ItemTripProblemsBinding
import com.landevel.customer.network.Responses

class FAQsAdapter(
    private val context: Context,
    private val faqs: List<Responses.FAQ>
) :
    RecyclerView.Adapter<FAQsAdapter.MainViewHolder>() {
    class MainViewHolder(var binding: ItemTripProblemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val binding =
            ItemTripProblemsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MainViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MainViewHolder,
        position: Int
    ) {
        // The first row opens the rates screen; the FAQs follow it.
        if (position == 0) {
            holder.binding.reasonTv.text = context.getString(R.string.rates_string)
        } else {
            // Row p shows faqs[p - 1], so with three FAQs, row 2 shows faqs[1].
            holder.binding.reasonTv.text = faqs[position - 1].title
        }
        holder.itemView.setOnClickListener {
            if (position == 0) {
                context.startActivity(
                    Intent(
                        context,
                        RatesActivity::class.java
                    )
                )
            } else {
                context.startActivity(
                    Intent(context, HelpDetailsActivity::class.java).apply {
                        putExtra("from", "faq")
                        // The click handler uses the same offset as the binding, so the tapped
                        // row's FAQ is the one sent.
                        putExtra("title", faqs[position - 1].title)
                        putExtra("text", faqs[position - 1].answer)
                    }
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the rates entry, so an empty FAQ list still gives one row.
        return faqs.size+1
    }
}
