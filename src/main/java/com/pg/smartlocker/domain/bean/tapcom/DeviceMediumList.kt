/*
 * Groups device media by token so they can be flattened.
 */
package com.pg.smartlocker.domain.bean.tapcom

data class DeviceMediumList(
    val tokenGroups: List<DeviceMediumTokenGroup> = emptyList(),
) {
    /**
     * Returns a new list on each call, with media kept in group order.
     */
    fun getMediumList(): List<DeviceMedium> {
        val list = mutableListOf<DeviceMedium>()
        tokenGroups.forEach { list.addAll(it.mediumList) }
        return list
    }
}
