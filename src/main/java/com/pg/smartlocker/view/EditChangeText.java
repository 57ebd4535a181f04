/*
 * Text field with a "change" button at its end. The button's text comes from the layout's
 * android:text or setLabel; a tap on it is passed to the OnChangeListener, which usually puts a
 * freshly generated value into the field (setText).
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class EditChangeText extends LinearLayout {

    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Public so subclasses such as PasscodeEditText can set the inner field's input type, filters
     * and watchers directly.
     */
    public final EditText editText;
    public final TextView changeView;
    private OnChangeListener onChangeListener;

    public EditChangeText(Context context) {
        this(context, null);
    }

    public EditChangeText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The indices read below (0 = text, 1 = inputType) follow this array's order, so the two
        // must change together.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.inputType});
        CharSequence label = a.getText(0);
        // 0 means the layout gave no inputType. The check below then leaves the EditText's own
        // default.
        int inputType = a.getInt(1, 0);
        a.recycle();

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // Zero width with weight 1 gives the field all the width the button leaves over.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        changeView = new TextView(context);
        changeView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        changeView.setPadding(pad, pad, pad, pad);
        // label is null when the layout has no android:text. The button then stays blank until
        // setLabel.
        changeView.setText(label);
        changeView.setOnClickListener(v -> {
            // The listener is looked up at tap time, so it can be set after construction. A null
            // listener makes taps do nothing.
            if (onChangeListener != null) {
                onChangeListener.onChange();
            }
        });
        addView(changeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(@StringRes int labelRes) {
        changeView.setText(labelRes);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the caret after the last character, so typing continues a generated value instead
        // of starting before it.
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }

    public String getHint() {
        CharSequence hint = editText.getHint();
        // Returns null, not the text "null", when no hint is set.
        return hint == null ? null : hint.toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the inner field, including any set before, such as
        // PasscodeEditText's length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the layout alone does not reach its children, so both are switched too.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        changeView.setEnabled(enabled);
    }
}
