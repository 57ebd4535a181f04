/*
 * Answers yes-or-no feature questions about a connected lock, each from a BluetoothBean alone,
 * with no state kept between calls. Every predicate runs inside bluetoothBean.run, so the model
 * checks (isPGD…, isPGK…, isPGI…, isPGA…, isPGS…, isPGV…) and the version checks (support…,
 * betweenVersion, greaterEqualVersion) are all calls on that same bean. Clauses are joined with
 * ||, so evaluation stops at the first clause that holds and returns true. If no clause holds, the
 * result is false. Because each clause pairs a model check with its own version check, a given
 * firmware version can give different answers for different models.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean

/**
 * Static checks that decide which features a Bluetooth device supports,
 * based on its model and firmware version.
 */
object BluetoothBeanManager {
    /**
     * Returns true for models that are listed bare, such as isPGD738() or isPGD798(), whatever
     * their firmware. Other models also need the version check written beside them, and several
     * models share one check: support_V1_00_80() gates the 728F, 728FS, 728FNP, 768FNP, 768NP,
     * 768NPU, 768FNU and 768NU entries. For example, a bean whose isPGD728() is true but whose
     * support728_V1_09_01() is false fails its own clause, and the call returns false unless some
     * later clause matches the same bean.
     */
    @JvmStatic
    fun isSupportAesEncrypt(bluetoothBean: BluetoothBean): Boolean =
        bluetoothBean.run {
            (isPGD728() && support728_V1_09_01()) ||
                    (isPGD728F() && support_V1_00_80()) ||
                    (isPGD829AF() && support829A_V1_02_80()) ||
                    (isPGD628() && support628_V1_00_60()) ||
                    (isPGD628F() && support628F_V1_01_30()) ||
                    isPGD738() ||
                    (isPGD688() && support688_V0_00_10()) ||
                    (isPGD688F() && support688F_V0_00_10()) ||
                    (isPGD688C() && support688C_V0_00_20()) ||
                    (isPGD688FC() && support688FC_V0_00_15()) ||
                    (isPGD778() && support778_V1_09_19()) ||
                    (isPGD778F() && support778F_V1_01_14()) ||
                    isPGD628FS() ||
                    isPGP1203() ||
                    (isPGD728FS() && support_V1_00_80()) ||
                    isPGD738F() ||
                    isPGD728FC() ||
                    isPGS603S() ||
                    isPGD829AFN() ||
                    isPGD829AFHK() ||
                    isPGD869FNHK() ||
                    isPGD628FN() ||
                    (isPGD728FN() && support728FN_V1_00_80()) ||
                    isPGD829KNF() ||
                    (isPGD628A() && support628A_V1_00_60()) ||
                    (isPGD528F() && support528F_V1_02_33()) ||
                    (isPGD628FC()&& support628FC_V0_00_21()) ||
                    (isPGD728N() && support728_V1_09_01()) ||
                    (isPGD688FN() && support688F_V0_00_10()) ||
                    (isPGD829FNUS() && support829A_V1_02_80()) ||
                    isPGD798() ||
                    (isPGD7S() && support728_V1_09_01()) ||
                    (isPGD6S() && support628_V1_00_60()) ||
                    isPGD728FA01() ||
                    isPGD628FA01() ||
                    isPGD688FA01() ||
                    (isPGD829FAB1() && support829A_V1_02_80()) ||
                    (isPGD829KA01() && support829A_V1_02_80()) ||
                    (isPGD728FNP() && support_V1_00_80()) ||
                    (isPGD768FNP() && support_V1_00_80()) ||
                    isPGD688FNC() ||
                    isPGD668FN()||
                    isPGD668FNC() ||
                    isPGI302FC()||
                    (isPGD228FN() && support688F_V0_00_10()) ||
                    (isPGD678FS() && support678FS_V1_00_60()) ||
                    isPGI303FC() ||
                    (isPGD829K7F() && support829A_V1_02_80()) ||
                    (isPGD829KHT() && support829A_V1_02_80())||
                    isPGD7Y() ||
                    isPGD7A() ||
                    isPGD829FNUS7() ||
                    (isPGD708() && support728_V1_09_01()) ||
                    isPGD869FNUS() ||
                    (isPGD678FA01() && support678FS_V1_00_60()) ||
                    isPGI302W()||
                    isPGD829FNHK7()||
                    isPGD829FNHK()||
                    isPGD679()||
                    isPGD698L()||
                    (isPGV528() && support_V1_00_02()) ||
                    (isPGD728FNPU() && support_V1_00_01())||
                    isPGD227FNC()||
                    isPGD698D() ||
                    isPGD7YA() ||
                    isPGD898() ||
                    isPGD798C() ||
                    isPGD798NV() ||
                    isPGD228FNC() ||
                    (isPGD768NP() && support_V1_00_80()) ||
                    isPGD238L() ||
                    isPGD768FNPU() ||
                    isPGD899() ||
                    isPGD688NC()||
                    isPGD628FNC()||
                    isPGD728FNC()||
                    isPGA349()||
                    isPGD238T() ||
                    isPGD7YW() ||
                    (isPGD768NPU() && support_V1_00_80()) ||
                    isPGA350() ||
                    isPGD728FNG3() ||
                    isPGD798D() ||
                    isPGD698LL() ||
                    isPGD698DL() ||
                    isPGD898D()||
                    isPGD898S()||
                    isPGD679LZ() ||
                    isPGD898X() ||
                    isPGK7SWH() ||
                    isPGK7SWHK() ||
                    isPGK728WHK() ||
                    isPGK728WRHK() ||
                    isPGD829A() ||
                    isPGD897D()||
                    isPGD728FN25()||
                    isPGD899X()||
                    isPGD899G() ||
                    isPGK6SWH()||
                    isPGD7YFNE() ||
                    isPGD679LEW() ||
                    isPGD673DA() ||
                    isPGD798UZ() ||
                    isPGK628WH() ||
                    isPGD679DZ()||
                    isPGK798HK()||
                    (isPGD768FNU() && support_V1_00_80()) ||
                    (isPGD768NU() && support_V1_00_80()) ||
                    isPGD7YFNM() ||
                    isPGD628FG25() ||
                    isPGK728WKL() ||
                    isPGD728FG25() ||
                    isPGD728FNG25() ||
                    isPGD728FN21() ||
                    isPGI301() ||
                    isPGD7SN() ||
                    isPGD7AWG25() ||
                    isPGD7YWG25() ||
                    isPGD899GR() ||
                    isPGD899BR() ||
                    isPGD899B()   ||
                    isPGK728RWHK2()||
                    isPGD899F()  ||
                    isPGD898DS()||
                    isPGD679LWE3()||
                    isPGD679DWE3()
        }

