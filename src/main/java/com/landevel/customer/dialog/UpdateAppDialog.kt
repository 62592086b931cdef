/*
 * Asks the user to update the app with confirm and cancel buttons, each forwarding to
 * UpdateClickListener. The dialog never dismisses itself, and with no listener set, taps do
 * nothing. The listener is kept only in a field, so a recreated dialog needs
 * setDialogClickListener again.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogUpdateAppBinding

class UpdateAppDialog : DialogFragment() {

    private var listener: UpdateClickListener? = null
    private lateinit var binding: DialogUpdateAppBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    interface UpdateClickListener {
        fun onOkClick()
        fun onCancelClick()
    }

    fun setDialogClickListener(listener: UpdateClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogUpdateAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers are attached here because binding is first set in onCreateView.
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.confirmBtn.setOnClickListener {
            listener?.onOkClick()
        }

        binding.cancelBtn.setOnClickListener {
            listener?.onCancelClick()
        }
    }
}
