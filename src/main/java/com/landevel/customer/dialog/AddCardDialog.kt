/*
 * Shows a card-entry form in a dialog and, when the add button is pressed and every field passes
 * validation, builds an HMAC-signed card authorization request, sends it through the payment
 * client and reports the result with a toast. The host activity captured in onCreate is the
 * context for the form setup and for every toast. The transaction number made during authorization
 * is kept in a field so that sendPayment can sign a capture request for the same transaction.
 * sendDirectPayment makes its own bill reference and signs one direct-pay request without using
 * that field.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.landevel.customer.R
import com.landevel.customer.databinding.DialogAddCardBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil

class AddCardDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, so the click handlers and request builders that read the form only
     * work once the view exists.
     */
    private lateinit var binding: DialogAddCardBinding
    /**
     * Set in onCreate. The cast throws if the host is not an AppCompatActivity, and the value
     * stays null while the fragment has no activity.
     */
    var appCompatActivity: AppCompatActivity? = null
    /**
     * Stays null until addPaymentCard runs, and is then read by sendPayment for the capture
     * request.
     */
    private var txnNumber: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): AddCardDialog {
            return AddCardDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the activity is ready when the card form is set up
        // below.
        appCompatActivity = activity as AppCompatActivity?
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAddCardBinding.inflate(inflater, container, false)
        // Marks number, expiry and CVV as required before setup, so the form shows and checks all
        // three fields.
        binding.cardForm
            .cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .setup(appCompatActivity)
        setClickListeners()
        return binding.root
    }

    private fun setClickListeners() {
        // Nothing is sent unless validate returns true; after a failed check the dialog stays open
        // with the field errors shown.
        binding.addBtn.setOnClickListener { if (validate()) addPaymentCard() }
        binding.backBtn.setOnClickListener { dismiss() }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every invalid field shows
     * its error at once. Returns true only if all of them pass.
     */
    private fun validate(): Boolean {
        var isValid = true

        if(!binding.cardForm.cardEditText.isValid){
            binding.cardForm.cardEditText.setError("Provide valid card number")
            isValid = false
        }
        if(!binding.cardForm.cvvEditText.isValid) {
            binding.cardForm.cvvEditText.setError("Provide valid Cvv")
            isValid = false
        }

        if (!binding.cardForm.expirationDateEditText.isValid){
            binding.cardForm.expirationDateEditText.setError("Provide valid expiration date")
            isValid = false
        }

        return isValid
    }

    private fun addPaymentCard(){
        // For month "07" and year "2027", takeLast(2) gives "27", so the expiry is "0727".
        // takeLast also copes with a year shorter than two characters.
        val year = binding.cardForm.expirationYear

        // Expiry in MMYY form
        val expiryDate = binding.cardForm.expirationMonth + year.takeLast(2)

        // A new number is made for each attempt and stored in the field, so a later capture refers
        // to this same authorization.
        txnNumber = GlobalUtil.generateTxnNumber()
        val dateTime = GlobalUtil.getDateTime()
        val hashedData =
            "YOUR_HASH_KEY&100&${binding.cardForm.cvv}&${expiryDate}&${binding.cardForm.cardNumber}&SINGLE&CARD&YOUR_MERCHANT_ID&YOUR_MERCHANT_KEY&PKR&${txnNumber}"
        val hash = GlobalUtil.generateHashWithHmac256(hashedData, "YOUR_HASH_KEY")

        // When hashing returns null, no request is made and only a generic failure toast appears.
        if (hash == null) {
            Toast.makeText(appCompatActivity, "failed", Toast.LENGTH_SHORT).show()
            return
        }
        val instrumentDTO = Model.InstrumentDTO(binding.cardForm.cardNumber, expiryDate, binding.cardForm
            .cvv)
        val cardAuthModel = Model.CardAuthModel(
            txnNumber,
            "100",
            hash,
            instrumentDTO,
            dateTime
        )
        val request = Model.CardAuthRequest(cardAuthModel)

        RestClient.getPaymentClient()
            .checkCard(request)
            .enqueue(object : RidemsObjectCallback<Responses.PaymentCommonResponse>() {
                override fun onSuccess(data: Responses.PaymentCommonResponse) {
                    // Only the response code "000" counts as success. Any other code, null
                    // included, shows the failure toast.
                    if (data.responseCode == "000"){
                        Log.d("TAG", "onSuccess: ")
                        Toast.makeText(appCompatActivity, "Payment successful", Toast.LENGTH_SHORT).show()
                    } else{
                        Toast.makeText(appCompatActivity, "Payment failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(thr: Throwable) {
                    // Runs the base handler first, then logs the throwable's message and shows it
                    // in a toast.
                    super.onError(thr)
                    Log.d("TAG", "onError: ${thr.message}")
                    Toast.makeText(appCompatActivity, thr.message, Toast.LENGTH_SHORT).show()
                }

            })
    }


    /**
     * Signs a capture for the transaction number saved by addPaymentCard and sends it with the
     * same "000" success check.
     */
    private fun sendPayment() {
        val hash = GlobalUtil.generateHashWithHmac256(
            "YOUR_HASH_KEY&100&YOUR_MERCHANT_ID&YOUR_MERCHANT_KEY&PKR&$txnNumber",
            "YOUR_HASH_KEY"
        )
        val captureRequest = Model.CaptureRequest(txnNumber, "100", hash)

        RestClient.getPaymentClient()
            .sendPayment(Model.PaymentRequest(captureRequest))
            .enqueue(object : RidemsObjectCallback<Responses.PaymentCommonResponse>(){
                override fun onSuccess(data: Responses.PaymentCommonResponse) {
                    if (data.responseCode == "000") {
                        Log.d("TAG", "onSuccess: ")
                        Toast.makeText(appCompatActivity, "Payment successful", Toast.LENGTH_SHORT).show()
                    } else{
                        Toast.makeText(appCompatActivity, "Payment failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(thr: Throwable) {
                    super.onError(thr)
                    Toast.makeText(appCompatActivity, thr.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun sendDirectPayment(){

        // substring(2) drops the first two characters of the year, so year "2027" with month "07"
        // gives "0727".
        val cardExpiryDate = binding.cardForm.expirationMonth + binding.cardForm.expirationYear.substring(2)
        val billRef = GlobalUtil.generateTxnNumber()
        val dateTime = GlobalUtil.getDateTime()
        // This expiry belongs to the request itself and comes from getDateAfterTwoDays; it is
        // separate from the card expiry above.
        val expiryDate = GlobalUtil.getDateAfterTwoDays()

        // The signed string joins card data, date-time, request expiry and bill reference in a
        // fixed order. The same values are then passed to DirectPayRequest.
        val hash = GlobalUtil.generateHashWithHmac256(
            "YOUR_HASH_KEY&100&billRef&${binding.cardForm.cvv}&${cardExpiryDate}&${binding.cardForm
                .cardNumber}&Description of transaction&SINGLE&YOUR_MERCHANT_ID&YOUR_MERCHANT_KEY&PKR&${dateTime}" +
                    "&${expiryDate}&${billRef}&MPAY&1.1", "YOUR_HASH_KEY"
        )

        val request = Model.DirectPayRequest(
            "100",
            binding.cardForm.cvv,
            cardExpiryDate,
            binding.cardForm.cardNumber,
            dateTime,
            expiryDate,
            billRef,
            hash
            )

        RestClient.getPaymentClient()
            .directPay(request)
            .enqueue(object : RidemsObjectCallback<Responses.PaymentCommonResponse>(){
                override fun onSuccess(data: Responses.PaymentCommonResponse) {
                    // On any code other than "000", the server's responseMessage is shown instead
                    // of a fixed text. Errors go to the base callback's onError, because this
                    // object does not override it.
                    if (data.responseCode == "000"){
                        Toast.makeText(appCompatActivity, "payment successful", Toast.LENGTH_SHORT).show()
                    } else{
                        Toast.makeText(appCompatActivity, data.responseMessage, Toast.LENGTH_SHORT).show()
                    }
                }

            })
    }

}
