/*
 * Supplies the step-by-step direction guides for each lock direction type. Each guide is a list of
 * GuideBean entries that pair a drawable with a title string and a tip string. Each type's pair is
 * built once, on first access, through a lazy property, and guideMap gathers them all into one
 * lookup keyed by LockDirectionType. Reading guideMap forces every per-type property to
 * initialize, so the first read does all the work and later reads reuse the cached map.
 */
package com.pg.smartlocker.common.lock

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.GuideBean
import com.pg.smartlocker.data.bean.LockDirectionType

object LockDirectionMap {
    /**
     * Every GuideBean here takes an image first, then the shared self-inspection title, then the
     * model-specific tip; single-step guides like this one hold a one-element list.
     */
    val buildPgk798hk:Pair<LockDirectionType,List<GuideBean>> by lazy {
        LockDirectionType.PGK798HK to listOf<GuideBean>(
            GuideBean(
                R.drawable.ic_798hk_reset,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_1_798hk,
            )
        )
    }

    val buildPgk728hk:Pair<LockDirectionType,List<GuideBean>> by lazy {
        LockDirectionType.PGK728WHK to listOf<GuideBean>(
            GuideBean(
                R.drawable.ic_secure_pro_zeno_series_deadbolt_pgk728whk_reset,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_1_pgk728whk,
            )
        )
    }

    val buildPgk728wrhk:Pair<LockDirectionType,List<GuideBean>> by lazy {
        LockDirectionType.PGK728WRHK to listOf<GuideBean>(
            GuideBean(
                R.drawable.ic_zeno_series_deadbolt_pgk728wrhk_reset,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_1_pgk728wrhk,
            )
        )
    }


    /**
     * Two steps that show the same image and differ only in tip text; the second step reuses the
     * tip that is also the second step of the default guide.
     */
    val buildPgd728fn21:Pair<LockDirectionType,List<GuideBean>> by lazy {
        LockDirectionType.PGD728FN21 to listOf<GuideBean>(
            GuideBean(
                R.drawable.ic_direction_unlock_guide_2,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_3,
            ),
            GuideBean(
                R.drawable.ic_direction_unlock_guide_2,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_2,
            )
        )
    }
    val buildT9KeyBoard:Pair<LockDirectionType,List<GuideBean>> by lazy {
        LockDirectionType.T9_KEY_BOARD to listOf<GuideBean>(
            GuideBean(
                R.drawable.ic_direction_unlock_guide_1,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_t9_key_board_tips,
            )
        )
    }
    /**
     * Cached separately from guideMap, so reading this alone builds only the DEFAULT pair, and
     * guideMap later reuses the same instance.
     */
    val defaultGuide: Pair<LockDirectionType, List<GuideBean>> by lazy {
        buildDefaultGuide()
    }
    val lithiumBattery7Series: Pair<LockDirectionType, List<GuideBean>> by lazy {
        buildLithiumBattery7Series()
    }

    val guideMap: Map<LockDirectionType, List<GuideBean>> by lazy {
        buildGuideMap()
    }
    private fun buildDefaultGuide() = LockDirectionType.DEFAULT to listOf(
        GuideBean(
            R.drawable.ic_direction_unlock_guide_1,
            R.string.door_lock_self_inspection,
            R.string.dialog_direction_unlock_tips_1,
        ),
        GuideBean(
            R.drawable.ic_direction_unlock_guide_2,
            R.string.door_lock_self_inspection,
            R.string.dialog_direction_unlock_tips_2,
        )
    )

    /**
     * Not cached itself, so each call allocates a new map, though the pairs inside come from the
     * lazy properties and are shared. mapOf keeps the last pair for a repeated key, so a second
     * pair with an existing type would silently replace the earlier guide.
     */
    fun buildGuideMap(): Map<LockDirectionType, List<GuideBean>> =
        mapOf(
            lithiumBattery7Series,
            buildPgk798hk,
            buildPgk728hk,
            buildPgk728wrhk,
            buildPgd728fn21,
            buildT9KeyBoard,
            defaultGuide,
        )



    /**
     * Same two-step shape as the default guide, with different images and tip strings for each
     * step.
     */
    private fun buildLithiumBattery7Series(): Pair<LockDirectionType, List<GuideBean>> =
        LockDirectionType.LITHIUM_BATTERY_7_SERIES to listOf(
            GuideBean(
                R.drawable.ic_direction_unlock_guide_3,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_1_1,
            ),
            GuideBean(
                R.drawable.ic_direction_unlock_guide_4,
                R.string.door_lock_self_inspection,
                R.string.dialog_direction_unlock_tips_2_1,
            )
        )
}
