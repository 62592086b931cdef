/*
 * Shows a ride-confirmed notice and passes its ok tap to the ButtonClickListeners set by the
 * caller. The dialog never dismisses itself, so closing it is left to that listener.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogRideConfirmedBinding

/**
 * Instances come from newInstance(); the fragment manager recreates one through the no-argument
 * constructor.
 */
class RideConfirmedDialog : DialogFragment() {
    // Listeners
    interface ButtonClickListeners {
        fun onOkClick()
    }
    /**
     * Held only in this instance, so a dialog recreated by the fragment manager has none until
     * setButtonClickListeners runs again.
     */
    private var listeners: ButtonClickListeners? = null

    fun setButtonClickListeners(listeners: ButtonClickListeners) {
        this.listeners = listeners
    }

    companion object {
        fun newInstance(): RideConfirmedDialog {
            return RideConfirmedDialog()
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
        val binding = DialogRideConfirmedBinding.inflate(inflater, container, false)

        // Click of ok button from the dialog
        binding.okBtn.setOnClickListener {
            // setButtonClickListeners must have run before the first tap, because this call uses
            // !!.
            listeners!!.onOkClick()
        }

        return binding.root
    }
}
