/*
 * Runs a one-to-one chat screen between the rider and a driver, backed by a Realtime Database list
 * whose path is built from the two keys, and also watches the driver's current request node to
 * follow trip progress. onCreate wires the buttons and reads the intent extras, and the message
 * reference, adapter and scrolling behaviour are built only when both keys are present. A sent
 * message is pushed to the database and also announced to the driver through a push notification
 * addressed by the driver token. observeData runs on every onStart, replaces any earlier listener
 * on the request node, and shows banners or closes the screen depending on the request type. A
 * broadcast receiver inner class maps a separate set of state strings to the same kinds of UI
 * reactions.
 */
package com.landevel.customer.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.firebase.ui.database.SnapshotParser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityChatBinding
import com.landevel.customer.model.Message
import com.landevel.customer.model.RideRequestModel
import com.landevel.customer.model.notification.chatNotification.ChatDataModel
import com.landevel.customer.model.notification.chatNotification.ChatRoot
import com.landevel.customer.model.notification.okNotification.OkDataModel
import com.landevel.customer.model.notification.okNotification.OkRoot
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.RidemsPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.ResponseBody

class ChatActivity : AppCompatActivity() {
    /**
     * userKey and driverKey together name the chat node, and both must be non-null for the message
     * list to be built.
     */
    private var userKey: String? = null
    private var driverKey: String? = null
    private var driverName: String? = null
    /**
     * driverToken is the recipient of both the chat and the "onwayok" notifications, and is sent
     * as read from the intent.
     */
    private var driverToken: String? = null
    private lateinit var binding: ActivityChatBinding
    /**
     * chatRef stays null until getfirebaseRefs runs. The send button and the bind code dereference
     * it with !!, so they assume the list has been set up.
     */
    private var chatRef: DatabaseReference? = null
    var firebaseAdapter: FirebaseRecyclerAdapter<Message, MessageViewHolder>? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Set to this in onCreate. The adapter uses it for drawables and the trip-started branch uses
     * it for the toast.
     */
    var context: Context? = null
    /**
     * The reference and listener are kept as a pair so that exactly this listener can be detached
     * again, both in observeData and in onDestroy.
     */
    var requestRef: DatabaseReference? = null
    var rideStatusEventListener: ValueEventListener? = null
    private var receiver: DriverStateBroadCastReceiver? = null

    /**
     * The binding must be inflated before the click listeners and the intent handling run, because
     * both touch its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        setOnClickListeners()
        getDataIntent()

    }



    /**
     * onStart runs again each time the screen becomes visible, so observeData drops its earlier
     * listener before attaching a new one.
     */
    override fun onStart() {
        super.onStart()
        observeData()
    }

    /**
     * Reads the four extras. Only when both keys are present is the chat list built and the driver
     * name shown, so otherwise the screen stays empty.
     */
    private fun getDataIntent() {
        userKey = intent.getStringExtra("userKey")
        driverKey = intent.getStringExtra("driverKey")
        driverName = intent.getStringExtra("driverName")
        driverToken = intent.getStringExtra("driverToken")
        if (userKey != null && driverKey != null) {
            getfirebaseRefs()
            binding.riderNameTv.text = driverName
        }
    }

    private fun setOnClickListeners() {
        // Acknowledges the on-the-way banner by notifying the driver and then hiding the banner,
        // without waiting for the request to finish.
        binding.okBtn.setOnClickListener {
            sendOkNotification()
            binding.driverOnwayRl.visibility = View.GONE
        }
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.sendIv.setOnClickListener {
            // Only text of length zero is skipped. Anything else, including spaces, is sent.
            if (binding.msgEt.text.toString().length == 0) return@setOnClickListener
            val message = Message()
            message.message = binding.msgEt.text.toString()
            // isSeen starts false, so the sender's bubble shows the sent icon until the stored
            // "seen" child becomes true. isUser true places the bubble on the user's side at bind
            // time.
            message.isSeen = false
            message.isUser = true
            message.driver = false
            message.time = System.currentTimeMillis()
            // push() adds a child under a generated, time-ordered key. The adapter reads the
            // reference in key order, so messages appear in the order they were sent.
            chatRef!!.push().setValue(message)
            // The notification text is read before the field is cleared on the next line, so these
            // two steps must stay in this order.
            sendNotification(binding.msgEt.text.toString())
            binding.msgEt.setText("")
        }
    }

