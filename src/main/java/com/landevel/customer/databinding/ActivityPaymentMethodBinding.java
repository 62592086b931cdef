/*
 * Gives typed access to the payment-method screen: a RelativeLayout root with seventeen child
 * views, each held in a final field so callers skip repeated lookups. Both inflate methods build
 * the tree from R.layout.activity_payment_method and finish in bind. bind finds every child by ID
 * and passes them all to the private constructor in one call. bind can also be called on its own
 * for a view tree inflated elsewhere. Every field is set once in the constructor and never changes
 * afterwards.
 */
package com.landevel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landevel.customer.R;

public final class ActivityPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addCardBtn;

  @NonNull
  public final TextView addCardTv;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final TextView balanceTv;

  @NonNull
  public final CardView card;

  @NonNull
  public final CardView cardTrans;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final RecyclerView cardsRv;

  @NonNull
  public final TextView descTv;

  /**
   * Typed as plain View, so bind stores the lookup result without a cast and accepts a view of any
   * class that carries this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ic;

  @NonNull
  public final ImageView nextIv;

  @NonNull
  public final ImageView notifIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final TextView tv1;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ActivityPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addCardBtn, @NonNull TextView addCardTv, @NonNull ImageView backBtn,
      @NonNull TextView balanceTitle, @NonNull TextView balanceTv, @NonNull CardView card,
      @NonNull CardView cardTrans, @NonNull CardView cardTwo, @NonNull RecyclerView cardsRv,
      @NonNull TextView descTv, @NonNull View divider, @NonNull ImageView ic,
      @NonNull ImageView nextIv, @NonNull ImageView notifIv, @NonNull TextView titleTv,
      @NonNull RelativeLayout topPanel, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.addCardBtn = addCardBtn;
    this.addCardTv = addCardTv;
    this.backBtn = backBtn;
    this.balanceTitle = balanceTitle;
    this.balanceTv = balanceTv;
    this.card = card;
    this.cardTrans = cardTrans;
    this.cardTwo = cardTwo;
    this.cardsRv = cardsRv;
    this.descTv = descTv;
    this.divider = divider;
    this.ic = ic;
    this.nextIv = nextIv;
    this.notifIv = notifIv;
    this.titleTv = titleTv;
    this.topPanel = topPanel;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root captured at construction, which is the same view bind ran all its lookups
    // on.
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout without any parent layout params
    // and leaves it detached, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, even when the caller asks to attach, because passing true
    // would make the inflater return the parent instead of the layout root that bind needs. The
    // parent is still passed so that its layout params apply to root.
    View root = inflater.inflate(R.layout.activity_payment_method, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each lookup sets id first and breaks out of this block when findViewById returns null, so
    // only the first absent view, in this order, is reported. Example: if card_trans were missing,
    // the six checks before it pass and the break leaves id equal to R.id.card_trans.
    missingId: {
      id = R.id.add_card_btn;
      // findViewById searches rootView and its descendants. If a view with this ID has another
      // type, the cast throws ClassCastException instead of yielding null.
      AppCompatButton addCardBtn = (AppCompatButton) rootView.findViewById(id);
      if (addCardBtn == null) {
        break missingId;
      }

      id = R.id.add_card_tv;
      TextView addCardTv = (TextView) rootView.findViewById(id);
      if (addCardTv == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.balance_title;
      TextView balanceTitle = (TextView) rootView.findViewById(id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.balance_tv;
      TextView balanceTv = (TextView) rootView.findViewById(id);
      if (balanceTv == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = (CardView) rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_trans;
      CardView cardTrans = (CardView) rootView.findViewById(id);
      if (cardTrans == null) {
        break missingId;
      }

      id = R.id.card_two;
      CardView cardTwo = (CardView) rootView.findViewById(id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.cards_rv;
      RecyclerView cardsRv = (RecyclerView) rootView.findViewById(id);
      if (cardsRv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = (TextView) rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView ic = (ImageView) rootView.findViewById(id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.next_iv;
      ImageView nextIv = (ImageView) rootView.findViewById(id);
      if (nextIv == null) {
        break missingId;
      }

      id = R.id.notif_iv;
      ImageView notifIv = (ImageView) rootView.findViewById(id);
      if (notifIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = (RelativeLayout) rootView.findViewById(id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = (TextView) rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The root cast assumes the layout's top
      // view is a RelativeLayout and throws ClassCastException otherwise.
      return new ActivityPaymentMethodBinding((RelativeLayout) rootView, addCardBtn, addCardTv,
          backBtn, balanceTitle, balanceTv, card, cardTrans, cardTwo, cardsRv, descTv, divider, ic,
          nextIv, notifIv, titleTv, topPanel, tv1);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
