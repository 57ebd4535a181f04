/*
 * Registers a temporary key's holder as a sub-admin with the server and acts on the reply. On
 * success it wipes the lock's cached data and records the user type in analytics. On failure it
 * shows a message chosen by the response code. uploadSubAdmin drives this flow, calls
 * clearTempKeyData only after a successful reply and reports the outcome through UploadCallback.
 * checkEffective is a separate token check for a lock that signals NoValid only for certain reply
 * codes. Both callbacks may be null, in which case notification is skipped.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.CheckEffectiveBean
import com.pg.smartlocker.data.api.network.response.RptchkinBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.data.cache.dao.OMKDao
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.cache.dao.UserAccountDao
import com.pg.smartlocker.data.config.LockerConfig

object SubAdminUtil {

    /**
     * Each upload ends in exactly one call: onFailure for a null reply, an unsuccessful reply or a
     * transport error, and onSuccess only after the lock's local data has been cleared.
     */
    interface UploadCallback {
        fun onSuccess()
        fun onFailure()
    }

    fun uploadSubAdmin(token: String?, tempKey: TempKey, callback: UploadCallback?) {
        LogUtils.i("longTerm","""
                长租客上传数据 name:${tempKey.un}
                  uuid:${tempKey.id}  pwid:${tempKey.pwdid} \n email:${LockerConfig.getUserEmail()}
                """)
        val timestamp = TimeUtils.getTimestamp()

        // The same timestamp is stored on tempKey as a string and sent with the request. It is set
        // before any reply arrives, so it stays on tempKey even when the upload fails.
        tempKey.adminCheckinData = timestamp.toString()
        PGNetManager.getInstance().uploadLongTermData(token, tempKey.un, tempKey.id, tempKey.pwdid, LockerConfig.getUserEmail(),
            LockerConfig.getAccountPwdCiphertext(), timestamp)
            .subscribe(object : BaseSubscriber<RptchkinBean>() {
                override fun onNext(longTermUploadBean: RptchkinBean?) {
                    super.onNext(longTermUploadBean)

                    // A null reply counts as a failure, with no message shown and nothing logged
                    // to analytics.
                    if (longTermUploadBean == null) {
                        callback?.onFailure()
                        return
                    }

                    if (longTermUploadBean.isSucess) {
                        // Local records for this lock are deleted before onSuccess runs, so the
                        // caller already sees a cleared cache.
                        clearTempKeyData(tempKey)
                        callback?.onSuccess()
                        AnalyticsManager.getInstance().logEvent("SubAdminCheckIn","isSubAdmin","Y")
                        AnalyticsManager.getInstance().setUserType("S")
                    } else {
                        // This BluetoothBean is built from the key's uuid, version and lock type
                        // only so that its isSupportAccessUser can pick the message variant for
                        // codes 6101 and 909. It is not stored anywhere.
                        val bluetoothBean = BluetoothBean()
                        bluetoothBean.uuid = tempKey.id
                        bluetoothBean.version = tempKey.version
                        bluetoothBean.setLockType("${tempKey.lockType}")

                        // Known codes map to fixed string resources, and any other code falls
                        // through to the server's errorInfo text.
                        if (longTermUploadBean.cod == "961") {
                            UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.code_error_delete_pwd_926)
                        } else if (longTermUploadBean.cod == "962") {
                            UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.code_error_delete_pwd_926)
                        } else if (longTermUploadBean.cod == "6101") {
                            // The unit-owner text is used only when AppUtils.isUnitOwnerApp() is
                            // true and the lock lacks access-user support. Every other case gets
                            // the general text.
                            if (AppUtils.isUnitOwnerApp() && !bluetoothBean.isSupportAccessUser) {
                                UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.add_sub_admin_6101_unit_owner)
                            } else {
                                UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.add_sub_admin_6101)
                            }
                        } else if ("909".equals(longTermUploadBean.cod, ignoreCase = true)) {
                            if (AppUtils.isUnitOwnerApp() && !bluetoothBean.isSupportAccessUser) {
                                UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.sub_admin_check_in_909_unit_owner)
                            } else {
                                UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.sub_admin_check_in_909)
                            }
                        } else if ("951".equals(longTermUploadBean.cod, ignoreCase = true)) {
                            UIUtil.showMessage(com.quarinor.smartlock.pro.R.string.sub_admin_has_same_account)
                        } else {
                            UIUtil.showMessageText(longTermUploadBean.errorInfo)
                        }
                        // Every unsuccessful reply is logged with its code as the error name
                        // before the caller is told, whichever message branch ran.
                        AnalyticsManager.getInstance().logError("${longTermUploadBean.cod}",longTermUploadBean.toString())
                        callback?.onFailure()
                    }

                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    callback?.onFailure()
                }
            })
    }

    /**
     * Removes every cached record keyed by the lock's uuid from each DAO. Some DAOs are called
     * with both deleteByUuid and removeByUuid. It is public, so it can also be used apart from an
     * upload.
     */
    fun clearTempKeyData(tempKey: TempKey) {
        val uuid = tempKey.id
        TempUserDao.getInstance().deleteByUuid(uuid)
        SensorDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().removeByUuid(uuid)
        OMKRecordDao.getInstance().deleteByUuid(uuid)
        MyTempLockerDao.getInstance().deleteByUuid(uuid)
        OneTimePwdDao.getInstance().deleteByUuid(uuid)
        UserAccountDao.getInstance().deleteByUuid(uuid)
        MyTempLockerDao.getInstance().removeByUuid(uuid)
        OACDao.getInstance().deleteByUuid(uuid)
        OACDao.getInstance().removeByUuid(uuid)
    }

    interface NoValid {
        fun onInvalid()
    }

    /**
     * Sends the lock uuid and token with the fixed type "SA". It calls onInvalid only when the
     * reply code is 902, 956 or 963. Any other code or a null reply leaves nv uncalled, and this
     * subscriber adds no handling of its own for errors.
     */
    fun checkEffective(uuid: String, token: String, nv: NoValid?) {
        PGNetManager.getInstance().checkTokenEffective(uuid, token, "SA", null).subscribe(object : BaseSubscriber<CheckEffectiveBean?>() {
            override fun onNext(bean: CheckEffectiveBean?) {
                super.onNext(bean)
                if (bean == null) return
                if (bean.cod.equals("902") || bean.cod.equals("956") || bean.cod.equals("963")) {
                    nv?.onInvalid()
                }
            }
        })
    }
}
