/*
 * Works out the password ID to send to a lock, based on which users already hold IDs. It picks a
 * user list from the DAOs according to the e-badge flag and whether the lock is long-term. It then
 * chooses a long-term or host factory to compute the next ID, and returns it as a decimal string.
 * A null bean yields an empty string instead of an ID.
 */
package com.pg.smartlocker.common.pwdid

import com.pg.smartlocker.common.ArrayUtil
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.TempUserDao

/**
 * 密码Id计算帮助工厂类
 *
 **/
object PasswordIdFactoryProducer {


    /**
     * 生成下发随机密码的密码ID数据
     * @param bluetoothBean BluetoothBean
     * @return String
     */
    fun buildPasswordIdString(
        bluetoothBean: BluetoothBean?,
        isNewEBadge: Boolean,
        airTransferPwdIdList: List<PasswordId>
    ): String {
        // A missing bean short-circuits to an empty string, so callers must treat "" as "no ID".
        bluetoothBean ?: return ""
        // The `!!` throws if the chosen DAO query returns null; the copy is mutable so
        // air-transfer IDs can be appended without changing the DAO result.
        val pwdUsers = getPwdIdUsers(bluetoothBean, isNewEBadge)!!.toMutableList()
        pwdUsers.addAll(airTransferPwdIdList)
        val passwordIds = ArrayUtil.getPasswordIds(pwdUsers)
        // The Int from the factory is turned into its decimal string form, e.g. 5 becomes "5".
        return computePasswordId(bluetoothBean, isNewEBadge, passwordIds).toString()
    }

    /**
     * 获取一次性密码的密码ID
     * @param bluetoothBean BluetoothBean
     * @return Int
     */
    fun getOneTimePasswordId(bluetoothBean: BluetoothBean): Int {
        return PasswordIdFactoryProducer.createOneTimePasswordIdFactory(bluetoothBean)
            .getOneTimePasswordId(bluetoothBean)
    }

    /**
     * The factory type depends only on `isLongTerm`, while `isNewEBadge` is passed on to the
     * factory's own calculation.
     */
    fun computePasswordId(
        bluetoothBean: BluetoothBean,
        isNewEBadge: Boolean,
        usedPwdIdList: List<PasswordId>
    ): Int {
        return PasswordIdFactoryProducer.createPasswordIdFactory(bluetoothBean)
            .getPasswordId(bluetoothBean, usedPwdIdList, isNewEBadge)
    }

    /**
     * Same path as buildPasswordIdString but without adding air-transfer IDs, so it sees only the
     * IDs stored in the DAOs.
     */
    fun getPasswordIdString(bluetoothBean: BluetoothBean?, isNewEBadge: Boolean): String {
        bluetoothBean ?: return ""
        val pwdUsers = getPwdIdUsers(bluetoothBean, isNewEBadge)
        val passwordIds = ArrayUtil.getPasswordIds(pwdUsers!!)
        return computePasswordId(bluetoothBean, isNewEBadge, passwordIds).toString()
    }

    fun createPasswordIdFactory(bluetoothBean: BluetoothBean): PasswordIdFactory {
        return if (bluetoothBean.isLongTerm) {
            LongTermPasswordIdFactory()
        } else {
            HostPasswordIdFactory()
        }
    }

    /**
     * 用户的家庭用户+临时用户
     */
    fun getAllUsers(bluetoothBean: BluetoothBean):
            List<PasswordId> {
        // Family users come first, then temporary users; both queries are forced non-null with
        // `!!`.
        val uuid = bluetoothBean.uuid
        //临时用户
        return FamilyUserDao.getInstance().getFamilyUsers(uuid)!!
            .plus(TempUserDao.getInstance().getTempUsers(bluetoothBean)!!)
    }

    fun getTempUsers(bluetoothBean: BluetoothBean):
            List<PasswordId>? {
        // Queries long-term users rather than all temporary users, and may return null.
        return TempUserDao.getInstance().getLongTermUsers(bluetoothBean)
    }

    fun createOneTimePasswordIdFactory(bluetoothBean: BluetoothBean):
            OneTimePasswordIdFactory {
        return if (bluetoothBean.isLongTerm) {
            LongTermOneTimePasswordIdFactory()
        } else {
            HostOneTimePasswordIdFactory()
        }
    }

    /**
     * The order of branches matters: the e-badge flag wins over `isLongTerm`, so a long-term lock
     * with `isNewEBadge` true uses e-badge users.
     */
    fun getPwdIdUsers(
        bluetoothBean: BluetoothBean,
        isNewEBadge: Boolean
    ): List<PasswordId>? {
        return when {
            isNewEBadge -> {
                TempUserDao.getInstance().getEBadgeUsers(bluetoothBean.uuid)
            }

            bluetoothBean.isLongTerm -> {
                this.getTempUsers(bluetoothBean)
            }

            else -> {
                this.getAllUsers(bluetoothBean)
            }
        }
    }
}
