/*
 * Shows a launch date passed in through the "date" intent extra, together with the user's referral
 * code from preferences. A share button sends the code as plain text through the system chooser.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityLaunchDateBinding
import com.landevel.customer.utils.RidemsPreferences

class LaunchDateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLaunchDateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaunchDateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is missing the text view is left empty.
        binding.dateTv.text = intent.getStringExtra("date")
        // The label is built in code rather than from a resource, so only this line shows the
        // "Referral Code: " prefix.
        binding.referalCodeTv.text = "Referral Code: " + RidemsPreferences.getUserInvitationCode()

        binding.shareBtn.setOnClickListener {
            showShareDialog()
        }
    }


    private fun showShareDialog() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Unlike the label, the shared message reads the code from preferences again and appends
        // it directly to share_text, without the prefix.
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.share_text).plus(RidemsPreferences.getUserInvitationCode())
        )
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_friends)))
    }
}
