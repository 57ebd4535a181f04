/*
 * Chooses the id of a new access code on a lock: the smallest id from 1 up that no code of the
 * lock uses. Used ids come as codes' beans or as id texts (PasswordId is any of them, see ArrayUtil).
 */
package com.pg.smartlocker.common.pwdid

import com.pg.smartlocker.common.ArrayUtil
import com.pg.smartlocker.data.bean.BluetoothBean

/** A code already on a lock: its bean (FamilyUserBean, TempUserBean) or its id text. */
typealias PasswordId = Any

interface PasswordIdFactory {
    fun getPasswordId(bean: BluetoothBean, usedPwdIdList: List<PasswordId>, isNewEBadge: Boolean): Int
}

interface OneTimePasswordIdFactory {
    fun getOneTimePasswordId(bean: BluetoothBean): Int
}

private fun smallestFreeId(used: Collection<Int>): Int {
    var id = 1
    while (id in used) id++
    return id
}

private fun usedIds(list: List<PasswordId>): Set<Int> =
    ArrayUtil.getPasswordIds(list).mapNotNull { it.toString().trim().toIntOrNull() }.toSet()

/** Codes the owner of the lock hands out. */
class HostPasswordIdFactory : PasswordIdFactory {
    override fun getPasswordId(bean: BluetoothBean, usedPwdIdList: List<PasswordId>, isNewEBadge: Boolean): Int =
        smallestFreeId(usedIds(usedPwdIdList))
}

/** Codes a long-term user hands out, among the ids of the lock's long-term users. */
class LongTermPasswordIdFactory : PasswordIdFactory {
    override fun getPasswordId(bean: BluetoothBean, usedPwdIdList: List<PasswordId>, isNewEBadge: Boolean): Int =
        smallestFreeId(usedIds(usedPwdIdList))
}

class HostOneTimePasswordIdFactory : OneTimePasswordIdFactory {
    override fun getOneTimePasswordId(bean: BluetoothBean): Int =
        smallestFreeId(usedIds(PasswordIdFactoryProducer.getAllUsers(bean)))
}

class LongTermOneTimePasswordIdFactory : OneTimePasswordIdFactory {
    override fun getOneTimePasswordId(bean: BluetoothBean): Int =
        smallestFreeId(usedIds(PasswordIdFactoryProducer.getTempUsers(bean).orEmpty()))
}
