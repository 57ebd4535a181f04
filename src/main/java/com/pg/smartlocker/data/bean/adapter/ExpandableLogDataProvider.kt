/*
 * Groups of the unlock log: one group per day (newest first, as the records come), its children
 * that day's records.
 */
package com.pg.smartlocker.data.bean.adapter

import com.pg.smartlocker.data.bean.LockerRecordBean

class ExpandableLogDataProvider(records: List<LockerRecordBean>?) {

    private val groups: List<Pair<String, List<LockerRecordBean>>> =
        (records ?: emptyList()).groupBy { it.dateStr }.toList()

    fun getGroupCount(): Int = groups.size

    fun getChildCount(groupPosition: Int): Int = groups.getOrNull(groupPosition)?.second?.size ?: 0

    fun getGroupItem(groupPosition: Int): String? = groups.getOrNull(groupPosition)?.first

    fun getChildItem(groupPosition: Int, childPosition: Int): LockerRecordBean? =
        groups.getOrNull(groupPosition)?.second?.getOrNull(childPosition)
}