    /**
     * Unlike the other predicates, many clauses here hold only while a version check is false, so
     * for those models the answer can turn false as firmware moves on. The check reads no state
     * beyond the bean, so calling it again after the bean's version changes can give a different
     * answer.
     */
    @JvmStatic
    fun isSupportAlarm(bluetoothBean: BluetoothBean): Boolean =
        bluetoothBean.run {
            // Four clause shapes appear below. A bare model returns true outright, for example
            // isPGD829BF(). A negated check holds only while one version check fails, for example
            // isPGD829AF() together with a false support829AF_V3_03_00(). A window needs the first
            // version check to pass and the second to fail, for example support_V1_00_00() true
            // and support_V1_00_26() false. The model call repeated inside some of the windows
            // does not change the result, because it sits in the same && chain as the first call.
            isPGD829BF() ||
                    (isPGD829AF() && !support829AF_V3_03_00()) ||
                    ((isPGD728F() && support_V1_00_00() && isPGD728F()) &&!support_V1_00_26()) ||
                    ((isPGD728() && support728_V1_07_00() && isPGD728()) && !support728_V1_07_55()) ||
                    ((isPGD728FS() && support_V1_00_00() && isPGD728FS()) &&!support_V1_00_26()) ||
                    ((isPGD728FN() && support_V1_00_00() && isPGD728FN()) && !support_V1_00_26()) ||
                    ((isPGD728N() && support728_V1_07_00() && isPGD728N()) && !support728_V1_07_55()) ||
                    (isPGD829AFN() && !support829AF_V3_03_00()) ||
                    (isPGD829AFHK()&& !support829AF_V3_03_00()) ||
                    (isPGD829KNF()&&!support829AF_V3_03_00()) ||
                    (isPGD869FNHK()&&!support869HK_V2_02_80()) ||
                    (isPGD829FNUS()&&!support829AF_V3_03_00()) ||
                    ((isPGD7S() && support728_V1_07_00() && isPGD7S()) && !support728_V1_07_55()) ||
                    (isPGD829FAB1()&&!support829AF_V3_03_00()) ||
                    (isPGD829KA01()&&!support829AF_V3_03_00()) ||
                    ((isPGD728FNP() && support_V1_00_00() && isPGD728FNP()) && !support_V1_00_26()) ||
                    ((isPGD768FNP() && support_V1_00_00() && isPGD768FNP()) &&!support_V1_00_26()) ||
                    isPGD829FNUS7() ||
                   ((isPGD708() && support728_V1_07_00() && isPGD708()) && !support728_V1_07_55()) ||
                    isPGD869FNUS() ||
                    isPGD829FNHK7()||
                    isPGD829FNHK() ||
                    (isPGD768NP() && support_V1_00_00() && !support_V1_00_26()) ||
                    (isPGD768FNPU() && support_V1_00_00() && !support_V1_00_26()) ||
                    (isPGD768NPU() && support_V1_00_00() && !support_V1_00_26()) ||
                    isPGD728FNG3() ||
                    (isPGD768FNU() && support_V1_00_00() && !support_V1_00_26()) ||
                    (isPGD768NU() && support_V1_00_00() && !support_V1_00_26())
        }

