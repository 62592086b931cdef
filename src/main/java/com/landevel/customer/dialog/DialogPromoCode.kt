/*
 * Collects a promo code in a bottom sheet and checks it with the server for the current user and
 * the ride category passed to newInstance. Tapping activate shows an inline error if the field is
 * empty; otherwise it swaps the button for a spinner and sends the request. Either outcome of the
 * request restores the button. A code counts as valid only if the server status is ok and its ride
 * categories include this sheet's category. A valid result goes to the PromoCallback registered
 * with setPromoCallback; otherwise an inline message or toast is shown.
 */
package com.landevel.customer.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogPromoCodeBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences
import java.io.IOException

class DialogPromoCode : BottomSheetDialogFragment() {

    private lateinit var binding: DialogPromoCodeBinding
    /**
     * Must be set before a valid response arrives, because onSuccess calls it with !!.
     */
    private var callback: PromoCallback? = null
    private var category: String? = null

    fun setPromoCallback(callback: PromoCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the no-argument constructor is used directly, which leaves
        // category null.
        arguments?.apply {
            category = getString("cat")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPromoCodeBinding.inflate(inflater, container, false)
        // Prepares the button for the progress drawable that showProgressCenter adds and
        // enableButton removes.
        bindProgressButton(binding.activateBtn)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        // Open the bottom sheet fully expanded once it is shown
        dialog?.setOnShowListener { dialog ->
            Handler().postDelayed(Runnable {
                // The zero-delay post runs this lookup on a later pass of the main loop, after the
                // show callback has returned. It then sets the sheet to STATE_EXPANDED so it opens
                // at full height.
                val d = dialog as BottomSheetDialog
                val bottomSheet: FrameLayout? = d.findViewById(R.id.design_bottom_sheet)
                val behaviour = BottomSheetBehavior.from(bottomSheet!!)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }, 0)
        }
    }

    companion object {
        fun newInstance(category: String) =
            DialogPromoCode().apply {
                // The category goes into the arguments bundle rather than a field so that it
                // survives the fragment manager recreating the sheet.
                arguments = Bundle().apply {
                    putString("cat", category)
                }
            }
    }

    private fun setClickListeners() {
        binding.closeIv.setOnClickListener { dismiss() }
        binding.activateBtn.setOnClickListener { v: View? ->
            if (binding.codeEt.text.toString().length == 0) {
                // An empty field shows the enter-promo-code message and returns before any spinner
                // or request.
                binding.errorMessage.text = requireContext().getString(R.string.enter_promo_code)
                binding.errorMessage.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // The spinner and disabled button block repeat taps while the request is in flight,
            // and enableButton undoes both.
            showProgressCenter(binding.activateBtn)
            checkPromoCode(binding.codeEt.text.toString())
        }
    }

    private fun showProgressCenter(button: Button) {
        button.showProgress { progressColor = Color.BLACK; gravity = DrawableButton.GRAVITY_CENTER }
        button.isEnabled = false
    }

    private fun enableButton() {
        binding.activateBtn.isEnabled = true
        // Swaps the spinner back for the activate_code label.
        binding.activateBtn.hideProgress(requireContext().getString(R.string.activate_code))
    }

    private fun checkPromoCode(code: String) {
        // Clears any message left from a previous attempt before the new request.
        binding.errorMessage.visibility = View.GONE

        val service = RestClient.getBaseClient(requireContext())
        service.checkPromoCodeUsage(code, RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.CouponResponse>() {
                override fun onSuccess(resp: Responses.CouponResponse) {
                    // The status match ignores case, so "OK" or "Ok" pass. A code that is valid
                    // only for other ride categories is reported as invalid.
                    if (resp.status.equals("ok", true) && resp.rideCategories.contains(category))
                        callback!!.onPromoValid(resp)
                    else {
                        binding.errorMessage.text =
                            requireContext().getString(R.string.invalid_code_entered)
                        binding.errorMessage.visibility = View.VISIBLE
                    }
                    // Runs after both branches, so the button is usable again whether the code was
                    // accepted or rejected.
                    enableButton()
                }

                override fun onError(throwable: Throwable, errorCode: Int) {
                    super.onError(throwable, errorCode)
                    enableButton()
                    // An IOException, such as a lost connection, shows the generic error text, and
                    // any other failure shows its own message.
                    if (throwable is IOException) Toast.makeText(
                        context,
                        requireContext().getString(R.string.error_occurred),
                        Toast.LENGTH_SHORT
                    ).show()
                    else Toast.makeText(context, throwable.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Implemented by the host to receive the server's coupon data for an accepted code.
     */
    interface PromoCallback {
        fun onPromoValid(couponResponse: Responses.CouponResponse)
    }
}
