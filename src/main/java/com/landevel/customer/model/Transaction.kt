/*
 * Holds one customer transaction. Every field is nullable with a null default, so any subset of
 * values can be given.
 */
package com.landevel.customer.model

data class Transaction(
    var customerTransactionId: String? = null,
    var status: String? = null,
    var type: String? = null,
    var transactionDate: String? = null,
    var rideId: Long? = null,
    var amount: String? = null,
    var detail: String? = null,
    var paymentMode: String? = null,
    var paymentModeType: String? = null
)
