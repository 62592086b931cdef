/*
 * Shows a list of payment modes in a RecyclerView, each row with its name, an icon and a check
 * mark on the selected row. The adapter keeps the chosen position in selectedIndex: a row click
 * stores its position there and reports the mode and position to the listener, and
 * setSelectedIndex lets the owner set it from outside. The check mark is read from selectedIndex
 * only when a row is bound, so a new value shows on rows bound afterwards.
 */
package com.landevel.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landevel.customer.R;
import com.landevel.customer.databinding.ItemPaymentModeBinding;
import com.landevel.customer.model.PaymentMode;

import java.util.List;

public class PaymentModesAdapter  extends RecyclerView.Adapter<PaymentModesAdapter.ViewHolder> {

    private  List<PaymentMode> paymentModes;

    public interface PaymentModeClickListener{
         void onPaymentModeClick(PaymentMode paymentMode, int position);
    }

    private PaymentModeClickListener listener;

    private Context context;

    /**
     * Starts at 0, so the first row shows the check mark until another position is set.
     */
    private  int selectedIndex = 0;

    public PaymentModesAdapter(Context context, List<PaymentMode> paymentModes,PaymentModeClickListener listener) {
        this.context=context;
        this.paymentModes = paymentModes;
        this.listener = listener;
    }



    @NonNull
    @Override
    public PaymentModesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemPaymentModeBinding binding = ItemPaymentModeBinding.inflate(LayoutInflater.from(context),viewGroup,false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentModesAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bind(paymentModes.get(i));
        // The lambda captures the bind-time position i, so the index reported is the one the row
        // had when it was last bound.
        viewHolder.itemView.setOnClickListener(view -> {
            selectedIndex = i;
            listener.onPaymentModeClick(paymentModes.get(i),i);

        });
        if (i == selectedIndex) {
            viewHolder.binding.checkIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.checkIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return  (paymentModes!=null)?paymentModes.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ItemPaymentModeBinding binding;

        public ViewHolder(ItemPaymentModeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @SuppressLint("SetTextI18n")
        public void bind(PaymentMode paymentMode) {
            binding.paymentModeTv.setText(paymentMode.name);
            // Compared ignoring case, so "Cash" or "CASH" also gets the cash icon; any other name
            // gets the card icon.
            if (paymentMode.name.equalsIgnoreCase("cash")) {
                Glide.with(context).load(R.drawable.cash_icon).into(binding.pymentIcon);
            } else {
                Glide.with(context).load(R.drawable.ic_card_icon).into(binding.pymentIcon);
            }

        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
