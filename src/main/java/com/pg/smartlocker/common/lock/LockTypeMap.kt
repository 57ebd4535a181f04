/*
 * Resolves a numeric lock model id to the drawable and string that describe that model. Each
 * product family keeps its own lazily built map from model id to LockTypeBean. These private maps
 * are read in one place only, when allModels joins them into a single lookup table as the object
 * initializes. Within a family, entries usually share both drawable and title, and a few ids point
 * at a variant drawable or title. All lookups go through allModels, and Map.get returns null for
 * an id that no family lists.
 */
package com.pg.smartlocker.common.lock

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.LockTypeBean

/**
 * allModels must stay declared after every family map. Object property initializers run top to
 * bottom, so each lazy delegate has to exist before allModels reads it. Because allModels is
 * computed eagerly, every lazy map is evaluated the first time the object is touched, and the
 * table is built only once. Map.plus copies into a LinkedHashMap and calls putAll. A key repeated
 * in a later map takes the later value but keeps the position where it first appeared, so
 * iteration order follows first appearance.
 */
object LockTypeMap {

    /**
     * Single-entry family holding only id 80. This map comes first in allModels, so any later map
     * that reused 80 would replace this entry instead of losing to it.
     */
    private val visionNvModels: Map<Int, LockTypeBean> by lazy {
        mapOf(80 to LockTypeBean(R.drawable.ic_vision_nv_deadbolt_edition, R.string.lock_vision_nv_title),)
    }

