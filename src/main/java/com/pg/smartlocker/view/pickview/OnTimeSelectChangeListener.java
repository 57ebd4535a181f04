/*
 * Hears each change of the wheels of a TimePickerView before anything is confirmed.
 */
package com.pg.smartlocker.view.pickview;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
