package com.landevel.customer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogRatingBinding

/**
 * Private constructor: instances come only from newInstance.
 */
class RatingDialog private constructor() : DialogFragment() {
    // View binding
    private lateinit var binding: DialogRatingBinding

    // Listener
    interface ButtonClickListener {
        fun onSubmitClick()
    }

    private var listener: ButtonClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
    }

    fun setListener(listener: ButtonClickListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRatingBinding.inflate(inflater, container, false)

        // Submit button click
        binding.submitBtn.setOnClickListener {
            // setListener must be called before submit is tapped, or this throws. The dialog does
            // not dismiss itself; that is left to the listener.
            listener!!.onSubmitClick()
        }

        return binding.root
    }

    companion object {
        fun newInstance() : RatingDialog {
            return RatingDialog()
        }
    }
}
