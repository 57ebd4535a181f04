/*
 * Converts welcome-mode data along its path from API response to source entity, to database row,
 * to the WelcomeMode bean. It also turns a configurator back into numbered SyncWelcomeMode rows. A
 * separate part groups WelcomeMode lists into adapter group sets by time-slot type, dropping types
 * with no matching slot. Along the way, the API field ipSwitch becomes enable, and database rows
 * are stamped with the current time and the account from LockerConfig.getUserEmail. A null data
 * list stays null through the list mappers instead of becoming empty.
 */
package com.pg.smartlocker.data.mappers

import com.pg.smartlocker.data.api.network.response.WelcomeModeApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeListApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeSyncApiResponse
import com.pg.smartlocker.data.api.source.entity.WelcomeModeEntity
import com.pg.smartlocker.data.api.source.entity.WelcomeModeListEntity
import com.pg.smartlocker.data.bean.EnergySavingWelcomeModeEntity
import com.pg.smartlocker.data.bean.adapter.WelcomeModeChildData
import com.pg.smartlocker.data.bean.adapter.WelcomeModeGroupData
import com.pg.smartlocker.data.bean.adapter.WelcomeModeGroupSet
import com.pg.smartlocker.data.bean.welcome.SyncWelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeTimeSlotType
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import com.pg.smartlocker.data.cache.model.WelcomeModeDbEntity
import com.pg.smartlocker.data.config.LockerConfig

object WelcomeModeMapper {
    /**
     * The created and updated timestamps come from two separate clock reads, so they can differ
     * slightly. accountId comes from the signed-in user in LockerConfig, not from the entity.
     */
    fun WelcomeModeEntity.toWelcomeModeDbEntity(): WelcomeModeDbEntity {
        return WelcomeModeDbEntity(
            id = this.id,
            userId = this.userId,
            number = this.number,
            deviceId = this.deviceId,
            syncFlag = this.syncFlag,
            enable = this.enable,
            beginHour = this.beginHour,
            beginMinute = this.beginMinute,
            endHour = this.endHour,
            endMinute = this.endMinute,
            week = this.week,
            createdTimeStamp = System.currentTimeMillis(),
            updatedTimeStamp = System.currentTimeMillis(),
            accountId = LockerConfig.getUserEmail()
        )
    }

    /**
     * Returns null when dataList is null, and an empty list when it is empty.
     */
    fun WelcomeModeListEntity.toDbEntityList(): List<WelcomeModeDbEntity>? {
        return this.dataList?.map { it.toWelcomeModeDbEntity() }
    }

    /**
     * Arguments are passed by position, so their order must match the WelcomeMode constructor.
     */
    fun WelcomeModeDbEntity.toWelcomeMode(): WelcomeMode {
        return WelcomeMode(
            this.id,
            this.userId,
            this.number,
            this.deviceId,
            this.syncFlag,
            this.enable,
            this.beginHour,
            this.beginMinute,
            this.endHour,
            this.endMinute,
            this.week,
        )
    }

    fun List<WelcomeModeDbEntity>.toWelcomeModeList(): List<WelcomeMode> =
        map { it.toWelcomeMode() }

    /**
     * The id is the caller's index, not any id stored on the entity.
     */
    fun EnergySavingWelcomeModeEntity.toSyncWelcomeMode(
        index: Int
    ): SyncWelcomeMode =
        SyncWelcomeMode(
            syncFlag = this.syncFlag,
            enable = this.enable,
            beginHour = this.beginHour,
            beginMinute = this.beginMinute,
            endHour = this.endHour,
            endMinute = this.endMinute,
            week = this.week,
            id = index,
        )

    /**
     * Expands the configurator into entities for deviceId, then numbers them by position.
     */
    fun EnergySavingWelcomeModeConfigurator.toEnergySavingEntities(
        deviceId: String
    ): List<SyncWelcomeMode> =
        EnergySavingWelcomeModeEntity.toEnergySavingWelcomeModeEntityList(
            configurator = this,
            uuid = deviceId
        ).toSyncWelcomeModeList()

