/*
 * Holds fixed catalogs of ModelBean groups and a list that pairs numeric device ids with those
 * groups. Each group is built by a private create function, wrapped in a lazy property and
 * returned by a public getter. A lazy runs its builder once, on first access, under Kotlin's
 * default synchronized mode, and every later read returns that same list. Building the device list
 * calls the group getters, so the first getAllFirebaseDevices call also builds every group it
 * references.
 */
package com.pg.smartlocker.common.lock

import com.pg.smartlocker.data.bean.FirebaseDevice
import com.pg.smartlocker.data.bean.ModelBean

object DeviceConfigurations {
    /**
     * Each property holds a Lazy rather than a list: reading value runs its create function the
     * first time and caches the result. pgd678Models and pgd678FsModels come from two different
     * functions that hold the same entry values, so they are two separate lists.
     */
    private val pgd678Models = lazy { createPgd678Models() }
    private val pgd628Models = lazy { createPgd628Models() }
    private val pgd678FsModels = lazy { createPgd678FsAltModels() }
    private val pgd829Models = lazy { createPgd829Models() }
    private val pgk728whkModels = lazy { createPgk728WhkModels() }
    /**
     * Its builder reads the group getters, so the first access to this property builds those
     * groups as well, in the order they appear in createFirebaseDevices.
     */
    private val allFirebaseDevices = lazy { createFirebaseDevices() }
    private val pgd798Models = lazy { createPgd798Models() }
    private val pgd7yModels = lazy { createPgd7yModels() }
    private val pgk728wrhkModels = lazy { createPgk728WrhkModels() }
    private val pgd7yfnbModels = lazy { createPgd7yfnbModels() }
    private val pgd899Models = lazy { createPgd899Models() }
    private val pgd898Models = lazy { createPgd898Models() }
    private val pgd7aModels = lazy { createPgd7aModels() }
    private val pgd798nvModels = lazy { createPgd798nvModels() }
    /**
     * Device id 23 in createFirebaseDevices is paired with this list.
     */
    private val pgd798nvAltModels = lazy { createPgd798nvAltModels() }
    private val pgd228Models = lazy { createPgd228Models() }
    private val pgd238Models = lazy { createPgd238Models() }
    private val pgd7sModels = lazy { createPgd7sModels() }
    private val pgd6sModels = lazy { createPgd6sModels() }
    private val pgd688Models = lazy { createPgd688Models() }
    private val pgd698Models = lazy { createPgd698Models() }
    private val pgd768Models = lazy { createPgd768Models() }
    private val pgd728Models = lazy { createPgd728Models() }
    private val pgd728fnpuModels = lazy { createPgd728fnpuModels() }
    private val pgd869Models = lazy { createPgd869Models() }
    private val pga349Models = lazy { createPga349Models() }
    private val pgi302Models = lazy { createPgi302Models() }
    private val pgi303Models = lazy { createPgi303Models() }
    private val pgv528Models = lazy { createPgv528Models() }
    private val pgk7swhModels = lazy { createPgk7swhModels() }
    private val pgk798Models = lazy { createPgk798Models() }

    /**
     * Returns the cached device list itself rather than a copy. Adding or removing an entry
     * changes what every later call returns.
     */
    fun getAllFirebaseDevices(): ArrayList<FirebaseDevice> = allFirebaseDevices.value

    /**
     * Like every getter here, this returns the single cached ArrayList and not a copy, so a change
     * one caller makes is seen by all later callers.
     */
    fun getPgd628Models(): ArrayList<ModelBean> = pgd628Models.value

    fun getPgd678Models(): ArrayList<ModelBean> = pgd678Models.value

    fun getPgd678FsModels(): ArrayList<ModelBean> = pgd678FsModels.value

    fun getPgd829Models(): ArrayList<ModelBean> = pgd829Models.value

    fun getPgk728whkModels(): ArrayList<ModelBean> = pgk728whkModels.value

    fun getPgd798Models(): ArrayList<ModelBean> = pgd798Models.value

