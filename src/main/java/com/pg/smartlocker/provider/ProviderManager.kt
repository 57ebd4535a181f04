/*
 * Hands the locks' credentials (uuid, master code, name, password, key id) to the vault app
 * (com.pingenie.pgapplock) through its content provider. One row per lock, keyed by uuid: a
 * lock is updated where the vault has it and inserted where not. When the vault app is not
 * installed, or refuses, the call is logged and has no effect.
 */
package com.pg.smartlocker.provider

import android.content.ContentValues
import android.net.Uri
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp

class ProviderManager private constructor() {

    /** A lock newly added to this app. */
    fun addLock(uuid: String?, masterCode: String?, name: String?, password: String?) {
        save(uuid, lockValues(masterCode, name, password))
    }

    /** Saves a lock's credentials into the vault (the user's "save to vault"). */
    fun saveLocker(uuid: String?, masterCode: String?, name: String?, password: String?) {
        save(uuid, lockValues(masterCode, name, password))
    }

    /** Brings the vault's copy of a lock up to date. */
    fun syncLock(uuid: String?, masterCode: String?, name: String?, password: String?) {
        save(uuid, lockValues(masterCode, name, password))
    }

    fun updateLockName(uuid: String?, name: String?) {
        save(uuid, ContentValues().apply { put(COLUMN_NAME, name) })
    }

    fun savePassword(uuid: String?, password: String?) {
        save(uuid, ContentValues().apply { put(COLUMN_PASSWORD, password) })
    }

    fun updateKeyId(uuid: String?, keyId: String?) {
        save(uuid, ContentValues().apply { put(COLUMN_KEY_ID, keyId) })
    }

    private fun lockValues(masterCode: String?, name: String?, password: String?) = ContentValues().apply {
        put(COLUMN_MASTER_CODE, masterCode)
        put(COLUMN_NAME, name)
        put(COLUMN_PASSWORD, password)
    }

    private fun save(uuid: String?, values: ContentValues) {
        if (uuid.isNullOrEmpty()) return
        try {
            val context = PGApp.getContext()
            val provider = context.packageManager.resolveContentProvider(AUTHORITY, 0)
            // Another app holding the vault's authority gets nothing; with none resolved the call
            // below fails as before.
            if (provider != null && provider.packageName != VAULT_PACKAGE) {
                LogUtils.logDebug("ProviderManager: vault not reached: provider not from vault app")
                return
            }
            val resolver = context.contentResolver
            val updated = resolver.update(LOCKS_URI, values, "$COLUMN_UUID = ?", arrayOf(uuid))
            if (updated <= 0) {
                values.put(COLUMN_UUID, uuid)
                resolver.insert(LOCKS_URI, values)
            }
        } catch (e: RuntimeException) {
            // No vault app (unknown authority) or it refused the call.
            LogUtils.logDebug("ProviderManager: vault not reached: " + e.message)
        }
    }

    companion object {
        const val AUTHORITY = "com.pingenie.pgapplock.provider"
        private const val VAULT_PACKAGE = "com.pingenie.pgapplock"
        @JvmField
        val LOCKS_URI: Uri = Uri.parse("content://$AUTHORITY/locks")
        const val COLUMN_UUID = "uuid"
        const val COLUMN_MASTER_CODE = "master_code"
        const val COLUMN_NAME = "name"
        const val COLUMN_PASSWORD = "password"
        const val COLUMN_KEY_ID = "key_id"

        @JvmStatic
        val instance: ProviderManager by lazy { ProviderManager() }
    }
}
