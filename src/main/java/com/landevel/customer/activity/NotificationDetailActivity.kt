/*
 * Shows one notification's title, description and date, taken from the "title", "desc" and "date"
 * string extras of the launching intent, and leaves through the toolbar's back arrow.
 */
package com.landevel.customer.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.landevel.customer.databinding.ActivityNotificationDetailBinding

class NotificationDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNotificationDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationDetailBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing extra gives null here.
        binding.notTitle.text = intent.getStringExtra("title")
        binding.notDesc.text = intent.getStringExtra("desc")
        binding.notTime.text = intent.getStringExtra("date")
    }
}
