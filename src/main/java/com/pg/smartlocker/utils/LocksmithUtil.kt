/*
 * The installation job of a locksmith account: the order being worked on and its LocksmithBean
 * (kept while the app runs, the bean also as JSON so a restart keeps the job), the lock being
 * bound (serial, MAC, Bluetooth name, initial code), and reporting the order's state to the
 * server when the lock is installed (2, in review) or reset (1, unfinished).
 */
package com.pg.smartlocker.utils

import com.google.gson.Gson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateOrderStateRequest
import com.pg.smartlocker.data.api.network.response.obm.UpdateOrderStateResponse
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.data.provider.LocksmithBean

object LocksmithUtil {

    /** The lock being bound in the current job. */
    class CurrentLockInfo {
        var serialNumber: String = ""
        var macAddress: String? = null
        var lockName: String? = null
        var initialCode: String = ""
    }

    private const val KEY_LOCKSMITH_BEAN = "locksmith_bean"

    private var locksmithBean: LocksmithBean? = null
    private var order: Order? = null
    private var currentLockInfo = CurrentLockInfo()

    /** Starts work on a job: its lock is not known yet beyond the order's serial number. */
    fun saveLocksmithBean(bean: LocksmithBean?) {
        persist(bean)
        currentLockInfo = CurrentLockInfo().apply { serialNumber = bean?.serialNum ?: "" }
    }

    private fun persist(bean: LocksmithBean?) {
        locksmithBean = bean
        // The bound lock (bluetoothBean) is transient and stays out of the JSON.
        SpUtils.putString(KEY_LOCKSMITH_BEAN, bean?.let { Gson().toJson(it) } ?: "")
    }

    fun getLocksmithBean(): LocksmithBean? {
        if (locksmithBean == null) {
            val json = SpUtils.getString(KEY_LOCKSMITH_BEAN, "")
            if (json.isNotEmpty()) {
                locksmithBean = runCatching { Gson().fromJson(json, LocksmithBean::class.java) }.getOrNull()
            }
        }
        return locksmithBean
    }

    fun saveOrder(order: Order?) {
        this.order = order
    }

    fun getOrder(): Order? = order

    fun getCurrentLockInfo(): CurrentLockInfo = currentLockInfo

    /** Reports the job's order [status] (an OrderState value) for the lock [uuid]. */
    fun updateLockStatus(uuid: String?, status: Int) {
        updateDeviceStatus(uuid, status, "", null)
    }

    /**
     * Like [updateLockStatus]; [remark] goes to the log, and [callback] runs once the server has
     * answered, whatever the answer, so the caller's clean-up always follows.
     */
    fun updateDeviceStatus(uuid: String?, status: Int, remark: String?, callback: (() -> Unit)?) {
        val bean = getLocksmithBean()
        if (bean == null || bean.orderId.isEmpty()) {
            callback?.invoke()
            return
        }
        bean.status = status
        persist(bean)
        LogUtils.logDebug("locksmith order ${bean.orderId} lock $uuid status $status $remark")
        PGNetManager.getInstance().updateOrderState(UpdateOrderStateRequest(bean.orderId, status.toString()))
            .subscribe(object : BaseSubscriber<UpdateOrderStateResponse>() {
                override fun onNext(response: UpdateOrderStateResponse) {
                    super.onNext(response)
                    if (!response.isSucess) UIUtil.showToastText(response.errorInfo)
                    callback?.invoke()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback?.invoke()
                }
            })
    }
}
