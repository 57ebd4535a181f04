package com.pg.smartlocker.view.dialog;

/**
 * A dialog that a screen hands to its dialog gate (BaseBluetoothLockerFragment.showIDialog),
 * which calls showDialog once the page may show it.
 */
public interface IDialog {
    void showDialog();
}
