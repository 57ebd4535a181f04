/*
 * The account's locks and houses: signing in and reading the account from the server, the locks
 * of a house from the local store, and the house chosen when the account has several.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AccountQueryBean
import com.pg.smartlocker.data.api.network.response.LoginResponse
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.DeviceUtils
import rx.Observable

object LockManager {

    @JvmStatic
    fun login(account: String?, password: String?, clientId: String?): Observable<LoginResponse> =
        PGNetManager.getInstance().login(account, password, clientId)

    /**
     * The account's data (locks, houses) from the server, for this phone or the given client; a
     * successful answer is stored on the phone (the account and its password, houses, locks) first.
     */
    @JvmStatic
    fun queryAccount(account: String?, password: String?, clientId: String?): Observable<AccountQueryBean> =
        PGNetManager.getInstance().queryAccount(account, clientId ?: DeviceUtils.getDeviceId(PGApp.getContext()))
            .map { bean ->
                if (bean.isSucess) UserManager.getInstance().syncAccountInfo(bean, account, password)
                bean
            }

    @JvmStatic
    fun getLockCount(bean: AccountQueryBean?): Int = bean?.doorList?.size ?: 0

    /** Houses are kept for every edition but the single-unit one. */
    @JvmStatic
    fun isHouseSupported(): Boolean = !AppUtils.isUnitOwnerApp()

    /** The uuids of the account's locks that belong to no house yet, to be put in one. */
    @JvmStatic
    fun buildHouseRequests(locks: List<BackupLockBean>?): List<String> =
        locks.orEmpty().filter { it.houseId <= 0 && !it.uuid.isNullOrEmpty() }.map { it.uuid }

    /** The house chosen last time when it still exists, else the first one. */
    @JvmStatic
    fun pickDefaultHouse(houses: List<HouseBean>?): HouseBean? {
        val list = houses.orEmpty()
        val last = LockerConfig.getLastChooseHouse()
        return list.firstOrNull { it.houseId == last } ?: list.firstOrNull()
    }

    /** The stored locks of the house (all of them for a house id of 0 or less). */
    @JvmStatic
    fun getLockList(houseId: Long, callback: (List<BluetoothBean>) -> Unit) {
        val all = LockerManager.getInstance().getAllLocks()
        callback(if (houseId <= 0) all else all.filter { it.houseId == houseId })
    }

    @JvmStatic
    fun queryLockList(houseId: Long, callback: (List<BluetoothBean>) -> Unit) = getLockList(houseId, callback)
}
