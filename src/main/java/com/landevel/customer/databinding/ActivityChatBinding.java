/*
 * Holds direct references to the views of the activity_chat layout and is built the same two ways:
 * inflate creates the tree and passes it to bind, or bind takes a tree the caller already has.
 * bind looks up each required view by id in a fixed order and throws with the name of the first
 * missing one. When all are present it passes them to the private constructor, which only stores
 * them. The root must be a RelativeLayout.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatBinding implements ViewBinding {

    /**
     * Unlike the other fields, this one is not found by id. bind casts the supplied root to
     * RelativeLayout only in the final constructor call, so a root of another class fails with
     * ClassCastException only after every lookup has succeeded.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final RelativeLayout bottom;

    /**
     * This is the androidx RecyclerView; bind only finds it, and nothing in this class configures
     * it.
     */
    @NonNull
    public final RecyclerView chatRv;

    @NonNull
    public final CardView driverArrivedRl;

    /**
     * Declared as AppCompatTextView, so the view with id driver_arrived_tv must be that class or a
     * subclass. A plain TextView makes the cast in bind throw ClassCastException; the same holds
     * for driver_onway_tv.
     */
    @NonNull
    public final AppCompatTextView driverArrivedTv;

    @NonNull
    public final CardView driverOnwayRl;

    @NonNull
    public final AppCompatTextView driverOnwayTv;

    @NonNull
    public final EditText msgEt;

    @NonNull
    public final Button okBtn;

    @NonNull
    public final CircleImageView riderIv;

    @NonNull
    public final TextView riderNameTv;

    @NonNull
    public final ImageView sendIv;

    @NonNull
    public final RelativeLayout topPanel;

    private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
            @NonNull RelativeLayout bottom, @NonNull RecyclerView chatRv,
            @NonNull CardView driverArrivedRl, @NonNull AppCompatTextView driverArrivedTv,
            @NonNull CardView driverOnwayRl, @NonNull AppCompatTextView driverOnwayTv,
            @NonNull EditText msgEt, @NonNull Button okBtn, @NonNull CircleImageView riderIv,
            @NonNull TextView riderNameTv, @NonNull ImageView sendIv,
            @NonNull RelativeLayout topPanel) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.bottom = bottom;
        this.chatRv = chatRv;
        this.driverArrivedRl = driverArrivedRl;
        this.driverArrivedTv = driverArrivedTv;
        this.driverOnwayRl = driverOnwayRl;
        this.driverOnwayTv = driverOnwayTv;
        this.msgEt = msgEt;
        this.okBtn = okBtn;
        this.riderIv = riderIv;
        this.riderNameTv = riderNameTv;
        this.sendIv = sendIv;
        this.topPanel = topPanel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so the caller must place getRoot() in a
        // window or container itself.
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies layout params during inflation. With attachToParent true
     * it must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the layout's own root, which bind requires,
        // rather than the parent.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each findViewById so the labeled block can break with the first
     * missing id still in it. For example, if msg_et is absent, the lookups from back_btn through
     * driver_onway_tv succeed and the break fires at msg_et. The message then names msg_et even if
     * later views are missing too.
     */
    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_btn;
            ImageView backBtn = (ImageView) rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.bottom;
            RelativeLayout bottom = (RelativeLayout) rootView.findViewById(id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.chat_rv;
            RecyclerView chatRv = (RecyclerView) rootView.findViewById(id);
            if (chatRv == null) {
                break missingId;
            }

            id = R.id.driver_arrived_rl;
            CardView driverArrivedRl = (CardView) rootView.findViewById(id);
            if (driverArrivedRl == null) {
                break missingId;
            }

            id = R.id.driver_arrived_tv;
            AppCompatTextView driverArrivedTv = (AppCompatTextView) rootView.findViewById(id);
            if (driverArrivedTv == null) {
                break missingId;
            }

            id = R.id.driver_onway_rl;
            CardView driverOnwayRl = (CardView) rootView.findViewById(id);
            if (driverOnwayRl == null) {
                break missingId;
            }

            id = R.id.driver_onway_tv;
            AppCompatTextView driverOnwayTv = (AppCompatTextView) rootView.findViewById(id);
            if (driverOnwayTv == null) {
                break missingId;
            }

            id = R.id.msg_et;
            EditText msgEt = (EditText) rootView.findViewById(id);
            if (msgEt == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            Button okBtn = (Button) rootView.findViewById(id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.rider_iv;
            CircleImageView riderIv = (CircleImageView) rootView.findViewById(id);
            if (riderIv == null) {
                break missingId;
            }

            id = R.id.rider_name_tv;
            TextView riderNameTv = (TextView) rootView.findViewById(id);
            if (riderNameTv == null) {
                break missingId;
            }

            id = R.id.send_iv;
            ImageView sendIv = (ImageView) rootView.findViewById(id);
            if (sendIv == null) {
                break missingId;
            }

            id = R.id.topPanel;
            RelativeLayout topPanel = (RelativeLayout) rootView.findViewById(id);
            if (topPanel == null) {
                break missingId;
            }

            // Reached only when all lookups succeed. The arguments must follow the constructor's
            // order, and several neighbours share a type, so a swap would compile but wire the
            // wrong view.
            return new ActivityChatBinding((RelativeLayout) rootView, backBtn, bottom, chatRv,
                    driverArrivedRl, driverArrivedTv, driverOnwayRl, driverOnwayTv, msgEt, okBtn,
                    riderIv, riderNameTv, sendIv, topPanel);
        }
        // Reached only by a break. getResourceName gives the id's package:type/entry name for the
        // message, and it throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
