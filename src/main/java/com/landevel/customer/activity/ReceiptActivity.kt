/*
 * Shows a finished ride's receipt and collects the rider's driver and ride ratings. onCreate reads
 * the fare, discount, grand total and ride id from the launching intent. Only when both the fare
 * and the ride id are present does it start two independent requests: one for ride details and one
 * for the user profile, each covered by shimmer placeholders. The ride-details reply supplies the
 * driver id that submitRating later sends, so a rating sent before that reply arrives carries
 * driver id 0. Ride-detail retries and rating retries share one counter, while profile retries
 * keep their own.
 */
package com.landevel.customer.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityReceiptBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class ReceiptActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReceiptBinding
    /**
     * Set only when ride details load successfully, and stays 0 until then.
     */
    private var driverId: Int = 0
    /**
     * Shared by the ride-details and rating-submission retries, and reset to 0 whenever either of
     * them gives up.
     */
    var tries = 0
    private var profileTries = 0
    private var totalFare: String? = null
    private var discount: String? = null
    /**
     * getDoubleExtra yields 0.0 when the extra is absent, so this is never null after onCreate,
     * which the !! uses in getUserProfile rely on.
     */
    private var grandTotal: Double? = null
    private var rideId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindProgressButton(binding.submitBtn)
        setOnClickListeners()
        totalFare = intent.getStringExtra("totalFare")
        grandTotal = intent.getDoubleExtra("grandTotal", 0.0)
        discount = intent.getStringExtra("rideDiscount")
        rideId = intent.getStringExtra("rideId")
        // If either extra is missing, the amounts stay blank and no request is made.
        if (totalFare != null && rideId != null) {
            // The value is truncated rather than rounded, so "1250.75" shows as PKR 1250; a string
            // that is not numeric throws NumberFormatException here.
            binding.billAmount.text = String.format("PKR %s", totalFare?.toDouble()?.toInt())
            binding.discountTv.text = String.format("PKR %s", discount?.toDouble()?.toInt())
            getRideDetials()
            getUserProfile()
        }
    }

    private fun setOnClickListeners() {
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.submitBtn.setOnClickListener {
            // A rating of 0 means the bar was left untouched, so both bars need at least some
            // stars before submitting.
            if (binding.ratingBarDriver.rating == 0f) {
                Toast.makeText(
                    this@ReceiptActivity,
                    getString(R.string.kindly_rate_your_driver),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (binding.ratingBarRide.rating == 0f) {
                Toast.makeText(
                    this@ReceiptActivity,
                    getString(R.string.kindly_rate_your_ride),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            submitRating()
        }
        binding.skipRating.setOnClickListener { onBackPressed() }
    }

    /**
     * All three buttons are disabled so that the rating cannot be sent twice, and the screen
     * cannot be left, while the request is in flight; enableButton reverses this.
     */
    private fun showProgressCenter() {
        binding.submitBtn.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        binding.submitBtn.isEnabled = false
        binding.skipRating.isEnabled = false
        binding.backBtn.isEnabled = false
    }

    private fun enableButton() {
        binding.submitBtn.isEnabled = true
        binding.skipRating.isEnabled = true
        binding.backBtn.isEnabled = true
        // Restores the button's label, which showProgress replaced with the spinner.
        binding.submitBtn.hideProgress("Submit")
    }

    private fun getRideDetials() {
        binding.dateShimmer.visibility = View.VISIBLE
        binding.dateShimmer.startShimmer()
        RestClient.getBaseClient(this)
            .getRideDetails(rideId)
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    binding.dateShimmer.stopShimmer()
                    binding.dateShimmer.visibility = View.GONE
                    // Kept for the review that submitRating builds.
                    driverId = resp.data!!.driverId
                    binding.driverName.text = resp.data!!.driverName
                    val data = resp.data!!
                    // Uses the newest history entry, so an empty history list would throw here.
                    val rideHistory =
                        data.rideHistory[data.rideHistory.size - 1]
                    // The date is the part of the last history entry after " on "
                    binding.dateTv.text = rideHistory.historyContent.split(" on ".toRegex())
                        .toTypedArray()[1]
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // Only 502 and 503 are retried, for at most three calls: the first failure
                    // sets tries to 1 and retries, the second sets it to 2 and retries, and the
                    // third reaches 3, resets the counter and shows the error.
                    if (errorCode in 502..503) {
                        tries++
                        if (tries < 3) {
                            getRideDetials()
                        } else {
                            tries = 0
                            binding.dateShimmer.visibility = View.GONE
                            Toast.makeText(this@ReceiptActivity, t.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        tries = 0
                        binding.dateShimmer.visibility = View.GONE
                        Toast.makeText(this@ReceiptActivity, t.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun getUserProfile() {
        binding.walletAmountShimmer.visibility = View.VISIBLE
        binding.toPayShimmer.visibility = View.VISIBLE
        binding.walletAmountShimmer.startShimmer()
        binding.toPayShimmer.startShimmer()
        RestClient.getBaseClient(this)
            .getUserProfile(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.LoginResponse>() {
                override fun onSuccess(resp: Responses.LoginResponse) {
                    binding.walletAmountShimmer.stopShimmer()
                    binding.toPayShimmer.stopShimmer()
                    binding.walletAmountShimmer.visibility = View.GONE
                    binding.toPayShimmer.visibility = View.GONE
                    binding.walletAmount.text =
                        getString(R.string.amount_rs, "${resp.data!!.balance}")
                    // A grand total of zero or less means nothing is due in cash, so the
                    // wallet-deduction text replaces the pay suggestion.
                    if (grandTotal!! <= 0) {
                        binding.amount.text = getString(R.string.zero_rs)
                        binding.toPayMessage.text =
                            getString(R.string.bill_deduction_from_wallet_string)
                    } else {
                        binding.amount.text =
                            getString(R.string.amount_rs, "${grandTotal!!.toInt()}")
                        showMessage(grandTotal!!.toInt())
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // Unlike the other two requests, this one retries on any error code, for up to
                    // three attempts; the code only picks which toast is shown at the end.
                    profileTries++
                    if (profileTries < 3) {
                        getUserProfile()
                    } else {
                        binding.walletAmountShimmer.stopShimmer()
                        binding.toPayShimmer.stopShimmer()
                        binding.walletAmountShimmer.visibility = View.GONE
                        binding.toPayShimmer.visibility = View.GONE
                        profileTries = 0
                        if (errorCode in 502..503) {
                            Toast.makeText(this@ReceiptActivity, t.message, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this@ReceiptActivity,
                                "Error occurred",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
    }


    // Suggests the amount to pay, rounded up to the next multiple of 500
    private fun showMessage(amount: Int) {
        // For example, 1200 % 500 is 200, so the suggestion is 1200 + 500 - 200 = 1500, while 1000
        // is already a multiple and stays 1000.
        val message: CharSequence = if (amount % 500 == 0) {
            getString(R.string.do_not_pay_more_string, amount.toString())
        } else {
            getString(
                R.string.do_not_pay_more_string,
                (amount + 500 - amount % 500).toString()
            )
        }
        binding.toPayMessage.text = message
    }

    private fun submitRating() {
        showProgressCenter()
        // Arguments are positional, so their order must match ReviewModel's constructor; star
        // values are truncated, so 4.5 stars is sent as "4".
        val ratingModel = Model.ReviewModel(
            binding.ratingEt.text.toString(),
            binding.ratingBarDriver.rating.toInt().toString(),
            binding.ratingBarRide.rating.toInt().toString(),
            rideId,
            RidemsPreferences.getUserId(),
            driverId.toString()
        )
        RestClient.getBaseClient(this)
            .submitRideRating(ratingModel)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    enableButton()
                    Toast.makeText(
                        this@ReceiptActivity,
                        getString(R.string.rating_submitted),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // Closes the receipt only after the server accepts the rating.
                    finish()
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // Retrying calls submitRating again, which re-runs showProgressCenter, so the
                    // buttons stay disabled through every retry and are re-enabled only when the
                    // retries run out or another error code arrives.
                    if (errorCode in 502..503) {
                        tries++
                        if (tries < 3) {
                            submitRating()
                        } else {
                            tries = 0
                            Toast.makeText(this@ReceiptActivity, t.message, Toast.LENGTH_SHORT)
                                .show()
                            enableButton()
                        }
                    } else {
                        // Errors other than 502 or 503 are not retried and do not reset tries.
                        enableButton()
                        Toast.makeText(
                            this@ReceiptActivity,
                            getString(R.string.error_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}
