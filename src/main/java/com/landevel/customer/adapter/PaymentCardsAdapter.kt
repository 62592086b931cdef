/*
 * Shows payment cards by number, with a check mark on the selected row only. Tapping a row stores
 * its position in selectedIndex, rebinds every row so the check moves, and then reports that card
 * to CardClickListener.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.databinding.ItemPaymentCardsBinding
import com.landevel.customer.model.Card

class PaymentCardsAdapter(
    private val context: Context,
    private val cardList: List<Card>,
    private val cardClickListener: CardClickListener
) :
    RecyclerView.Adapter<PaymentCardsAdapter.CardViewHolder>() {
    /**
     * Position of the checked row. It starts at 0, so the first card shows as selected before any
     * tap, and an index past the end of the list shows no check.
     */
    var selectedIndex: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemBinding =
            ItemPaymentCardsBinding.inflate(inflater, parent, false)
        return CardViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(cardList[position])

        holder.itemView.setOnClickListener {
            selectedIndex = position
            // The full rebind is what removes the check from the previously selected row.
            notifyDataSetChanged()
            cardClickListener.onCardClick(cardList[position])
        }

        // Visibility is set in both directions because a recycled holder may still carry a check
        // from another row.
        if (position == selectedIndex) {
            holder.binding.iconCheck.visibility = View.VISIBLE
        } else {
            holder.binding.iconCheck.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        Log.d("TAG", "getItemCount: " + cardList.size)
        return cardList.size
    }

    inner class CardViewHolder(var binding: ItemPaymentCardsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(card: Card) {
            binding.cardNumber.text = card.cardNumber
        }
    }

    interface CardClickListener {
        fun onCardClick(card: Card)
    }
}
