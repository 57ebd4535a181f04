/*
 * Builds EnergySavingWelcomeModeConfigurator objects from the welcome-mode rows stored for a
 * device. Each public entry point reads the rows with WelcomeModeDao.getByDeviceId and applies one
 * in-memory change: mark some rows updated, append a request, drop deleted ids, or replace one
 * row. It then hands the result to buildFromSyncStates or its pg-flag variant. Those produce a
 * time-segment list and two flag values from SyncToggleState.toFlagBits, one over enable and one
 * over syncFlag. All three are derived from the same list in the same order, so entry i of each
 * refers to the same row. When the device allows locking the pg button in welcome mode, the flag
 * stored in LockerConfig for its uuid is added. These methods only read from the DAO and never
 * write back.
 */
package com.pg.smartlocker.data.mappers

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import com.pg.smartlocker.data.cache.dao.WelcomeModeDao
import com.pg.smartlocker.data.cache.model.WelcomeModeDbEntity
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.mappers.WelcomeModeMapper.toTimeSegmentList

object WelcomeModeCmdConfiguratorMapper {

    /**
     * Creates [EnergySavingWelcomeModeConfigurator] for specified IDs.
     */
    @JvmStatic
    fun createConfiguratorForIds(bluetoothBean: BluetoothBean, ids: List<Int>): EnergySavingWelcomeModeConfigurator {
        // The DAO's row order fixes each row's position in the segment list and in both flag
        // values.
        val syncFlag = bluetoothBean.uuid.let { WelcomeModeDao.getByDeviceId(it).toMutableList() }
        // Only rows whose id appears in ids are marked. Ids with no matching row are ignored.
        val updatedSyncFlag = applyUpdatedIds(syncFlag, ids)
        // The pg flag is passed only when the device allows it. Otherwise the configurator is
        // built without it.
        if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) {
            return updatedSyncFlag.buildFromDbEntitiesWithPgFlag(LockerConfig.getPgButtonLockWelcomeMode(bluetoothBean.uuid))
        }
        return updatedSyncFlag.buildFromDbEntities()
    }

    @JvmStatic
    fun createConfiguratorForRequest(
        bluetoothBean: BluetoothBean,
        request: WelcomeModeRequest,
    ): EnergySavingWelcomeModeConfigurator {
        val welcomeModeDbEntityList = bluetoothBean.uuid.let { WelcomeModeDao.getByDeviceId(it) }

        // The request's segment is appended after all stored segments. For example, with 3 stored
        // rows it becomes the 4th entry.
        val welcomeModeTimeSegmentList =
                welcomeModeDbEntityList.toTimeSegmentList() + request.toTimeSegment()

        // The request's state is appended last, just like its segment above. This keeps the two
        // lists aligned by position.
        val welcomeModeSyncStateList =
            welcomeModeDbEntityList.map { it.toSyncToggleStateFromEntity() } + request.toSyncToggleStateFromRequest()

        if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) {
            return buildFromSyncStatesWithPgFlag(
                timeSegmentList = welcomeModeTimeSegmentList,
                syncToggleStateList = welcomeModeSyncStateList,
                pgFlag = LockerConfig.getPgButtonLockWelcomeMode(bluetoothBean.uuid)
            )
        }
        return buildFromSyncStates(
            timeSegmentList = welcomeModeTimeSegmentList,
            syncToggleStateList = welcomeModeSyncStateList
        )
    }

    /**
     * Takes only syncFlag and enable from the request. Its time fields travel separately through
     * toTimeSegment.
     */
    private fun WelcomeModeRequest.toSyncToggleStateFromRequest(): SyncToggleState {
        return SyncToggleState(this.syncFlag, this.enable)
    }

    private fun WelcomeModeDbEntity.toSyncToggleStateFromEntity(): SyncToggleState {
        return SyncToggleState(this.syncFlag, this.enable)
    }

    /**
     * Uses the caller's pgFlag directly, without checking BluetoothBean or LockerConfig.
     */
    @JvmStatic
    fun createConfiguratorForDevice(deviceId: String, pgFlag: Int): EnergySavingWelcomeModeConfigurator {
        val welcomeModeDbEntityList = WelcomeModeDao.getByDeviceId(deviceId).toList()

        // When the device has no rows, the empty configurator still carries the given pgFlag.
        if (welcomeModeDbEntityList.isEmpty()) return EnergySavingWelcomeModeConfigurator.empty(pgFlag)

        return welcomeModeDbEntityList.buildFromDbEntitiesWithPgFlag(pgFlag)
    }

    @JvmStatic
    fun createEmptyConfigurator(): EnergySavingWelcomeModeConfigurator =
        EnergySavingWelcomeModeConfigurator.empty()

    @JvmStatic
    fun createConfiguratorAfterDelete(
        bluetoothBean: BluetoothBean,
        deleteIdList: List<Int>
    ): EnergySavingWelcomeModeConfigurator {
        // Removes rows whose id is in deleteIdList. Ids with no matching row have no effect.
        val filteredList = bluetoothBean.uuid.let { deviceId ->
            val dbList = WelcomeModeDao.getByDeviceId(deviceId)
            dbList.filter { entity -> entity.id !in deleteIdList }
        }

        // If every row was deleted, the no-argument empty configurator is returned before the
        // pg-button check.
        if (filteredList.isEmpty()) return EnergySavingWelcomeModeConfigurator.empty()

        if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) {
            return filteredList.buildFromDbEntitiesWithPgFlag(LockerConfig.getPgButtonLockWelcomeMode(bluetoothBean.uuid))
        }
        return filteredList.buildFromDbEntities()
    }

    @JvmStatic
    fun updateConfiguratorEntity(
        bluetoothBean: BluetoothBean,
        updateId: Int,
        request: WelcomeModeRequest
    ): EnergySavingWelcomeModeConfigurator {
        val welcomeModeDbEntityList = bluetoothBean.uuid.let { WelcomeModeDao.getByDeviceId(it).toMutableList() }
        // Throws when the device has no rows or no row has updateId. In that case no configurator
        // is built.
        if (welcomeModeDbEntityList.isNullOrEmpty() || welcomeModeDbEntityList.none { it.id == updateId }) {
            throw IllegalArgumentException("Entity with updateId $updateId not found.")
        }

        // Only the matching row is replaced, and it keeps its position. This preserves its bit
        // position in both flag values.
        val updatedWelcomeModeDbEntityList = welcomeModeDbEntityList.map { entity ->
            if (entity.id == updateId) {
                WelcomeModeDbEntity.copyWithRequest(entity, request)
            } else {
                entity // unchanged
            }
        }

        if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) {
            return updatedWelcomeModeDbEntityList.buildFromDbEntitiesWithPgFlag(LockerConfig.getPgButtonLockWelcomeMode(bluetoothBean.uuid))
        }
        return updatedWelcomeModeDbEntityList.buildFromDbEntities()
    }

    /**
     * Returns a new list in the same order, with markUpdated applied to each row whose id is in
     * ids.
     */
    fun applyUpdatedIds(dbList: List<WelcomeModeDbEntity>, ids: List<Int>): List<WelcomeModeDbEntity> {
        return dbList.map { entity ->
            if (entity.id in ids) WelcomeModeDbEntity.markUpdated(entity) else entity
        }
    }

    private fun List<WelcomeModeDbEntity>.buildFromDbEntities(): EnergySavingWelcomeModeConfigurator {
        return buildFromSyncStates(
            this.toTimeSegmentList(),
            this.map { it.toSyncToggleStateFromEntity() }
        )
    }

    private fun List<WelcomeModeDbEntity>.buildFromDbEntitiesWithPgFlag(pgFlag: Int): EnergySavingWelcomeModeConfigurator {
        return buildFromSyncStatesWithPgFlag(
            this.toTimeSegmentList(),
            this.map { it.toSyncToggleStateFromEntity() },
            pgFlag
        )
    }

    private fun buildFromSyncStates(
        timeSegmentList: List<TimeSegment>,
        syncToggleStateList: List<SyncToggleState>
    ): EnergySavingWelcomeModeConfigurator {
        // The argument order matters: the segment list comes first, then the value built from
        // enable, then the value built from syncFlag.
        return EnergySavingWelcomeModeConfigurator(
            timeSegmentList,
            SyncToggleState.toFlagBits(syncToggleStateList) { it.enable },
            SyncToggleState.toFlagBits(syncToggleStateList) { it.syncFlag }
        )
    }

    private fun buildFromSyncStatesWithPgFlag(
        timeSegmentList: List<TimeSegment>,
        syncToggleStateList: List<SyncToggleState>,
        pgFlag: Int
    ): EnergySavingWelcomeModeConfigurator {
        // Same as buildFromSyncStates, with pgFlag as an extra final argument.
        return EnergySavingWelcomeModeConfigurator(
            timeSegmentList,
            SyncToggleState.toFlagBits(syncToggleStateList) { it.enable },
            SyncToggleState.toFlagBits(syncToggleStateList) { it.syncFlag },
            pgFlag
        )
    }

}
