/*
 * Shows the user's stored invitation code and lets them share it as plain text through the system
 * share chooser.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityInviteBinding
import com.landevel.customer.utils.RidemsPreferences

class InviteActivity : AppCompatActivity() {
    lateinit var binding: ActivityInviteBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The code is read from preferences once, when the screen is created; sharing reuses this
        // displayed text.
        binding.inviteCode.text = RidemsPreferences.getUserInvitationCode()

        binding.backBtn.setOnClickListener {
            // The back button behaves like the system back action.
            onBackPressed()
        }

        binding.inviteBtn.setOnClickListener {
            showShareDialog()
        }
    }

    private fun showShareDialog() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The message is the share_text string followed directly by the code, with no separator
        // added here.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text).plus(binding.inviteCode.text.toString()))
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_friends)))
    }
}
