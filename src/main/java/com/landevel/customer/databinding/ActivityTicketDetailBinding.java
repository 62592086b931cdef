/*
 * Holds typed references to the views of the ticket detail layout so callers can reach them
 * without repeated lookups. Both inflate methods inflate the layout and pass the result to bind; a
 * caller can also pass an already inflated view to bind directly. bind resolves every view by id
 * under the root and throws NullPointerException naming the first id it cannot find. Only when all
 * lookups succeed does it build the instance, so every field of a returned binding is non-null and
 * is set once in the private constructor.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ActivityTicketDetailBinding implements ViewBinding {
  /**
   * The view the layout was inflated from or bound to; getRoot returns it. bind requires it to be
   * a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView createdDateTv;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView lastUpdatedTv;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field is always the same
   * object as getRoot().
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final EditText msgEt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView reasonTv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sendIv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final RecyclerView ticketChatRv;

  @NonNull
  public final TextView ticketIdTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView updatedDate;

  /**
   * Only bind calls this, and only after every lookup has succeeded. Many parameters share a type
   * (eight TextViews, five RelativeLayouts counting the root), so a swapped pair in the call from
   * bind would still compile and silently bind the wrong views.
   */
  private ActivityTicketDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout bottom, @NonNull CardView cardView, @NonNull TextView createdDate,
      @NonNull TextView createdDateTv, @NonNull Guideline guideline2,
      @NonNull TextView lastUpdatedTv, @NonNull RelativeLayout mainLayout, @NonNull EditText msgEt,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull TextView reasonTv, @NonNull NestedScrollView scrollView, @NonNull ImageView sendIv,
      @NonNull TextView statusTv, @NonNull RecyclerView ticketChatRv, @NonNull TextView ticketIdTv,
      @NonNull TextView title, @NonNull RelativeLayout topBar, @NonNull TextView updatedDate) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottom = bottom;
    this.cardView = cardView;
    this.createdDate = createdDate;
    this.createdDateTv = createdDateTv;
    this.guideline2 = guideline2;
    this.lastUpdatedTv = lastUpdatedTv;
    this.mainLayout = mainLayout;
    this.msgEt = msgEt;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.reasonTv = reasonTv;
    this.scrollView = scrollView;
    this.sendIv = sendIv;
    this.statusTv = statusTv;
    this.ticketChatRv = ticketChatRv;
    this.ticketIdTv = ticketIdTv;
    this.title = title;
    this.topBar = topBar;
    this.updatedDate = updatedDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root then gets no layout params from a
    // container and is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. A non-null parent is still used to
    // build layout params for the root.
    View root = inflater.inflate(R.layout.activity_ticket_detail, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    // The root is added before bind runs, so if a view is missing, the exception comes after the
    // root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Every failed lookup jumps past the return at the end of this block to the single throw
    // below. The only way out of the block without breaking is the successful return.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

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

      // The root itself serves as mainLayout. If the root is not a RelativeLayout, this cast
      // throws ClassCastException, and none of the lookups after it run.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.msg_et;
      EditText msgEt = rootView.findViewById(id);
      if (msgEt == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.reason_tv;
      TextView reasonTv = rootView.findViewById(id);
      if (reasonTv == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_iv;
      ImageView sendIv = rootView.findViewById(id);
      if (sendIv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.ticket_chat_rv;
      RecyclerView ticketChatRv = rootView.findViewById(id);
      if (ticketChatRv == null) {
        break missingId;
      }

      id = R.id.ticket_id_tv;
      TextView ticketIdTv = rootView.findViewById(id);
      if (ticketIdTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.updated_date;
      TextView updatedDate = rootView.findViewById(id);
      if (updatedDate == null) {
        break missingId;
      }

      // Casts the same root again for the rootView field. It cannot fail here, since the identical
      // cast for mainLayout already succeeded.
      return new ActivityTicketDetailBinding((RelativeLayout) rootView, backBtn, bottom, cardView,
          createdDate, createdDateTv, guideline2, lastUpdatedTv, mainLayout, msgEt, progressBar,
          progressLayout, reasonTv, scrollView, sendIv, statusTv, ticketChatRv, ticketIdTv, title,
          topBar, updatedDate);
    }
    // id still holds the value from the lookup that broke out, so the message names exactly that
    // view. For example, when msg_et is absent, the lookups up to last_updated_tv pass, and the
    // name of msg_et is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
