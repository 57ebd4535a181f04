/*
 * Small rounded label of an access-user row (e.g. the user's access type), white text on a
 * colour-filled pill; hidden while it has no text.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Its visibility follows its text in both the constructor and setText, so callers set only the
 * text and the colour.
 */
public class AccessBadgeView extends AppCompatTextView {

    /**
     * The view owns this single drawable, so setBadgeColor recolours the pill in place without
     * building a new background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public AccessBadgeView(Context context) {
        this(context, null);
    }

    public AccessBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by density. At density 3 this gives 24 px side padding, 6 px top
        // and bottom, and a 30 px corner radius.
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(ContextCompat.getColor(context, R.color.color_white));
        setGravity(Gravity.CENTER);
        setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
        background.setCornerRadius(10 * density);
        background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        setBackground(background);
        // Applies the empty-or-not rule to whatever text the layout attributes supplied.
        setVisibility(TextUtils.isEmpty(getText()) ? GONE : VISIBLE);
    }

    public void setBadgeColor(@ColorInt int color) {
        background.setColor(color);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A null or empty text makes the badge GONE, so it takes no room in the row; any other
        // text shows it.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
