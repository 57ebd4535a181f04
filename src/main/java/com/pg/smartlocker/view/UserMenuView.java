/*
 * Head row of the side menu: the signed-in user's avatar, name and email, read from the stored
 * account (LockerConfig) on refresh, so it follows name and photo changes.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pg.smartlocker.data.config.LockerConfig;
import com.quarinor.smartlock.pro.R;

/**
 * Builds the avatar and a name-over-email column in code, then fills them from LockerConfig
 * through refresh.
 */
public class UserMenuView extends LinearLayout {

    private final CircleImageView avatarView;
    private final TextView nameView;
    private final TextView emailView;

    public UserMenuView(Context context) {
        this(context, null);
    }

    public UserMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // Padding of 16 dp on all sides; the same pixel value is the avatar's end margin.
        setPadding(padding, padding, padding, padding);

        avatarView = new CircleImageView(context);
        avatarView.setImageResource(R.drawable.ic_user_default_icon);
        // The avatar is a 48 dp square.
        int size = (int) (48 * density);
        LayoutParams avatarParams = new LayoutParams(size, size);
        avatarParams.setMarginEnd(padding);
        addView(avatarView, avatarParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setSingleLine(true);
        emailView = new TextView(context);
        emailView.setTextColor(ContextCompat.getColor(context, R.color.text_color_hint));
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        emailView.setSingleLine(true);
        texts.addView(nameView);
        texts.addView(emailView);
        // Weight 1 gives the text column the width left beside the avatar.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Skipped in the layout editor's preview, so the preview does not read LockerConfig.
        if (!isInEditMode()) {
            refresh();
        }
    }

    /** Reloads name, email and avatar of the signed-in account. */
    public void refresh() {
        String first = LockerConfig.getFirstName();
        String last = LockerConfig.getLastName();
        // Null parts become empty and trim drops the lone space: first "Ann" with no last name
        // gives "Ann", and both missing gives "", which falls back to the email below.
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        String email = LockerConfig.getUserEmail();
        // With no name the email shows in both lines.
        nameView.setText(TextUtils.isEmpty(name) ? email : name);
        emailView.setText(email);
        String avatarUrl = LockerConfig.getUserAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Glide ties the request to this view and shows the default icon while loading and on
            // failure.
            Glide.with(this).load(avatarUrl).placeholder(R.drawable.ic_user_default_icon)
                    .error(R.drawable.ic_user_default_icon).into(avatarView);
        } else {
            // With no avatar URL, the default icon is set directly.
            avatarView.setImageResource(R.drawable.ic_user_default_icon);
        }
    }

    /** Same as refresh (the name the guest screen uses). */
    public void refreshUserInfo() {
        // Same as refresh.
        refresh();
    }
}
