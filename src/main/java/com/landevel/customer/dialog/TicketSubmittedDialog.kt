/*
 * Confirmation dialog showing the ticket number passed to newInstance, with an OK button that
 * forwards to ButtonClickListeners. The id travels in the arguments bundle, so it survives
 * recreation, while the listener is a plain field that the host must set again.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogTicketSubmittedBinding

class TicketSubmittedDialog : DialogFragment() {

    private lateinit var binding: DialogTicketSubmittedBinding
    private var listeners: ButtonClickListeners? = null

    interface ButtonClickListeners {
        fun onOkClick()
    }

    fun setButtonClickListeners(listeners: ButtonClickListeners?) {
        this.listeners = listeners
    }

    companion object {
        fun newInstance(id: Int): TicketSubmittedDialog {
            val dialog = TicketSubmittedDialog()
            val bundle = Bundle()
            // Key must match the one read in onViewCreated.
            bundle.putInt("ticketId", id)
            dialog.arguments = bundle
            return dialog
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
    ): View? {
        binding = DialogTicketSubmittedBinding.inflate(inflater, container, false)
        binding.okBtn.setOnClickListener(View.OnClickListener {
            // The !! makes a tap throw if no listener was set beforehand.
            listeners!!.onOkClick()
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id is turned into text and formatted into ticket_no, so 42 becomes "42"; if
        // arguments were missing, the text would be "null".
        binding.ticketIdTv.text = requireContext().getString(R.string.ticket_no, arguments?.get("ticketId").toString())
    }
}
