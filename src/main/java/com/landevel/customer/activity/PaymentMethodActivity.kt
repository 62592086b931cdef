/*
 * Shows the wallet balance passed in the intent and binds the activity's card list to
 * PaymentCardsAdapter. Both add-card controls open the same dialog, and the transactions card
 * opens TransactionsActivity. A dialog is shown only while the fragment state is not yet saved.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.landevel.customer.adapter.PaymentCardsAdapter
import com.landevel.customer.databinding.ActivityPaymentMethodBinding
import com.landevel.customer.dialog.AddCardDialog
import com.landevel.customer.model.Card

/**
 * The wallet's payment methods: the balance WalletActivity passes on, the customer's cards and
 * the way to add one.
 */
class PaymentMethodActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPaymentMethodBinding
    /**
     * The adapter receives this very list object.
     */
    private val cards: MutableList<Card> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives null, which leaves the text empty.
        binding.balanceTv.text = intent.getStringExtra("balance")
        binding.cardsRv.adapter = PaymentCardsAdapter(this, cards, object : PaymentCardsAdapter.CardClickListener {
            override fun onCardClick(card: Card) {
            }
        })
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.addCardBtn.setOnClickListener { showAddCardDialog() }
        binding.addCardTv.setOnClickListener { showAddCardDialog() }
        binding.cardTrans.setOnClickListener { startActivity(Intent(this, TransactionsActivity::class.java)) }
    }

    private fun showAddCardDialog() {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so a tap
        // at that moment is ignored.
        if (!supportFragmentManager.isStateSaved) {
            AddCardDialog.newInstance().show(supportFragmentManager, "add_card")
        }
    }
}
