/*
 * Opens the payment-type dialog over NearbyDriversActivity. Once a mode is picked, it writes the
 * mode's name to the payment label, stores its id in the host's selectedPaymentMode and closes the
 * dialog. The nested callback holds both the host and the dialog it has to dismiss.
 */
package com.landevel.customer.activity

import android.view.View
import com.landevel.customer.dialog.DialogPaymentTypes
import com.landevel.customer.model.PaymentMode

internal class PaymentTypeClickListener(private val host: NearbyDriversActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val paymentTypes: DialogPaymentTypes = DialogPaymentTypes.newInstance()
        paymentTypes.setPaymentModeSelectedListener(PaymentSelectedCallback(host, paymentTypes))
        paymentTypes.show(host.supportFragmentManager, "payment_types")
    }

    class PaymentSelectedCallback(
        private val host: NearbyDriversActivity,
        private val paymentTypes: DialogPaymentTypes
    ) : DialogPaymentTypes.PaymentSelectedListener {
        override fun onPaymentSelected(paymentMode: PaymentMode) {
            host.binding.paymentTypeTv.text = paymentMode?.name
            host.selectedPaymentMode = paymentMode!!.paymentModeId
            paymentTypes.dismiss()
        }
    }
}
