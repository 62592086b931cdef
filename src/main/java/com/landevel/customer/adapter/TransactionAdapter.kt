/*
 * Lists wallet transactions with date, time, payment mode, ride id and a signed amount in PKR,
 * grouped under headers. Each row splits transactionDate on whitespace into tokens and builds the
 * date, the time and the header text from them. It compares the row with the previous transaction
 * to decide whether the header shows.
 */
package com.landevel.customer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.databinding.ItemTransactionHistoryBinding
import com.landevel.customer.model.Transaction

class TransactionAdapter(
    private val context: Context, private val transactions: List<Transaction>
) : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTransactionHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(transactions[position], position)
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    inner class ViewHolder(var binding: ItemTransactionHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(transaction: Transaction, pos: Int) {
            // transactionDate must be non-null and have at least three whitespace-separated
            // tokens. For tokens A B C D E, tDate becomes "A B C" and time becomes "D E".
            val date = transaction.transactionDate!!.split("\\s".toRegex()).toTypedArray()
            val time = date[date.size - 2] + " " + date[date.size - 1]
            val tDate = date[0] + " " + date[1] + " " + date[2]
            // Show the month header only when it differs from the previous item
            if (pos == 0) {
                binding.monthTv.text = date[0]
                binding.monthTv.visibility = View.VISIBLE
            } else {
                // The header hides when the previous transaction's date text begins with this
                // row's first token. A run of rows sharing that token therefore shows it once, on
                // the first row of the run.
                if (!transactions[pos - 1].transactionDate!!.startsWith(date[0])) {
                    binding.monthTv.text = date[0]
                    binding.monthTv.visibility = View.VISIBLE
                } else {
                    binding.monthTv.visibility = View.GONE
                }
            }
            // Any type other than "credit" is shown as a debit. For example, amount 500 becomes "-
            // PKR 500" in red, while a credit gives "+ PKR 500" in black.
            val type = if (transaction.type.equals("credit", ignoreCase = true)) "+ " else "- "
            binding.transDate.text = tDate
            binding.transType.text = transaction.paymentModeType
            binding.transFrom.text = transaction.paymentMode
            binding.rideIdTv.text = if (transaction.rideId != null) transaction.rideId.toString() else null
            binding.transAmount.text = String.format("%sPKR %s", type, transaction.amount)
            if (type == "- ") binding.transAmount.setTextColor(ContextCompat.getColor(context, R.color.red)) else binding.transAmount.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            binding.transTime.text = time
        }
    }
}