    /**
     * Four ids share one drawable and one title. Adding another Vision model only needs a new pair
     * here. Ids 35, 79, 93 and 115 must not reappear in a later map in allModels, or that map's
     * value would take their place.
     */
    private val visionModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // Vision
            35 to LockTypeBean(R.drawable.ic_vision_deadbolt_edition, R.string.lock_vision_title),
            79 to LockTypeBean(R.drawable.ic_vision_deadbolt_edition, R.string.lock_vision_title),
            93 to LockTypeBean(R.drawable.ic_vision_deadbolt_edition, R.string.lock_vision_title),
            115 to LockTypeBean(R.drawable.ic_vision_deadbolt_edition, R.string.lock_vision_title),
        )
    }

    /**
     * Fourteen ids share the secure-latch drawable and the 628 title, except 127, which keeps the
     * title but uses its own drawable. Ids 53 and 64 are also keys in secureDuoModels, which is
     * added later, so these two entries are overwritten and never reach allModels. Editing them
     * here changes nothing that a lookup returns.
     */
    private val pgd628Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // 628
            6 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            4 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            15 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            21 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            18 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            31 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            42 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            49 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            50 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            53 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            64 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            30 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),

            85 to LockTypeBean(
                R.drawable.ic_secure_latch_edition,
                R.string.lock_pgd628_title
            ),
            127 to LockTypeBean(R.drawable.ic_pgd628fg25, R.string.lock_pgd628_title),
        )
    }

    /**
     * All five ids resolve to the same drawable and title, and the map holds no variants.
     */
    private val pgd7yModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // 7y
            55 to LockTypeBean(R.drawable.ic_7y, R.string.lock_pgd7y_title),
            75 to LockTypeBean(R.drawable.ic_7y, R.string.lock_pgd7y_title),
            89 to LockTypeBean(R.drawable.ic_7y, R.string.lock_pgd7y_title),
            110 to LockTypeBean(R.drawable.ic_7y, R.string.lock_pgd7y_title),
            123 to LockTypeBean(R.drawable.ic_7y, R.string.lock_pgd7y_title),
        )
    }

    /**
     * Both ids share one drawable but differ in title: 39 resolves to the 7s title and 131 to the
     * 7sn title. Only the string tells these two models apart.
     */
    private val pgd7sModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // 7s
            39 to LockTypeBean(
                R.drawable.ic_7s_model_deadbolt_edition,
                R.string.lock_pgd7s_title
            ),
            131 to LockTypeBean(
                R.drawable.ic_7s_model_deadbolt_edition,
                R.string.lock_pgd7sn_title
            ),
        )
    }

    /**
     * Single id 40, with a mortise-edition drawable that no other family uses.
     */
    private val pgd6sModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // 6s
            40 to LockTypeBean(
                R.drawable.ic_6s_model_mortise_edition,
                R.string.lock_pgd6s_title
            ),
        )
    }

    /**
     * Most ids share the deadbolt drawable and the 728 title. Ids 124 and 129 each carry their own
     * drawable and their own title. secureZWave768Models uses the same deadbolt drawable, so ids
     * from the two families show the same image and differ only by title.
     */
    private val pgd728Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            // 728
            1 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            2 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            5 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            12 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            16 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            17 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            14 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            22 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title
            ),
            86 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_pgd728_title),
            19 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title,),
            34 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title,),
            32 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title,),
            41 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title),
            108 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title),
            72 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title,),
            92 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_pgd728_title,),
            124 to LockTypeBean(R.drawable.ic_728fg25, R.string.lock_pgd728fg25_title),
            129 to LockTypeBean(R.drawable.ic_728fn21, R.string.lock_pro_pgd728fn21_title),
        )
    }

    /**
     * Declared after pgd728Models but joined near the end of allModels. Position in the join
     * matters only for duplicated ids, and 58 appears in no other map.
     */
    private val pgd7aModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            //7A
            58 to LockTypeBean(R.drawable.ic_7a, R.string.lock_pgd7a_title),
        )
    }

    /**
     * Six ids reuse the deadbolt drawable from pgd728Models but point to the Z-Wave 768 title
     * instead of the 728 title.
     */
    private val secureZWave768Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            47 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_secure_z_wave_768_title
            ),
            82 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_secure_z_wave_768_title
            ),
            83 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_secure_z_wave_768_title
            ),
            90 to LockTypeBean(
                R.drawable.ic_secure_deadbolt_edition,
                R.string.lock_secure_z_wave_768_title
            ),
            119 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_secure_z_wave_768_title),
            120 to LockTypeBean(R.drawable.ic_secure_deadbolt_edition, R.string.lock_secure_z_wave_768_title),
        )
    }

    /**
     * Uses the same mortise drawable as secureLuxModels, so only the title separates ids 25 and 61
     * from Secure Lux ids.
     */
    private val secureZWave869Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            25 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_z_wave_869_title
            ),
            61 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_z_wave_869_title
            ),

        )
    }

    /**
     * Eight ids, all with an identical drawable and title. They are not listed in numeric order,
     * which does not affect a map lookup.
     */
    private val luxCompactModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            7 to LockTypeBean(
                R.drawable.ic_lux_compact_mortise_edition,
                R.string.lock_lux_compact_title
            ),
            8 to LockTypeBean(
                R.drawable.ic_lux_compact_mortise_edition,
                R.string.lock_lux_compact_title
            ),
            10 to LockTypeBean(
                R.drawable.ic_lux_compact_mortise_edition,
                R.string.lock_lux_compact_title
            ),
            9 to LockTypeBean(
                R.drawable.ic_lux_compact_mortise_edition,
                R.string.lock_lux_compact_title
            ),
            37 to LockTypeBean(R.drawable.ic_lux_compact_mortise_edition, R.string.lock_lux_compact_title),
            43 to LockTypeBean(R.drawable.ic_lux_compact_mortise_edition, R.string.lock_lux_compact_title),
            48 to LockTypeBean(R.drawable.ic_lux_compact_mortise_edition, R.string.lock_lux_compact_title),
            76 to LockTypeBean(R.drawable.ic_lux_compact_mortise_edition, R.string.lock_lux_compact_title),
        )
    }

    /**
     * This family includes id 0. A model id of zero is therefore a valid key: it resolves to the
     * Secure Lux entry rather than giving null.
     */
    private val secureLuxModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            3 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            0 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            23 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            24 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            29 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            36 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            44 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            45 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            56 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            57 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            59 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            65 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
            66 to LockTypeBean(
                R.drawable.ic_secure_lux_mortise_edition,
                R.string.lock_secure_lux_title
            ),
        )
    }

    /**
     * Ids 99, 111 and 118 use the 679 drawable, and the other eight use the interlinked drawable.
     * All eleven share one title.
     */
    private val secureDuoModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            53 to LockTypeBean(
                R.drawable.ic_secure_duo_interlinked_edition,
                R.string.lock_secure_duo_title
            ),
            64 to LockTypeBean(
                R.drawable.ic_secure_duo_interlinked_edition,
                R.string.lock_secure_duo_title
            ),
            68 to LockTypeBean(
                R.drawable.ic_secure_duo_interlinked_edition,
                R.string.lock_secure_duo_title
            ),
            109 to LockTypeBean(
                R.drawable.ic_secure_duo_interlinked_edition,
                R.string.lock_secure_duo_title
            ),
            114 to LockTypeBean(
                R.drawable.ic_secure_duo_interlinked_edition,
                R.string.lock_secure_duo_title
            ),
            111 to LockTypeBean(R.drawable.ic_secure_duo_679, R.string.lock_secure_duo_title),
            99 to LockTypeBean(R.drawable.ic_secure_duo_679, R.string.lock_secure_duo_title),
            116 to LockTypeBean(R.drawable.ic_secure_duo_interlinked_edition, R.string.lock_secure_duo_title),
            118 to LockTypeBean(R.drawable.ic_secure_duo_679, R.string.lock_secure_duo_title),
            142 to LockTypeBean(R.drawable.ic_secure_duo_interlinked_edition, R.string.lock_secure_duo_title),
            143 to LockTypeBean(R.drawable.ic_secure_duo_interlinked_edition, R.string.lock_secure_duo_title),
        )
    }

    /**
     * Joined last in allModels, so this map would override any earlier map on a shared id. Its ids
     * 51, 54 and 67 currently appear nowhere else. Id 54 alone gets the vision variant of both
     * drawable and title.
     */
    private val ingressModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            51 to LockTypeBean(
                R.drawable.ic_ingress,
                R.string.lock_pro_model_ingress_title
            ),
            67 to LockTypeBean(
                R.drawable.ic_ingress,
                R.string.lock_pro_model_ingress_title
            ),
            54 to LockTypeBean(
                R.drawable.ic_ingress_vision,
                R.string.lock_pro_model_ingress_vision_title
            ),
        )
    }

    /**
     * Four ids with one drawable and one title.
     */
    private val vision698Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            69 to LockTypeBean(
                R.drawable.ic_vision_698,
                R.string.lock_model_698_vision_title
            ),
            74 to LockTypeBean(
                R.drawable.ic_vision_698,
                R.string.lock_model_698_vision_title
            ),
            94 to LockTypeBean(
                R.drawable.ic_vision_698,
                R.string.lock_model_698_vision_title
            ),
            95 to LockTypeBean(R.drawable.ic_vision_698, R.string.lock_model_698_vision_title),
        )
    }

    /**
     * Single id 71 with its own drawable and title.
     */
    private val safe528Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            71 to LockTypeBean(R.drawable.ic_safe_528, R.string.lock_model_safe_528_title),
        )
    }


    /**
     * All four ids share one title. Ids 52 and 81 show the 228 drawable, while 77 and 88 show the
     * 238 drawable.
     */
    private val guard228Models: Map<Int, LockTypeBean> by lazy {
        mapOf(
            52 to LockTypeBean(R.drawable.ic_guard_228, R.string.lock_pro_model_guard_228fn_title),
            81 to LockTypeBean(R.drawable.ic_guard_228, R.string.lock_pro_model_guard_228fn_title),
            77 to LockTypeBean(R.drawable.ic_guard_238, R.string.lock_pro_model_guard_228fn_title),
            88 to LockTypeBean(R.drawable.ic_guard_238, R.string.lock_pro_model_guard_228fn_title),
        )
    }

    /**
     * Eleven ids share one title across four drawables. Id 141 uses the ds drawable; 113, 136 and
     * 137 use the g drawable; 140 uses the 899 drawable; the rest use the 898 drawable.
     */
    private val visionLuxModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            78 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            84 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            130 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            96 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            141 to LockTypeBean(R.drawable.ic_vision_898ds, R.string.lock_model_vision_lux_title),
            97 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            112 to LockTypeBean(R.drawable.ic_vision_898, R.string.lock_model_vision_lux_title),
            113 to LockTypeBean(R.drawable.ic_vision_898g, R.string.lock_model_vision_lux_title),
            136 to LockTypeBean(R.drawable.ic_vision_898g, R.string.lock_model_vision_lux_title),
            137 to LockTypeBean(R.drawable.ic_vision_898g, R.string.lock_model_vision_lux_title),
            140 to LockTypeBean(R.drawable.ic_vision_899, R.string.lock_model_vision_lux_title),

        )
    }

    /**
     * Unlike the other maps, this one groups ids whose titles differ. Ids 105 and 138 share a
     * drawable and title, while 117, 104 and 103 each have their own.
     */
    private val zenoModels: Map<Int, LockTypeBean> by lazy {
        mapOf(
            105 to LockTypeBean(R.drawable.ic_lock_visage_zeno_series_pgk728wrhk, R.string.lock_visage_zeno_series_title), // Visage
            117 to LockTypeBean(R.drawable.ic_vision_hk_deadbolt_edition, R.string.lock_vision_2k_title), // Vision
            104 to LockTypeBean(R.drawable.ic_lock_secure_pro_zeno_series_pgk728whk, R.string.lock_secure_pro_zeno_series_title), // Secure Pro
            103 to LockTypeBean(R.drawable.ic_pin_genie_pro_zeno_series_pgk7swhk, R.string.pin_genie_pro_zeno_series_title), // Pin Genie Pro
            138 to LockTypeBean(R.drawable.ic_lock_visage_zeno_series_pgk728wrhk, R.string.lock_visage_zeno_series_title), // Visage
        )
    }

    // Later maps win for shared model ids (e.g. 53 and 64 resolve to Secure Duo)
    val allModels: Map<Int, LockTypeBean> =
        visionNvModels + visionModels +
                pgd628Models + pgd7yModels + pgd7sModels + pgd6sModels +
                pgd728Models + secureZWave768Models +
                luxCompactModels + secureLuxModels + secureZWave869Models +
                secureDuoModels + vision698Models + guard228Models +
                visionLuxModels + pgd7aModels + safe528Models + zenoModels + ingressModels
}
