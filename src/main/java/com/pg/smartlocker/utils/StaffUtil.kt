/*
 * Whether the signed-in user holds a lock as staff. Reachable from Java as StaffUtil.isStaff(),
 * StaffUtil.INSTANCE.isStaffLock() and StaffUtil.Companion.isStaff().
 */
package com.pg.smartlocker.utils

import android.content.Context
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.WorkSpaceCheckInResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.bean.TempKey

class StaffUtil private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmStatic fun isStaff(bean: BluetoothBean?): Boolean = bean?.isStaff == true
        @JvmStatic fun isStaffLock(bean: BluetoothBean?): Boolean = isStaff(bean)

        /** Whether the key is a staff key, judged as for the lock it opens (its master code included). */
        @JvmStatic fun isStaffKey(key: TempKey?): Boolean = key != null &&
            isStaff(MyTempLockerUtil.buildBluetoothBean("", key).apply { masterCode = key.masterCode })
    
        /**
         * Checks the staff member holding the key in at the work space the key's lock belongs to
         * (the PMC id kept for the key); the callback gets whether the server accepted it.
         */
        @JvmStatic fun fetchStaffLocker(context: Context, token: String?, tempKey: TempKey, callback: (Boolean) -> Unit) {
            PGNetManager.getInstance()
                .workSpaceCheckIn(LockerConfig.getSubAdminPmdId(tempKey.id).toString())
                .subscribe(object : BaseSubscriber<WorkSpaceCheckInResponse>() {
                    override fun onNext(response: WorkSpaceCheckInResponse) {
                        super.onNext(response)
                        callback.invoke(response.isSucess)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.invoke(false)
                    }
                })
        }
    }
}
