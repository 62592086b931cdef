/*
 * Shows a ride-cancelled notice whose ok button only dismisses it, with no listener and no state
 * kept on the instance.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogRideCancelledBinding

class RideCancelledDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same title-less CustomAlertDialog style as the invite-code and ride-confirmed
        // dialogs.
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogRideCancelledBinding.inflate(inflater, container, false)

        binding.okBtn.setOnClickListener {
            // Dismiss the dialog
            dismiss()
        }

        return binding.root
    }
}
