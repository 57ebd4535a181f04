/*
 * Holds a resource id and a type-name id as one value.
 */
package com.pg.smartlocker.data.bean

data class LockTypeBean(
    val resourceId: Int,
    val typeNameId: Int,
)
