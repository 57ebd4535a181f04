/*
 * Base of the screens of the lock, hub and door-sensor binding flows. They work on the lock passed
 * in the intent and keep the floating help button of FloatActionBluetoothActivity, so feedback can
 * be sent from any step of a binding.
 */
package com.pg.smartlocker.ui.base.floating;

public abstract class BaseBindLockActivity extends FloatActionBluetoothActivity {
}
