package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.landevel.customer.databinding.ActivityEnableLocationBinding

class EnableLocation : AppCompatActivity() {

    lateinit var binding: ActivityEnableLocationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnableLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnCLickListeners()
    }

    private fun setOnCLickListeners() {
        binding.useLocationBtn.setOnClickListener {

        }
        // Skip opens the map directly and leaves this screen on the back stack.
        binding.skip.setOnClickListener {
            startActivity(Intent(this, MapActivity::class.java))
        }
    }
}
