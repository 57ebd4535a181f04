/*
 * Groups of an expandable lock list: one group per house, its children the owned locks in that
 * house. ExpandableImitativeLockDataProvider leaves out the lock being copied from.
 */
package com.pg.smartlocker.data.bean.adapter

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao

open class ExpandableLockDataProvider(houses: List<HouseBean>, excludedUuid: String? = null) {

    private val groups: List<Pair<HouseBean, List<BluetoothBean>>> = houses.map { house ->
        house to MyLockerDao.getInstance().getLockersByHouse(house.houseId)
            .filter { it.uuid != excludedUuid }
            .map { LockerManager.toBluetoothBean(it) }
    }

    fun getGroupCount(): Int = groups.size

    fun getChildCount(groupPosition: Int): Int = groups.getOrNull(groupPosition)?.second?.size ?: 0

    fun getGroupItem(groupPosition: Int): HouseBean? = groups.getOrNull(groupPosition)?.first

    fun getChildItem(groupPosition: Int, childPosition: Int): BluetoothBean? =
        groups.getOrNull(groupPosition)?.second?.getOrNull(childPosition)
}

class ExpandableImitativeLockDataProvider(uuid: String?, houses: List<HouseBean>) :
    ExpandableLockDataProvider(houses, uuid)
