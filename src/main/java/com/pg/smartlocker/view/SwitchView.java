/*
 * Settings row with a title at the start and a switch at the end. The title comes from the
 * layout's android:text or setTitle; a tap anywhere on the row flips the switch. Listeners hear of
 * every change made by the user or by setChecked.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * A horizontal LinearLayout that builds its two children in code; the inner SwitchCompat holds the
 * checked state, and this class only forwards to it.
 */
public class SwitchView extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }

    private final TextView titleView;
    private final SwitchCompat switchCompat;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // The default padding is used only when the layout set no start or end padding: 16 dp at
        // the sides and 8 dp above and below, e.g. 32 and 16 px at density 2.
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPadding(padding, padding / 2, padding, padding / 2);
        }
        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the title take all the width the switch leaves, pushing
        // the switch to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchCompat = new SwitchCompat(context);
        addView(switchCompat, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Reads android:text from the layout attributes; index 0 is that single attribute, and the
        // array is recycled once the text is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            titleView.setText(title);
        }
        // Passes this SwitchView to the listener rather than the inner switch; it fires only when
        // the state really changes, whether by tap, row click or setChecked.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(this, isChecked);
            }
        });
        // A tap anywhere on the row toggles the switch, which then reaches the listener through
        // the bridge above.
        setOnClickListener(v -> switchCompat.toggle());
    }

    public boolean isChecked() {
        return switchCompat.isChecked();
    }

    /** Same as isChecked: true when the switch is on. */
    public boolean isOn() {
        return switchCompat.isChecked();
    }

    public void setChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /** Title size in pixels. */
    public void setTextSize(float sizePx) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Disabling the row also disables the switch, because a LinearLayout's enabled state does not
     * pass to its children; a disabled row also stops its own click from toggling.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchCompat.setEnabled(enabled);
    }
}
