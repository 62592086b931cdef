/*
 * Shows a title-less dialog offering to take a photo, pick an existing photo, or cancel, and
 * forwards the two photo choices to a caller-supplied ChooserDialogClickListener. The caller
 * creates it with newInstance, registers the listener through setButtonClickListeners, then shows
 * it. Cancel only dismisses the dialog, and the photo buttons do not dismiss it themselves.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogChooserBinding

class ChooserDialog : DialogFragment() {

    companion object {
        fun newInstance(): ChooserDialog {
            return ChooserDialog()
        }
    }

    private lateinit var binding: DialogChooserBinding
    private var listener: ChooserDialogClickListener? = null

    /**
     * Must be called before either photo button is tapped, because the click handlers dereference
     * the listener with !!.
     */
    fun setButtonClickListeners(listeners: ChooserDialogClickListener) {
        listener = listeners
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogChooserBinding.inflate(inflater, container, false)
        setClickListeners()
        return binding.root
    }

    private fun setClickListeners() {
        binding.takePhoto.setOnClickListener {
            listener!!.takePhoto()
        }
        binding.choosePhoto.setOnClickListener {
            listener!!.choosePhoto()
        }
        binding.cancalBtn.setOnClickListener { dismiss() }
    }

    /**
     * interface for the take photo
     * and choose photo clicks
     */
    interface ChooserDialogClickListener {
        fun takePhoto()
        fun choosePhoto()
    }
}
