package com.landevel.customer.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands only the change itself to textChanged; before and after are ignored.
 */
public abstract class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void textChanged(CharSequence s, int start, int before, int count);
}
