/*
 * Decides whether a device is forbidden and reports the answer through a callback. A null bean or
 * a host device answers false at once, a fresh cached answer keyed by the device uuid is reused,
 * and otherwise PGNetManager.checkDeviceForbidden is called.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse
import com.pg.smartlocker.data.bean.BluetoothBean

object DeviceForbidden {
    private val cache = mutableMapOf<String, CacheEntry>()

    private data class CacheEntry(
        val isForbidden: Boolean,
        val timestamp: Long = System.currentTimeMillis()
    )

    private fun isCacheExpired(timestamp: Long): Boolean {
        // Entries stay valid for 60000 ms; an entry exactly 60 s old is still used, because the
        // test is strictly greater.
        return System.currentTimeMillis() - timestamp > 60 * 1000 // 1分钟有效
    }

    fun checkForbidden(bean: BluetoothBean?, callback: (Boolean) -> Unit) {

        if (bean == null) {
            callback.invoke(false)
            return
        }

        // In workspace mode, host status depends only on whether a workspace is selected, and
        // bean.isHost is ignored.
        val isHost = if (AppUtils.isWorkSpaceMode()) {
            !WorkSpaceUtil.isWorkSpaceSelected()
        } else {
            bean.isHost
        }
        // 如果是Host设备，直接返回不禁用
        if (isHost) {
            callback.invoke(false)
            return
        }
        val sn = bean.uuid

        // 检查缓存
        val cachedData = cache[sn]
        if (cachedData != null && !isCacheExpired(cachedData.timestamp)) {
            callback.invoke(cachedData.isForbidden)
            return
        }
        // 从接口获取数据
        PGNetManager.getInstance()
            .checkDeviceForbidden(sn)
            .subscribe(IsForbiddenCallback(callback, sn))
    }

    /**
     * Answer of the FORBIDDEN check. A reply with the success code means the device is allowed;
     * any other reply from the server means forbidden, and the answer is cached for [sn]. A
     * failed request (no answer) reports false and caches nothing, so the next call asks again.
     */
    private class IsForbiddenCallback(
        private val callback: (Boolean) -> Unit,
        private val sn: String?
    ) : BaseSubscriber<DeviceCheckResponse>() {
        override fun onNext(t: DeviceCheckResponse?) {
            super.onNext(t)
            val forbidden = t != null && !t.isSucess
            if (t != null && sn != null) {
                cache[sn] = CacheEntry(forbidden)
            }
            callback.invoke(forbidden)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            LogUtils.logE("checkDeviceForbidden failed for $sn")
            callback.invoke(false)
        }
    }
}
