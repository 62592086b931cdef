/*
 * Shows a dialog with a title and a WebView whose content depends on the "from" argument that
 * newInstance stores. onCreate reads that argument. onViewCreated then picks the title and the
 * text, shows a progress overlay while the page loads and makes the back button close the dialog.
 */
package com.landevel.customer.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogTermsAndConditionsBinding

class TACDialog : DialogFragment() {
    /**
     * Read from the arguments in onCreate, and null when no value was given.
     */
    var from: String? = null
    var data: String? = null
    private lateinit var binding: DialogTermsAndConditionsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
        arguments?.let {
            from = it.getString("from")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTermsAndConditionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // equals with ignoreCase accepts a null receiver, so a missing or unknown value falls
        // through to the contact-us branch.
        if(from.equals("tac", true)){
            binding.titleTv.setText(R.string.terms_and_privacy)
            data = "Terms and Privacy"
        } else if(from.equals("security", true)){
            binding.titleTv.text = getString(R.string.security)
            data = "Security"
        } else {
            binding.titleTv.text = getString(R.string.contact_us)
            data = "Contact us"
        }
        // The client is set before loadData, so the overlay shows during this load and hides when
        // it finishes.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressLayout.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressLayout.visibility = View.GONE
            }
        }
        // Each of the three branches above assigns data, so the non-null assertion holds. The
        // plain string is rendered as HTML text.
        binding.webview.loadData(data!!, "text/html", "UTF-8")
        binding.backBtn.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(from: String?): TACDialog {
            val dialog = TACDialog()
            // Keeping from in the arguments bundle lets it survive the fragment being recreated.
            dialog.arguments = Bundle().apply {
                putString("from", from)
            }
            return dialog
        }
    }
}
