/*
 * EventBus events between the lock screens and the background work.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PushResult

/** The stored information of a lock changed; screens showing it reload from this bean. */
class RefreshLockInfoEvent(val bluetoothBean: BluetoothBean?) {
    fun getBean(): BluetoothBean? = bluetoothBean
}

/** The initial code of the lock being bound was found. */
class RetrieveInitialCodeEvent(val initialCode: String) {
    val code: String get() = initialCode
}

/** Syncing the lock's information with the lock failed. */
class SyncLockInfoErrorEvent

/** A message of the cloud (MQTT) for a topic, with its action and the device's answer. */
class MQTTMessageEvent(val topic: String?, val action: Int, val pushResult: PushResult?)
