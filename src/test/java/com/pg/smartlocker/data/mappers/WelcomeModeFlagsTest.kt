/*
 * Packs the sync and enable flags of three slots into bit masks with SyncToggleState.toFlagBits.
 * It then rebuilds the slots from a configurator holding those masks and checks that each slot's
 * flags come back as they went in.
 */
package com.pg.smartlocker.data.mappers

import com.pg.smartlocker.data.bean.EnergySavingWelcomeModeEntity
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The lock takes the sync and on/off flags of all welcome-mode slots as bit masks, slot i in bit i. */
class WelcomeModeFlagsTest {

    @Test
    fun flagsOfEachSlotSurviveTheMasks() {
        val states = listOf(SyncToggleState(1, 0), SyncToggleState(0, 1), SyncToggleState(1, 1))
        val sync = SyncToggleState.toFlagBits(states) { it.syncFlag }
        val enable = SyncToggleState.toFlagBits(states) { it.enable }
        // Slots 0 and 2 sync, so bits 0 and 2 give 0b101 = 5. Slots 1 and 2 are enabled, giving
        // 0b110 = 6.
        assertEquals(0b101, sync)
        assertEquals(0b110, enable)

        val segment = TimeSegment(127, 8, 0, 18, 0)
        val configurator = EnergySavingWelcomeModeConfigurator(listOf(segment, segment, segment), sync, enable)
        val slots = EnergySavingWelcomeModeEntity.toEnergySavingWelcomeModeEntityList(configurator, "lock")
        assertEquals(states, slots.map { SyncToggleState(it.syncFlag, it.enable) })
    }
}
