/*
 * Shows a bottom sheet for choosing how to pay. It has a wallet switch mirrored to
 * RidemsPreferences, a list of payment modes loaded from the server, and a row that opens
 * AddCardDialog. onViewCreated wires the views and builds the adapter over the paymentModes list.
 * It then starts two independent requests: getUserProfile puts the wallet balance on the switch
 * label and getPaymentModes refills the list. A tapped mode is recorded and forwarded to the
 * listener set through setPaymentModeSelectedListener.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landevel.customer.R
import com.landevel.customer.adapter.PaymentModesAdapter
import com.landevel.customer.databinding.DialogPaymentTypeBinding
import com.landevel.customer.model.PaymentMode
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.RidemsPreferences
import java.util.Locale

/**
 * Instances come from newInstance(); the fragment manager recreates one through the no-argument
 * constructor.
 */
class DialogPaymentTypes : BottomSheetDialogFragment() {

    private lateinit var binding: DialogPaymentTypeBinding
    private var paymentModes = mutableListOf<PaymentMode>()
    private var adapter: PaymentModesAdapter? = null
    /**
     * Position handed to the adapter as the highlighted row after each reload; it starts at the
     * first row and changes on every tap.
     */
    private var selectedModeIndex: Int = 0
    private var selectedMode: String? = null
    private var listener: PaymentSelectedListener? = null
    /**
     * Counts consecutive failed profile requests across the retries made by getUserProfile, and
     * drops back to zero once the failure is reported.
     */
    private var tries = 0

    companion object {
        fun newInstance(): DialogPaymentTypes {
            return DialogPaymentTypes()
        }
    }

    fun setPaymentModeSelectedListener(listener: PaymentSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPaymentTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The switch starts from the stored preference and every toggle writes straight back, so
        // the choice outlives the sheet.
        binding.noorPaySwitch.isChecked = RidemsPreferences.useWallet()
        binding.noorPaySwitch.setOnCheckedChangeListener { _, isChecked ->
            RidemsPreferences.setUseWallet(isChecked)
        }
        // A fresh list is created just before the adapter is built, so the adapter and
        // getPaymentModes work on this one instance.
        paymentModes = mutableListOf()
        binding.addCardLl.setOnClickListener {
            val addCardDialog: AddCardDialog = AddCardDialog.newInstance()
            addCardDialog.show(activity!!.supportFragmentManager, "add_card_dialog")
        }
        adapter = PaymentModesAdapter(
            context,
            paymentModes,
            object : PaymentModesAdapter.PaymentModeClickListener {
                override fun onPaymentModeClick(paymentMode: PaymentMode, position: Int) {
                    selectedMode = paymentMode.paymentModeId
                    selectedModeIndex = position
                    // Uses !!, so a listener must be registered before the user taps a mode.
                    listener!!.onPaymentSelected(paymentMode)
                }
            })
        binding.closeIv.setOnClickListener { dismiss() }
        binding.paymentModesRv.adapter = adapter
        getUserProfile()
        getPaymentModes()
    }

    private fun getUserProfile() {
        val client = RestClient.getBaseClient(requireContext())
        client.getUserProfile(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.LoginResponse>() {
                override fun onSuccess(resp: Responses.LoginResponse) {
                    // The balance is truncated to a whole number, for example 1234.75 becomes "PKR
                    // 1234", with digits formatted for the device locale.
                    binding.noorPaySwitch.text = "PKR %d".format(Locale.getDefault(), resp.data.balance.toInt())
                }

                override fun onError(throwable: Throwable, errorCode: Int) {
                    super.onError(throwable, errorCode)
                    // A closed sheet neither retries nor reports.
                    if (!isAdded) return
                    // Retry up to three times before reporting the failure
                    if (++tries < 3) getUserProfile() else {
                        // Trace: the first two failures raise tries to 1 and 2 and resend, and the
                        // third makes it 3, so three requests are made in all before tries resets
                        // for a later round.
                        tries = 0
                        // A 502 or 503 shows the error's own message, and any other code shows the
                        // generic error text.
                        if (errorCode in 502..503) Toast.makeText(requireContext(), throwable.message, Toast.LENGTH_SHORT).show() else Toast.makeText(
                            requireContext(), getString(R.string.error_occurred), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun getPaymentModes() {
        val client = RestClient.getBaseClient(requireContext())
        client.getPaymentModes()
            .enqueue(object : RidemsObjectCallback<List<PaymentMode>>() {
                override fun onSuccess(resp: List<PaymentMode>) {
                    // Refills in place rather than reassigning, because this is the instance given
                    // to the adapter when it was built.
                    paymentModes.clear()
                    paymentModes.addAll(resp)
                    // Restores the highlight to the last tapped position, or 0 if nothing was
                    // tapped, before the redraw.
                    adapter!!.setSelectedIndex(selectedModeIndex)
                    adapter!!.notifyDataSetChanged()
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    // Unlike the profile request there is no retry here, and the failure is shown
                    // once.
                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Implemented by the host to receive each mode the user taps in the list.
     */
    interface PaymentSelectedListener {
        fun onPaymentSelected(paymentMode: PaymentMode)
    }
}
