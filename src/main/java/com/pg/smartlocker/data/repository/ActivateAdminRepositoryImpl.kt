/*
 * Activates an admin's temporary key on a lock and records the result locally. Both public entry
 * points funnel into processActivation, which first refuses keys whose begin time is more than an
 * hour away. It then builds a BluetoothBean, either with a MAC for direct activation or with
 * remote-control fields otherwise. Next it checks lock state, sends the new access passcode,
 * activates the returned user, accepts the invite, and saves the locker record and eBadge number.
 * The tempKey is mutated along the way: its pwdid is replaced by the value the lock returns.
 */
package com.pg.smartlocker.data.repository

import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.access.AccessUser115CmdReq
import com.pg.smartlocker.data.api.network.bean.ActiveUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DataResult
import com.pg.smartlocker.data.bean.Invite
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.bean.cmd.AccessUser115CmdRes
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.AcceptInviteDataSource
import com.pg.smartlocker.data.source.ActiveAccessUserDataSource
import com.pg.smartlocker.data.source.NewAccessPasscodeDataSource
import com.pg.smartlocker.domain.repositories.ActivateAdminRepository
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.utils.DataUtils
import com.pg.smartlocker.utils.MyTempLockerUtil
import com.pg.smartlocker.utils.UIUtil

class ActivateAdminRepositoryImpl(
    private val lockStateRepository: LockStateRepository
) : ActivateAdminRepository {

    override suspend fun  activateAdminByMac(mac: String, invite: Invite, tempKey: TempKey): DataResult<Unit> {
        // The bean builder is passed as a lambda so it runs only after the begin-time check has
        // passed.
        return processActivation(invite, tempKey, tempKey.fotmatBt) {
            createBluetoothBean(tempKey, mac)
        }
    }

    override suspend fun activateAdmin(invite: Invite, tempKey: TempKey): DataResult<Unit> {
        val result = processActivation(invite, tempKey, tempKey.fotmatBt) {
            createRemoteBean(tempKey)
        }

        // Clean up just for remote case
        MyTempLockerDao.getInstance().deleteByEnc(tempKey.enc)
        return result
    }

    private suspend fun activateAccessUser(
        res: AccessUser115CmdRes,
        bean: BluetoothBean
    ) {
        val activeUser = ActiveUser(res.userId, res.pwdId.toInt(), res.adminUserId)
        ActiveAccessUserDataSource.activateAccessUsers(bean, arrayListOf(activeUser))
    }

    /**
     * Encodes the key's validity range as a hex string; a key without a range maps to all F.
     */
    private fun getTimeRangeHex(tempKey: TempKey): String {
        // Declared var because US keys widen the range below.
        var bt = tempKey.fotmatBt
        var et = tempKey.fotmatEt
        // A begin and end of both zero is treated as a key with no time limit.
        if (isNeverExpire(bt, et)) {
            return "FFFFFFFFFFFFFFFFFFFF"
        } else {
            // For US keys the window grows by 3 600 000 ms on each side, so a 10:00–18:00 key is
            // sent as 09:00–19:00.
            if (tempKey.isUS) {
                bt -= 60L * 60L * 1000L
                et += 60L * 60L * 1000L
            }
            // Both times are rendered as decimal digit strings in the key's time zone,
            // concatenated begin first, then the whole string is converted to hex.
            return DataUtils.algorismToHEXString(
                TimeUtils.getNum10StringByLong(
                    bt,
                    tempKey.tz
                ) + TimeUtils.getNum10StringByLong(et, tempKey.tz)
            )
        }
    }


    private fun isNeverExpire(bt: Long, et: Long): Boolean {
        return bt == 0L && et == 0L
    }


    /**
     * Builds the lock's Bluetooth bean from the temp key.
     */
    private fun createBluetoothBean(tempKey: TempKey, mac: String? = null): BluetoothBean {

        val bluetoothBean = BluetoothBean().apply {
            setLockType(tempKey.lockType.toString())
            version = tempKey.version
            uuid = tempKey.id
            guestKey = tempKey.key
            aesKey = tempKey.aesKey
            setLongTermGuest(tempKey.isLongTerm)
            isByLongTerm = tempKey.isByLongTerm
            timeZone = tempKey.tz
            this.mac = mac  //mac could be null when we activate from remote unlock
            accountRole = tempKey.rem
            roleName = tempKey.rna
            zone = tempKey.zone
            // These use the raw bt and et, whereas the time check and passcode range use fotmatBt
            // and fotmatEt.
            beginDate = tempKey.bt.toString()
            endDate = tempKey.et.toString()
        }
        return bluetoothBean
    }

    private fun createRemoteBean(tempKey: TempKey): BluetoothBean {
        val bean = createBluetoothBean(tempKey)
        //remote unlock extra fields
        bean.clientId = tempKey.extendTempKey?.clientId
        // True only when clientId is both non-null and non-empty.
        bean.isRemoteControl = bean.clientId?.isNotEmpty() ?: false
        return bean
    }

    private suspend fun setNewAccessPasscode(
        tempKey: TempKey,
        bluetoothBean: BluetoothBean
    ): AccessUser115CmdRes {
        val req = AccessUser115CmdReq(
            bluetoothBean,
            tempKey.userType,
            tempKey.pwdid.toInt(),
            tempKey.userId,
            tempKey.adminID,
            getTimeRangeHex(tempKey),
            tempKey.pwd,
            tempKey.odt
        )

        // Lock state is checked before the passcode command is sent, so a failing check stops the
        // send.
        lockStateRepository.refreshLockState(bluetoothBean)

        return NewAccessPasscodeDataSource.sendNewAccessPasscode(req)

    }

    private suspend fun processActivation(
        invite: Invite,
        tempKey: TempKey,
        bt: Long,
        mappingFunction: () -> BluetoothBean
    )
            : DataResult<Unit> {
        // the key may only be activated from one hour before its begin time
        val invalidAdd1H = (bt - 60L * 60L * 1000L) >= System.currentTimeMillis()

        // With bt at 12:00, any time up to and including 11:00:00.000 is refused because of >=;
        // from one millisecond later, activation proceeds.
        if (invalidAdd1H) {
            return DataResult.Error(Throwable(UIUtil.getString(R.string.guest_overtimer_dialog_title)))
        }

        val bean = mappingFunction.invoke()


        // set pwdid
        val reqRes = setNewAccessPasscode(tempKey, bean)
        // The lock's returned pwdId replaces the key's value, so the saved locker record matches
        // the lock.
        tempKey.pwdid = reqRes.pwdId.toString()

        // active user

        activateAccessUser(reqRes, bean)


        // Accept invite

        AcceptInviteDataSource.acceptInvite(
            tempKey.id,
            invite.token,
            invite.messageId
        )

        // save eBadge High Random Number
        MyTempLockerUtil.saveTempLockerBean( bean, tempKey, invite.token)
        // The number is stored under the key's id, after the locker record is saved.
        LockerConfig.setEBadgeHighRandomNumber(tempKey.id, tempKey.ebrn)

        // This is the only success path; failures in later steps propagate as exceptions rather
        // than as an Error result.
        return DataResult.Success(Unit)
    }

    companion object
}