    /**
     * Ids follow list position. For example, three entities get ids 0, 1 and 2.
     */
    fun List<EnergySavingWelcomeModeEntity>.toSyncWelcomeModeList(): List<SyncWelcomeMode> =
        mapIndexed { index, it -> it.toSyncWelcomeMode(index) }

    /**
     * Carries only the week and the begin and end times. Enable and syncFlag reach the
     * configurator separately as SyncToggleState.
     */
    fun WelcomeModeDbEntity.toTimeSegment(): TimeSegment = TimeSegment(
        week = week,
        beginHour = beginHour,
        beginMinute = beginMinute,
        endHour = endHour,
        endMinute = endMinute,

    )

    fun List<WelcomeModeDbEntity>.toTimeSegmentList(): List<TimeSegment> =
        map { it.toTimeSegment() }

    /**
     * Returns null when no slot matches the type, so callers can skip that group.
     */
    fun List<WelcomeMode>.processWelcomeModeTimeSlotType(
        welcomeModeTimeSlotType: WelcomeModeTimeSlotType,
        groupData: WelcomeModeGroupData
    ): WelcomeModeGroupSet? {
        val childList =
            createChildDataList(welcomeModeTimeSlotType)
        return if (childList.isNotEmpty()) {
            WelcomeModeGroupSet(
                groupData = groupData,
                childDataList = childList
            )
        } else {
            null
        }
    }

    private fun List<WelcomeMode>.createChildDataList(
        welcomeModeTimeSlotType: WelcomeModeTimeSlotType
    ): List<WelcomeModeChildData> {
        // The when covers all four types, so adding a new type will not compile until it is
        // handled here.
        return when (welcomeModeTimeSlotType) {

            WelcomeModeTimeSlotType.ONCE ->
                filterToChildDataList(WelcomeMode::isOnce)

            WelcomeModeTimeSlotType.DAILY ->
                filterToChildDataList(WelcomeMode::isDaily)

            WelcomeModeTimeSlotType.WORKDAY ->
                filterToChildDataList(WelcomeMode::isWorkday)

            WelcomeModeTimeSlotType.CUSTOM ->
                filterToChildDataList { mode -> mode.isCustom() }
        }
    }

    private fun List<WelcomeMode>.filterToChildDataList(
        predicate: (WelcomeMode) -> Boolean,
    ): List<WelcomeModeChildData> {
        // Ids restart at 0 on every call and count only matched slots. For example, [once, daily,
        // once] filtered by isOnce gives ids 0 and 1.
        var id = 0L
        return filter(predicate)
            .map { timeSlot ->
                WelcomeModeChildData(
                    id = id++,
                    headText = "",
                    welcomeModeTimeSlot = timeSlot
                )
            }
            .toMutableList()
    }

    /**
     * The response's ipSwitch is stored as enable, and every other field is copied under its own
     * name.
     */
    fun WelcomeModeApiResponse.toWelcomeModeEntity(): WelcomeModeEntity = WelcomeModeEntity(
        userId = this.userId,
        deviceId = this.deviceId,
        week = this.week,
        beginHour = this.beginHour,
        enable = this.ipSwitch,
        number = this.number,
        id = this.id,
        beginMinute = this.beginMinute,
        endHour = this.endHour,
        endMinute = this.endMinute,
        syncFlag = this.syncFlag
    )

    /**
     * A null dataList stays null. Each item goes through toWelcomeModeEntity.
     */
    fun WelcomeModeListApiResponse.toWelcomeModeListEntity(): WelcomeModeListEntity =
        WelcomeModeListEntity(dataList = this.dataList?.map {
            it.toWelcomeModeEntity()
        })

    /**
     * Maps the sync response exactly as toWelcomeModeListEntity maps the list response, including
     * keeping a null dataList as null.
     */
    fun WelcomeModeSyncApiResponse.toWelcomeModeListEntityBySync(): WelcomeModeListEntity =
        WelcomeModeListEntity(dataList = this.dataList?.map {
            it.toWelcomeModeEntity()
        })
}
