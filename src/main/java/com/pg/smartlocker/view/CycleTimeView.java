/*
 * Weekly repeating access window: seven day toggles (Monday first, as WeekBean's bits) and a
 * from/to time of day in a lock's time zone. Tapping a time opens an hour/minute picker.
 * getWeekDate gives the chosen days as a WeekBean; getStartTime / getEndTime the from and to
 * moments (today's date in the zone).
 */
package com.pg.smartlocker.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.utils.TimeZoneUtil;
import com.pg.smartlocker.view.pickview.TimePickerBuilder;
import com.pg.smartlocker.view.pickview.TimePickerView;
import com.quarinor.smartlock.pro.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The day bits live in weekBean; the from and to Calendars keep their date, and only hour and
 * minute change through picks and moveTo.
 */
public class CycleTimeView extends LinearLayout {

    /**
     * One instance for the view's whole life. getWeekDate hands out this same object, so a caller
     * holding it sees later taps.
     */
    private final WeekBean weekBean = new WeekBean();
    /**
     * Index i matches bit i of the week data, with Monday at 0.
     */
    private final TextView[] dayViews = new TextView[7];
    private final TextView fromView;
    private final TextView toView;
    /**
     * Uses the phone's zone until setTimeZone or a set...TimeText call changes it.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar from;
    private Calendar to;
    private final int normalColor;
    private final int selectedColor;

    public CycleTimeView(Context context) {
        this(context, null);
    }

    public CycleTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The colours are assigned before timeText runs below, because timeText reads normalColor.
        normalColor = ContextCompat.getColor(context, R.color.text_color);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout days = new LinearLayout(context);
        days.setOrientation(HORIZONTAL);
        // The weekday names are indexed by Calendar constants, SUNDAY (1) through SATURDAY (7).
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            final int bit = i;
            TextView day = new TextView(context);
            // Maps the Monday-first index to Calendar's numbering: i=0 gives 1%7+1=2 (MONDAY), i=5
            // gives 7 (SATURDAY), and i=6 gives 7%7+1=1 (SUNDAY).
            day.setText(names[(i + 1) % 7 + Calendar.SUNDAY]);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            day.setPadding(0, pad, 0, pad);
            day.setOnClickListener(v -> {
                // XOR flips only the tapped day's bit. Example: 0b101 (Monday and Wednesday) with
                // a tap on Tuesday (bit 1) becomes 0b111. setWeekDate then stores the result and
                // redraws.
                int data = weekBean.getWeekData() ^ (1 << bit);
                setWeekDate(data);
            });
            dayViews[i] = day;
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(pad / 4, 0, pad / 4, 0);
            days.addView(day, params);
        }
        addView(days);

        LinearLayout times = new LinearLayout(context);
        times.setOrientation(HORIZONTAL);
        fromView = timeText(context, pad);
        toView = timeText(context, pad);
        times.addView(fromView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView dash = new TextView(context);
        dash.setText("-");
        dash.setTextColor(normalColor);
        times.addView(dash);
        times.addView(toView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(times);

        // The range starts at the current hour in the zone with minutes, seconds and milliseconds
        // cleared, and ends one hour later. At 14:37 this gives 14:00–15:00; at 23:20, add carries
        // the end over to 00:00 of the next day.
        from = Calendar.getInstance(timeZone);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        to = (Calendar) from.clone();
        to.add(Calendar.HOUR_OF_DAY, 1);
        fromView.setOnClickListener(v -> pickTime(true));
        toView.setOnClickListener(v -> pickTime(false));
        updateDays();
        updateTimes();
    }

    private TextView timeText(Context context, int pad) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(normalColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void pickTime(boolean isFrom) {
        // The chosen Date is read back in the view's zone, so hour and minute match the wheels,
        // which show only hour and minute. Only those two fields are copied, so the target keeps
        // its date and zeroed seconds.
        TimePickerView picker = new TimePickerBuilder(getContext(), (Date date, android.view.View v) -> {
            Calendar picked = Calendar.getInstance(timeZone);
            picked.setTime(date);
            Calendar target = isFrom ? from : to;
            target.set(Calendar.HOUR_OF_DAY, picked.get(Calendar.HOUR_OF_DAY));
            target.set(Calendar.MINUTE, picked.get(Calendar.MINUTE));
            updateTimes();
        }).setType(new boolean[]{false, false, false, true, true, false}).setTimeZone(timeZone)
                .isDialog(true).setDefaultStyle().build();
        // The picker opens on the end's current time.
        picker.setDate(isFrom ? from : to);
        picker.show(isFrom ? fromView : toView);
    }

    private void updateDays() {
        for (int i = 0; i < 7; i++) {
            boolean on = (weekBean.getWeekData() & (1 << i)) != 0;
            // Each day gets a fresh drawable. Colour 0 is transparent, so an off day shows only a
            // 1 dp outline in the text colour, while an on day is filled and outlined in the
            // primary colour.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(16 * getResources().getDisplayMetrics().density);
            bg.setColor(on ? selectedColor : 0);
            bg.setStroke((int) getResources().getDisplayMetrics().density, on ? selectedColor : normalColor);
            dayViews[i].setBackground(bg);
            dayViews[i].setTextColor(on ? ContextCompat.getColor(getContext(), R.color.color_white) : normalColor);
            dayViews[i].setSelected(on);
        }
    }

    private void updateTimes() {
        // Both ends are formatted in the same zone with DateTimePickerView's pattern, so they
        // always read in the lock's time.
        fromView.setText(TimeUtils.millis2String(from.getTimeInMillis(), DateTimePickerView.TIME_PATTERN, timeZone));
        toView.setText(TimeUtils.millis2String(to.getTimeInMillis(), DateTimePickerView.TIME_PATTERN, timeZone));
    }

    /**
     * Copies only the hour and minute of millis, as read in the current zone, onto target. The
     * date of millis is ignored. Example: an instant at 08:30 in the zone on any day makes the
     * target read 08:30 on its own date.
     */
    private void moveTo(Calendar target, long millis) {
        Calendar source = Calendar.getInstance(timeZone);
        source.setTimeInMillis(millis);
        // The target's zone is set before the fields, so the hour and minute are taken as wall
        // time in the same zone they were read in.
        target.setTimeZone(timeZone);
        target.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone);
        from.setTimeZone(this.timeZone);
        to.setTimeZone(this.timeZone);
        updateTimes();
    }

    /**
     * Returns the live bean, not a copy.
     */
    public WeekBean getWeekDate() {
        return weekBean;
    }

    /**
     * Day taps also pass through here, so this is the single place that stores bits and redraws
     * the day views.
     */
    public void setWeekDate(int weekData) {
        weekBean.setWeekBean(weekData);
        updateDays();
    }

    public long getStartTime() {
        return from.getTimeInMillis();
    }

    public long getEndTime() {
        return to.getTimeInMillis();
    }

    /**
     * The zone is switched first so that moveTo reads the hour and minute of millis in the new
     * zone.
     */
    public void setFromTimeText(long millis, String timeZone) {
        setTimeZone(timeZone);
        moveTo(from, millis);
        updateTimes();
    }

    public void setToTimeText(long millis, String timeZone) {
        setTimeZone(timeZone);
        moveTo(to, millis);
        updateTimes();
    }
}
