/*
 * Passcode field for a lock: digits only, no longer than a lock accepts (8). setText(lock) puts a
 * random passcode of the lock's minimum length in it (the change button usually does that again);
 * the passcode listener hears every edit, e.g. to judge the passcode's strength.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.password.PwdManager;
import com.pg.smartlocker.utils.RandomUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PasscodeEditText extends EditChangeText {

    /** Longest access code a lock accepts. */
    public static final int MAX_PASSCODE_LENGTH = 8;

    private Function1<String, Unit> onPasscodeChangedListener;

    public PasscodeEditText(Context context) {
        this(context, null);
    }

    public PasscodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PASSCODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onPasscodeChangedListener != null) {
                    onPasscodeChangedListener.invoke(s.toString());
                }
            }
        });
    }

    /** Fills in a random passcode of the lock's minimum length. */
    public void setText(BluetoothBean bluetoothBean) {
        setText(RandomUtils.randomDigits(PwdManager.getMinPasswordLength(bluetoothBean)));
    }

    public void setOnPasscodeChangedListener(Function1<String, Unit> listener) {
        this.onPasscodeChangedListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
