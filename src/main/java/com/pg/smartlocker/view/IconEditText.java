/*
 * Text field with an icon at its end (e.g. the show/hide password eye); the screen sets the icon
 * and what a tap on it does. Text, input type and cursor are those of the inner field.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class IconEditText extends LinearLayout {

    private final EditText editText;
    private final ImageView iconView;

    public IconEditText(Context context) {
        this(context, null);
    }

    public IconEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 is hint and 1 is inputType, matching this array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        CharSequence hint = a.getText(0);
        int inputType = a.getInt(1, 0);
        a.recycle();
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(hint);
        // 0 means no inputType in the layout, so the EditText default stays.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // Zero width with weight 1 lets the field fill what the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        iconView = new ImageView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        iconView.setPadding(pad, pad, pad, pad);
        // The icon takes no space until setIcon gets a non-zero resource.
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the field's live Editable, so changes to it show in the field at once.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setSelection(int index) {
        // Clamped to the text length. With 4 characters, setSelection(10) puts the caret at 4
        // rather than throwing.
        editText.setSelection(Math.min(index, editText.length()));
    }

    public void setIcon(@DrawableRes int iconRes) {
        iconView.setImageResource(iconRes);
        // Passing 0 hides the icon again and gives its width back to the field.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
    }

    public void setOnIconClickListener(View.OnClickListener listener) {
        // The listener is on the icon only; taps on the text field are unaffected.
        iconView.setOnClickListener(listener);
    }
}
