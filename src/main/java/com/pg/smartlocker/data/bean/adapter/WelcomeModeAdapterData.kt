/*
 * Rows of the welcome-mode list: a group (one time-slot type) with its header and the slots in it.
 */
package com.pg.smartlocker.data.bean.adapter

import com.pg.smartlocker.data.bean.welcome.WelcomeMode

data class WelcomeModeGroupData(val id: Long = 0, val title: String = "")

data class WelcomeModeChildData(val id: Long, val headText: String, val welcomeModeTimeSlot: WelcomeMode)

data class WelcomeModeGroupSet(val groupData: WelcomeModeGroupData, val childDataList: List<WelcomeModeChildData>)