    fun getPgk728wrhkModels(): ArrayList<ModelBean> = pgk728wrhkModels.value

    fun getPgd7yfnbModels(): ArrayList<ModelBean> = pgd7yfnbModels.value

    fun getPgd899Models(): ArrayList<ModelBean> = pgd899Models.value

    fun getPgd898Models(): ArrayList<ModelBean> = pgd898Models.value

    fun getPgd7yModels(): ArrayList<ModelBean> = pgd7yModels.value

    fun getPgd7aModels(): ArrayList<ModelBean> = pgd7aModels.value

    fun getPgd798nvAltModels(): ArrayList<ModelBean> = pgd798nvAltModels.value

    fun getPgd228Models(): ArrayList<ModelBean> = pgd228Models.value

    fun getPgd238Models(): ArrayList<ModelBean> = pgd238Models.value

    fun getPgd7sModels(): ArrayList<ModelBean> = pgd7sModels.value

    fun getPgd6sModels(): ArrayList<ModelBean> = pgd6sModels.value

    fun getPgd688Models(): ArrayList<ModelBean> = pgd688Models.value

    fun getPgd698Models(): ArrayList<ModelBean> = pgd698Models.value

    fun getPgd728Models(): ArrayList<ModelBean> = pgd728Models.value

    fun getPgd728fnpuModels(): ArrayList<ModelBean> = pgd728fnpuModels.value

    fun getPgd768Models(): ArrayList<ModelBean> = pgd768Models.value

    /**
     * Returns the whole pgd869Models list, with PGD869FNHK and PGD869FNUS alike.
     */
    fun getPgd869FnhkModels(): ArrayList<ModelBean> = pgd869Models.value

    fun getPga349Models(): ArrayList<ModelBean> = pga349Models.value

    fun getPgi302Models(): ArrayList<ModelBean> = pgi302Models.value

    fun getPgi303Models(): ArrayList<ModelBean> = pgi303Models.value

    fun getPgv528Models(): ArrayList<ModelBean> = pgv528Models.value

    fun getPgk7swhModels(): ArrayList<ModelBean> = pgk7swhModels.value

    fun getPgk798Models(): ArrayList<ModelBean> = pgk798Models.value

    /**
     * Each builder returns a new arrayListOf on every call. Only the lazy wrapper keeps one
     * instance per group, and the entries iterate in the order written.
     */
    private fun createPgd678Models() = arrayListOf(
        ModelBean(53, "PGD678FS", 1)
    )

    /**
     * The third argument counts 1 to 6 in list order, while the first varies (6, 18, 4, 42, 31,
     * 21). Neither value can be derived from the other or from the position.
     */
    private fun createPgd628Models() = arrayListOf(
        ModelBean(6, "PGD628", 1),
        ModelBean(18, "PGD628A", 2),
        ModelBean(4, "PGD628F", 3),
        ModelBean(42, "PGD628FA01", 4),
        ModelBean(31, "PGD628FC", 5),
        ModelBean(21, "PGD628FN", 6)
    )

    private fun createPgd678FsAltModels() = arrayListOf(
        ModelBean(53, "PGD678FS", 1)
    )

    private fun createPgd829Models() = arrayListOf(
        ModelBean(3, "PGD829AF", 1),
        ModelBean(24, "PGD829AFHK", 2),
        ModelBean(23, "PGD829AFN", 3),
        ModelBean(44, "PGD829FAB1", 4),
        ModelBean(36, "PGD829FNUS", 5),
        ModelBean(56, "PGD829K7F", 6),
        ModelBean(45, "PGD829KA01", 7),
        ModelBean(57, "PGD829KHT", 8),
        ModelBean(29, "PGD829KNF", 9),
        ModelBean(0, "PGD829BF", 10)
    )

    private fun createPgk728WhkModels() = arrayListOf(
        ModelBean(104, "PGK728WHK", 1)
    )

