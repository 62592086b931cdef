/*
 * Wraps the dialog_ticket_submitted layout as a LinearLayout root with an ok_btn button and a
 * ticket_id_tv text view. inflate builds the tree and passes it to bind. bind checks ok_btn and
 * then ticket_id_tv, and throws a NullPointerException naming the first one missing.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class DialogTicketSubmittedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView ticketIdTv;

  private DialogTicketSubmittedBinding(@NonNull LinearLayout rootView, @NonNull Button okBtn,
      @NonNull TextView ticketIdTv) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.ticketIdTv = ticketIdTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketSubmittedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketSubmittedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. Attaching, if asked for,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ticket_submitted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketSubmittedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.ticket_id_tv;
      TextView ticketIdTv = rootView.findViewById(id);
      if (ticketIdTv == null) {
        break missingId;
      }

      return new DialogTicketSubmittedBinding((LinearLayout) rootView, okBtn, ticketIdTv);
    }
    // If ok_btn is found but ticket_id_tv is not, id is R.id.ticket_id_tv and the message names
    // it. If ok_btn is absent, ticket_id_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