    /**
     * Most models are listed bare and always return true. The version-gated entries are the 829
     * family, gated by support829AF_V2_02_79(), the 869FNHK, gated by support869HK_V2_02_73(), the
     * V528, gated by support_V1_00_02(), and the 728FNPU, gated by support_V1_00_01(). So a bean
     * whose isPGD829AF() is true but whose support829AF_V2_02_79() is false is turned down by its
     * own clause, and can still return true only through a later clause that matches it.
     */
    @JvmStatic
    fun isSupportAudio(bluetoothBean: BluetoothBean): Boolean =
        bluetoothBean.run {
            (isPGD829AF() && support829AF_V2_02_79()) ||
                    (isPGD829AFN() && support829AF_V2_02_79()) ||
                    (isPGD829AFHK()&& support829AF_V2_02_79()) ||
                    (isPGD829KNF()&&support829AF_V2_02_79()) ||
                    (isPGD869FNHK()&&support869HK_V2_02_73()) ||
                    (isPGD829FNUS()&&support829AF_V2_02_79()) ||
                    isPGD728() ||
                    isPGD728F() ||
                    isPGD628F() ||
                    isPGD738() ||
                    isPGD628() ||
                    isPGD688() ||
                    isPGD688F() ||
                    isPGD688C() ||
                    isPGD688FC() ||
                    isPGD778() ||
                    isPGP1203() ||
                    isPGD628FS() ||
                    isPGD728FS() ||
                    isPGD778F() ||
                    isPGD728FC() ||
                    isPGS603S() ||
                    isPGD628FN() ||
                    isPGD728FN() ||
                    isPGD628A() ||
                    isPGD528F() ||
                    isPGD628FC() ||
                    isPGD728N() ||
                    isPGD688FN() ||
                    isPGD798() ||
                    isPGD7S() ||
                    isPGD6S() ||
                    isPGD688FA01() ||
                    (isPGD829FAB1()&&support829AF_V2_02_79()) ||
                    (isPGD829KA01()&&support829AF_V2_02_79()) ||
                    isPGD728FNP() ||
                    isPGD768FNP() ||
                    isPGD688FNC() ||
                    isPGD668FN()||
                    isPGD668FNC() ||
                    isPGI302FC()||
                    isPGD228FN() ||
                    isPGD678FS() ||
                    isPGI303FC() ||
                    (isPGD829K7F()&&support829AF_V2_02_79()) ||
                    (isPGD829KHT()&&support829AF_V2_02_79()) ||
                    (isPGD829FNUS7()&&support829AF_V2_02_79()) ||
                    isPGD708() ||
                    isPGD869FNUS() ||
                    isPGD678FA01() ||
                    isPGI302W()||
                    (isPGD829FNHK7()&&support829AF_V2_02_79()) ||
                    (isPGD829FNHK()&&support829AF_V2_02_79()) ||
                    isPGD679()||
                    isPGD698L()||
                    (isPGV528() && support_V1_00_02()) ||
                    (isPGD728FNPU() && support_V1_00_01())||
                    isPGD227FNC()||
                    isPGD698D() ||
                    isPGD898() ||
                    isPGD798C() ||
                    isPGD798NV() ||
                    isPGD228FNC() ||
                    isPGD768NP() ||
                    isPGD238L() ||
                    isPGD768FNPU() ||
                    isPGD899() ||
                    isPGD688NC()||
                    isPGD628FNC()||
                    isPGD728FNC()||
                    isPGD238T() ||
                    isPGD768NPU() ||
                    isPGD728FNG3() ||
                    isPGD798D() ||
                    isPGD698LL() ||
                    isPGD698DL() ||
                    isPGD898D() ||
                    isPGD898S() ||
                    isPGD679LZ() ||
                    isPGD898X() ||
                    isPGK7SWH() ||
                    isPGK7SWHK() ||
                    isPGK728WHK() ||
                    isPGK728WRHK() ||
                    isPGD829A() ||
                    isPGD897D()||
                    isPGD728FN25()||
                    isPGD899X()||
                    isPGD899G() ||
                    isPGK6SWH()||
                    isPGD7YFNE() ||
                    isPGD679LEW() ||
                    isPGD673DA() ||
                    isPGD798UZ() ||
                    isPGK628WH() ||
                    isPGD679DZ()||
                    isPGK798HK()||
                    isPGD768FNU() ||
                    isPGD768NU() ||
                    isPGD7YFNM() ||
                    isPGD628FG25() ||
                    isPGK728WKL() ||
                    isPGD728FG25() ||
                    isPGD728FNG25() ||
                    isPGD728FN21() ||
                    isPGD7SN() ||
                    isPGD7AWG25() ||
                    isPGD7YWG25() ||
                    isPGD899GR() ||
                    isPGD899BR() ||
                    isPGD899B()   ||
                    isPGK728RWHK2()||
                    isPGD899F() ||
                    isPGD898DS() ||
                    isPGD679LWE3()||
                    isPGD679DWE3()

        }

