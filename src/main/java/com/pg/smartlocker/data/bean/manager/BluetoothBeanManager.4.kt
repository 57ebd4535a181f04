/*
 * Turns a BluetoothBean's own model and firmware checks into yes-or-no answers about which device
 * features it supports. Each public method stands alone and reads only the bean it is given.
 * Inside with(bluetoothBean) the model tests run on the bean as receiver, and Kotlin stops each
 * chain at the first true term. A model paired with && is not enough on its own: its version test
 * must also pass. The methods share no state and need no call order, and @JvmStatic lets Java
 * callers reach them as static methods of BluetoothBeanManager.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

// Decides which device features a given BluetoothBean supports, such as auto lock, auto switch,
// battery settings, wired door sensor binding, calibration, copying fingerprints and door sensor
// detection while locked.
@Suppress("unused")
object BluetoothBeanManager {

    /**
     * 是否支持自动闭锁功能
     */
    @JvmStatic
    fun isSupportAutoLock(bluetoothBean: BluetoothBean): Boolean {
        // Every isPGxxx call is made on the bean. The chain stops at the first term that is true,
        // so a bean that matches an early model never runs the later checks.
        return with(bluetoothBean) {
            // Since && binds tighter than ||, isPGD728() && support728_V1_07_37() is a single
            // term. A PGD728 bean whose support728_V1_07_37() is false gets true here only if some
            // other term in the chain also holds. The same version gate applies to PGD728N, PGD7S
            // and PGD708, while every other model in the list qualifies with no version test.
            isPGD829BF() || isPGD728() && support728_V1_07_37() || isPGD728F() || isPGD829AF()
                || isPGD628F() || isPGD738() || isPGD628() || isPGD688() || isPGD688F()
                || isPGD688C() || isPGD688FC() || isPGD778() || isPGP1203() || isPGD628FS()
                || isPGD728FS() || isPGD778F() || isPGD728FC() || isPGS603S() || isPGD829AFN()
                || isPGD829AFHK() || isPGD869FNHK() || isPGD628FN() || isPGD728FN() || isPGD829KNF()
                || isPGD628A() || isPGD528F() || isPGD628FC() || isPGD728N() && support728_V1_07_37() || isPGD688FN()
                || isPGD829FNUS() || isPGD798() || isPGD7S() && support728_V1_07_37() || isPGD6S() || isPGD728FA01() || isPGD628FA01()
                || isPGD688FA01() || isPGD829FAB1() || isPGD829KA01() || isPGD728FNP() || isPGD768FNP()
                || isPGD688FNC() || isPGD668FNC() || isPGI302FC() || isPGD228FN()
                || isPGD678FS() || isPGI303FC() || isPGD829K7F() || isPGD829KHT() || isPGD7Y()
                || isPGD7A() || isPGD829FNUS7() || isPGD708() && support728_V1_07_37() || isPGD869FNUS() || isPGD668FN()
                || isPGD678FA01() || isPGI302W() || isPGD829FNHK7() || isPGD829FNHK() || isPGD679()
                || isPGD698L() || isPGD728FNPU() || isPGD227FNC() || isPGD698D() || isPGD7YA()
                || isPGD898() || isPGD798C() || isPGD798NV() || isPGD228FNC()
                || isPGD768NP() || isPGD238L() || isPGD768FNPU() || isPGD899() || isPGD688NC()
                || isPGD628FNC() || isPGD728FNC() || isPGD238T() || isPGD7YW()
                || isPGD768NPU() || isPGD728FNG3() || isPGD798D() || isPGD698LL() || isPGD698DL()
                || isPGD898D() || isPGD898S() || isPGD898X() || isPGK7SWH() || isPGK7SWHK()
                || isPGK728WHK() || isPGK728WRHK() || isPGD829A() || isPGD897D()
                || isPGD728FN25() || isPGD679LZ() || isPGD899X() || isPGD899G() || isPGK6SWH()
                || isPGD7YFNE() || isPGD798UZ() || isPGD679LEW() || isPGD673DA() || isPGK628WH()
                || isPGD679DZ() || isPGK798HK() || isPGD768FNU() || isPGD768NU() || isPGD7YFNM() || isPGD628FG25()
                || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21() || isPGI301()
                || isPGD7SN() || isPGD7AWG25() || isPGD7YWG25() || isPGD899GR() || isPGD899BR() || isPGD899B()
                || isPGK728RWHK2() || isPGD899F() || isPGD898DS() || isPGD679LWE3() || isPGD679DWE3()
        }
    }

    /**
     * 是否支持自动开锁功能
     */
    @JvmStatic
    fun isSupportAutoSwitch(bluetoothBean: BluetoothBean): Boolean {
        // Unlike auto lock, no model here carries a version condition, so being in the list alone
        // decides the result.
        return with(bluetoothBean) {
            // isUnSupportAppUnLock() comes first and stands alone, so any bean for which it is
            // true reports auto switch support whatever its model. PGD728 qualifies here with no
            // version test, while for auto lock it also needs support728_V1_07_37().
            isUnSupportAppUnLock() || isPGD728() || isPGD728F() || isPGD738() || isPGD778()
                || isPGP1203() || isPGD778F() || isPGD728FS() || isPGD728FN() || isPGD728FC() || isPGD728N()
                || isPGD798() || isPGD7S() || isPGD728FA01() || isPGD728FNP() || isPGD768FNP() || isPGD7Y()
                || isPGD7A() || isPGD708() || isPGI302FC() || isPGI302W() || isPGI303FC() || isPGV528() || isPGD728FNPU() || isPGD7YA() || isPGD798C() || isPGD798NV() || isPGD768NP() || isPGD768FNPU() || isPGD688FNC() || isPGD898() || isPGD899()
                || isPGD728FNC() || isPGD7YW() || isPGD768NPU() || isPGD728FNG3() || isPGD798D() || isPGD898D() || isPGD898S() || isPGD898X() || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD728FN25() || isPGK6SWH() || isPGK628WH() || isPGD7YFNE() || isPGD798UZ() || isPGK798HK() || isPGD768FNU() || isPGD768NU() || isPGD7YFNM()
                || isPGD628FG25() || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21()
                || isPGD899G() || isPGI301() || isPGD238T() || isPGD899GR() || isPGD899BR() || isPGD899B()
                || isPGK728RWHK2() || isPGD899F() || isPGD898DS()
        }
    }


    /**
     * 是否支持电池设置功能
     */
    @JvmStatic
    fun isSupportBatterySettings(bluetoothBean: BluetoothBean): Boolean {
        return with(bluetoothBean) {
            // PGD238T is the only model gated by firmware here and needs
            // greaterEqualVersion("1.01.02"). A PGD238T that fails that test returns false here,
            // yet it still counts for wired door sensor binding, where it is listed with no
            // version test.
            isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGK6SWH()
                || isPGK628WH() || isPGD728FG25() || (isPGD238T() && greaterEqualVersion("1.01.02")) || isPGD628FG25() || isPGD7AWG25()
                || isPGD7YWG25() || isPGK728RWHK2()
        }
    }

    /**
     * 是否支持绑定有线门感
     */
    @JvmStatic
    fun isSupportBindWiredDoorSensor(bluetoothBean: BluetoothBean): Boolean {
        // Several models need a minimum firmware. PGD728F and PGD778F share support728F_V1_02_14,
        // and PGD728FN and PGD728FNP share support728FN_V1_02_00. PGD798, PGD798C and PGD798NV use
        // support_V1_08_82, and the PGD768 variants use support_V1_02_15. A PGD768NU bean that
        // fails support_V1_02_15 therefore gets false unless another term matches; the rest of the
        // models need no version check.
        return with(bluetoothBean) {
            (isPGD728F() && support728F_V1_02_14())
                || (isPGD778F() && support728F_V1_02_14())
                || isPGD628FN()
                || (isPGD728FN() && support728FN_V1_02_00())
                || (isPGD798() && support_V1_08_82())
                || isPGD688FN()
                || (isPGD728FNP() && support728FN_V1_02_00())
                || (isPGD768FNP() && support_V1_02_15())
                || isPGD688FNC() || isPGD228FN() || isPGD678FS() || isPGD679() || isPGD7Y()
                || isPGD7A() || isPGI302FC() || isPGD678FA01() || isPGI302W() || isPGI303FC() || isPGD7YA()
                || isPGD728FNPU() || (isPGD798C() && support_V1_08_82()) || (isPGD798NV() && support_V1_08_82()) || isPGD228FNC() || (isPGD768NP() && support_V1_02_15())
                || (isPGD768FNPU() && support_V1_02_15())
                || isPGD728FNC() || isPGD7YW()
                || (isPGD768NPU() && support_V1_02_15()) || isPGD728FNG3() || isPGD798D()
                || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD728FN25() || isPGK6SWH() || isPGD7YFNE()
                || isPGD679LZ() || isPGD679LEW() || isPGD673DA() || isPGD798UZ() || isPGK628WH()
                || isPGD679DZ() || isPGK798HK() || (isPGD768FNU()&&support_V1_02_15()) || (isPGD768NU()&&support_V1_02_15()) || isPGD7YFNM() || isPGD628FG25()
                || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21()
                || isPGD7AWG25() || isPGD7YWG25() || isPGD238T() || isPGK728RWHK2() || isPGD679LWE3() || isPGD679DWE3()
        }
    }

    /**
     * 是否支持校准
     */
    @JvmStatic
    fun isSupportCalibration(bluetoothBean: BluetoothBean): Boolean {
        return with(bluetoothBean) {
            // No check whose name starts with isPGD7, isPGD8 or isPGK appears in this chain. Only
            // the listed PGD6xx, PGD2xx and PGD67x/69x style models, all named explicitly, can
            // return true.
            isPGD628() || isPGD628F() || isPGD688() || isPGD688F() || isPGD688C()
                || isPGD688FC() || isPGD628FS() || isPGD628FN() || isPGD628A()
                || isPGD628FC() || isPGD688FN() || isPGD6S() || isPGD628FA01() || isPGD688FA01() || isPGD688FNC()
                || isPGD668FN() || isPGD668FNC() || isPGD678FS() || isPGD678FA01() || isPGD679() || isPGD698L() || isPGD698D() || isPGD688NC() || (isPGD688F() && support_V3_00_54()) || isPGD628FNC()
                || isPGD228FN() || isPGD228FNC() || isPGD227FNC() || isPGD238L() || isPGD238T() || isPGD698LL() || isPGD679LZ() || isPGD679LEW() || isPGD673DA() || isPGD698DL() || isPGD679DZ() || isPGD679LWE3() || isPGD679DWE3()
        }
    }

    /**
     * 是否支持复制指纹
     */
    @JvmStatic
    fun isSupportCopyFingerprint(bluetoothBean: BluetoothBean): Boolean {
        return with(bluetoothBean) {
            // isFingerprintVersionSupportCopy() guards the whole bracketed chain: when it is false
            // the result is false for every model, and the model list is checked only when it is
            // true. Inside, many models carry their own version window. A PGD688FNC needs
            // support_V1_01_52() true and support_V2_00_00() false. PGD798, PGD798C and PGD798NV
            // need support798_2_00_15() together with isNot_V2_99_05(). PGD728FNP needs
            // greaterEqualVersion("1.06.00") and PGD228FN needs "3.01.03". PGD628FN, PGD679LZ,
            // PGD679DZ, PGD628FG25 and PGK728WKL depend on a DeviceVersionManager call that is
            // given the bean.
            isFingerprintVersionSupportCopy() &&
                (isPGD628FN() && DeviceVersionManager.b0(this) ||
                        isPGD728FN() && support_V1_05_00() ||
                        isPGD829AFN() && supportV6_03_54() ||
                        isPGD798() && support798_2_00_15() && isNot_V2_99_05() ||
                        isPGD728FNP() && greaterEqualVersion("1.06.00") ||
                        isPGD688FNC() && support_V1_01_52() && !support_V2_00_00() ||
                        isPGD228FN() && greaterEqualVersion("3.01.03") || isPGI303FC() && support_V4_00_00() || isPGD7Y() && support7Y_V2_02_17() || isPGD7A() && support7Y_V2_02_17()
                        || isPGI302W() && support_V2_00_70() || isPGD679() && support_V3_09_12() || isPGD698L() && support_V3_09_05() ||  isPGV528() && support_V1_00_32()
                        || isPGD698D() && support_V3_09_05() || isPGD7YA() || isPGD238L() && support_V3_00_64() || isPGD898() || (isPGD798C() && support798_2_00_15() && isNot_V2_99_05())
                        || (isPGD798NV() && support798_2_00_15() && isNot_V2_99_05())|| (isPGD228FNC()&&support_V1_00_14()) || isPGD899() || isPGD7YW() || (isPGD728FNG3()&&support_V1_05_00())  || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S() || (isPGD679LZ() && DeviceVersionManager.D(this))
                        || isPGD898X() || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD7YFNE() || isPGD899X() || isPGD899G()
                        || isPGD673DA() || isPGD679LEW() || isPGD798UZ() || isPGK628WH() || (isPGD679DZ() && DeviceVersionManager.D(this))
                        || isPGK798HK() || isPGD7YFNM() || (isPGD628FG25() && DeviceVersionManager.d(this)) ||(isPGK728WKL() && DeviceVersionManager.d(this))
                        ||isPGD728FG25() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGK728RWHK2() || isPGD899F() || isPGD898DS() || isPGD679LWE3() || isPGD679DWE3())
        }
    }

    /**
     * 是否支持门锁闭合时门感检测
     */
    @JvmStatic
    fun isSupportDetectionDoorSensorWhenLocked(bluetoothBean: BluetoothBean):Boolean{
        return with(bluetoothBean) {
            // This is the smallest feature list. Apart from PGD728FN21, which must pass
            // greaterEqualVersion("1.04.00"), every listed model qualifies outright, so a
            // PGD728FN21 on a lower firmware returns false.
            isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGK798HK()
                || isPGD728FG25() || isPGD728FNG25() || isPGK728WKL() || (isPGD728FN21() && greaterEqualVersion("1.04.00"))
                ||isPGD7AWG25()|| isPGD7YWG25()
        }
    }
}
