/*
 * Describes one selectable lock series entry: string and drawable resource ids for its text and
 * picture, a numeric series id, an optional list of model strings and a new-item flag. The
 * companion's constants name the series ids, and toLockSeries turns such an id into a separate
 * lock series code. The text getters look up their resource ids through PGApp.getInstance().getString on
 * every call, treating -1 as no text. showTitleAndDesc builds the displayed label from those
 * getters.
 */
package com.pg.smartlocker.data.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pg.smartlocker.PGApp

data class SelectDevice(
    @StringRes val titleResId: Int,
    @StringRes val descResId: Int = -1,
    @StringRes val nameResId: Int = -1,
    @DrawableRes val imageDrawableResId: Int,
    val seriesId: Int,
    val lockModelList: List<String>? = null,
    val isNew: Boolean = false,
) {
    /**
     * Series ids are not declared in numeric order (28 follows 29 and 30). Read the whole list for
     * a free value before adding one, since duplicates would make when branches in toLockSeries
     * overlap.
     */
    companion object {
        const val VISION_SERIES = 1
        const val SECURE_DEADBOLT_EDITION_SERIES = 2
        const val SECURE_LATCH_EDITION_SERIES = 3
        const val MODEL_7S_SERIES = 4
        const val MODEL_6S_SERIES = 5
        const val SECURE_LUX_SERIES = 6
        const val LUX_COMPACT_SERIES = 7
        const val SECURE_Z_WAVE_SERIES = 8
        const val SECURE_DUO_SERIES = 9
        const val SECURE_Z_WAVE_MORTISE = 10
        const val SECURE_LINK = 11
        const val VISION_SECURITY_LIGHT = 12

        const val INGRESS_SERIES = 13
        const val DEADBOLT_PGD7Y = 14
        const val DEADBOLT_PGD7A = 15
        const val INGRESS_SERIES_VISION = 16
        const val PGD698F_VISION = 17

        const val GUARD_228 = 18
        const val VISION_LUX = 19
        const val SAFE_528 = 20
        const val GUARD_238 = 21
        const val CREDENTIAL_MANAGER = 22
        const val VISION_SERIES_NV = 23
        const val SECURE_LEVEL_SERIES = 24
        const val DEADBOLT_PGD7YW = 25
        const val VISION_SERIES_THIRD_GENERATION = 26

        const val SECURE_PRO_ZENO_SERIES_DEADBOLT = 29
        const val PIN_GENIE_PRO_ZENO_SERIES_DEADBOLT = 30
        const val VISAGE_ZENO_SERIES_DEADBOLT = 28
        const val VISION_LUX_899 = 31
        const val SECURE_DEADBOLT_728FG25 = 32
        const val SECURE_DEADBOLT_728FN21 = 33
        const val INGRESS_LTE_SERIES = 34
        const val GUARD_LEVEL_679_LWE3 = 36
        const val GUARD_DUO_679_DWE3 = 37
        const val OTHER_MODELS = 38

        /** Maps a selectable series id to its lock series code; unmapped series give 0. */
        fun toLockSeries(seriesId: Int): Int {
            // The mapping is not one-to-one. VISION_SERIES and INGRESS_SERIES both give 35,
            // SECURE_LEVEL_SERIES and SECURE_DUO_SERIES both give 53, and SECURE_Z_WAVE_MORTISE
            // and SECURE_LUX_SERIES both give 3, so a lock series code cannot be turned back into
            // a single series id.
            return when (seriesId) {
                VISION_SERIES -> {
                    35;
                }
                DEADBOLT_PGD7Y -> {
                    55;
                }
                SAFE_528 -> {
                    71;
                }

                GUARD_238 -> {
                    77;
                }
                SECURE_LEVEL_SERIES -> {
                    53;
                }

                SECURE_DEADBOLT_EDITION_SERIES -> {
                    1;
                }

                DEADBOLT_PGD7A -> {
                    58;
                }
                PGD698F_VISION -> {
                    69;
                }
                SECURE_LATCH_EDITION_SERIES -> {
                    6
                }
                INGRESS_SERIES -> {
                    35
                }
                INGRESS_SERIES_VISION -> {
                    54
                }
                VISION_LUX_899 -> {
                    113
                }
                SECURE_DEADBOLT_728FG25 -> {
                    124
                }
                SECURE_DEADBOLT_728FN21 -> {
                    129
                }
                MODEL_6S_SERIES -> {
                    40
                }
                MODEL_7S_SERIES -> {
                    39
                }
                GUARD_228 -> {
                    52
                }
                VISION_LUX -> {
                    78
                }

                LUX_COMPACT_SERIES -> {
                    43;
                }
                SECURE_Z_WAVE_SERIES -> {
                    47;
                }
                SECURE_DUO_SERIES -> {
                    53;
                }

                SECURE_Z_WAVE_MORTISE -> {
                    3;
                }

                DEADBOLT_PGD7YW -> {
                    89;
                }
                SECURE_LUX_SERIES -> {
                    3;
                }
                CREDENTIAL_MANAGER -> {
                    87;
                }
                VISION_SERIES_NV -> {
                    80;
                }
                VISION_SERIES_THIRD_GENERATION -> {
                    117;
                }

                SECURE_PRO_ZENO_SERIES_DEADBOLT -> {
                    104;
                }
                PIN_GENIE_PRO_ZENO_SERIES_DEADBOLT -> {
                    103
                }
                VISAGE_ZENO_SERIES_DEADBOLT -> {
                    105
                }

                else -> {
                    // Reached by SECURE_LINK, VISION_SECURITY_LIGHT, INGRESS_LTE_SERIES,
                    // GUARD_LEVEL_679_LWE3, GUARD_DUO_679_DWE3, OTHER_MODELS and any value outside
                    // the constants. For example, toLockSeries(38) returns 0 while
                    // toLockSeries(14) returns 55.
                    0;
                }
            }
        }
    }

    fun getDesc(): String = if (descResId == -1) "" else PGApp.getInstance().getString(descResId)

    fun getName(): String = if (nameResId == -1) "" else PGApp.getInstance().getString(nameResId)

    /**
     * titleResId has no default, but the same -1 check applies, so passing -1 gives an empty title
     * rather than a failed lookup.
     */
    fun getTitle(): String = if (titleResId == -1) "" else PGApp.getInstance().getString(titleResId)

    /**
     * True only for the OTHER_MODELS entry (id 38), which toLockSeries maps to 0.
     */
    fun isOtherModels() = seriesId == OTHER_MODELS

    /**
     * An empty description, whether from -1 or from an empty resource string, gives the title
     * alone. Otherwise the title and description are joined by a newline: title "A" and
     * description "B" give "A\nB".
     */
    fun showTitleAndDesc() = if (getDesc().isEmpty()) getTitle() else "${getTitle()}\n${getDesc()}"
}
