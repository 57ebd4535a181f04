/*
 * Decides, from a BluetoothBean's model flags and firmware version checks, whether the device
 * supports three features: the new e-badge, the new lock, and the new OAC. Each check is its own
 * pure Boolean expression over the bean. They share no state, call one another in no way, and may
 * run in any order. @JvmStatic lets Java callers use them as static methods on
 * BluetoothBeanManager. Each model's support is set per feature. For example, isPGD238T passes all
 * three checks with no version test, isPGD728 can pass the lock and OAC checks but not the e-badge
 * check, and isVirtualKeyboard passes only the OAC check.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean

// Feature checks that decide whether a given Bluetooth bean supports the
// newer e-badge, lock and OAC functions.
object BluetoothBeanManager {
    /**
     * 是否支持新电子角标
     */
    @JvmStatic
    fun isSupportNewEBadge(bluetoothBean: BluetoothBean): Boolean {
        // The result is one long OR of terms, each pairing a model flag with version tests.
        // Kotlin's && binds tighter than ||, so unparenthesised runs such as isPGD829KNF &&
        // betweenVersion(...) || ... still group per model. Some models accept several windows: a
        // PGD829AFN passes if any of betweenVersion 3.03.63–3.99.99, 5.03.80–5.99.99,
        // 8.00.00–8.99.99 or 9.00.00–9.99.99 is true. A PGD679 passes betweenVersion
        // 3.09.48–4.00.00 or greaterEqualVersion 4.09.48. In the final run, DeviceVersionManager.F
        // gates only isPGD679DZ, so the flags before it need no version test. A bean matching no
        // term returns false.
        return (bluetoothBean.isPGD728F && bluetoothBean.greaterEqualVersion(
            "1.03.00"
        )) || (bluetoothBean.isPGD829AF && bluetoothBean.betweenVersion(
            "3.03.63",
            "3.99.99"
        )) || (bluetoothBean.isPGD628F && bluetoothBean.betweenVersion(
            "4.02.54",
            "8.00.00"
        )) || (bluetoothBean.isPGD628 && bluetoothBean.betweenVersion(
            "1.01.20",
            "8.00.00"
        )) || (bluetoothBean.isPGD628FN && bluetoothBean.betweenVersion(
            "4.02.63",
            "8.00.00"
        )) || (bluetoothBean.isPGD728FN && bluetoothBean.greaterEqualVersion(
            "1.05.00"
        )) || bluetoothBean.isPGD829AFN && (bluetoothBean.betweenVersion(
            "3.03.63",
            "3.99.99"
        ) || bluetoothBean.betweenVersion("5.03.80", "5.99.99")
                || bluetoothBean.betweenVersion("8.00.00", "8.99.99")
                || bluetoothBean.betweenVersion("9.00.00", "9.99.99"))
                || (bluetoothBean.isPGD829AFHK && bluetoothBean.betweenVersion(
            "3.03.63",
            "3.99.99"
        ))
                || (bluetoothBean.isPGD869FNHK && bluetoothBean.betweenVersion(
            "3.03.63",
            "3.99.99"
        ))
                || bluetoothBean.isPGD829KNF && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD798 && (bluetoothBean.betweenVersion(
            "2.00.46",
            "3.00.00"
        ) || bluetoothBean.betweenVersion("4.00.65", "5.00.00") || bluetoothBean.betweenVersion(
            "6.00.01",
            "7.00.00"
        ))
                || (bluetoothBean.isPGD829FNUS && bluetoothBean.betweenVersion("3.03.63", "3.99.99"))
                || bluetoothBean.isPGD688FN && bluetoothBean.greaterEqualVersion("4.02.01")
                || bluetoothBean.isPGD7S && bluetoothBean.greaterEqualVersion("1.10.20")
                || bluetoothBean.isPGD6S && bluetoothBean.greaterEqualVersion("3.02.36")
                || bluetoothBean.isPGD728FNP && bluetoothBean.greaterEqualVersion("1.05.00")
                || bluetoothBean.isPGD688FNC && bluetoothBean.betweenVersion("1.00.55", "1.01.52")
                || (bluetoothBean.isPGD668FN && bluetoothBean.greaterEqualVersion("4.02.63"))
                || (bluetoothBean.isPGD668FNC && bluetoothBean.greaterEqualVersion("4.02.63"))
                || bluetoothBean.isPGD228FN && bluetoothBean.greaterEqualVersion("3.01.01")
                || (bluetoothBean.isPGI303FC && bluetoothBean.greaterEqualVersion("4.00.19"))
                || bluetoothBean.isPGD7Y && bluetoothBean.greaterEqualVersion("2.02.75")
                || bluetoothBean.isPGD829K7F && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD829KHT && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD7A && bluetoothBean.greaterEqualVersion("2.02.75")
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD869FNUS && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || bluetoothBean.isPGD829FNHK && bluetoothBean.betweenVersion("3.03.63", "3.99.99")
                || (bluetoothBean.isPGI302W && bluetoothBean.greaterEqualVersion("4.00.19"))
                || (bluetoothBean.isPGD679 && (bluetoothBean.betweenVersion(
            "3.09.48",
            "4.00.00"
        ) || bluetoothBean.greaterEqualVersion("4.09.48")))
                || (bluetoothBean.isPGD698L && bluetoothBean.greaterEqualVersion("3.09.59"))
                || (bluetoothBean.isPGV528 && bluetoothBean.greaterEqualVersion("2.00.01"))
                || (bluetoothBean.isPGD698D && bluetoothBean.greaterEqualVersion("3.09.55"))
                || bluetoothBean.isPGD688NC && bluetoothBean.greaterEqualVersion("1.00.64")
                || (bluetoothBean.isPGD238L && bluetoothBean.greaterEqualVersion("3.00.82"))
                || bluetoothBean.isPGD798C && (bluetoothBean.betweenVersion(
            "2.00.46",
            "3.00.00"
        ) || bluetoothBean.betweenVersion("4.00.65", "5.00.00") || bluetoothBean.betweenVersion(
            "6.00.01",
            "7.00.00"
        ))
                || bluetoothBean.isPGD798NV && (bluetoothBean.betweenVersion(
            "2.00.97",
            "3.00.00"
        ) || bluetoothBean.betweenVersion("4.01.10", "5.00.00") || bluetoothBean.betweenVersion(
            "6.00.01",
            "7.00.00"
        ))
                || bluetoothBean.isPGD228FNC && bluetoothBean.support_V1_00_30()
                || bluetoothBean.isPGD728FNC && bluetoothBean.greaterEqualVersion("2.01.26")
                || (bluetoothBean.isPGD238T)
                || bluetoothBean.isPGD7YW && bluetoothBean.greaterEqualVersion("2.02.75")
                || (bluetoothBean.isPGD728FNG3 && bluetoothBean.support_V1_05_00())
                || bluetoothBean.isPGD798D && (bluetoothBean.betweenVersion(
            "2.00.46",
            "3.00.00"
        ) || bluetoothBean.betweenVersion("4.00.65", "5.00.00") || bluetoothBean.betweenVersion(
            "6.00.01",
            "7.00.00"
        ))
                || (bluetoothBean.isPGD698LL && bluetoothBean.support_V1_03_10())
                || (bluetoothBean.isPGD679LZ && DeviceVersionManager.F(
            bluetoothBean
        )) || bluetoothBean.isPGK7SWH || bluetoothBean.isPGK7SWHK || bluetoothBean.isPGK728WHK || bluetoothBean.isPGK728WRHK || bluetoothBean.isPGD728FN25 || bluetoothBean.isPGK6SWH || bluetoothBean.isPGD679LEW || bluetoothBean.isPGD899G || bluetoothBean.isPGD673DA || bluetoothBean.isPGD798UZ || bluetoothBean.isPGK628WH || bluetoothBean.isPGK798HK || bluetoothBean.isPGD679DZ && DeviceVersionManager.F(
            bluetoothBean
        ) || bluetoothBean.isPGD768FNU || bluetoothBean.isPGD768NU || bluetoothBean.isPGI301 || bluetoothBean.isPGD7YFNM || bluetoothBean.isPGD728FG25 || bluetoothBean.isPGD728FNG25 || bluetoothBean.isPGD628FG25 || bluetoothBean.isPGK728WKL || (bluetoothBean.isPGD728FN21 && bluetoothBean.greaterEqualVersion(
            "1.04.00"
        )) || bluetoothBean.isPGD899B || bluetoothBean.isPGD7AWG25 || bluetoothBean.isPGD7YWG25 || bluetoothBean.isPGD899GR|| bluetoothBean.isPGD899BR || bluetoothBean.isPGK728RWHK2 || bluetoothBean.isPGD679LWE3 || bluetoothBean.isPGD679DWE3
    }

    /**
     * 是否支持新锁
     */
    @JvmStatic
    fun isSupportNewLock(bluetoothBean: BluetoothBean): Boolean {
        // Same OR-of-model-terms shape as the e-badge check. Most terms gate a model on a named
        // supportX_V... version method of the bean, and the rest accept the model on its flag
        // alone. For the PGD628F term, isPGD628F is already true when the parenthesised clause is
        // reached, so that clause reduces to !support_V8_00_00(). A 628F therefore passes only
        // when support_V4_03_01() holds and support_V8_00_00() does not. is628FNSupportNewLock is
        // taken straight from the bean. Because || short-circuits, evaluation stops at the first
        // true term, and a bean matching no term returns false.
        return bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_38() ||
                bluetoothBean.isPGD728F && bluetoothBean.support_V1_01_51() ||
                bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V2_02_70() ||
                bluetoothBean.isPGD628F && bluetoothBean.support_V4_03_01() && (!bluetoothBean.isPGD628F || !bluetoothBean.support_V8_00_00())
                || bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_92()
                || bluetoothBean.isPGD688 && bluetoothBean.support688FC_V0_00_15()
                || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_12()
                || bluetoothBean.isPGD688C && bluetoothBean.support688_V0_00_16()
                || bluetoothBean.isPGD688FC && bluetoothBean.support688FC_V0_00_20()
                || bluetoothBean.isPGD778 && bluetoothBean.support778_V1_09_38()
                || bluetoothBean.isPGP1203 && bluetoothBean.support_V0_00_14()
                || bluetoothBean.isPGD738F && bluetoothBean.support_V0_00_41()
                || bluetoothBean.isPGD778F && bluetoothBean.support778F_V1_01_51()
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_92()
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGD628FN && bluetoothBean.support_V0_00_14()
                || bluetoothBean.isPGD829BF
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.is628FNSupportNewLock //628FN
                || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_01_51()
                || bluetoothBean.isPGD829AFN && bluetoothBean.support_V2_02_70()
                || bluetoothBean.isPGD829AFHK && bluetoothBean.support_V2_02_70()
                || bluetoothBean.isPGD869FNHK && bluetoothBean.support869HK_V2_02_73()
                || bluetoothBean.isPGD829KNF && bluetoothBean.support_V2_02_70()
                || bluetoothBean.isPGD628FC && bluetoothBean.support_V0_00_20()
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_38()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_38()
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support_V2_02_70()
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_38()
                || bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_92()
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support_V2_02_70()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support_V2_02_70()
                || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_12()
                || bluetoothBean.isPGD678FS && bluetoothBean.supportV3_02_01()
                || bluetoothBean.isPGI303FC
                || (bluetoothBean.isPGD7Y)
                || (bluetoothBean.isPGD829K7F && bluetoothBean.support_V2_02_70())
                || (bluetoothBean.isPGD829KHT && bluetoothBean.support_V2_02_70())
                || bluetoothBean.isPGD7A
                || (bluetoothBean.isPGD829FNUS7 && bluetoothBean.support_V2_02_70())
                || (bluetoothBean.isPGD869FNUS && bluetoothBean.support869HK_V2_02_73())
                || (bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_92())
                || (bluetoothBean.isPGD829FNHK7 && bluetoothBean.support_V2_02_70())
                || (bluetoothBean.isPGD829FNHK && bluetoothBean.support_V2_02_70())
                || (bluetoothBean.isPGI302W)
                || bluetoothBean.isPGD679
                || (bluetoothBean.isPGD698L)
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || (bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || (bluetoothBean.isPGD768NP && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || (bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                || bluetoothBean.isPGD679LZ
                || bluetoothBean.isPGD898X
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD829A
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_51()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_51()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD899GR || bluetoothBean.isPGD899BR|| bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

    /**
     * 是否支持新的OAC
     */
    @JvmStatic
    fun isSupportNewOAC(bluetoothBean: BluetoothBean): Boolean {
        // Same OR structure as the lock check, but with its own version thresholds per model. For
        // example, isPGD728 here needs support728_V1_09_01() rather than support728_V1_09_38().
        // The parenthesised block from isPGD628 through isPGD768FNP contains only || terms, so it
        // yields the same result as listing them outside the parentheses. isVirtualKeyboard is
        // accepted here on its flag alone and appears in neither of the other two checks. A bean
        // matching no term returns false.
        return bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_01() ||
                bluetoothBean.isPGD728F && bluetoothBean.support_V1_00_80() ||
                bluetoothBean.isPGD829AF && bluetoothBean.support829A_V1_02_80() ||
                (bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_60()
                        || bluetoothBean.isPGD628F && bluetoothBean.support628F_V1_01_30()
                        || bluetoothBean.isPGD738
                        || bluetoothBean.isPGD688 && bluetoothBean.support688_V0_00_10()
                        || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_10()
                        || bluetoothBean.isPGD688C && bluetoothBean.support688C_V0_00_20()
                        || bluetoothBean.isPGD688FC && bluetoothBean.support688FC_V0_00_15()
                        || bluetoothBean.isPGD778 && bluetoothBean.support778_V1_09_19()
                        || bluetoothBean.isPGD778F && bluetoothBean.support778F_V1_01_14()
                        || bluetoothBean.isPGD628FS
                        || bluetoothBean.isPGP1203
                        || bluetoothBean.isPGD728FS && bluetoothBean.support_V1_00_80()
                        || bluetoothBean.isPGD738F
                        || bluetoothBean.isPGD728FC
                        || bluetoothBean.isPGS603S
                        || bluetoothBean.isPGD829AFN
                        || bluetoothBean.isPGD829AFHK
                        || bluetoothBean.isPGD869FNHK
                        || bluetoothBean.isPGD628FN
                        || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_00_80()
                        || bluetoothBean.isPGD829KNF
                        || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_60()
                        || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                        || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                        || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_01()
                        || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_10()
                        || bluetoothBean.isPGD829FNUS && bluetoothBean.support829A_V1_02_80()
                        || bluetoothBean.isPGD798
                        || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_01()
                        || bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_60()
                        || bluetoothBean.isPGD728FA01
                        || bluetoothBean.isPGD628FA01
                        || bluetoothBean.isPGD688FA01
                        || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829A_V1_02_80()
                        || bluetoothBean.isPGD829KA01 && bluetoothBean.support829A_V1_02_80()
                        || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_00_80())
                        || (bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_00_80())
                )
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_60()
                || bluetoothBean.isPGI303FC
                || (bluetoothBean.isPGD829K7F && bluetoothBean.support829A_V1_02_80())
                || (bluetoothBean.isPGD829KHT && bluetoothBean.support829A_V1_02_80())
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_01()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_60()
                || (bluetoothBean.isPGI302W)
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829A_V1_02_80()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829A_V1_02_80()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || (bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || (bluetoothBean.isPGD768NP && bluetoothBean.support_V1_00_80())
                || bluetoothBean.isPGD238L
                || (bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_00_80())
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || (bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_00_80())
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                || bluetoothBean.isPGD679LZ
                || bluetoothBean.isPGD898X
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD829A
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isVirtualKeyboard
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_00_80()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_00_80()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR|| bluetoothBean.isPGD899BR|| bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

}
