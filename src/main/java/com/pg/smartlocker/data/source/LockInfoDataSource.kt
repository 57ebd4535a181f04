/*
 * Reads a lock's info again from the server and stores it locally, then returns the stored lock.
 * In work-space mode the lock comes from its work space (WorkSpaceUtil.getWorkSpaceDevice);
 * otherwise from the account's lock lists (PGNetManager.queryAccount): an owned lock, a lock the
 * account is sub-admin of, or a family lock, each imported through UserManager. A lock the server
 * no longer lists throws ResponseThrowable 905 (device missing), a reply that is not a success
 * throws with its own code.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import com.pg.smartlocker.utils.WorkSpaceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LockInfoDataSource {

    private const val DEVICE_MISSING = 905

    suspend fun fetchLockInfo(bluetoothBean: BluetoothBean): BluetoothBean {
        val uuid = bluetoothBean.uuid
        if (WorkSpaceUtil.isWorkSpaceMode()) {
            fetchWorkSpaceLock(bluetoothBean)
        } else {
            val email = LockerConfig.getUserEmail()
            val account = PGNetManager.getInstance().queryAccount(email).awaitSuccess()
            val imported = withContext(Dispatchers.IO) {
                val userManager = UserManager.getInstance()
                val owned = account.doorList.orEmpty().filter { it.id == uuid }
                // This lock alone, each record as importLocks imports it but without its sweep, which
                // would drop every other stored key of the account.
                owned.forEach {
                    when {
                        it.isLongTerm -> userManager.importLongTermLock(it, email)
                        it.isFamily -> userManager.importFamilyLock(it, email)
                        AccountUserRole.isSubAdmin() -> userManager.importSubAdminLock(it, email)
                        else -> userManager.importLock(it, email)
                    }
                }
                if (owned.isNotEmpty()) userManager.clearAccountCache()
                val subAdmin = account.subAdminDeviceList.orEmpty().firstOrNull { it.id == uuid }
                subAdmin?.let { userManager.importSubAdminLock(it, email) }
                val family = account.familyDeviceList.orEmpty().firstOrNull { it.id == uuid }
                family?.let { userManager.importFamilyLock(it, email) }
                owned.isNotEmpty() || subAdmin != null || family != null
            }
            if (!imported) throw missing()
        }
        return LockerManager.getInstance().getLockByUuid(uuid)
            ?: LockerManager.getInstance().getTempLockByUuid(uuid)
            ?: throw missing()
    }

    private suspend fun fetchWorkSpaceLock(bean: BluetoothBean) = suspendCancellableCoroutine<Unit> { continuation ->
        WorkSpaceUtil.getWorkSpaceDevice(bean.pmcId, bean.uuid, bean.buildingId, bean.roomId) { code: Int, message: String ->
            if (continuation.isActive) {
                if (code == 0) continuation.resume(Unit)
                else continuation.resumeWithException(ResponseThrowable(code.toString(), message))
            }
        }
    }

    private fun missing() = ResponseThrowable(DEVICE_MISSING.toString(), BaseResponseBean.getMessage(DEVICE_MISSING))
}
