/*
 * The answered status query of one lock, parsed.
 */
package com.pg.smartlocker.domain.bean

import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd

data class LockStatusResult(val queryLockStatusCmd: QueryLockStatusCmd)