    /**
     * This list is short compared with the others. Most entries join a model to a version check.
     * The isPGD829AFN() entry instead asks betweenVersion for the pair "6.03.54" and "6.99.99", so
     * it is the only clause here bounded on both sides. isPGD688FNCSupportAutoGenerateSensorCode()
     * is a single bean call, with no separate version check at this level. The isPGD679DZ() entry
     * also needs DeviceVersionManager.D to pass for the same bean. isPGD679LZ(), isPGD673DA(),
     * isPGD798UZ(), isPGK798HK(), isPGD679LWE3() and isPGD679DWE3() return true on the model
     * alone.
     */
    @JvmStatic
    fun isSupportAutoGenerateSensorCode(bluetoothBean: BluetoothBean): Boolean =
        bluetoothBean.run {
            (isPGD728F() && support_V1_05_00()) ||
                    (isPGD778F() && support_V1_05_00()) ||
                    (isPGD728FN() && support_V1_05_00()) ||
                    (isPGD829AFN() && betweenVersion("6.03.54" , "6.99.99")) ||
                    (isPGD798() && support798_2_00_15()) ||
                    (isPGD728FNP() && support_V1_05_00()) ||
                    isPGD688FNCSupportAutoGenerateSensorCode() ||
                    (isPGD679() && support_V3_09_15()) ||
                    (isPGD238L() && support_V3_00_64()) ||
                    (isPGD798C() && support798_2_00_15()) ||
                    (isPGD798NV() && support798_2_00_15()) ||
                    (isPGD228FNC() && support_V1_00_14()) ||
                    (isPGD728FNG3() && support_V1_05_00()) ||
                    (isPGD798D() && support798_2_00_15()) ||
                    isPGD679LZ() ||
                    isPGD673DA() ||
                    isPGD798UZ() ||
                    (isPGD679DZ() && DeviceVersionManager.D(bluetoothBean)) ||
                    isPGK798HK()||
                    isPGD679LWE3() ||
                    isPGD679DWE3()
        }

    /**
     * Every entry but one returns true on the model alone. The exception is isPGD728FN21(), which
     * also needs greaterEqualVersion("1.04.00") to pass.
     */
    @JvmStatic
    fun isSupportAutoInAutoLockTime(bluetoothBean: BluetoothBean): Boolean =
        bluetoothBean.run {
            // The K-series models from isPGK7SWH() through isPGK728WKL() are listed first, then
            // the 899 and G25 variants. Adding a model here does not add it to the other
            // predicates in this object, so each feature list has to be kept up to date on its
            // own.
            isPGK7SWH()  ||
                    isPGK7SWHK() ||
                    isPGK728WHK() ||
                    isPGK728WRHK()||
                    isPGK6SWH()||
                    isPGK628WH() ||
                    isPGK798HK()||
                    isPGK728WKL() ||
                    isPGD899G()||
                    isPGD728FG25() ||
                    isPGD728FNG25() ||
                    (isPGD728FN21() && greaterEqualVersion("1.04.00")) ||
                    isPGD7AWG25() ||
                    isPGD7YWG25() ||
                    isPGD899GR() ||
                    isPGD899BR() ||
                    isPGD899B()   ||
                    isPGD899F()
        }
}
