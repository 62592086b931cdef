/*
 * Shows the user's wallet balance and opens the payment-method and transaction screens. onCreate
 * starts the profile request before attaching listeners. The balance field stays null until that
 * request succeeds, so tapping the payment row earlier passes a null extra.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.landevel.customer.databinding.ActivityWalletBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class WalletActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWalletBinding
    /**
     * It holds the text "PKR " plus the server value. A null response, data or balance produces
     * "PKR null" through the string template.
     */
    var balance : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getUserProfile()
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.pmLl.setOnClickListener {
            val intent = Intent(this, PaymentMethodActivity::class.java)
            intent.putExtra("balance", balance)
            startActivity(intent)
        }
        binding.couponTv.setOnClickListener {
        }
        binding.transactionTv.setOnClickListener {
            startActivity(Intent(this,  TransactionsActivity::class.java))
        }
    }
    private fun getUserProfile() {
        val client = RestClient.getBaseClient(this)
        val userId = RidemsPreferences.getUserId()
        client.getUserProfile(userId).enqueue(object : RidemsCallback<Responses.LoginResponse?>() {
            override fun onSuccess(resp: Responses.LoginResponse?) {
                balance= "PKR ${resp?.data?.balance}"
                binding.walletAmountTwo.text = balance
            }
            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                // Retry up to three times before reporting the error
                tries++
                if (tries < 3){
                    getUserProfile()
                }else{
                    tries = 0
                    Toast.makeText(this@WalletActivity, if (errorCode in 502..503)t.message else "Error occurred", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The count is kept across the nested calls of getUserProfile. It is set back to zero only
     * when the error is shown.
     */
    private var tries = 0
}
