/*
 * Card at the top of the personal centre: the user's avatar (photo, or the initials of the first
 * and last name while there is none) with an edit badge, name, email and phone, and an edit
 * button. The screen sets the texts and what each tap does.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quarinor.smartlock.pro.R;

/**
 * Builds the profile card entirely in code as a vertical, centred column: an avatar frame that
 * stacks a round photo, a same-sized initials circle and a corner badge, then four text lines for
 * name, email, phone and the edit link. setAvatar decides whether the photo, a default icon or the
 * initials fill the frame. The other setters only pass texts and click listeners on to the child
 * views, so the screen owns all content and behaviour.
 */
public class PersonalCardView extends LinearLayout {

    private final CircleImageView avatarView;
    private final TextView initialsView;
    private final TextView editBadgeView;
    private final TextView nameView;
    private final TextView emailView;
    private final TextView phoneView;
    private final TextView editInfoView;

    public PersonalCardView(Context context) {
        this(context, null);
    }

    public PersonalCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are given in dp and turned into pixels with the display density, e.g. 16dp at
        // density 3 gives 48px of padding.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        int white = ContextCompat.getColor(context, R.color.color_white);

        // A FrameLayout draws its children in the order they were added, so the initials circle
        // covers the photo and the badge stays on top of both at the bottom-right corner.
        FrameLayout avatarFrame = new FrameLayout(context);
        int size = (int) (72 * density);
        avatarView = new CircleImageView(context);
        avatarFrame.addView(avatarView, new FrameLayout.LayoutParams(size, size));
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        initialsView.setTextColor(white);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(primary);
        // An oval GradientDrawable on a square view gives a filled circle in the primary colour
        // behind the letters.
        initialsView.setBackground(circle);
        initialsView.setVisibility(GONE);
        avatarFrame.addView(initialsView, new FrameLayout.LayoutParams(size, size));
        editBadgeView = new TextView(context);
        editBadgeView.setText("\u270E");
        editBadgeView.setGravity(Gravity.CENTER);
        editBadgeView.setTextColor(white);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(ContextCompat.getColor(context, R.color.text_color));
        editBadgeView.setBackground(badge);
        int badgeSize = (int) (24 * density);
        avatarFrame.addView(editBadgeView, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.END | Gravity.BOTTOM));
        addView(avatarFrame, new LayoutParams(size, size));

        // line adds each view to this layout as it creates it, so the order of these calls is the
        // top-to-bottom order of the lines.
        nameView = line(context, 18, ContextCompat.getColor(context, R.color.text_color));
        emailView = line(context, 14, ContextCompat.getColor(context, R.color.text_color_hint));
        phoneView = line(context, 14, ContextCompat.getColor(context, R.color.text_color_hint));
        editInfoView = line(context, 14, primary);
        editInfoView.setText(R.string.fragment_more_lock_edit);
        // Starts with no url and no names, which shows the default icon until the screen supplies
        // real data.
        setAvatar(null, null, null);
    }

    /**
     * Creates a centred text line with the given sp size and colour, pads it by 4dp on every side
     * and appends it to this column.
     */
    private TextView line(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the photo at url, or the initials of the names while there is none. */
    public void setAvatar(String url, String firstName, String lastName) {
        // A non-empty url wins over the names. Glide shows the default icon while loading and when
        // the load fails, and ties the request to this view's lifecycle.
        if (!TextUtils.isEmpty(url)) {
            initialsView.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            Glide.with(this).load(url).placeholder(R.drawable.ic_user_default_icon)
                    .error(R.drawable.ic_user_default_icon).into(avatarView);
            return;
        }
        // Example: " ada " and "lovelace" give "AL", and a blank last name gives just "A". Null or
        // blank for both gives "", which shows the default icon.
        String initials = initial(firstName) + initial(lastName);
        if (initials.isEmpty()) {
            initialsView.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            avatarView.setImageResource(R.drawable.ic_user_default_icon);
        } else {
            // The photo view is only made invisible, not removed, so the frame keeps its size
            // while the initials circle shows.
            avatarView.setVisibility(INVISIBLE);
            initialsView.setVisibility(VISIBLE);
            initialsView.setText(initials);
        }
    }

    /**
     * Returns the upper-cased first character of the trimmed name, or "" for null, empty or
     * all-space input.
     */
    private static String initial(String name) {
        String trimmed = name == null ? "" : name.trim();
        return trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase();
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setEmail(CharSequence email) {
        emailView.setText(email);
    }

    public void setPhone(CharSequence phone) {
        phoneView.setText(phone);
    }

    /**
     * The listener goes on both views because either the photo or the initials circle can be the
     * one showing.
     */
    public void setAvatarClickListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        initialsView.setOnClickListener(listener);
    }

    public void setAvatarEditClickListener(View.OnClickListener listener) {
        editBadgeView.setOnClickListener(listener);
    }

    public void setEditPersonalInfoClickListener(View.OnClickListener listener) {
        editInfoView.setOnClickListener(listener);
    }

    public void setPhoneClickListener(View.OnClickListener listener) {
        phoneView.setOnClickListener(listener);
    }
}
