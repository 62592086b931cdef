/*
 * Lets the user edit the stored email and save it to the server. The field is prefilled from
 * RidemsPreferences. Confirm trims and validates the input, then either shows the error text or
 * disables both buttons behind a spinner and sends a profile update. A success re-enables the
 * buttons, stores the email locally and notifies the dismiss listener. A failure re-enables the
 * buttons and shows the error message in a toast.
 */
package com.landevel.customer.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogChangeEmailBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class EnterEmailDialog : DialogFragment() {
    /**
     * Set to the trimmed input on each Confirm click; isValid and updateEmail both read it
     * afterwards.
     */
    var email: String? = null
    private lateinit var binding: DialogChangeEmailBinding
    private var onDismissListener: OnDismissListener? = null

    companion object {
        fun newInstance() = EnterEmailDialog()
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.onDismissListener = onDismissListener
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
        binding = DialogChangeEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the confirm button with the progress-button library before showProgress and
        // hideProgress are used on it.
        bindProgressButton(binding.confirmBtn)

        if (RidemsPreferences.getUserEmail() != null)
            binding.emailEt.setText(RidemsPreferences.getUserEmail())

        setClickListeners()

    }

    private fun setClickListeners() {
        binding.cancelBtn.setOnClickListener { dismiss() }

        binding.confirmBtn.setOnClickListener {
            email = binding.emailEt.text.toString().trim { it <= ' ' }

            if (isValid()) {
                binding.errorMessage.visibility = View.GONE
                showProgressCenter()
                updateEmail()
            } else
                binding.errorMessage.visibility = View.VISIBLE
        }
    }

    private fun showProgressCenter() {
        binding.confirmBtn.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        // Both buttons stay disabled while the request is in flight, so Confirm cannot be sent
        // twice and the dialog cannot be cancelled mid-request.
        binding.confirmBtn.isEnabled = false
        binding.cancelBtn.isEnabled = false
    }

    private fun isValid(): Boolean =
        !TextUtils.isEmpty(binding.emailEt.text) && Patterns.EMAIL_ADDRESS.matcher(email!!).matches()

    private fun enableButton() {
        binding.confirmBtn.isEnabled = true
        binding.cancelBtn.isEnabled = true
        // Turns the spinner off and puts back the confirm label text.
        binding.confirmBtn.hideProgress(requireContext().getString(R.string.confirm))
    }

    private fun updateEmail() {
        // The stored phone and date of birth are sent unchanged, so only the email differs from
        // the saved profile.
        val updateModel =  Model.UpdateModel(
            RidemsPreferences.getUserPhone(),
            email,
            RidemsPreferences.getUserDoB()
        )

        RestClient.getBaseClient(requireContext()).updateProfile(updateModel).enqueue(object : RidemsCallback<Responses.CommonResponse>(){
            override fun onSuccess(resp: Responses.CommonResponse) {
                enableButton()
                Toast.makeText(requireContext(), R.string.email_updated, Toast.LENGTH_LONG).show()
                RidemsPreferences.setUserEmail(email)
                // The dialog does not dismiss itself; closing on success is left to the listener,
                // which must have been set by now.
                onDismissListener!!.onDismiss()
            }

            override fun onError(t: Throwable, errorCode: Int) {
                // On failure the stored email is left unchanged, so the user can correct the input
                // and retry.
                super.onError(t, errorCode)
                enableButton()
                Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
    interface OnDismissListener {
        fun onDismiss()
    }
}