    /**
     * Entries stay in the order written, not in id order: 24 follows 9, 25 follows 14, 31 follows
     * 19, and 38 is last. Anything that scans this list sees them in that order. Ids 11 and 12
     * each get a new empty list. No entry has id 27 or any id from 32 to 37, so a search for those
     * ids finds nothing here.
     */
    private fun createFirebaseDevices() = arrayListOf(
        FirebaseDevice(1, getPgd798Models()),
        FirebaseDevice(2, getPgd728Models()),
        FirebaseDevice(3, getPgd628Models()),
        FirebaseDevice(4, getPgd7sModels()),
        FirebaseDevice(5, getPgd6sModels()),
        FirebaseDevice(6, getPgd829Models()),
        FirebaseDevice(7, getPgd688Models()),
        FirebaseDevice(8, getPgd768Models()),
        FirebaseDevice(9, getPgd678Models()),
        FirebaseDevice(24, getPgd678FsModels()),
        FirebaseDevice(10, getPgd869FnhkModels()),
        FirebaseDevice(11, arrayListOf()),
        FirebaseDevice(12, arrayListOf()),
        FirebaseDevice(13, getPgi302Models()),
        FirebaseDevice(14, getPgd7yModels()),
        FirebaseDevice(25, getPgd7yfnbModels()),
        FirebaseDevice(15, getPgd7aModels()),
        FirebaseDevice(16, getPgi303Models()),
        FirebaseDevice(17, getPgd698Models()),
        FirebaseDevice(18, getPgd228Models()),
        FirebaseDevice(19, getPgd898Models()),
        FirebaseDevice(31, getPgd899Models()),
        FirebaseDevice(20, getPgv528Models()),
        FirebaseDevice(21, getPgd238Models()),
        FirebaseDevice(22, getPga349Models()),
        FirebaseDevice(26, getPgk798Models()),
        FirebaseDevice(23, getPgd798nvAltModels()),
        FirebaseDevice(28, getPgk728wrhkModels()),
        FirebaseDevice(29, getPgk728whkModels()),
        FirebaseDevice(30, getPgk7swhModels()),
        FirebaseDevice(38, getPgd728fnpuModels())
    )

    private fun createPgd869Models() = arrayListOf(
        ModelBean(25, "PGD869FNHK", 1),
        ModelBean(61, "PGD869FNUS", 2)
    )

    private fun createPga349Models() = arrayListOf(
        ModelBean(87, "PGA349", 1),
        ModelBean(91, "PGA350", 2)
    )

    private fun createPgd768Models() = arrayListOf(
        ModelBean(47, "PGD768FNP", 1),
        ModelBean(90, "PGD768NPU", 2)
    )

    /**
     * Both entries share first argument 58. Other groups repeat first arguments too (35 three
     * times in the PGD798 group, 40 three times in the PGD6S group), so that value alone does not
     * pick out one ModelBean.
     */
    private fun createPgd7aModels() = arrayListOf(
        ModelBean(58, "PGD7A", 1),
        ModelBean(58, "PGD7YFNP", 2)
    )

    private fun createPgk798Models() = arrayListOf(
        ModelBean(117, "PGK798HK", 1),
        ModelBean(117, "PGK798FL", 2)
    )

    private fun createPgd7yModels() = arrayListOf(
        ModelBean(55, "PGD7Y", 1),
        ModelBean(75, "PGD7YA", 2)
    )

    private fun createPgk728WrhkModels() = arrayListOf(
        ModelBean(105, "PGK728WRHK", 1)
    )

    private fun createPgd7yfnbModels() = arrayListOf(
        ModelBean(89, "PGD7YFNB", 1)
    )

    /**
     * Two entries carry the name PGD899G, with first arguments 84 and 113, and two entries share
     * third argument 2. A lookup by name, or by that third value, can match more than one entry
     * here.
     */
    private fun createPgd899Models() = arrayListOf(
        ModelBean(84, "PGD899G", 1),
        ModelBean(113, "PGD899G", 2),
        ModelBean(112, "PGD899X", 2)
    )

