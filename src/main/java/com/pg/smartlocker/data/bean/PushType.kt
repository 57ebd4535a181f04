/*
 * Where a push message comes from: an invitation to a lock, an installation order (OBM), or the
 * system.
 */
package com.pg.smartlocker.data.bean

enum class PushType {
    INVITE,
    OBM,
    SYSTEM
}
