/*
 * Shows a title-less logout confirmation dialog: the confirm button reports to a
 * LogoutClickListener set through setDialogClickListener, and cancel only dismisses the dialog.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogConfirmLogoutBinding

class ConfirmLogoutDialog : DialogFragment() {

    private lateinit var binding: DialogConfirmLogoutBinding
    private var listener: LogoutClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    /**
     * Must be called before the confirm button is tapped, because the click handler dereferences
     * the listener with !!; confirming does not dismiss the dialog itself.
     */
    fun setDialogClickListener(listener: LogoutClickListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogConfirmLogoutBinding.inflate(inflater, container, false)
        setClickListeners()
        return binding.root
    }

    private fun setClickListeners() {
        binding.confirmBtn.setOnClickListener {
            listener!!.onOkClick()
        }
        binding.cancelBtn.setOnClickListener { dismiss() }
    }

    /**
     * interface for the
     * confirm click
     */
    interface LogoutClickListener {
        fun onOkClick()
    }
}