    /**
     * The third arguments run 3, 4, 5 and then 1, so iteration yields PGD898 last even though its
     * third argument is the smallest.
     */
    private fun createPgd898Models() = arrayListOf(
        ModelBean(96, "PGD898DAF", 3),
        ModelBean(97, "PGD898S", 4),
        ModelBean(100, "PGD898X", 5),
        ModelBean(78, "PGD898", 1)
    )

    private fun createPgd798Models() = arrayListOf(
        ModelBean(35, "PGD798", 1),
        ModelBean(35, "PGD1128F", 2),
        ModelBean(79, "PGD798C", 3),
        ModelBean(93, "PGD798D", 4),
        ModelBean(93, "PGD1129FAS", 5),
        ModelBean(35, "PGD1129FP", 6)
    )

    private fun createPgd798nvModels() = arrayListOf(
        ModelBean(80, "PGD798NV", 1),
        ModelBean(80, "PGD1130F", 2)
    )

    /**
     * Has the same entry values as createPgd798nvModels but builds its own separate list.
     */
    private fun createPgd798nvAltModels() = arrayListOf(
        ModelBean(80, "PGD798NV", 1),
        ModelBean(80, "PGD1130F", 2)
    )

    private fun createPgd228Models() = arrayListOf(
        ModelBean(52, "PGD228FN", 1),
        ModelBean(81, "PGD228FNC", 2)
    )

    private fun createPgd238Models() = arrayListOf(
        ModelBean(77, "PGD238EFC", 1),
        ModelBean(88, "PGD238TFC", 2)
    )

    private fun createPgi302Models() = arrayListOf(
        ModelBean(51, "PGI302FC", 1),
        ModelBean(67, "PGI302W", 2)
    )

    private fun createPgi303Models() = arrayListOf(
        ModelBean(54, "PGI303FC", 1)
    )

    private fun createPgd688Models() = arrayListOf(
        ModelBean(7, "PGD688", 1),
        ModelBean(8, "PGD688F", 2),
        ModelBean(43, "PGD688FA01", 3),
        ModelBean(10, "PGD688FC", 4),
        ModelBean(37, "PGD688FN", 5),
        ModelBean(43, "PGD688FNS", 6)
    )

    /**
     * All three entries share first argument 40 and differ only by name and third argument.
     */
    private fun createPgd6sModels() = arrayListOf(
        ModelBean(40, "PGD6S", 1),
        ModelBean(40, "PGD628LV", 2),
        ModelBean(40, "PGD6LV", 3)
    )

    private fun createPgd7sModels() = arrayListOf(
        ModelBean(39, "PGD7S", 1),
        ModelBean(39, "PGD728LV", 2)
    )

    /**
     * The third argument starts at 2 here rather than 1.
     */
    private fun createPgd728fnpuModels() = arrayListOf(
        ModelBean(72, "PGD728FNPU", 2),
        ModelBean(73, "PGD227FNC", 3)
    )

    private fun createPgd698Models() = arrayListOf(
        ModelBean(69, "PGD698L", 1),
        ModelBean(74, "PGD698D", 2),
        ModelBean(94, "PGD698LL", 3),
        ModelBean(95, "PGD698DL", 4)
    )

    private fun createPgk7swhModels() = arrayListOf(
        ModelBean(102, "PGK7SWH", 1),
        ModelBean(103, "PGK7SWHK", 2)
    )

    private fun createPgv528Models() = arrayListOf(
        ModelBean(71, "PGV528", 1)
    )

    /**
     * PGD728FYNG20 and PGD728FN share first argument 22, and their third arguments are 7 and 8.
     */
    private fun createPgd728Models() = arrayListOf(
        ModelBean(1, "PGD728", 1),
        ModelBean(2, "PGD728F", 2),
        ModelBean(41, "PGD728FA01", 3),
        ModelBean(46, "PGD728FNP", 4),
        ModelBean(16, "PGD728FS", 5),
        ModelBean(92, "PGD728FNG3", 6),
        ModelBean(22, "PGD728FYNG20", 7),
        ModelBean(22, "PGD728FN", 8)
    )
}
