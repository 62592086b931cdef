/*
 * Shows terms fetched from the server in a WebView and posts the user's acceptance back.
 * onViewCreated installs a WebViewClient that toggles progressLayout while a page loads, then
 * calls getTAC, which stores the HTML and policy id, renders the page and only then attaches the
 * cancel and agree click handlers. agreeTerms sends the phone, termsId and true, and locks both
 * buttons until the request ends either way. Results reach the host through TACallbacks; this
 * class never dismisses itself.
 */
package com.landevel.customer.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogTermsAgreementBinding
import com.landevel.customer.network.IRestClient
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

/**
 * Instances come from newInstance(); the fragment manager recreates one through the no-argument
 * constructor.
 */
class TermsAndConditionsDialog : DialogFragment() {

    private lateinit var binding: DialogTermsAgreementBinding
    var from: String? = null
    /**
     * HTML of the last fetched terms; null until a fetch succeeds or when the response carries no
     * content.
     */
    var data: String? = null
    /**
     * A plain field that is not saved, so after the fragment manager recreates the dialog it stays
     * null until setCallbacks runs again, and button clicks then notify nobody.
     */
    var taCallbacks: TACallbacks? = null
    /**
     * Stays -1 until a fetch succeeds; agreeTerms sends whatever value is here.
     */
    var termsId = -1
    companion object {
        /**
         * Puts no arguments, so the dialog's state lives only in its fields.
         */
        fun newInstance(): TermsAndConditionsDialog {
            return TermsAndConditionsDialog()
        }
    }

    interface TACallbacks {
        fun onAgree()
        fun onDisagree()
    }

    fun setCallbacks(taCallbacks: TACallbacks) {
        this.taCallbacks = taCallbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTermsAgreementBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Progress shows when each page starts loading and hides when it finishes.
        with(binding.webview) {
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.progressLayout.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressLayout.visibility = View.GONE
                }
            }
        }

        getTAC()
    }

    private fun getTAC() {
        // Shown before the request; onPageFinished hides it after a successful render and onError
        // hides it on failure.
        binding.progressLayout.visibility = View.VISIBLE
        val client: IRestClient = RestClient.getBaseClient(
            requireContext()
        )
        client.termsAndConditions
            .enqueue(object : RidemsCallback<Responses.TACResponse>() {
                override fun onSuccess(resp: Responses.TACResponse?) {
                    data = resp?.termsAndConditions?.privacyContent
                    // The !! makes a response without a policy id throw instead of leaving termsId
                    // at -1.
                    termsId = resp?.termsAndConditions?.privacyPolicyId!!
                    // A null base URL with the text/html type and utf-8 encoding renders the
                    // fetched string directly.
                    binding.webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                    // Disagreeing sends no request; it only notifies the callbacks.
                    binding.cancelBtn.setOnClickListener(View.OnClickListener {
                        if (taCallbacks != null) {
                            taCallbacks?.onDisagree()
                        }
                    })
                    binding.agreeBtn.setOnClickListener(View.OnClickListener {
                        agreeTerms()
                    })
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressLayout.visibility = View.GONE
                    Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    internal fun agreeTerms() {
        // Runs first so a second tap or a cancel cannot start while the request is pending.
        showProgressCenter()
        val client: IRestClient = RestClient.getBaseClient(
            requireContext()
        )
        val termsModel = Model.TermsModel(
            RidemsPreferences.getUserPhone(),
            termsId,
            true
        )
        client.acceptTerms(termsModel)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse?) {
                    // Buttons are unlocked before the host hears the result, whether the call
                    // succeeds or fails.
                    enableButton()
                    if (taCallbacks != null) {
                        taCallbacks?.onAgree()
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    enableButton()
                    Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun showProgressCenter() {
        // Replaces the agree button's text with a centred black spinner.
        binding.agreeBtn.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        binding.agreeBtn.isEnabled = false
        binding.cancelBtn.isEnabled = false
    }

    private fun enableButton() {
        binding.agreeBtn.isEnabled = true
        binding.cancelBtn.isEnabled = true
        // Restores the agree label that showProgress replaced.
        binding.agreeBtn.hideProgress(getString(R.string.i_agree))
    }
}
