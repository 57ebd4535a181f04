/*
 * Card laid over a screen that shows an offline access code as it is shared with a guest: the
 * lock's name, the guest's name, the code, its validity in the lock's time zone (or "one-time")
 * and, when asked for, the owner's note. The close icon (when shown) hides the card. getView gives
 * the card for the screen to add; showing it is reported to analytics under the given event.
 */
package com.pg.smartlocker.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.quarinor.smartlock.pro.R;

import java.util.TimeZone;

/**
 * Builds the share card in code as a full-screen white FrameLayout that starts hidden, holding a
 * centred column of texts and a close icon at the top-right. The constructor lays out the views,
 * fills them once through bind and, if eventType is non-empty, logs an analytics event at once.
 * The event is therefore sent when the card is built, not when it becomes visible. The screen adds
 * getView to its layout, makes it visible itself, and picks the optional parts with showNote and
 * isShowColseIcon.
 */
public class ShareView {

    /**
     * All fields are public and final; bind reads the lock and code beans stored here.
     */
    public final Activity activity;
    public final BluetoothBean bluetoothBean;
    public final String eventType;
    public final OACBean oacBean;
    public final FrameLayout rootView;
    public final TextView lockNameView;
    public final TextView nameView;
    public final TextView codeView;
    public final TextView validityView;
    public final TextView noteView;
    public final ImageView closeView;

    public ShareView(Activity activity, BluetoothBean bluetoothBean, String eventType, OACBean oacBean) {
        this.activity = activity;
        this.bluetoothBean = bluetoothBean;
        this.eventType = eventType;
        this.oacBean = oacBean;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        int textColor = ContextCompat.getColor(activity, R.color.text_color);

        rootView = new FrameLayout(activity);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the card are consumed and do not reach the screen below it.
        rootView.setClickable(true);
        // Hidden until the screen makes getView visible; the close icon only sets it back to GONE.
        rootView.setVisibility(View.GONE);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding is three times the side padding, 60dp against 20dp, which places the
        // texts below the close icon.
        card.setPadding(pad, pad * 3, pad, pad);
        rootView.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        lockNameView = text(card, 20, textColor);
        nameView = text(card, 16, textColor);
        codeView = text(card, 34, ContextCompat.getColor(activity, R.color.colorPrimary));
        // Extra letter spacing separates the characters of the code.
        codeView.setLetterSpacing(0.15f);
        validityView = text(card, 14, ContextCompat.getColor(activity, R.color.text_color_hint));
        noteView = text(card, 14, textColor);
        // bind fills the note text, but the line stays hidden until showNote shows it.
        noteView.setVisibility(View.GONE);

        closeView = new ImageView(activity);
        closeView.setImageResource(R.drawable.guanbi);
        closeView.setContentDescription(activity.getString(R.string.desc_close_window));
        closeView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> rootView.setVisibility(View.GONE));
        rootView.addView(closeView, new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density),
                Gravity.END | Gravity.TOP));

        bind();
        if (!TextUtils.isEmpty(eventType)) {
            AnalyticsManager.getInstance().logEvent(eventType, "share_view", "Y");
        }
    }

    /**
     * Appends a full-width, centred text line with 8dp above and below it, so the order of the
     * text calls is the top-to-bottom order on the card.
     */
    private TextView text(LinearLayout parent, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int gap = (int) (8 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(0, gap, 0, gap);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Fills the card from the lock and the code. */
    public void bind() {
        // A null lock leaves the lock name empty, and a null code bean leaves the other lines
        // empty.
        lockNameView.setText(bluetoothBean != null ? bluetoothBean.getLockName() : "");
        if (oacBean == null) {
            return;
        }
        nameView.setText(oacBean.getName());
        codeView.setText(oacBean.getPassword());
        long start = oacBean.getStartDate();
        long end = oacBean.getEndDate();
        // Both dates must be positive to show a range; otherwise, including a zero start or end,
        // the card shows the one-time label. The range is formatted in the lock's time zone, so
        // the hours are the lock's local time.
        if (start > 0 && end > 0) {
            TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean);
            validityView.setText(TimeUtils.millis2String(start, TimeUtils.getHourFormat(), timeZone)
                    + " - " + TimeUtils.millis2String(end, TimeUtils.getHourFormat(), timeZone));
        } else {
            validityView.setText(R.string.one_time_pwd);
        }
        noteView.setText(oacBean.getMessage());
    }

    public View getView() {
        return rootView;
    }

    /** Shows the owner's note (when there is one). */
    public void showNote(boolean show) {
        // Asking to show the note when there is no message keeps the line hidden.
        boolean hasNote = oacBean != null && !TextUtils.isEmpty(oacBean.getMessage());
        noteView.setVisibility(show && hasNote ? View.VISIBLE : View.GONE);
    }

    /** Shows the close icon that hides the card. */
    public void isShowColseIcon(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
