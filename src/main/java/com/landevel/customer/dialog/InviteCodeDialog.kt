/*
 * Asks the user for an invite code, checks it with the server and reports the outcome to a
 * SubmitClickListener. Pressing ok with an empty field only reveals the error text. Otherwise the
 * ok button shows a centred spinner, both buttons are disabled and checkInviteCode enqueues the
 * request. A status of "ok" in any letter case re-enables the buttons, hands the code to the
 * listener and dismisses; any other status shows the invalid-code message, and a failed call shows
 * a toast. setListener has to run before a valid code comes back, because that path dereferences
 * the listener with !!.
 */
package com.landevel.customer.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogInviteCodeBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import java.io.IOException

class InviteCodeDialog : DialogFragment() {
    // View Binding
    private lateinit var binding: DialogInviteCodeBinding

    // Listener
    interface SubmitClickListener {
        /**
         * Called only after the server accepted the code, with the same text that was sent.
         */
        fun onSubmitClick(code: String)
        /**
         * Called straight from the skip button, with no request and without dismissing this
         * dialog.
         */
        fun onSkip()
    }

    /**
     * Held only in this instance, so a dialog recreated by the fragment manager starts with none.
     */
    private var listener: SubmitClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    fun setListener(listener: SubmitClickListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInviteCodeBinding.inflate(inflater, container, false)

        // Binding progress button
        bindProgressButton(binding.okBtn)

        // Setting click listeners
        setClickListeners()

        return binding.root
    }

    private fun setClickListeners() {
        // Ok button click
        binding.okBtn.setOnClickListener {
            // The text is not trimmed, so a code of only spaces passes this check and is sent.
            if (binding.inviteCodeEt.text.toString().isEmpty()) {
                binding.errorMessage.visibility = View.VISIBLE
            } else {
                // Disabling both buttons keeps a second request or a skip from starting while this
                // one is pending.
                showProgressCenter(binding.okBtn)
                checkInviteCode(binding.inviteCodeEt.text.toString())
            }
        }

        // Skip button click
        binding.skipCode.setOnClickListener {
            listener?.onSkip()
        }
    }

    private fun showProgressCenter(button: Button) {
        button.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        button.isEnabled = false
        binding.skipCode.isEnabled = false
    }

    private fun enableButton() {
        binding.okBtn.isEnabled = true
        // Hiding the progress puts the sign_up string back as the button label.
        binding.okBtn.hideProgress(requireContext().getString(R.string.sign_up))
        binding.skipCode.isEnabled = true
    }

    private fun checkInviteCode(code: String) {
        // Clears an earlier error so a retry starts without the old message.
        binding.errorMessage.visibility = View.GONE
        RestClient.getBaseClient(requireContext()).checkInvitationCode(code)
            .enqueue(object : RidemsObjectCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    // The comparison ignores case, so "OK" and "Ok" are accepted too.
                    if (resp.status.equals("ok", true)) {
                        // The invite code is valid, accept
                        enableButton()
                        listener!!.onSubmitClick(code)
                        // The dialog closes only after the listener has returned.
                        dismiss()
                    } else {
                        enableButton()
                        binding.errorMessage.text =
                            requireContext().getString(R.string.invalid_code_entered)
                        binding.errorMessage.visibility = View.VISIBLE
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    enableButton()
                    // An IOException, such as a lost connection, gets the no_internet text; any
                    // other error shows its own message.
                    if (t is IOException) {
                        Toast.makeText(
                            context,
                            requireContext().getString(R.string.no_internet), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(context, t.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
    }
}
