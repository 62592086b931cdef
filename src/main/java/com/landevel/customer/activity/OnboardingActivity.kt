/*
 * Builds the first-run pages from three parallel arrays indexed by page position, and keeps the
 * dots and the button label in step with the page shown. The pager's page listener and the initial
 * call both go through showPage. The button moves one page forward until the last page. On the
 * last page it saves that onboarding is done and opens sign-in. It then finishes, so back does not
 * return to these pages.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityOnboardingBinding
import com.landevel.customer.databinding.OnboardItemBinding
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences

/**
 * Shown on the first run, before sign-in: three pages about the app. Finishing it marks
 * onboarding as done, so SplashActivity goes straight on next time.
 */
class OnboardingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnboardingBinding

    /**
     * The three arrays must be the same length. Both the page count and the dots come from titles
     * alone, so a shorter array would throw in instantiateItem.
     */
    private val titles = arrayOf(GlobalUtil.onBoardTitleOne, GlobalUtil.onBoardTitleTwo, GlobalUtil.onBoardTitleThree)
    private val messages = arrayOf(GlobalUtil.onBoardMessageOne, GlobalUtil.onBoardMessageTwo, GlobalUtil.onBoardMessageThree)
    private val images = intArrayOf(R.drawable.taxi_icon, R.drawable.car_cat_icon, R.drawable.ic_point)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pagerIntroduction.adapter = OnboardAdapter()
        binding.pagerIntroduction.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        // Selecting the pager's first page does not fire onPageSelected, so the first dots and
        // label are drawn here.
        showPage(0)
        binding.btnGetStarted.setOnClickListener {
            val page = binding.pagerIntroduction.currentItem
            // With three pages, a tap on page 0 or 1 moves forward, and a tap on page 2 completes
            // onboarding.
            if (page < titles.size - 1) {
                binding.pagerIntroduction.currentItem = page + 1
            } else {
                // Saved before leaving, so the flag is set even if sign-in is left at once.
                RidemsPreferences.setOnBoardingCompleted(true)
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
        }
    }

    /** Marks the page's dot and names the button: "Next", then "Get started" on the last page. */
    private fun showPage(position: Int) {
        // The dots are rebuilt from nothing on every call, one per title.
        binding.viewPagerCountDots.removeAllViews()
        for (i in titles.indices) {
            val dot = View(this)
            // The size is 8 dp in pixels. At density 2.75 that is 22 px, with 11 px margins on
            // each side.
            val size = (8 * resources.displayMetrics.density).toInt()
            dot.layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            dot.setBackgroundColor(ContextCompat.getColor(this, if (i == position) R.color.colorAccent else R.color.grey))
            binding.viewPagerCountDots.addView(dot)
        }
        binding.btnGetStarted.setText(if (position == titles.size - 1) R.string.get_started else R.string.next)
    }

    private inner class OnboardAdapter : PagerAdapter() {
        override fun getCount() = titles.size

        /**
         * instantiateItem returns the page's root view as its key, so identity is the right match.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = OnboardItemBinding.inflate(LayoutInflater.from(container.context), container, false)
            item.tvHeader.text = titles[position]
            item.tvDesc.text = messages[position]
            item.ivOnboard.setImageResource(images[position])
            // The page must be in the container before the pager gets its key.
            container.addView(item.root)
            return item.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The item is the root view that instantiateItem returned.
            container.removeView(item as View)
        }
    }
}
