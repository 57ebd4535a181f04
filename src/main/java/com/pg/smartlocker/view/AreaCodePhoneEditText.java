/*
 * Phone number field with the country calling code in front of it: the code is a tappable text
 * (the screen opens its country list on a tap and sets the chosen code), the number an input field.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class AreaCodePhoneEditText extends LinearLayout {

    private final TextView areaCodeView;
    private final EditText phoneEditText;

    public AreaCodePhoneEditText(Context context) {
        this(context, null);
    }

    public AreaCodePhoneEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        areaCodeView = new TextView(context);
        areaCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        areaCodeView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        areaCodeView.setPadding(pad, pad, pad, pad);
        addView(areaCodeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        phoneEditText = new EditText(context);
        phoneEditText.setSingleLine(true);
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(phoneEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public CharSequence getAreaCodeText() {
        return areaCodeView.getText();
    }

    /** Shows the calling code as given; getAreaCodeText reads it back unchanged. */
    public void setAreaCodeText(String areaCode) {
        areaCodeView.setText(areaCode);
    }

    public void setAreaCodeOnClickListener(View.OnClickListener listener) {
        areaCodeView.setOnClickListener(listener);
    }

    public Editable getText() {
        return phoneEditText.getText();
    }

    public void setText(CharSequence text) {
        phoneEditText.setText(text);
    }
}
