/*
 * The state the cloud keeps for a lock that reports through a hub or gateway (locked, door
 * sensors, battery, time), read before the lock itself is asked, so a screen can show it at once.
 * Locks without such a cache get NOT_SUPPORT; a failed or refused read gets ERROR.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.CacheStatus
import com.pg.smartlocker.data.api.network.response.HubCacheStatusResponse
import com.pg.smartlocker.data.bean.BluetoothBean

class LockCacheUtil(private val listener: LockCacheInterface) {

    enum class LockCacheState { SUCCESS, NOT_SUPPORT, ERROR }

    interface LockCacheInterface {
        fun onLockCacheResult(state: LockCacheState, status: CacheStatus?, e: Throwable?)
    }

    fun queryCache(bean: BluetoothBean?) {
        if (bean == null || !bean.isSupportCacheStatus) {
            listener.onLockCacheResult(LockCacheState.NOT_SUPPORT, null, null)
            return
        }
        PGNetManager.getInstance().getCacheStatus(bean.uuid).subscribe(object : BaseSubscriber<HubCacheStatusResponse>() {
            override fun onNext(response: HubCacheStatusResponse) {
                super.onNext(response)
                if (response.isSucess) {
                    listener.onLockCacheResult(LockCacheState.SUCCESS, response.data, null)
                } else {
                    listener.onLockCacheResult(LockCacheState.ERROR, null, IllegalStateException(response.errorInfo))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener.onLockCacheResult(LockCacheState.ERROR, null, e)
            }
        })
    }
}
