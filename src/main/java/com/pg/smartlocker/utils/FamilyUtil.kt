/*
 * Whether the signed-in user holds a lock as a family member.
 */
package com.pg.smartlocker.utils

import android.content.Context
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.FamilyCheckInResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey

object FamilyUtil {
    @JvmStatic fun isFamily(bean: BluetoothBean?): Boolean = bean?.isFamilyUser == true
    @JvmStatic fun isFamilyMember(bean: BluetoothBean?): Boolean = isFamily(bean)
    @JvmStatic fun isFamilyLock(bean: BluetoothBean?): Boolean = isFamily(bean)

    /** Whether the key makes its holder a family member of the lock (judged as for the lock it opens). */
    @JvmStatic fun isFamilyKey(key: TempKey?): Boolean = key != null && isFamily(MyTempLockerUtil.buildBluetoothBean("", key))

    /**
     * Checks the holder of a family key in at the lock it opens, so the account lists the lock;
     * the callback gets whether the server accepted it (false on any error).
     */
    @JvmStatic fun fetchFamilyLocker(context: Context, token: String?, tempKey: TempKey, callback: (Boolean) -> Unit) {
        val bean = MyTempLockerUtil.buildBluetoothBean("", tempKey)
        PGNetManager.getInstance()
            .familyCheckIn(bean.mac, bean.uuid, DeviceUtils.getDeviceId(context), tempKey.etype)
            .subscribe(object : BaseSubscriber<FamilyCheckInResponse>() {
                override fun onNext(response: FamilyCheckInResponse) {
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
