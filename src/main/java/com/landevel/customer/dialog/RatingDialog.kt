/*
 * Collects a star rating and a written review for one ride and sends them to the server. setDriver
 * stores the driver's name and the ride and driver ids. When no listener is set, it also installs
 * one that calls submitRating. onCreateView shows the stored name and routes the submit button to
 * the listener. A successful submit shows a toast and dismisses; a failure shows the error in a
 * toast and leaves the dialog open for another try.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogRatingBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

/**
 * Instances come from newInstance(); the fragment manager recreates one through the no-argument
 * constructor.
 */
class RatingDialog : DialogFragment() {
    // View binding
    private lateinit var binding: DialogRatingBinding

    // Listener
    interface ButtonClickListener {
        fun onSubmitClick()
    }

    /**
     * Held only in this instance, so a recreated dialog has none until setListener or setDriver
     * runs again.
     */
    private var listener: ButtonClickListener? = null

    // the ride being rated, from setDriver
    private var driverName: String? = null
    private var rideId: String? = null
    private var driverId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
    }

    fun setListener(listener: ButtonClickListener) {
        this.listener = listener
    }

    /**
     * Names the driver and the ride to rate. Unless a listener is set, submitting sends the review,
     * the one rating counting for both the driver and the ride, and closes the dialog.
     */
    fun setDriver(firebaseId: String, name: String, rideId: String, driverId: String, cost: String, driverKey: String) {
        driverName = name
        this.rideId = rideId
        this.driverId = driverId
        // A listener set earlier through setListener wins, and then submitting calls only that
        // listener and sends nothing from here.
        if (listener == null) setListener(object : ButtonClickListener {
            override fun onSubmitClick() = submitRating()
        })
    }

    private fun submitRating() {
        // Stars are truncated to a whole number before being sent as text, so 3.5 becomes "3".
        val rating = binding.ratingBar.rating.toInt().toString()
        val review = Model.ReviewModel(binding.ratingText.text.toString(), rating, rating, rideId, RidemsPreferences.getUserId(), driverId)
        RestClient.getBaseClient(requireContext()).submitRideRating(review)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    Toast.makeText(context, getString(R.string.rating_submitted), Toast.LENGTH_SHORT).show()
                    dismiss()
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRatingBinding.inflate(inflater, container, false)
        // Read once when the view is built, so setDriver has to run before the dialog is shown for
        // the name to appear.
        binding.driverNameTv.text = driverName

        // Submit button click
        binding.submitBtn.setOnClickListener {
            // If neither setListener nor setDriver has run, this is null, so one of them must come
            // before the first tap.
            listener!!.onSubmitClick()
        }

        return binding.root
    }

    companion object {
        fun newInstance() : RatingDialog {
            return RatingDialog()
        }
    }
}
