/*
 * The camera and motion settings of a lock (LockConfigBean): read from the server once and kept
 * per lock while the app runs (init drops those of locks the account no longer holds), and saved
 * back to the server.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetConfigResponse
import com.pg.smartlocker.data.api.network.response.UpdateConfigResponse
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import java.util.concurrent.ConcurrentHashMap

object ConfigUtil {

    interface SaveConfigListener {
        fun onSuccess()
        fun onFailure(e: Exception)
    }

    private val configs: MutableMap<String, LockConfigBean> = ConcurrentHashMap()

    fun clearConfig() = configs.clear()

    /** Readies the cache for the account's locks: settings kept for other locks are dropped. */
    fun init() {
        val uuids = LockerManager.getAllLocks().mapNotNull { it.uuid }.toSet()
        configs.keys.retainAll(uuids)
    }

    /** Keeps [config] as the lock's settings; null drops them. */
    fun setConfig(uuid: String?, config: LockConfigBean?) {
        uuid ?: return
        if (config == null) configs.remove(uuid) else configs[uuid] = config
    }

    /** The lock's settings: the kept ones, else those the server sends (nothing when it fails). */
    fun loadConfig(uuid: String?, callback: ((LockConfigBean) -> Unit)?) {
        uuid ?: return
        configs[uuid]?.let { callback?.invoke(it); return }
        PGNetManager.getInstance().getConfig(uuid).subscribe(object : BaseSubscriber<GetConfigResponse>() {
            override fun onNext(response: GetConfigResponse) {
                super.onNext(response)
                val config = response.obj
                if (response.isSucess && config != null) {
                    configs[uuid] = config
                    callback?.invoke(config)
                }
            }
        })
    }

    fun getLockConfig(uuid: String?, callback: (LockConfigBean) -> Unit) = loadConfig(uuid, callback)

    fun saveConfig(config: LockConfigBean, listener: SaveConfigListener?) {
        PGNetManager.getInstance().updateConfig(config).subscribe(object : BaseSubscriber<UpdateConfigResponse>() {
            override fun onNext(response: UpdateConfigResponse) {
                super.onNext(response)
                if (response.isSucess) {
                    config.deviceId?.let { configs[it] = config }
                    listener?.onSuccess()
                } else {
                    listener?.onFailure(IllegalStateException(response.errorInfo))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener?.onFailure(e as? Exception ?: RuntimeException(e))
            }
        })
    }

    fun saveLockConfig(config: LockConfigBean, listener: SaveConfigListener?) = saveConfig(config, listener)

    fun updateLockConfig(config: LockConfigBean?, listener: SaveConfigListener?) {
        config ?: return
        saveConfig(config, listener)
    }
}
