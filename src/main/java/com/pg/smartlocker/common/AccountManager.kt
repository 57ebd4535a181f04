/*
 * The signed-in account kept on the phone: saving it after a sign-in from the account list
 * (email, password hash, names, user uuid, phone zone; the session token stays the one that
 * sign-in returned), switching the current account, signing out, and the masked phone number the
 * account screens show.
 */
package com.pg.smartlocker.common

import com.clj.fastble.BleManager
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.mqtt.paho.PahoManager
import com.pg.smartlocker.service.JobService
import com.pg.smartlocker.utils.SHA256Util

object AccountManager {

    /** Digits left readable at the start and at the end of a masked phone number. */
    private const val PHONE_HEAD = 3
    private const val PHONE_TAIL = 4

    @JvmStatic
    fun saveAccount(account: String, pwd: String?, fn: String?, ln: String?, uuid: String?, zone: String?, originalToken: String?) {
        LockerConfig.saveUserEmail(account)
        // Only the hash is kept, as getAccountPwdCiphertext expects it.
        if (!pwd.isNullOrEmpty()) LockerConfig.saveAccountPwdCiphertext(SHA256Util.encrypt(pwd))
        LockerConfig.saveFirstName(fn ?: "")
        LockerConfig.saveLastName(ln ?: "")
        LockerConfig.saveUserUuid(uuid ?: "")
        LockerConfig.saveUserZone(zone ?: "")
        LockerConfig.setLoggedIn(true)
    }

    /** Makes [account] the current one; its stored settings are read from now on. */
    @JvmStatic
    fun switchAccount(currentAccount: String?, account: String) {
        if (account == currentAccount) return
        LockerConfig.saveUserEmail(account)
        LockerConfig.setLoggedIn(true)
        LockerConfig.setShouldRefreshWhitelist(true)
    }

    /**
     * Signs out: the account's session is cleared, locks and the cloud link are disconnected, and
     * the screens still showing the account (the main screen, lock pages) are told to finish.
     */
    @JvmStatic
    fun clearAccount() {
        val email = LockerConfig.getUserEmail()
        UserManager.getInstance().resetAccountConfig()
        BleManager.getInstance().disconnectAllDevice()
        IntentConfig.sendBroadcast("action_sign_out_finish_activity")
        JobService.startWithActionAndData("com.pingenie.push.action.notification.check.token.signout", email)
        PahoManager.disconnect()
    }

    /** "5551234567" becomes "555***4567"; numbers too short to mask are shown as they are. */
    @JvmStatic
    fun formatPhone(phone: String?): String {
        val number = phone?.trim() ?: return ""
        if (number.length <= PHONE_HEAD + PHONE_TAIL) return number
        val hidden = number.length - PHONE_HEAD - PHONE_TAIL
        return number.take(PHONE_HEAD) + "*".repeat(hidden) + number.takeLast(PHONE_TAIL)
    }
}
