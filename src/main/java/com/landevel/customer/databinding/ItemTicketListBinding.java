/*
 * Binds R.layout.item_ticket_list, whose root must be a CardView, to a holder exposing eight
 * children that carry ids. inflate builds the tree and calls bind. bind resolves the children by
 * id in a fixed order and throws on the first one that is absent, so only a full set produces an
 * instance.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ItemTicketListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView createdDateTv;

  /**
   * A ConstraintLayout Guideline is bound even though the root is a CardView. bind still requires
   * the id guideline2 to exist within the root's tree.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView lastUpdatedTv;

  @NonNull
  public final TextView reasonTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView ticketIdTv;

  @NonNull
  public final TextView updatedDate;

  private ItemTicketListBinding(@NonNull CardView rootView, @NonNull TextView createdDate,
      @NonNull TextView createdDateTv, @NonNull Guideline guideline2,
      @NonNull TextView lastUpdatedTv, @NonNull TextView reasonTv, @NonNull TextView statusTv,
      @NonNull TextView ticketIdTv, @NonNull TextView updatedDate) {
    this.rootView = rootView;
    this.createdDate = createdDate;
    this.createdDateTv = createdDateTv;
    this.guideline2 = guideline2;
    this.lastUpdatedTv = lastUpdatedTv;
    this.reasonTv = reasonTv;
    this.statusTv = statusTv;
    this.ticketIdTv = ticketIdTv;
    this.updatedDate = updatedDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the CardView itself is returned and passed to bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_ticket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketListBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id still set to that view's id. For example, a missing
    // guideline2 stops the scan before last_updated_tv is looked up, and the message names
    // guideline2.
    missingId: {
      id = R.id.created_date;
      TextView createdDate = rootView.findViewById(id);
      if (createdDate == null) {
        break missingId;
      }

      id = R.id.created_date_tv;
      TextView createdDateTv = rootView.findViewById(id);
      if (createdDateTv == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.last_updated_tv;
      TextView lastUpdatedTv = rootView.findViewById(id);
      if (lastUpdatedTv == null) {
        break missingId;
      }

      id = R.id.reason_tv;
      TextView reasonTv = rootView.findViewById(id);
      if (reasonTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.ticket_id_tv;
      TextView ticketIdTv = rootView.findViewById(id);
      if (ticketIdTv == null) {
        break missingId;
      }

      id = R.id.updated_date;
      TextView updatedDate = rootView.findViewById(id);
      if (updatedDate == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a CardView fails this
      // cast with ClassCastException.
      return new ItemTicketListBinding((CardView) rootView, createdDate, createdDateTv, guideline2,
          lastUpdatedTv, reasonTv, statusTv, ticketIdTv, updatedDate);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
