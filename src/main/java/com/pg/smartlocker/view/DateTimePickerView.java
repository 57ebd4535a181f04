/*
 * One moment (date and time of day) shown as two tappable texts in a lock's time zone. A tap on
 * the date or the time highlights it and tells the screen (setOnDateListener / setOnTimeListener),
 * which opens its picker; setDate and setTime then take the picked date part or time part, and
 * resetState drops the highlight when the picker closes.
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.quarinor.smartlock.pro.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimePickerView extends LinearLayout {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";

    private final TextView dateView;
    private final TextView timeView;
    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar date = Calendar.getInstance();
    private final int normalColor;
    private final int selectedColor;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        normalColor = ContextCompat.getColor(context, R.color.text_color);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        dateView = new TextView(context);
        timeView = new TextView(context);
        for (TextView view : new TextView[]{dateView, timeView}) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(normalColor);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        updateTexts();
    }

    private static TimeZone zoneOf(String timeZone) {
        return TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone);
    }

    private void updateTexts() {
        long millis = date.getTimeInMillis();
        dateView.setText(TimeUtils.millis2String(millis, DATE_PATTERN, timeZone));
        timeView.setText(TimeUtils.millis2String(millis, TIME_PATTERN, timeZone));
    }

    /** The shown moment, as a Calendar in the view's time zone. */
    public Calendar getDate() {
        Calendar copy = Calendar.getInstance(timeZone);
        copy.setTimeInMillis(date.getTimeInMillis());
        return copy;
    }

    public long getTimeMillis() {
        return date.getTimeInMillis();
    }

    /** Shows the moment millis in the given zone (date and time). */
    public void setDateText(long millis, String timeZone) {
        this.timeZone = zoneOf(timeZone);
        date = Calendar.getInstance(this.timeZone);
        date.setTimeInMillis(millis);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        updateTexts();
    }

    /** Takes the year, month and day of picked, keeping the time of day. */
    public void setDate(Date picked, String timeZone) {
        this.timeZone = zoneOf(timeZone);
        Calendar source = Calendar.getInstance(this.timeZone);
        source.setTime(picked);
        Calendar target = Calendar.getInstance(this.timeZone);
        target.setTimeInMillis(date.getTimeInMillis());
        target.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        date = target;
        updateTexts();
    }

    /** Takes the hour and minute of picked, keeping the date. */
    public void setTime(Date picked, String timeZone) {
        this.timeZone = zoneOf(timeZone);
        Calendar source = Calendar.getInstance(this.timeZone);
        source.setTime(picked);
        Calendar target = Calendar.getInstance(this.timeZone);
        target.setTimeInMillis(date.getTimeInMillis());
        target.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        date = target;
        updateTexts();
    }

    public void setOnDateListener(View.OnClickListener listener) {
        dateView.setOnClickListener(v -> {
            dateView.setTextColor(selectedColor);
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    public void setOnTimeListener(View.OnClickListener listener) {
        timeView.setOnClickListener(v -> {
            timeView.setTextColor(selectedColor);
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    /** Drops the highlight of the date and time texts. */
    public void resetState() {
        dateView.setTextColor(normalColor);
        timeView.setTextColor(normalColor);
    }

    /** Same as resetState (the name the admin screen uses). */
    public void resetDateText() {
        resetState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dateView.setEnabled(enabled);
        timeView.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
