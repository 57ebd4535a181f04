/*
 * EventBus notice about the BLE link to a lock.
 */
package com.pg.smartlocker.data.event

sealed class BluetoothConnectEvent {
    /** The link dropped; isActiveDisconnected is true when the app closed it on purpose. */
    data class OnDisconnected(val isActiveDisconnected: Boolean) : BluetoothConnectEvent()
}
