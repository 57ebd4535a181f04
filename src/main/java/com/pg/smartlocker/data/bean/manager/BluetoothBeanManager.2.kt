/*
 * Answers feature-support questions for a lock described by a BluetoothBean. Each function returns
 * true when the bean's model flag is one of a listed set, and often also needs a firmware version
 * check on the same bean. The functions keep no state and do not depend on each other. They read
 * only the bean, the Wi-Fi version stored in LockerConfig for its uuid, and DeviceVersionManager's
 * version checks, so they can be called in any order and any number of times. In every expression
 * && binds tighter than ||, so each model flag pairs only with the version calls that follow it,
 * up to the next ||.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import kotlin.jvm.JvmStatic

// Static checks that decide which device features a given Bluetooth bean supports,
// based on its model and firmware versions.
object BluetoothBeanManager {

    /**
     * A pure model test with no version check: any bean flagged as one of the eight listed models
     * reports support for the 159 user-list query, whatever its firmware. Every one of these eight
     * models also passes isSupportAccessUser on model alone, so a bean that passes here also
     * passes that check.
     */
    @JvmStatic
    fun isSupport159CmdQueryUserList(bluetoothBean: BluetoothBean): Boolean {
        return (bluetoothBean.isPGK798HK || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25 || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25|| bluetoothBean.isPGK728RWHK2)
    }

    /**
     * 是否支持163的扩展命令
     */
    @JvmStatic
    fun isSupport163Cmd(bluetoothBean: BluetoothBean): Boolean {
        // PGD238T needs at least "1.01.02", and PGK7SWH, PGK7SWHK, PGK728WHK and PGK728WRHK need
        // "1.00.50". The G25 models, PGK728WKL and PGK728RWHK2 qualify on model alone. For
        // example, a PGK728WHK for which greaterEqualVersion("1.00.50") is false matches no term
        // and returns false, while a PGD628FG25 returns true at any version. The parentheses
        // around single flags do not change the grouping, because && already binds each flag to
        // the version call after it.
        return (bluetoothBean.isPGD238T
                && bluetoothBean.greaterEqualVersion("1.01.02")
                || (bluetoothBean.isPGK7SWH)
                && bluetoothBean.greaterEqualVersion("1.00.50")
                || bluetoothBean.isPGK7SWHK
                && bluetoothBean.greaterEqualVersion("1.00.50")
                || bluetoothBean.isPGK728WHK
                && bluetoothBean.greaterEqualVersion("1.00.50")
                || bluetoothBean.isPGK728WRHK
                && bluetoothBean.greaterEqualVersion("1.00.50")
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD628FG25
                || (bluetoothBean.isPGK728WKL)
                || (bluetoothBean.isPGD7AWG25 || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2))
    }

    /**
     * 是否支持16位的长密码
     */
    @JvmStatic
    fun isSupport16Password(bluetoothBean: BluetoothBean): Boolean {
        // Mixes models that qualify unconditionally with model-plus-helper pairs. The
        // support..._V... helpers are bean methods whose thresholds are not visible here, so
        // changing a model's rule means choosing which helper to pair it with. One matching term
        // is enough, and term order only affects which calls short-circuit. PGK7SWH and its
        // related K models qualify here without the "1.00.50" floor they need in isSupport163Cmd.
        return (bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_38()
                || (bluetoothBean.isPGD728F && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD628F && bluetoothBean.support628F_V1_02_09())
                || bluetoothBean.isPGD738
                || (bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_92())
                || (bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_12())
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688FC
                || (bluetoothBean.isPGD778 && bluetoothBean.support778_V1_09_38())
                || bluetoothBean.isPGD738F
                || bluetoothBean.isPGD628FS
                || (bluetoothBean.isPGD778F && bluetoothBean.support778F_V1_01_51())
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829BF
                || bluetoothBean.isPGP1203
                || (bluetoothBean.isPGD829AFN && bluetoothBean.greaterEqualVersion("2.02.70"))
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                || (bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_01_51())
                || bluetoothBean.isPGD829KNF
                || (bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_92())
                || (bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33())
                || (bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21())
                || (bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_12())
                || (bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V2_02_70())
                || bluetoothBean.isPGD798
                || (bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_92())
                || (bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_92())
                || bluetoothBean.isPGD688FA01
                || (bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || (bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_12()) //等同688 是否支持16位密码
                || (bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_92())
                || bluetoothBean.isPGI303FC
                || (bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V2_02_70())
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || (bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_38())
                || bluetoothBean.isPGD869FNUS
                || (bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_92())
                || bluetoothBean.isPGI302W
                || (bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V2_02_70())
                || (bluetoothBean.isPGD679 && !bluetoothBean.greaterEqualVersion("4.99.99"))
                || bluetoothBean.isPGD698L
                || (bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02())
                || (bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC
                || (bluetoothBean.isPGD698D)
                || bluetoothBean.isPGD7YA
                || (bluetoothBean.isPGD898)
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || (bluetoothBean.isPGD768NP && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD238L
                || (bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || (bluetoothBean.isPGD628FNC)
                || (bluetoothBean.isPGD728FNC)
                || (bluetoothBean.isPGD7YW)
                || (bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD728FNG3)
                || (bluetoothBean.isPGD798D)
                || (bluetoothBean.isPGD698LL)
                || (bluetoothBean.isPGD698DL)
                || (bluetoothBean.isPGD898D)
                || (bluetoothBean.isPGD898S)
                || (bluetoothBean.isPGD679LZ && !bluetoothBean.greaterEqualVersion("4.99.99"))
                || (bluetoothBean.isPGD898X)
                || (bluetoothBean.isPGK7SWH)
                || (bluetoothBean.isPGK7SWHK)
                || (bluetoothBean.isPGK728WHK)
                || (bluetoothBean.isPGK728WRHK)
                || (bluetoothBean.isPGD829A)
                || (bluetoothBean.isPGD897D)
                || (bluetoothBean.isPGD728FN25)
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || (bluetoothBean.isPGD679DZ && !bluetoothBean.greaterEqualVersion("4.99.99"))
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_51()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_51()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3)
    }

    /**
     * For four of the models, support needs three things together: the model flag,
     * greaterEqualVersion("1.02.66") given the stored Wi-Fi version as its second argument, and
     * greaterEqualVersion("1.00.69") given the bean's subBoardVersion.
     */
    @JvmStatic
    fun isSupport174Cmd(bluetoothBean: BluetoothBean): Boolean {
        // Read once per call so that all four Wi-Fi terms share one value. It is looked up by the
        // bean's uuid and fetched even when the bean matches none of the terms that use it.
        val isGreaterEqual28 = LockerConfig.getWifiVersion(bluetoothBean.uuid)
        // For example, a PGK728WHK whose Wi-Fi check passes but whose subBoardVersion check fails
        // loses its term, and no later term names that model, so the result is false. PGD628FG25
        // uses only the one-argument check with "1.00.06", and PGK728RWHK2 qualifies on model
        // alone.
        return ((bluetoothBean.isPGK7SWHK
                && bluetoothBean.greaterEqualVersion("1.02.66", isGreaterEqual28) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion))
                || bluetoothBean.isPGK728WHK
                && bluetoothBean.greaterEqualVersion("1.02.66", isGreaterEqual28) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion)
                || bluetoothBean.isPGK728WRHK
                && bluetoothBean.greaterEqualVersion("1.02.66", isGreaterEqual28) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion)
                || bluetoothBean.isPGD728FG25
                && bluetoothBean.greaterEqualVersion("1.02.66", isGreaterEqual28) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion)
                || bluetoothBean.isPGD628FG25
                && bluetoothBean.greaterEqualVersion("1.00.06")
                || bluetoothBean.isPGK728RWHK2)
    }

    /**
     * Most terms pair a model with a minimum-version helper. PGD628FN is the one with a bounded
     * window: support_V4_03_01 must be true and support_V8_00_00 false. PGD679 and PGD798NV hand
     * the whole decision to their own bean methods. PGD679LZ and PGD679DZ use
     * betweenVersion("3.09.05", "4.99.99"), and PGD698L and PGD698D use a different floor from
     * PGD698LL and PGD698DL.
     */
    @JvmStatic
    fun isSupport32GroupPassword(bluetoothBean: BluetoothBean): Boolean {
        // For example, a PGD628FN bean for which both support_V4_03_01 and support_V8_00_00 are
        // true fails the first term, and no other term names that model, so the result is false.
        return ((bluetoothBean.isPGD628FN
                && bluetoothBean.support_V4_03_01()
                && !bluetoothBean.support_V8_00_00())
                ||  (bluetoothBean.isPGD728FN && bluetoothBean.support_V1_05_00())
                || (bluetoothBean.isPGD798 && bluetoothBean.support_V4_00_80())
                || (bluetoothBean.isPGD688FN && bluetoothBean.support_V4_00_56())
                || (bluetoothBean.isPGD6S && bluetoothBean.support_V3_01_36())
                || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_05_00())
                || (bluetoothBean.isPGD678FS && bluetoothBean.support_V4_01_38())
                || bluetoothBean.isPGD679Support32Password()
                || (bluetoothBean.isPGD238L && bluetoothBean.support_V3_01_01())
                || (bluetoothBean.isPGD798C && bluetoothBean.support_V4_00_80())
                || bluetoothBean.is798NVSupport32Password()
                || (bluetoothBean.isPGD228FNC && bluetoothBean.support_V1_01_01())
                || (bluetoothBean.isPGD728FNG3 && bluetoothBean.support_V1_05_00())
                || (bluetoothBean.isPGD798D && bluetoothBean.support_V4_00_80())
                || (bluetoothBean.isPGK6SWH)
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD768FNU
                || bluetoothBean.isPGD768NU
                || (bluetoothBean.isPGD698L && bluetoothBean.greaterEqualVersion("3.10.10"))
                || (bluetoothBean.isPGD698D && bluetoothBean.greaterEqualVersion("3.10.10"))
                ||  (bluetoothBean.isPGD698LL && bluetoothBean.greaterEqualVersion("1.01.05"))
                ||  (bluetoothBean.isPGD698DL && bluetoothBean.greaterEqualVersion("1.01.05"))
                || (bluetoothBean.isPGD679LZ && bluetoothBean.betweenVersion("3.09.05", "4.99.99"))
                || (bluetoothBean.isPGD679DZ && bluetoothBean.betweenVersion("3.09.05", "4.99.99")))
    }

    /**
     * 是否有8小节的欢迎模式
     */
    @JvmStatic
    fun isSupport8SegmentWelcomeMode(bluetoothBean: BluetoothBean): Boolean {
        // Besides PGD238T, only two entries carry a version condition, and the grouping comes from
        // precedence alone. isPGI301 pairs with support_V2_00_00(), and isPGD728FN21 pairs with
        // greaterEqualVersion("1.04.00"). The other listed models around them qualify on model
        // alone, so an unversioned entry added between them must not break those pairs.
        return ((bluetoothBean.isPGD238T && bluetoothBean.support_V1_01_02())
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGI301
                && bluetoothBean.support_V2_00_00()
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FN21
                && bluetoothBean.greaterEqualVersion("1.04.00")
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2)
    }

    /**
     * Most models qualify unconditionally. PGD829AFN needs betweenVersion("6.03.54", "6.99.99"),
     * and several others need a bean support_V... helper. PGD679LZ and PGD679DZ defer to
     * DeviceVersionManager.isRfidVersionSupported, so changing that shared check changes this
     * answer too.
     */
    @JvmStatic
    fun isSupport999Rfid(bluetoothBean: BluetoothBean): Boolean {
        // Plain PGD679 is decided by support_V3_09_15(), while its LZ and DZ variants are decided
        // by DeviceVersionManager. They are separate terms, so editing one rule leaves the others
        // as they are. PGD238T qualifies here at any version, unlike in isSupport163Cmd.
        return ((bluetoothBean.isPGD829AFN
                && bluetoothBean.betweenVersion("6.03.54", "6.99.99"))
                || (bluetoothBean.isPGI302W && bluetoothBean.support_V4_00_00())
                || (bluetoothBean.isPGD679 && bluetoothBean.support_V3_09_15())
                || (bluetoothBean.isPGD698L && bluetoothBean.support_V3_09_05())
                || (bluetoothBean.isPGD698D && bluetoothBean.support_V3_09_05())
                || (bluetoothBean.isPGD238L && bluetoothBean.support_V3_00_61())
                || bluetoothBean.isPGD898
                || (bluetoothBean.isPGD228FNC && bluetoothBean.support_V1_01_08())
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                ||  bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                || (bluetoothBean.isPGD679LZ && DeviceVersionManager.isRfidVersionSupported(bluetoothBean))
                || bluetoothBean.isPGD898X
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGD673DA
                || (bluetoothBean.isPGD679DZ && DeviceVersionManager.isRfidVersionSupported(bluetoothBean))
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3)
    }

    /**
     * 是否支持接入用户管理
     */
    @JvmStatic
    fun isSupportAccessUser(bluetoothBean: BluetoothBean): Boolean {
        // PGD899, PGD899X, PGD899G and PGD899F all go through
        // DeviceVersionManager.isAccessUserVersionSupported, while PGD899GR, PGD899BR and PGD899B
        // qualify on model alone. For PGD899X and PGD899G the pairing comes from && precedence
        // rather than parentheses. For example, a PGD899X for which that check returns false
        // matches no term and returns false. PGI302W and PGI303FC both need support_V4_00_00(),
        // and PGV528 needs support_V2_00_01().
        return ((bluetoothBean.isPGI302W && bluetoothBean.support_V4_00_00())
                || bluetoothBean.isPGI303FC && bluetoothBean.support_V4_00_00()
                || (bluetoothBean.isPGV528 && bluetoothBean.support_V2_00_01())
                || (bluetoothBean.isPGD899 && DeviceVersionManager.isAccessUserVersionSupported(bluetoothBean))
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD899X
                && DeviceVersionManager.isAccessUserVersionSupported(bluetoothBean)
                || bluetoothBean.isPGD899G
                && DeviceVersionManager.isAccessUserVersionSupported(bluetoothBean)
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || (bluetoothBean.isPGD899F && DeviceVersionManager.isAccessUserVersionSupported(bluetoothBean)))
    }

}
