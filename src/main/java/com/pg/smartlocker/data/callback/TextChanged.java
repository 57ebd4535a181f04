/*
 * A TextWatcher whose callbacks do nothing unless overridden, for screens that only react to
 * afterTextChanged.
 */
package com.pg.smartlocker.data.callback;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextChanged implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
