/*
 * Checks a guest out of a lock. For a managed lock it first tries to sync the lock's unlock
 * records, posting any fetched logs on the event bus and starting a job for that lock. It also
 * deletes the guest passcode when the lock needs a guest passcode set. Then, for every lock, it
 * removes the token. For long-term stays it also performs the long-term check-out and decreases
 * the local count. Last, it drops the lock from the temporary locker store.
 */
package com.pg.smartlocker.data.repository

import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.LongTermCheckOutDataSource
import com.pg.smartlocker.data.source.RemoveTokenDataSource
import com.pg.smartlocker.domain.repositories.CheckOutRepository
import com.pg.smartlocker.domain.repositories.DeleteGuestRepository
import com.pg.smartlocker.domain.repositories.LockLogRepository
import com.pg.smartlocker.service.JobService
import org.greenrobot.eventbus.EventBus

class CheckOutRepositoryImpl(
    private val localRepository: LocalRepository,
    private val lockLogRepository: LockLogRepository,
    private val deleteGuestRepository: DeleteGuestRepository
) :
    CheckOutRepository {

    override suspend fun checkOut(bluetoothBean: BluetoothBean) {
        //获取并保存locker记录
        if (LockerManager.getInstance().isLockerManaged(bluetoothBean)) {//是否绑定
            if (bluetoothBean.isSupportSyncLockRecord) {
                // Any failure in the sync is printed and swallowed, so the check-out goes on. The
                // sync date is saved only when syncLockLogs returns without throwing, even if it
                // returns no logs.
                try {
                    val lockLogs = lockLogRepository.syncLockLogs(
                        bluetoothBean,
                        0, 0
                    )
                    LockerConfig.saveSyncUnlockRecordUpdateDate(
                        TimeUtils.getTodayDateString()
                    )
                    if (lockLogs.isNotEmpty()) {
                        EventBus.getDefault().post(lockLogs)
                        JobService.startJob(bluetoothBean)
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
            if (bluetoothBean.isNeedSetGuestPwd) {
                deleteGuestRepository.deleteGuest(
                    bluetoothBean,
                    bluetoothBean.lockPwd,
                    bluetoothBean.pwdId
                )
            }
        }

        // From here on the steps run whether or not the lock is managed.
        RemoveTokenDataSource.remove(bluetoothBean)
        if (bluetoothBean.isLongTerm) {
            LongTermCheckOutDataSource.checkOut(bluetoothBean)
            localRepository.countDecrease(bluetoothBean)
        }
        MyTempLockerDao.getInstance().removeLocker(bluetoothBean)

    }


}
