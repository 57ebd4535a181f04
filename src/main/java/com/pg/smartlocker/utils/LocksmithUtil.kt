/*
 * The installation job of a locksmith account: the order being worked on and its LocksmithBean
 * (kept while the app runs, the bean also as JSON so a restart keeps the job), the lock being
 * bound (serial, MAC, Bluetooth name, initial code), and reporting the order's state to the
 * server when the lock is installed (2, in review) or reset (1, unfinished).
 * Binding the job's lock: the serial and activation code from the scanned card name the lock, a
 * lock found by Bluetooth gives the MAC, and BindLockManager binds it with the activation code as
 * the initial code on the screen in front. Failure codes: -1 the lock's MAC is not known yet (scan
 * for it by name and bind again), -2 it could not be connected, -3 no screen to bind on or the bind
 * did not finish, -5 no activation code (enter it), -7 the lock refused the initial code, -8 no lock
 * of that name answers the scan, -10 a camera lock (paired through the vision guide).
 */
package com.pg.smartlocker.utils

import com.clj.fastble.BleManager
import com.google.gson.Gson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.BindLockManager
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.FastBleClient
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateOrderStateRequest
import com.pg.smartlocker.data.api.network.response.obm.UpdateOrderStateResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.VCardProperty
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.data.provider.LocksmithBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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

    interface BindLockCallback {
        fun onStart()
        fun onFailure(e: LocksmithException)
        /** [nextStep] 1: the lock's connection (Wi-Fi or hub) is set up next; 2: the job is checked. */
        fun onSuccess(nextStep: Int)
    }

    class LocksmithException(val code: Int, message: String?) : Exception(message)

    const val CODE_MAC_UNKNOWN = -1
    const val CODE_CONNECT_FAILED = -2
    const val CODE_NOT_BOUND = -3
    const val CODE_NO_INITIAL_CODE = -5
    const val CODE_INITIAL_CODE_REFUSED = -7
    const val CODE_NOT_FOUND = -8
    const val CODE_CAMERA_LOCK = -10

    private var bindJob: Job? = null
    private var bindLockManager: BindLockManager? = null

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

    /** The lock of the job while it is bound (the camera pairing guide gets it). */
    fun getBindingLock(): BluetoothBean? = getLocksmithBean()?.bluetoothBean

    /** Step 1 of binding a lock picked from the scan list: find and connect it by name. */
    fun manualBindLockStep1(scope: CoroutineScope, bleName: String, mac: String, callback: BindLockCallback) {
        cancelBindLock()
        callback.onStart()
        bindJob = scope.launch {
            val device = FastBleClient.scanDevice(bleName)
            if (device == null) {
                callback.onFailure(LocksmithException(CODE_NOT_FOUND, bleName))
                return@launch
            }
            try {
                FastBleClient.connect(device)
            } catch (e: CmdException) {
                callback.onFailure(LocksmithException(CODE_CONNECT_FAILED, e.errorInfo))
                return@launch
            }
            currentLockInfo.macAddress = device.mac ?: mac
            currentLockInfo.lockName = bleName
            callback.onSuccess(1)
        }
    }

    /**
     * Binds the job's lock. [property] (a scanned card) and [serialNumber] update the lock's serial
     * and activation code; null keeps what an earlier try found.
     */
    fun bindLock(scope: CoroutineScope, property: VCardProperty?, serialNumber: String?, callback: BindLockCallback) {
        cancelBindLock()
        callback.onStart()
        property?.serialNumber?.let { currentLockInfo.serialNumber = it }
        property?.activationCode?.let { currentLockInfo.initialCode = it }
        serialNumber?.let { currentLockInfo.serialNumber = it }
        bindJob = scope.launch {
            val info = currentLockInfo
            val mac = info.macAddress
            if (mac.isNullOrEmpty()) {
                callback.onFailure(LocksmithException(CODE_MAC_UNKNOWN, info.serialNumber))
                return@launch
            }
            val name = info.lockName ?: DeviceManager.buildLockSerial(info.serialNumber)
            val bean = BluetoothBean(mac, name, name)
            getLocksmithBean()?.bluetoothBean = bean
            if (BluetoothBean.isCameraByName(name)) {
                callback.onFailure(LocksmithException(CODE_CAMERA_LOCK, name))
                return@launch
            }
            if (info.initialCode.isEmpty()) {
                callback.onFailure(LocksmithException(CODE_NO_INITIAL_CODE, info.serialNumber))
                return@launch
            }
            val activity = PGApp.getActivityStack().topActivity
            if (activity == null) {
                callback.onFailure(LocksmithException(CODE_NOT_BOUND, null))
                return@launch
            }
            val preset = PresetBean(info.serialNumber, info.initialCode)
            val manager = BindLockManager(activity, bean, preset, DeviceManager.modelIdFromSerial(info.serialNumber),
                1, info.initialCode, PairBean(info.serialNumber, info.initialCode))
            bindLockManager = manager
            manager.setCallback(object : BindLockManager.Callback {
                override fun onSuccess() {
                    bindLockManager = null
                    val needsConnection = getLocksmithBean()?.installHub == true || bean.isSupportConfigWifi
                    callback.onSuccess(if (needsConnection) 1 else 2)
                }

                override fun onRetry() {
                    bindLockManager = null
                    callback.onFailure(LocksmithException(CODE_INITIAL_CODE_REFUSED, info.serialNumber))
                }

                override fun onNoResetButton() {
                    bindLockManager = null
                    callback.onFailure(LocksmithException(CODE_NOT_BOUND, null))
                }

                override fun onDeviceBusy() {
                    bindLockManager = null
                    callback.onFailure(LocksmithException(CODE_CONNECT_FAILED, null))
                }
            })
            manager.startInitialCodeFlow()
        }
    }

    /** Stops a bind under way: its scan, its coroutine and its connecting dialog. */
    fun cancelBindLock() {
        bindJob?.cancel()
        bindJob = null
        bindLockManager?.dismissBleDialog()
        bindLockManager = null
        BleManager.getInstance().cancelScan()
    }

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
