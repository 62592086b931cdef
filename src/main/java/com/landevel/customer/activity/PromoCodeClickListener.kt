/*
 * Opens the promo-code dialog for the host's ride type and applies a valid coupon to
 * NearbyDriversActivity. The nested callback copies the coupon's code, discount, id and ride
 * categories into the host. When a drop-off is already set and no discount has been applied yet,
 * it lowers the shown fare once and passes the new fare to the drivers adapter.
 */
package com.landevel.customer.activity

import android.view.View
import com.landevel.customer.dialog.DialogPromoCode
import com.landevel.customer.network.Responses

internal class PromoCodeClickListener(private val host: NearbyDriversActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // rideType must be non-null when the button is tapped, or !! throws.
        val dialogPromoCode: DialogPromoCode = DialogPromoCode.Companion.newInstance(host.rideType!!)
        dialogPromoCode.setPromoCallback(PromoValidCallback(host, dialogPromoCode))
        dialogPromoCode.show(host.supportFragmentManager, "promo_code_dialog")
    }

    internal class PromoValidCallback(
        private val host: NearbyDriversActivity,
        private val dialogPromoCode: DialogPromoCode
    ) : DialogPromoCode.PromoCallback {
        override fun onPromoValid(couponResponse: Responses.CouponResponse) {
            host.promoCodeName = couponResponse!!.code
            host.binding.discountTv.text = host.promoCodeName
            host.discountAmount = couponResponse.discount
            host.promoId = couponResponse.couponId
            host.categories = couponResponse.rideCategories
            host.promoOn = host.binding.rideCatNameTv.text.toString()
            // discountApplied stops a second coupon from being subtracted from a fare that is
            // already reduced.
            if (host.dropoffSet) {
                if (!host.discountApplied) {
                    host.discountApplied = true
                    host.binding.discountTv.text = host.promoCodeName
                    // fare text has the form "PKR <amount>"
                    val splitFare: Array<String> =
                        host.binding.rideFare.text.toString().split("\\s".toRegex())
                            .toTypedArray()
                    // For example, "PKR 500" with a discount of 120.5 gives 500 - 120 = 380, while
                    // a discount of 600 gives -100, which is clamped to 0; the second token must
                    // parse as an integer.
                    val fare: Int = splitFare[1].toInt()
                    val respFare: Int = fare - host.discountAmount!!.toFloat().toInt()
                    val newFare: Int = if (respFare > 0) respFare else 0
                    host.binding.rideFare.text = String.format("PKR %d", newFare)
                    host.driversAdapter!!.setFare("PKR $newFare")
                }
            }
            dialogPromoCode.dismiss()
        }
    }
}
