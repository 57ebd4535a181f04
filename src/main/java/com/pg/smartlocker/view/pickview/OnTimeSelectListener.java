/*
 * Receives the date and time confirmed in a TimePickerView, with the view the picker was shown for.
 */
package com.pg.smartlocker.view.pickview;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
