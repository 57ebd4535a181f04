/*
 * Builds a TimePickerView: which wheels it has (setType: year, month, day, hour, minute, second),
 * the time zone the picked values are read in, whether it opens as a dialog, and its listeners.
 */
package com.pg.smartlocker.view.pickview;

import android.content.Context;

import java.util.TimeZone;

public class TimePickerBuilder {

    final Context context;
    OnTimeSelectListener timeSelectListener;
    OnTimeSelectChangeListener timeSelectChangeListener;
    boolean[] type = new boolean[]{true, true, true, true, true, false};
    TimeZone timeZone = TimeZone.getDefault();
    boolean dialog = false;
    boolean defaultStyle = false;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    /** Six flags: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        if (type != null && type.length == 6) {
            this.type = type.clone();
        }
        return this;
    }

    public TimePickerBuilder setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** App look: white sheet, primary-coloured buttons, dark wheel text. */
    public TimePickerBuilder setDefaultStyle() {
        this.defaultStyle = true;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
