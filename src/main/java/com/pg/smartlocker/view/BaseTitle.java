/*
 * Title line of a screen: shows the title text it is given and can be switched off as a whole.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class BaseTitle extends AppCompatTextView {

    public BaseTitle(Context context) {
        this(context, null);
    }

    public BaseTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setTitleText(CharSequence title) {
        setText(title);
    }

    /** A disabled title is neither shown nor clickable. */
    public void setTitleEnabled(boolean enabled) {
        setEnabled(enabled);
        setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
