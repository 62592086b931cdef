/*
 * Lists the signed-in customer's notifications and opens a detail screen for the one tapped.
 * onCreate inflates the layout and calls setupRecycler, which attaches the adapter and then starts
 * the fetch; fetched items are appended to the one list handed to the adapter. Tapping an unread
 * item first asks the server to mark it read and opens the detail only after a successful reply,
 * while a read item opens at once. The detail screen gets the title, the description and the
 * formatted creation date as string extras.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.landevel.customer.R
import com.landevel.customer.adapter.NotificationAdapter
import com.landevel.customer.databinding.ActivityNotificationsBinding
import com.landevel.customer.network.AllNotificationsResp
import com.landevel.customer.network.Common
import com.landevel.customer.network.Notification
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences

class NotificationsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNotificationsBinding
    private var notificaitons: ArrayList<Notification> = ArrayList()
    private lateinit var adapter: NotificationAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setTitleTextAppearance(this, R.style.MontserratTextAppearance)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Below Lollipop the spinner's indeterminate drawable is wrapped, tinted with colorAccent
        // and set back; newer versions keep the drawable unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val wrappedDrawable: Drawable =
                DrawableCompat.wrap(binding.progressBar.getIndeterminateDrawable())
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable))
        }

        // The list is created here and after that only filled in place, so the reference passed to
        // the adapter stays the one that getAllNotifications updates.
        notificaitons = ArrayList()
        setupRecycler()
    }

    private fun setupRecycler() {
        binding.notificationRv.layoutManager = LinearLayoutManager(this)
        adapter = NotificationAdapter(this, notificaitons, object : NotificationAdapter.NotCallback {
            override fun markAsRead(not: Notification) {
                // Items already read skip the network call; unread ones go through markAsReadNot,
                // which opens the detail itself on success.
                if (not.isRead) {
                    startActivity(
                        Intent(
                            this@NotificationsActivity,
                            NotificationDetailActivity::class.java
                        ).putExtra("title", not.title)
                            .putExtra("desc", not.description)
                            .putExtra(
                                "date",
                                GlobalUtil.formatNotDate(not.createdOn)
                            )
                    )
                } else markAsReadNot(not)
            }
        })
        binding.notificationRv.adapter = adapter

        // This must run after the adapter is assigned, because both response handlers use the
        // lateinit adapter and would throw if it were still unset.
        getAllNotifications()
    }

    private fun markAsReadNot(not: Notification) {
        RestClient.getBaseClient().markAsRead(not.notificationId.toString())
            .enqueue(object : RidemsObjectCallback<Common>() {
                override fun onSuccess(resp: Common?) {
                    // A null body or a false status leaves the item unread and opens nothing.
                    if (resp != null && resp.status) {
                        // Every entry with the same id is flagged, so duplicates in the list are
                        // all updated.
                        for (notification in notificaitons) {
                            if (notification.notificationId == not.notificationId) notification.isRead =
                                true
                        }

                        adapter.notifyDataSetChanged()

                        startActivity(
                            Intent(
                                this@NotificationsActivity,
                                NotificationDetailActivity::class.java
                            ).putExtra("title", not.title)
                                .putExtra("desc", not.description)
                                .putExtra(
                                    "date",
                                    GlobalUtil.formatNotDate(not.createdOn)
                                )
                        )
                    }
                }

                // A failure is only logged; no detail screen opens and the item stays unread.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    Log.d("TAG", "onError: " + t.message)
                }
            })
    }

    private fun getAllNotifications() {
        binding.progressBar.visibility = View.VISIBLE
        RestClient.getBaseClient()
            .getAllNotifications("customer", RidemsPreferences.getUserId())
            .enqueue(object : RidemsObjectCallback<AllNotificationsResp>() {
                override fun onSuccess(resp: AllNotificationsResp?) {
                    binding.progressBar.visibility = View.GONE
                    // Items are appended, so a second call would add them twice; a successful
                    // reply with an empty list leaves noData hidden.
                    if (resp != null && resp.status) {
                        notificaitons.addAll(resp.notifications)
                        adapter.notifyDataSetChanged()
                    } else binding.noData.visibility = View.VISIBLE
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    Log.d("TAG", "getAllNotifications: " + t.message)
                    binding.progressBar.visibility = View.GONE
                    GlobalUtil.showSnackbar(binding.mainLayout, "Error occurred")
                }
            })
    }
}
