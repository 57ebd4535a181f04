/*
 * Row of the side menu: an icon (android:src), a label (android:text) and, at the end, a quantity
 * badge (setQuantityText; hidden while empty), e.g. the number of unread notifications.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

public class MenuItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView quantityView;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // Default padding is applied only when the layout set no start or end padding. At density
        // 2 that is 32px on the sides and 32·3/4 = 24px top and bottom.
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        }
        // Index 0 is src and 1 is text, matching this array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        a.recycle();

        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        // With no src the icon slot collapses, so the label starts at the row's padding.
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
        int iconSize = (int) (24 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The icon-to-label gap equals the 16dp side padding.
        iconParams.setMarginEnd(padding);
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setText(title);
        // Weight 1 with zero width pushes the badge to the row's end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        quantityView = new TextView(context);
        quantityView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        quantityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        quantityView.setGravity(Gravity.CENTER);
        // Min width equals the 18dp height, and the 9dp corner radius is half of it. A single
        // digit then gives a circle and longer counts a pill; at density 2 that is 36px tall with
        // an 18px radius.
        quantityView.setMinWidth((int) (18 * density));
        quantityView.setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(ContextCompat.getColor(context, R.color.color_red_56));
        badge.setCornerRadius(9 * density);
        quantityView.setBackground(badge);
        // The badge stays hidden until setQuantityText gets non-empty text.
        quantityView.setVisibility(GONE);
        addView(quantityView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (18 * density)));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        // Resource 0 hides the icon slot, as with a missing src.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
    }

    /** Badge text; an empty text hides the badge. */
    public void setQuantityText(CharSequence quantity) {
        quantityView.setText(quantity);
        // isEmpty is true for both null and "". Text such as "0" is not empty, so it still shows
        // the badge.
        quantityView.setVisibility(TextUtils.isEmpty(quantity) ? GONE : VISIBLE);
    }
}
