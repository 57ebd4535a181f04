/*
 * The answered status query of one lock, parsed. A plain class: a data class holding the command
 * makes kotlinc 2.2.10 crash while it generates the hashCode (NoSuchElementException).
 */
package com.pg.smartlocker.domain.bean

import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd

class LockStatusResult(val queryLockStatusCmd: QueryLockStatusCmd)
