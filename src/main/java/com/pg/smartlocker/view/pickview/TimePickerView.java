/*
 * Date/time picker sheet: one wheel per field chosen by the builder's type flags (year, month,
 * day, hour, minute, second), read and written in the builder's time zone. show(v) opens it for
 * the view v (as a dialog, or laid over the bottom of the activity); Confirm hands the picked
 * Date and v to the OnTimeSelectListener and closes it; every wheel change goes to the change
 * listener; closing it in any way reaches the dismiss listener.
 */
package com.pg.smartlocker.view.pickview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinor.smartlock.pro.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimePickerView {

    /**
     * Receives the picker itself. In dialog mode the Dialog's dismiss listener calls it; in
     * overlay mode dismiss() calls it, and only when the sheet was attached.
     */
    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    /**
     * Index i matches pickers[i] and type[i]; readDate relies on this to write each visible wheel
     * into its Calendar field.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * These are the year wheel's bounds. setDate clamps the shown year, so 1995 shows as 2000, but
     * calendar keeps the real year. readDate replaces that year only when the year wheel is
     * visible.
     */
    private static final int MIN_YEAR = 2000;
    private static final int MAX_YEAR = 2099;

    private final Context context;
    private final boolean isDialog;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final LinearLayout contentContainer;
    private final FrameLayout rootView;
    private boolean[] type;
    private TimeZone timeZone;
    /**
     * Holds the moment last given to setDate, in timeZone. readDate starts from a clone of it, so
     * hidden wheels keep this moment's values.
     */
    private Calendar calendar;
    private OnTimeSelectListener timeSelectListener;
    private final OnTimeSelectChangeListener timeSelectChangeListener;
    private OnDismissListener onDismissListener;
    private Dialog dialog;
    /**
     * The view from the last show(v), which Confirm passes to onTimeSelect; it is null if only
     * show() was ever called.
     */
    private View clickView;

    TimePickerView(TimePickerBuilder builder) {
        this.context = builder.context;
        this.isDialog = builder.dialog;
        this.type = builder.type;
        this.timeZone = builder.timeZone;
        this.timeSelectListener = builder.timeSelectListener;
        this.timeSelectChangeListener = builder.timeSelectChangeListener;
        this.calendar = Calendar.getInstance(timeZone);

        float density = context.getResources().getDisplayMetrics().density;
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        int textColor = ContextCompat.getColor(context, R.color.text_color);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        // The sheet is clickable so taps on it are consumed here and do not reach rootView's
        // dismissing click listener.
        contentContainer.setClickable(true);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = buttonText(R.string.cancel, builder.defaultStyle ? primary : textColor, density);
        TextView confirm = buttonText(R.string.confirm, builder.defaultStyle ? primary : textColor, density);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        confirm.setGravity(Gravity.END);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentContainer.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged());
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        pickers[0].setMinValue(MIN_YEAR);
        pickers[0].setMaxValue(MAX_YEAR);
        // The month wheel shows 1 to 12, while Calendar.MONTH counts from 0. That is why readDate
        // subtracts one and setDate adds one.
        pickers[1].setMinValue(1);
        pickers[1].setMaxValue(12);
        // Only the day minimum is set here. updateDayRange sets the maximum, and setDate runs it
        // at the end of the constructor.
        pickers[2].setMinValue(1);
        pickers[3].setMinValue(0);
        pickers[3].setMaxValue(23);
        pickers[4].setMinValue(0);
        pickers[4].setMaxValue(59);
        pickers[5].setMinValue(0);
        pickers[5].setMaxValue(59);
        // Pads hour, minute and second to two digits, so 7 shows as 07, with the same digits in
        // any device locale.
        NumberPicker.Formatter twoDigits = value -> String.format(java.util.Locale.US, "%02d", value);
        pickers[3].setFormatter(twoDigits);
        pickers[4].setFormatter(twoDigits);
        pickers[5].setFormatter(twoDigits);
        contentContainer.addView(wheels);
        applyType();

        cancel.setOnClickListener(v -> dismiss());
        // The date is read before dismiss closes the sheet.
        confirm.setOnClickListener(v -> {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(readDate(), clickView);
            }
            dismiss();
        });

        rootView = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(contentContainer, params);
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            // Runs for every way the dialog closes, so dismiss() leaves the listener to this hook
            // in dialog mode.
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(this);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            // In overlay mode a translucent backdrop covers the activity, and a tap on it closes
            // the picker.
            rootView.setBackgroundColor(0x66000000);
            rootView.setOnClickListener(v -> dismiss());
        }
        setDate(calendar);
    }

    private TextView buttonText(int textRes, int color, float density) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (16 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void applyType() {
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the day maximum to the length of the month on the wheels. For example, year 2024 and
     * month 2 give c.set(2024, 1, 1) and 29 days, while 2023 gives 28. NumberPicker lowers a
     * current day that is larger than the new maximum.
     */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance(timeZone);
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onWheelChanged() {
        // Fixing the range first keeps readDate from seeing a day past the month's end, such as 31
        // after a switch to April.
        updateDayRange();
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(readDate());
        }
    }

    /**
     * Only visible wheels overwrite their fields on the clone, and calendar itself stays
     * untouched. For example, with only hour and minute shown, wheels 08 and 30 give calendar's
     * date at 08:30:00.000.
     */
    private Date readDate() {
        Calendar c = (Calendar) calendar.clone();
        c.setTimeZone(timeZone);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type[i]) {
                int value = pickers[i].getValue();
                c.set(FIELDS[i], i == 1 ? value - 1 : value);
            }
        }
        // With the second wheel hidden, the seconds are zeroed; the milliseconds are zeroed in
        // every case.
        if (!type[5]) {
            c.set(Calendar.SECOND, 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Puts the wheels on the given moment (read in the picker's time zone). */
    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        // Uses the same instant in the picker's zone, so 10:00 UTC shows hour 12 in a UTC+2 zone.
        calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(date.getTimeInMillis());
        int year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, calendar.get(Calendar.YEAR)));
        pickers[0].setValue(year);
        pickers[1].setValue(calendar.get(Calendar.MONTH) + 1);
        // Year and month are set before updateDayRange and the day after it, so a day such as 29
        // February 2024 fits.
        updateDayRange();
        pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        pickers[3].setValue(calendar.get(Calendar.HOUR_OF_DAY));
        pickers[4].setValue(calendar.get(Calendar.MINUTE));
        pickers[5].setValue(calendar.get(Calendar.SECOND));
    }

    public void setDate(Date date) {
        if (date != null) {
            Calendar c = Calendar.getInstance(timeZone);
            c.setTime(date);
            setDate(c);
        }
    }

    /** Six flags: year, month, day, hour, minute, second. */
    public void setType(boolean[] type) {
        // Arrays that are null or not six long are ignored. The clone keeps later writes to the
        // caller's array out.
        if (type != null && type.length == 6) {
            this.type = type.clone();
            applyType();
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            // Takes the instant from calendar, the moment last set, not from unconfirmed wheel
            // moves, and shows it again in the new zone.
            long millis = calendar.getTimeInMillis();
            this.timeZone = timeZone;
            Calendar c = Calendar.getInstance(timeZone);
            c.setTimeInMillis(millis);
            setDate(c);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** Opens the picker for v, which is handed back with the picked date. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (isDialog) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return;
        }
        // Overlay mode needs an Activity to reach its content view, and it skips the add while
        // rootView still has a parent.
        if (!(context instanceof Activity) || isShowing()) {
            return;
        }
        ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
        if (decor != null) {
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return isDialog ? dialog != null && dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (isDialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        // The listener runs only if rootView was attached, so dismissing a closed overlay reports
        // nothing.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }

    /** The dialog of a picker built with isDialog(true), else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The sheet holding the buttons and wheels (child of a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
