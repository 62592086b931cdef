/*
 * Lets the user pick English or Urdu in a dialog. It marks the language currently stored in
 * RidemsPreferences and passes a choice of the other language to a listener that the caller
 * registers through setButtonClickListeners. The dialog never writes the preference itself and
 * does not close when a language is chosen; only the cancel button dismisses it.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.landevel.customer.R
import com.landevel.customer.databinding.DialogChangeLanguageBinding
import com.landevel.customer.utils.RidemsPreferences

class ChooseLanguageDialog : DialogFragment() {
    private lateinit var binding: DialogChangeLanguageBinding
    /**
     * Must be set before the user taps the language that is not current, because the handlers
     * dereference it with !!.
     */
    private var listener: LanguageSelectedListener? = null

    fun setButtonClickListeners(listener: LanguageSelectedListener?) {
        this.listener = listener
    }

    companion object {
        fun newInstance(): ChooseLanguageDialog {
            return ChooseLanguageDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChangeLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is already initialized when the listeners and icons
        // are set.
        setClickListeners()
        setUpData()
    }

    private fun setUpData() {
        // Exactly one check icon is visible: the Urdu one when the stored language is Urdu,
        // otherwise the English one.
        binding.urduChooseIv.visibility = if (RidemsPreferences.isLangUrdu()) View.VISIBLE else View.GONE
        binding.englishChooseIv.visibility = if (RidemsPreferences.isLangUrdu()) View.GONE else View.VISIBLE
    }

    private fun setClickListeners() {
        binding.chooseEnglish.setOnClickListener {
            // Tapping the language already in use does nothing; the listener is called only when
            // the choice differs from the stored language.
            if (RidemsPreferences.isLangUrdu()) {
                listener!!.chooseEnglish()
            }
        }
        binding.chooseUrdu.setOnClickListener {
            if (!RidemsPreferences.isLangUrdu()) {
                listener!!.chooseUrdu()
            }
        }
        binding.cancalBtn.setOnClickListener { dismiss() }
    }

    /**
     * Implemented by the caller. Each method is called only when the stored language is the other
     * one.
     */
    interface LanguageSelectedListener {
        fun chooseUrdu()
        fun chooseEnglish()
    }
}
