/*
 * Each function is a pure predicate that reads model flags and firmware-version checks from a
 * BluetoothBean, or takes a raw model string, and returns whether a feature applies. Nothing is
 * shared between calls, so callers may invoke them in any order and as often as they like. A model
 * flag on its own grants the feature, while a model flag joined by && to a version check grants it
 * only on firmware that the check accepts. Kotlin binds && tighter than ||, so each "model &&
 * version" pair forms one term whatever the parentheses, and evaluation stops at the first true
 * term. @JvmStatic exposes every function as a static method to Java callers.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean

// Static checks that decide, from a device's model and firmware version,
// which features a Bluetooth device supports.
object BluetoothBeanManager {

    /**
     * Returns true when the bean matches any listed model. Nearly every entry is unconditional, so
     * a new model gains the feature only by adding its flag to this chain.
     */
    @JvmStatic
    fun isSupportWiFiLowEnergy(bluetoothBean: BluetoothBean): Boolean {
        // PGD238T is the only version-gated entry and qualifies only when
        // greaterEqualVersion("1.01.01") returns true. A PGD238T that fails that check falls
        // through the remaining terms, none of which name PGD238T, and gets false.
        return bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || (bluetoothBean.isPGK728WHK)
                || (bluetoothBean.isPGK728WRHK)
                || (bluetoothBean.isPGD728FN25)
                || bluetoothBean.isPGK6SWH
                || (bluetoothBean.isPGD679LEW)
                || (bluetoothBean.isPGK628WH)
                || (bluetoothBean.isPGD628FG25)
                || (bluetoothBean.isPGK728WKL)
                || (bluetoothBean.isPGD728FG25)
                || (bluetoothBean.isPGD238T
                && bluetoothBean.greaterEqualVersion("1.01.01"))
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2
    }

    /**
     * Eight of the eleven models are gated by a firmware check, while PGD798UZ, PGD679LZ and
     * PGD679DZ qualify on model alone.
     */
    @JvmStatic
    fun isSupportZWAVE(bluetoothBean: BluetoothBean): Boolean {
        // PGD869FNHK and PGD869FNUS share the support869FNHK_V3_03_17 check, and the six PGD768
        // variants share support_V1_02_28. For example, a PGD768NP whose support_V1_02_28 is false
        // makes its term false and, since it matches no other term, yields false.
        return bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD869FNHK && bluetoothBean.support869FNHK_V3_03_17()
                || bluetoothBean.isPGD869FNUS && bluetoothBean.support869FNHK_V3_03_17()
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_02_28()
                || bluetoothBean.isPGD679LZ
                || bluetoothBean.isPGD679DZ
    }


    /**
     * Several models here also appear in the other predicates with different gates. For example,
     * PGD768FNP needs support_V1_02_28 for isSupportZWAVE but support_V1_01_18 for this one, so
     * edits must be made per function rather than copied between them.
     */
    @JvmStatic
    fun isSupportZero(bluetoothBean: BluetoothBean): Boolean {
        // Many terms share a check across related models: PGD728, PGD728N, PGD7S and PGD708 use
        // support728_V1_09_21, most PGD829 variants use support829AF_V2_02_11, and PGD688F,
        // PGD688FN and PGD228FN use support688F_V0_00_12. On the line with two models, precedence
        // groups it as isPGD628FN || (isPGD728FN && support_V1_01_18()), so a PGD628FN qualifies
        // on any firmware while a PGD728FN needs the check. PGD728FNPU is checked with
        // support_V1_00_01, while PGD728FNP and the PGD768 entries use support_V1_01_18.
        return (bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_21())
                || (bluetoothBean.isPGD728F && bluetoothBean.support_V1_01_18())
                || (bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_84())
                || bluetoothBean.isPGD628F && bluetoothBean.support628F_V1_01_72()
                || bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V2_02_11()
                || (bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_12())
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN || bluetoothBean.isPGD728FN && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_84()
                || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_21()
                || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_12()
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_21()
                || bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_84()
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_12()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_84()
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_21()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_87()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V2_02_11()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01()
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_01_18()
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
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_18()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

    /**
     * isSticker grants the result on its own, before any model flag is read.
     */
    @JvmStatic
    fun isVirtualKeyboard(bluetoothBean: BluetoothBean): Boolean {
        // Four PGK models are version-gated: PGK7SWHK, PGK728WHK and PGK728WRHK need
        // support_V1_00_62, while PGK798HK needs only support_V1_00_39. The G25 models, the PGD899
        // variants and PGK728RWHK2 qualify unconditionally. So a PGK798HK that passes
        // support_V1_00_39 but fails support_V1_00_62 returns true, whereas a PGK728WHK whose
        // support_V1_00_62 is false returns false.
        return bluetoothBean.isSticker
                || bluetoothBean.isPGK7SWHK && bluetoothBean.support_V1_00_62()
                || bluetoothBean.isPGK728WHK && bluetoothBean.support_V1_00_62()
                || bluetoothBean.isPGK728WRHK && bluetoothBean.support_V1_00_62()
                || bluetoothBean.isPGK798HK && bluetoothBean.support_V1_00_39()
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
    }

    /**
     * Unlike the other predicates, some terms here exclude firmware instead of requiring it. For
     * those models, a firmware change can turn this result from true to false.
     */
    @JvmStatic
    fun isWelcomeModeStatus(bluetoothBean: BluetoothBean): Boolean {
        // Several gates use a negation. PGD688FNC needs support628_V1_00_60 true and
        // support_V1_01_52 false, a window between two checks. PGD238T qualifies only when
        // support_V1_01_01 is false, and PGD728FN21 only when greaterEqualVersion("1.04.00") is
        // false. PGD829AFN uses betweenVersion("6.03.54", "6.99.99"), which bounds its version on
        // both sides. PGD679LZ and PGD679DZ also require DeviceVersionManager.D(bluetoothBean) to
        // return true. PGD768FNU and PGD768NU qualify on model alone here, though they are
        // version-gated in isSupportZWAVE and isSupportZero.
        return bluetoothBean.isPGD728F && bluetoothBean.support_V1_02_95()
                || bluetoothBean.isPGD829AF && bluetoothBean.support_V5_03_54()
                || bluetoothBean.isPGD628F && bluetoothBean.support_V3_02_51()
                || (bluetoothBean.isPGD688F && bluetoothBean.support_V3_00_55())
                || (bluetoothBean.isPGD628FN && bluetoothBean.support_V3_02_60())
                || bluetoothBean.isPGD728FN && bluetoothBean.support_V1_02_94()
                || (bluetoothBean.isPGD829AFN && bluetoothBean.betweenVersion("6.03.54", "6.99.99"))
                || bluetoothBean.isPGD829KNF && bluetoothBean.support_V5_03_54()
                || (bluetoothBean.isPGD628FC && bluetoothBean.support_V3_00_42())
                || bluetoothBean.isPGD798 && bluetoothBean.support_V2_00_43()
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support_V5_03_54()
                || bluetoothBean.isPGD688FN && bluetoothBean.support_V3_00_55()
                || bluetoothBean.isPGD7S && bluetoothBean.support_V1_10_04()
                || bluetoothBean.isPGD6S && bluetoothBean.support_V3_01_35()
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_03_98()
                || (bluetoothBean.isPGD688FNC && bluetoothBean.support628_V1_00_60() && !bluetoothBean.support_V1_01_52())
                || bluetoothBean.isPGD668FN && bluetoothBean.support_V3_02_60()
                || bluetoothBean.isPGD228FN && bluetoothBean.greaterEqualVersion("3.01.03")
                || bluetoothBean.isPGD678FS && bluetoothBean.support_V3_01_37()
                || bluetoothBean.isPGI303FC && bluetoothBean.support_V1_09_60()
                || bluetoothBean.isPGD7Y && bluetoothBean.support_V2_02_49()
                || bluetoothBean.isPGD829K7F && bluetoothBean.support_V5_03_54()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support_V5_03_54()
                || bluetoothBean.isPGD7A && bluetoothBean.support_V2_02_49()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support_V5_03_54()
                || bluetoothBean.isPGI302W && bluetoothBean.support_V1_09_60()
                || bluetoothBean.isPGD679 && bluetoothBean.support_V3_09_12()
                || bluetoothBean.isPGD698L && bluetoothBean.support_V3_09_05()
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_03_98()
                || bluetoothBean.isPGD698D && bluetoothBean.support_V3_09_05()
                || bluetoothBean.isPGD7YA && bluetoothBean.support_V2_02_49()
                || bluetoothBean.isPGD688NC && bluetoothBean.support_V1_00_55()
                || bluetoothBean.isPGD238L && bluetoothBean.support_V3_00_61()
                || bluetoothBean.isPGD898 && bluetoothBean.support_V2_01_52()
                || bluetoothBean.isPGD798C && bluetoothBean.support_V2_00_43()
                || bluetoothBean.isPGD798NV && bluetoothBean.support_V2_00_73()
                || bluetoothBean.isPGD228FNC && bluetoothBean.support_V1_00_05()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC && bluetoothBean.support_V2_01_15()
                || bluetoothBean.isPGD238T && !bluetoothBean.support_V1_01_01()
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                || (bluetoothBean.isPGD679LZ && DeviceVersionManager.D(bluetoothBean))
                || bluetoothBean.isPGD898X
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD829A
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || (bluetoothBean.isPGD679DZ && DeviceVersionManager.D(bluetoothBean))
                || bluetoothBean.isPGD768FNU
                || bluetoothBean.isPGD768NU
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FN21 && !bluetoothBean.greaterEqualVersion("1.04.00")
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGK728RWHK2
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

    /**
     * Every model here is also in isWelcomeModeStatus, and the three gated ones use the same
     * checks there: PGD698L and PGD698D need support_V3_09_05, and PGD898 needs support_V2_01_52.
     */
    @JvmStatic
    fun supportSetSensorName121(bluetoothBean: BluetoothBean): Boolean {
        // Placing || at the end of a line rather than the start does not change the grouping. Each
        // of the three parenthesised pairs is one term, and every later model passes regardless of
        // firmware.
        return (bluetoothBean.isPGD698L && bluetoothBean.support_V3_09_05())
                || (bluetoothBean.isPGD698D && bluetoothBean.support_V3_09_05()) ||
                (bluetoothBean.isPGD898 && bluetoothBean.support_V2_01_52())
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                || bluetoothBean.isPGD898X
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
    }

                /**
     * 是否支持103OTA升级
     * */
    @JvmStatic
    fun isSupport103OTA(locModel:String):Boolean{
        // Unlike the other functions, this one takes a model string rather than a BluetoothBean,
        // so the caller supplies the model name. The set of accepted names is built anew on every
        // call.
        val models = setOf(
            "PGD679",
            "PGD698L",
            "PGD698D",
            "PGD898",
            "PGD899",
            "PGD698LL",
            "PGD698DL",
            "PGD698DL",
            "PGD898DAF",
            "PGD898S",
            "PGD679LZ",
            "PGD898X",
            "PGD897D",
            "PGD899X",
            "PGK6SWH",
            "PGD673DA",
            "PGD899G",
            "PGD679LEW",
            "PGK628WH",
            "PGD679DZ",
            "PGK798HK",
            "PGD728FNG25",
            "PGD728FG25",
            "PGK7SWHK",
            "PGK728WHK",
            "PGK728WRHK",
            "PGD899GR",
            "PGD899BR",
            "PGD899B",
            "PGD628FG25",
            "PGK728RWHK2",
            "PGD899F",
            "PGD679LWE3",
            "PGD679DWE3"
        )
        // Membership is an exact, case-sensitive string comparison: "PGD679LZ" and "PGD679" both
        // match, but "pgd679lz" or "PGD679L" does not, and an empty string returns false because
        // no entry is empty. Because the parameter is a non-null String, a null passed from Java
        // fails Kotlin's parameter null check with an exception before this line runs.
        return models.contains(locModel)
    }

}
