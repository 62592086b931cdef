/*
 * Shows one help article as HTML in a WebView, with the title extra prepended as a heading to the
 * text extra. Articles opened from the FAQ hide the email button. For any other source, the button
 * opens EmailUsActivity, passing on the article's id, title and rideId extras.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.landevel.customer.databinding.ActivityHelpDetailsBinding

class HelpDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHelpDetailsBinding
    private var id: String? = null
    private var text: String? = null
    private var title: String? = null
    private var rideId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        val from = intent.getStringExtra("from")
        this.text = intent.getStringExtra("text")
        this.title = intent.getStringExtra("title")

        // For example, title "Refund" and text "<p>Hi</p>" give "<h3>Refund</h3><p>Hi</p>"; a
        // missing extra is rendered as the word "null".
        text = "<h3>$title</h3>$text"
        // Compared ignoring case; a missing "from" extra keeps the button visible.
        if (from != null && from.equals("faq", true)) {
            binding.emailBtn.visibility = View.GONE
        } else {
            id = intent.getStringExtra("id")
            rideId = intent.getStringExtra("rideId")
        }
        // With no base URL, relative links or images in the HTML have nothing to resolve against.
        binding.helpWebview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null)

        binding.emailBtn.setOnClickListener {
            startActivity(Intent(this@HelpDetailsActivity, EmailUsActivity::class.java).apply {
                // Reads the launching intent again, not the fields, so the values are forwarded
                // even where the fields were left unset.
                putExtra("id", intent.getStringExtra("id"))
                putExtra("title", intent.getStringExtra("title"))
                putExtra("rideId", intent.getStringExtra("rideId"))
            })
        }
    }

}
