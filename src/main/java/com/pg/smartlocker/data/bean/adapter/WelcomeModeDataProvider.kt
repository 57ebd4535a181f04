/*
 * The welcome-mode list as expandable groups: one group per time-slot type (once, daily,
 * workday, custom) that has slots, its children those slots.
 */
package com.pg.smartlocker.data.bean.adapter

class WelcomeModeDataProvider(private val groups: List<WelcomeModeGroupSet>) {

    fun getGroupCount(): Int = groups.size

    fun getChildCount(groupPosition: Int): Int = groups.getOrNull(groupPosition)?.childDataList?.size ?: 0

    fun getGroupItem(groupPosition: Int): WelcomeModeGroupData? = groups.getOrNull(groupPosition)?.groupData

    fun getChildItem(groupPosition: Int, childPosition: Int): WelcomeModeChildData? =
        groups.getOrNull(groupPosition)?.childDataList?.getOrNull(childPosition)

    fun isEmpty(): Boolean = groups.all { it.childDataList.isEmpty() }
}
