/*
 * Shows a web page of payment options in a WebView, with a toolbar back button and a progress bar
 * that follows page loading. onCreate inflates the binding and styles the bar by API level. It
 * then enables JavaScript, starts the page load and installs a WebChromeClient. That client's
 * progress callback shows the frame holding the bar while loading and hides it once progress
 * passes 85.
 */
package com.landevel.customer.activity

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityPaymentOptionsBinding

class PaymentOptionsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPaymentOptionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityPaymentOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Below Lollipop the bar's drawable is wrapped so it can be tinted with colorAccent, then
        // unwrapped back; newer versions skip tinting and only stretch the bar to six times its
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val drawable: Drawable = DrawableCompat.wrap(binding.progressBar.progressDrawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.progressDrawable = DrawableCompat.unwrap(drawable)
        } else {
            binding.progressBar.scaleY = 6f
        }
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        binding.webView.settings.javaScriptEnabled=true
        binding.webView.loadUrl("https://www.app.example/customer-payment-options")
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Log.d("TAG", "onProgressChanged: $newProgress")
                // Both checks run on each callback: at 50 the frame shows with the bar at 50,
                // while at 90 the first block sets 90 and the second overrides it to 97 and hides
                // the frame.
                if (newProgress > 0) {
                    binding.frameLayout.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                }
                if (newProgress > 85) {
                    binding.progressBar.progress = 97
                    binding.frameLayout.visibility = View.GONE
                }
            }
        }

    }
}
