/*
 * Settings row: a title at the start (android:text of the layout, or setTitle) and a value text at
 * the end (setText).
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Builds a title view that fills the row and a value view at the end; setTitle changes the first,
 * and setText and setTextColor change the second.
 */
public class TitleTextView extends LinearLayout {

    private final TextView titleView;
    private final TextView valueView;

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            // Default padding applies only when the layout gave none at the sides: 16 dp, and 12
            // dp above and below; e.g. at density 2.625 padding is 42 px and 42 * 3 / 4 = 31 px.
            setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        }
        // The title comes from android:text; when absent it is null and the title view stays
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setText(title);
        // Weight 1 with zero width gives the title the width left beside the value.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        valueView = new TextView(context);
        valueView.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // End gravity keeps a wrapped value aligned to the row's end.
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleRes) {
        titleView.setText(titleRes);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    public void setText(@StringRes int textRes) {
        valueView.setText(textRes);
    }

    public CharSequence getText() {
        return valueView.getText();
    }

    /**
     * Colours only the value text; the title keeps its text colour.
     */
    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }
}