    /**
     * Sends an "onwayok" data payload to the driver token. The success callback does nothing with
     * the response body.
     */
    private fun sendOkNotification() {
        RestClient.getNotificationClient(this)
            .sendOkNotification(OkRoot(driverToken,OkDataModel("onwayok")))
            .enqueue(object : RidemsObjectCallback<ResponseBody>(){
                override fun onSuccess(resp: ResponseBody) {

                }
            })
    }

    /**
     * Builds a payload of type "chat" that carries the text and the stored user name, and sends it
     * to the driver token.
     */
    private fun sendNotification(message: String) {
        val chatDataModel = ChatDataModel()
        Log.d("TAG", "sendNotification: $driverToken")
        chatDataModel.type = "chat"
        chatDataModel.message = message
        chatDataModel.username = RidemsPreferences.getUserName()
        val chatRoot = ChatRoot(driverToken, chatDataModel)
        RestClient.getNotificationClient(this).sendChatNotification(chatRoot)
            .enqueue(object : RidemsObjectCallback<ResponseBody>() {
                override fun onSuccess(resp: ResponseBody) {
                }
            })
    }

    /**
     * Builds the path as "chats/<userKey>_<driverKey>", for example keys "u1" and "d9" give
     * chats/u1_d9. It then creates the adapter, registers the scroll observer, attaches both to
     * the RecyclerView and starts listening.
     */
    private fun getfirebaseRefs() {
        chatRef = FirebaseDatabase.getInstance().getReference("chats/" + userKey + "_" + driverKey)
        layoutManager = LinearLayoutManager(this)
        // Maps each child to a Message and copies the snapshot key into id, which the bind code
        // uses to write the seen flag back to that same child.
        val parser =
            SnapshotParser { dataSnapshot ->
                val message = dataSnapshot.getValue(
                    Message::class.java
                )
                if (message != null) {
                    message.id = dataSnapshot.key
                } else {
                    Log.d(
                        "TAG",
                        "getFirebaseRefs: message is null"
                    )
                }
                message!!
            }
        val options =
            FirebaseRecyclerOptions.Builder<Message>()
                .setQuery(
                    chatRef!!,
                    parser
                ).build()
        // Every row is inflated from the single item_chat layout, and the side a bubble sits on is
        // chosen at bind time.
        firebaseAdapter = object : FirebaseRecyclerAdapter<Message, MessageViewHolder>(options) {
            override fun onCreateViewHolder(
                viewGroup: ViewGroup,
                viewType: Int
            ): MessageViewHolder {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_chat, viewGroup, false)
                return MessageViewHolder(
                    view
                )
            }

            override fun onBindViewHolder(
                holder: MessageViewHolder,
                position: Int,
                friendlyMessage: Message
            ) {
                // Only entries that carry message text are bound.
                if (friendlyMessage.message != null) {
                    val isFromCurrentUser: Boolean = friendlyMessage.isUser
                    // A message from the user is pushed to the end with END gravity and an RTL
                    // outer layout. The inner layout is set back to LTR so the text inside still
                    // reads left to right.
                    if (isFromCurrentUser) {
                        holder.msgLayout!!.gravity = Gravity.END
                        holder.mainLayout!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
                        holder.msgLayout!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
                        holder.msgLayout!!.background =
                            ContextCompat.getDrawable(context!!, R.drawable.chat_bg_sent)
                        // The tick icon follows the stored seen flag and is shown only on the
                        // user's own bubbles.
                        if (friendlyMessage.isSeen) {
                            holder.seenStatus!!.setImageResource(R.drawable.ic_seen)
                        } else holder.seenStatus!!.setImageResource(R.drawable.ic_sent)
                        holder.seenStatus!!.visibility = View.VISIBLE
                    } else {
                        // A message from the driver is aligned to the start and has no tick.
                        holder.msgLayout!!.gravity = Gravity.START
                        holder.mainLayout!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
                        holder.msgLayout!!.background = ContextCompat.getDrawable(
                            context!!, R.drawable
                                .chat_received_bg
                        )
                        // Binding an unseen driver message writes seen=true. That write comes back
                        // from the listening adapter as a change to the same child, which rebinds
                        // it with isSeen true, so the write is not repeated.
                        if (!friendlyMessage.isSeen) {
                            chatRef!!.child(friendlyMessage.id).child("seen")
                                .setValue(true)
                        }
                        holder.seenStatus!!.visibility = View.GONE
                    }
                    // A previous time of 0 is the epoch, so for any real timestamp the first
                    // item's day differs and it always gets a date header.
                    var previousTime: Long = 0
                    if (position >= 1) {
                        // snapshots is the adapter's parsed list, so this reads the time of the
                        // item just above this one.
                        previousTime = snapshots.get(position - 1).time
                    }
                    val currentMessageCalendar =
                        Calendar.getInstance()
                    val previousMessageCalendar =
                        Calendar.getInstance()
                    currentMessageCalendar.timeInMillis = friendlyMessage.time
                    previousMessageCalendar.timeInMillis = previousTime
                    // Show the date header only when the day differs from the previous message
                    if (currentMessageCalendar[Calendar.YEAR] != previousMessageCalendar[Calendar.YEAR]
                        || currentMessageCalendar[Calendar.DAY_OF_YEAR] != previousMessageCalendar[Calendar.DAY_OF_YEAR]
                    ) {
                        // The year check matters because the same day number in two different
                        // years gives equal DAY_OF_YEAR values, and only the YEAR comparison tells
                        // them apart. The header uses the full month name, a two-digit day and a
                        // four-digit year in the device locale.
                        val df =
                            SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
                        holder.dateTv!!.text = df.format(friendlyMessage.time)
                        holder.dateTv!!.visibility = View.VISIBLE
                    } else {
                        holder.dateTv!!.visibility = View.GONE
                    }
                    holder.messageTv!!.text = friendlyMessage.message
                    holder.messageTv!!.visibility = View.VISIBLE
                    // Uses a 12-hour clock with a marker, so in an English locale 14:05 is shown
                    // as 02:05 PM.
                    val df = SimpleDateFormat("hh:mm aa", Locale.getDefault())
                    holder.timeTv!!.text = df.format(friendlyMessage.time)
                }
            }
        }
        // Runs after the adapter inserts rows from the database, including the initial load.
        firebaseAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                Log.d("TAG", "onItemRangeInserted: $itemCount")
                // messageCount is the total number of items after the insertion.
                val messageCount = firebaseAdapter?.itemCount
                val lastVisiblePosition =
                    (layoutManager as LinearLayoutManager?)!!.findLastCompletelyVisibleItemPosition()
                // Auto-scroll only if the list was empty or the user was already at the bottom
                if (lastVisiblePosition == -1
                    || positionStart >= messageCount!! - 1 && lastVisiblePosition == positionStart - 1
                )
                    // Since && binds tighter than ||, this reads as "empty or (appended at the end
                    // and the user was at the bottom)". For example, with 10 items and item 9
                    // fully visible, a new message at 10 gives a count of 11, and 10 >= 10 and 9
                    // == 9, so the list scrolls. If the user had scrolled up to item 5, it stays
                    // put. On the first load nothing is visible yet (-1), so it scrolls to
                    // positionStart.
                    binding.chatRv.scrollToPosition(positionStart)
            }
        })
        // The layout manager is the same instance the observer casts, so the observer's visibility
        // checks read this list.
        binding.chatRv.layoutManager = layoutManager
        binding.chatRv.adapter = firebaseAdapter
        // Keep the last message visible when the keyboard shrinks the list
        binding.chatRv.addOnLayoutChangeListener(View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                // The 100 ms delay lets the shrunken layout settle before scrolling to the last
                // index, itemCount - 1.
                if (firebaseAdapter?.itemCount!! > 0) {
                    binding.chatRv.postDelayed(
                        { binding.chatRv.smoothScrollToPosition(firebaseAdapter?.itemCount!! - 1) },
                        100
                    )
                }
            }
        })
        // Live updates also stop in onPause and restart in onResume.
        firebaseAdapter?.startListening()
    }

    /**
     * Stopping updates here means no rows are bound, and so no seen flags are written, while the
     * screen is not in front.
     */
    override fun onPause() {
        firebaseAdapter?.stopListening()
        super.onPause()
    }

    /**
     * firebaseAdapter is null when the keys were missing, so nothing starts in that case.
     */
    override fun onResume() {
        super.onResume()
        firebaseAdapter?.startListening()
    }

    private fun observeData() {
        // Removes the listener from the previous onStart before replacing it, so listeners don't
        // stack up on the node.
        if (rideStatusEventListener != null) requestRef?.removeEventListener(rideStatusEventListener!!)
        requestRef =
            FirebaseDatabase.getInstance().getReference("drivers/$driverKey/request")
        rideStatusEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    val request = snapshot.getValue(RideRequestModel::class.java)
                    if (request != null) {
                        // The request type selects the reaction. "arrivedRequest" closes the
                        // screen without a message, and unknown types are only logged.
                        when (request.type) {
                            "arrivedRequest" -> finish()
                            "arrived" -> {
                                // The arrived banner replaces the on-way banner.
                                binding.driverOnwayRl.visibility = View.GONE
                                val mp =
                                    MediaPlayer.create(this@ChatActivity, R.raw.notification)
                                mp.start()
                                binding.driverArrivedRl.alpha = 0f
                                binding.driverArrivedRl.visibility = View.VISIBLE
                                binding.driverArrivedRl.animate()
                                    .alpha(1f)
                                    .setDuration(400)
                                    .setListener(null)
                                // The banner stays fully shown for 5000 ms, then fades out over
                                // 400 ms.
                                Handler().postDelayed({
                                    binding.driverArrivedRl.animate()
                                        .alpha(0f)
                                        .setDuration(400)
                                        .setListener(object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                // The banner is hidden only once the fade has
                                                // finished, so it stays laid out while fading.
                                                binding.driverArrivedRl.visibility = View.GONE
                                            }
                                        })
                                }, 5000)
                            }

                            "onTheWay" -> {
                                // The on-way banner stays until the OK button or an arrival hides
                                // it.
                                val mp =
                                    MediaPlayer.create(this@ChatActivity, R.raw.notification)
                                mp.start()
                                binding.driverOnwayRl.alpha = 0f
                                binding.driverOnwayRl.visibility = View.VISIBLE
                                binding.driverOnwayRl.animate()
                                    .alpha(1f)
                                    .setDuration(400)
                                    .setListener(null)
                            }

                            "tripStarted" -> {
                                Toast.makeText(
                                    context,
                                    getString(R.string.trip_started),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Here the listener stays attached until onDestroy removes it.
                                finish()
                            }

                            "tripFinished" -> {
                                Toast.makeText(
                                    this@ChatActivity,
                                    getString(R.string.trip_completed),
                                    Toast.LENGTH_LONG
                                ).show()
                                // The listener detaches itself before finishing, so no later
                                // change reaches the closing screen.
                                requestRef?.removeEventListener(this)
                                finish()
                            }

                            "canceledByDriver" -> {
                                requestRef?.removeEventListener(this)
                                finish()
                            }

                            else -> Log.d(
                                "TAG",
                                "onDataChange: do nothing"
                            )
                        }
                    }
                }
            }

            // Errors are only logged, and the screen keeps its current state.
            override fun onCancelled(error: DatabaseError) {
                Log.d("TAG", "onCancelled: " + error.message)
            }
        }
        // A value listener also fires once with the current data, so a request that is already in
        // a closing state ends the screen right away.
        requestRef?.addValueEventListener(rideStatusEventListener!!)
    }



    /**
     * Detaches the request listener so that no callback touches the binding after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (rideStatusEventListener != null) {
            requestRef?.removeEventListener(rideStatusEventListener!!)
        }
    }

    /**
     * Looks up the row views once per inflated item_chat. The bind code dereferences them with !!,
     * so the layout must contain these ids.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var messageTv: TextView? = null
        var dateTv: TextView? = null
        var timeTv: TextView? = null
        var mainLayout: LinearLayout? = null
        var msgLayout: LinearLayout? = null
        var seenStatus: AppCompatImageView? = null
        var timeLl: LinearLayout? = null

        init {
            messageTv = itemView.findViewById(R.id.message_tv)
            mainLayout = itemView.findViewById(R.id.main_layout)
            msgLayout = itemView.findViewById(R.id.msg_layout)
            dateTv = itemView.findViewById(R.id.date_tv)
            timeTv = itemView.findViewById(R.id.time_tv)
            seenStatus = itemView.findViewById(R.id.seen_status)
            timeLl = itemView.findViewById(R.id.time_ll)
        }
    }

    /**
     * Reads the "driverReached" extra and ignores the value "chat" and any value not matched
     * below. Its state names differ from the database types, for example "driveArrived" here
     * versus "arrived" there.
     */
    inner class DriverStateBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val driverState = intent.getStringExtra("driverReached")
            if (driverState != null) {
                if (driverState != "chat") {
                    when (driverState) {
                        "tripEnded" -> {
                            Toast.makeText(
                                context,
                                getString(R.string.trip_completed),
                                Toast.LENGTH_LONG
                            ).show()
                            // Unregisters this receiver from the activity before closing the
                            // screen.
                            unregisterReceiver(this)
                            finish()
                        }

                        "driveArrived" -> {
                            // Uses the same banner sequence as the database "arrived" case,
                            // including clearing the animator listener before the fade-in.
                            binding.driverOnwayRl.visibility = View.GONE
                            val mp =
                                MediaPlayer.create(this@ChatActivity, R.raw.notification)
                            mp.start()
                            binding.driverArrivedRl.alpha = 0f
                            binding.driverArrivedRl.visibility = View.VISIBLE
                            binding.driverArrivedRl.animate()
                                .alpha(1f)
                                .setDuration(400)
                                .setListener(null)
                            Handler().postDelayed({
                                binding.driverArrivedRl.animate()
                                    .alpha(0f)
                                    .setDuration(400)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            binding.driverArrivedRl.visibility = View.GONE
                                        }
                                    })
                            }, 5000)
                        }

                        "driveOnTheWay" -> {
                            // Fades in the on-way banner, as in the database "onTheWay" case.
                            val mp =
                                MediaPlayer.create(this@ChatActivity, R.raw.notification)
                            mp.start()
                            binding.driverOnwayRl.alpha = 0f
                            binding.driverOnwayRl.visibility = View.VISIBLE
                            binding.driverOnwayRl.animate()
                                .alpha(1f)
                                .setDuration(400)
                                .setListener(null)
                        }

                        "tripStarted" -> {
                            Toast.makeText(
                                context,
                                getString(R.string.trip_started),
                                Toast.LENGTH_SHORT
                            ).show()
                            // The trip-started branch closes the screen without unregistering the
                            // receiver, unlike the end and cancel branches.
                            finish()
                        }

                        "tripCancelled" -> {
                            // A cancelled trip unregisters the receiver and closes the screen
                            // without showing a toast.
                            unregisterReceiver(this)
                            finish()
                        }
                    }
                }
            }
        }
    }
}
