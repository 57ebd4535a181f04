/*
 * Decides, for one BluetoothBean, whether a lock supports four features: random mode, reading lock
 * logs, setting the lock type, and short one-time OAC. Each method on the singleton object is a
 * single boolean expression that ORs together model checks. A model is either accepted outright or
 * accepted only when a version check on the same bean also passes. The methods share no state and
 * can be called in any order, and each reads only the bean it is given, plus DeviceVersionManager
 * in the short OAC check. The four lists are independent, so supporting a new model means adding
 * it to every list that should accept it.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean

// Feature-support checks that decide whether a given Bluetooth device supports random mode,
// read lock logs, lock type settings, and short one-time OAC, based on the device model and
// its firmware version.
object BluetoothBeanManager {


    @JvmStatic
    fun isSupportRandomMode(bluetoothBean: BluetoothBean) = bluetoothBean.isPGD628() && bluetoothBean.support628_V1_00_87() ||
            bluetoothBean.isPGD628F() && bluetoothBean.support628F_V1_01_87() ||

            bluetoothBean.isPGD728() && bluetoothBean.support728_V1_09_27() ||

            bluetoothBean.isPGD728F() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD829AF() && (bluetoothBean.support829AF_V2_02_33()) ||

            bluetoothBean.isPGD738F() ||
            bluetoothBean.isPGD728FC() ||
            bluetoothBean.isPGS603S() ||
            bluetoothBean.isPGD829BF() ||

            bluetoothBean.isPGD738() ||
            bluetoothBean.isPGD688() ||

            bluetoothBean.isPGD688F() && bluetoothBean.support688F_V0_00_12() ||

            bluetoothBean.isPGD688C() ||
            bluetoothBean.isPGD688FC() ||

            bluetoothBean.isPGD778() ||
            bluetoothBean.isPGP1203() ||

            bluetoothBean.isPGD628FS() ||

            bluetoothBean.isPGD728FS() ||

            bluetoothBean.isPGD778F() ||

            bluetoothBean.isPGD829AFN() && bluetoothBean.greaterEqualVersion("2.02.33") ||


            bluetoothBean.isPGD829AFHK() ||

            bluetoothBean.isPGD869FNHK() ||

            bluetoothBean.isPGD628FN() ||

            bluetoothBean.isPGD728FN() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD829KNF() ||
            bluetoothBean.isPGD628A() && bluetoothBean.support628A_V1_00_87() ||
            bluetoothBean.isPGD528F() && bluetoothBean.support528F_V1_02_33() ||
            bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V0_00_21() ||
            bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_09_27() ||
            bluetoothBean.isPGD688FN() && bluetoothBean.support688F_V0_00_12() ||
            bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD798() ||

            bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_09_27() ||
            bluetoothBean.isPGD6S() && bluetoothBean.support628_V1_00_87() ||

            bluetoothBean.isPGD628FA01() && bluetoothBean.support628FA01_V0_00_06() ||
            bluetoothBean.isPGD688FA01() ||

            bluetoothBean.isPGD829FAB1() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD829KA01() && bluetoothBean.support829AF_V2_02_33() ||

            bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_01_28() ||

            bluetoothBean.isPGD688FNC() ||

            bluetoothBean.isPGD668FN() ||
            bluetoothBean.isPGD668FNC() ||

            bluetoothBean.isPGI302FC() ||
            bluetoothBean.isPGD228FN() && bluetoothBean.support688F_V0_00_12() ||

            bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_00_87() ||
            bluetoothBean.isPGI303FC() ||

            bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD708() && bluetoothBean.support728_V1_09_27() ||
            bluetoothBean.isPGD869FNUS() ||
            bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_00_87() ||
            bluetoothBean.isPGI302W() ||
            bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V2_02_33() ||
            bluetoothBean.isPGD679() && !bluetoothBean.greaterEqualVersion("4.99.99") ||
            bluetoothBean.isPGD698L() ||
            bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_02() ||
            bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01() ||
            bluetoothBean.isPGD227FNC() ||
            bluetoothBean.isPGD698D() ||
            bluetoothBean.isPGD898() ||
            bluetoothBean.isPGD798C() ||
            bluetoothBean.isPGD798NV() ||
            bluetoothBean.isPGD228FNC() ||
            bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD238L() ||
            bluetoothBean.isPGD768FNPU() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD899() ||
            bluetoothBean.isPGD688NC() ||
            bluetoothBean.isPGD628FNC() ||
            bluetoothBean.isPGD728FNC() ||
            bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD728FNG3() ||
            bluetoothBean.isPGD798D() ||
            bluetoothBean.isPGD698LL() ||
            bluetoothBean.isPGD698DL() ||
            bluetoothBean.isPGD898D() ||
            bluetoothBean.isPGD898S() ||
            bluetoothBean.isPGD679LZ() && !bluetoothBean.greaterEqualVersion("4.99.99") ||
            bluetoothBean.isPGD898X() ||
            bluetoothBean.isPGK7SWH() ||
            bluetoothBean.isPGK7SWHK() ||
            bluetoothBean.isPGK728WHK() ||
            bluetoothBean.isPGK728WRHK() ||
            bluetoothBean.isPGD829A() ||
            bluetoothBean.isPGD897D() ||
            bluetoothBean.isPGD728FN25() ||
            bluetoothBean.isPGD899X() ||
            bluetoothBean.isPGD899G() ||
            bluetoothBean.isPGK6SWH() ||
            bluetoothBean.isPGD7YFNE() ||
            bluetoothBean.isPGD679LEW() ||
            bluetoothBean.isPGD673DA() ||
            bluetoothBean.isPGD798UZ() ||
            bluetoothBean.isPGK628WH() ||
            bluetoothBean.isPGD679DZ() ||
            bluetoothBean.isPGK798HK() ||
            bluetoothBean.isPGD768FNU() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_01_28() ||
            bluetoothBean.isPGD7YFNM() ||
            bluetoothBean.isPGD628FG25() ||
            bluetoothBean.isPGK728WKL() ||
            bluetoothBean.isPGD728FG25() ||
            bluetoothBean.isPGD728FNG25() ||
            bluetoothBean.isPGD7SN() ||
            bluetoothBean.isPGD899GR() ||
            bluetoothBean.isPGD899BR() ||
            bluetoothBean.isPGD899B() ||
            bluetoothBean.isPGK728RWHK2() ||
            bluetoothBean.isPGD899F() ||
            bluetoothBean.isPGD898DS() ||
            bluetoothBean.isPGD679LWE3() ||
            bluetoothBean.isPGD679DWE3()



    /**
     * Returns true when any model term matches, following the same precedence rule: a paired
     * version check must pass for that model, and a bare model check accepts any version. The
     * outer parentheses around the whole chain don't change the result. The thresholds differ from
     * those in random mode, so one bean can get different answers. For example, a PGD728 that
     * passes support728_V1_07_63 but not support728_V1_09_27 gets true here and false from
     * isSupportRandomMode. Some models appear only here, such as PGD7Y, PGD7A, PGD7YA, PGD7YW,
     * PGD238T, PGI301 and PGD728FA01, so random mode returns false for them.
     */
    @JvmStatic
    fun isSupportReadLockLog(bluetoothBean: BluetoothBean) = (bluetoothBean.isPGD829BF() ||
            bluetoothBean.isPGD728() && bluetoothBean.support728_V1_07_63() ||
            bluetoothBean.isPGD728F() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD829AF() && bluetoothBean.support829A_V0_00_60() ||
            bluetoothBean.isPGD628F() ||
            bluetoothBean.isPGD738() ||
            bluetoothBean.isPGD628() ||
            bluetoothBean.isPGD688() ||
            bluetoothBean.isPGD688F() ||
            bluetoothBean.isPGD688C() ||
            bluetoothBean.isPGD688FC() ||
            bluetoothBean.isPGD778() ||
            bluetoothBean.isPGP1203() ||
            bluetoothBean.isPGD628FS() ||

            bluetoothBean.isPGD728FS() && bluetoothBean.support_V1_00_33() ||

            bluetoothBean.isPGD778F() ||
            bluetoothBean.isPGD738F() ||
            bluetoothBean.isPGD728FC() ||
            bluetoothBean.isPGS603S() ||
            bluetoothBean.isPGD829AFN() ||
            bluetoothBean.isPGD829AFHK() ||
            bluetoothBean.isPGD869FNHK() ||

            bluetoothBean.isPGD628FN() ||

            bluetoothBean.isPGD728FN() && bluetoothBean.support728FN_V1_00_33() ||
            bluetoothBean.isPGD829KNF() ||
            bluetoothBean.isPGD628A() ||
            bluetoothBean.isPGD528F() ||
            bluetoothBean.isPGD628FC() ||
            bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_07_63() ||
            bluetoothBean.isPGD688FN() ||
            bluetoothBean.isPGD829FNUS() && bluetoothBean.support829A_V0_00_60() ||
            bluetoothBean.isPGD798() ||

            bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_07_63() ||
            bluetoothBean.isPGD6S() ||

            bluetoothBean.isPGD728FA01() ||
            bluetoothBean.isPGD628FA01() ||
            bluetoothBean.isPGD688FA01() ||

            bluetoothBean.isPGD829FAB1() && bluetoothBean.support829A_V0_00_60() ||
            bluetoothBean.isPGD829KA01() && bluetoothBean.support829A_V0_00_60() ||

            bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_00_33() ||

            bluetoothBean.isPGD688FNC() ||

            bluetoothBean.isPGD668FN() ||
            bluetoothBean.isPGD668FNC() ||

            bluetoothBean.isPGI302FC() ||

            bluetoothBean.isPGD228FN() ||
            bluetoothBean.isPGD678FS() ||
            bluetoothBean.isPGI303FC() ||

            bluetoothBean.isPGD829K7F() && bluetoothBean.support829A_V0_00_60() ||
            bluetoothBean.isPGD829KHT() && bluetoothBean.support829A_V0_00_60() ||

            bluetoothBean.isPGD7Y() ||
            bluetoothBean.isPGD7A() ||

            bluetoothBean.isPGD829FNUS7() ||
            bluetoothBean.isPGD708() && bluetoothBean.support728_V1_07_63() ||
            bluetoothBean.isPGD869FNUS() ||
            bluetoothBean.isPGD678FA01() ||
            bluetoothBean.isPGI302W() ||
            bluetoothBean.isPGD829FNHK7() ||
            bluetoothBean.isPGD829FNHK() ||
            bluetoothBean.isPGD679() ||
            bluetoothBean.isPGD698L() ||
            bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_02() ||
            bluetoothBean.isPGD728FNPU() ||
            bluetoothBean.isPGD227FNC() ||
            bluetoothBean.isPGD698D() ||
            bluetoothBean.isPGD7YA() ||
            bluetoothBean.isPGD898() ||
            bluetoothBean.isPGD798C() ||
            bluetoothBean.isPGD798NV() ||
            bluetoothBean.isPGD228FNC() ||
            bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD238L() ||
            bluetoothBean.isPGD768FNPU() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD899() ||
            bluetoothBean.isPGD688NC() ||
            bluetoothBean.isPGD628FNC() ||
            bluetoothBean.isPGD728FNC() ||
            bluetoothBean.isPGD238T() ||
            bluetoothBean.isPGD7YW() ||
            bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD728FNG3() ||
            bluetoothBean.isPGD698LL() ||
            bluetoothBean.isPGD698DL() ||
            bluetoothBean.isPGD898D() ||
            bluetoothBean.isPGD898S() ||
            bluetoothBean.isPGD679LZ() ||
            bluetoothBean.isPGD898X() ||
            bluetoothBean.isPGK7SWH() ||
            bluetoothBean.isPGK7SWHK() ||
            bluetoothBean.isPGK728WHK() ||
            bluetoothBean.isPGK728WRHK() ||
            bluetoothBean.isPGD829A() ||
            bluetoothBean.isPGD897D() ||
            bluetoothBean.isPGD728FN25() ||
            bluetoothBean.isPGD899X() ||
            bluetoothBean.isPGD899G() ||
            bluetoothBean.isPGK6SWH() ||
            bluetoothBean.isPGD7YFNE() ||
            bluetoothBean.isPGD679LEW() ||
            bluetoothBean.isPGD673DA() ||
            bluetoothBean.isPGD798UZ() ||
            bluetoothBean.isPGK628WH() ||
            bluetoothBean.isPGD679DZ() ||
            bluetoothBean.isPGK798HK() ||
            bluetoothBean.isPGD768FNU() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_00_33() ||
            bluetoothBean.isPGD7YFNM() ||
            bluetoothBean.isPGD628FG25() ||
            bluetoothBean.isPGK728WKL() ||
            bluetoothBean.isPGD728FG25() ||
            bluetoothBean.isPGD728FNG25() ||
            bluetoothBean.isPGD728FN21() ||
            bluetoothBean.isPGI301() ||
            bluetoothBean.isPGD7SN() ||
            bluetoothBean.isPGD7AWG25() ||
            bluetoothBean.isPGD7YWG25() ||
            bluetoothBean.isPGD899GR() ||
            bluetoothBean.isPGD899BR() ||
            bluetoothBean.isPGD899B() ||
            bluetoothBean.isPGK728RWHK2() ||
            bluetoothBean.isPGD899F() ||
            bluetoothBean.isPGD898DS() ||
            bluetoothBean.isPGD679LWE3() ||
            bluetoothBean.isPGD679DWE3()
            )


    /**
     * The shortest list: only these models can set the lock type, and any other bean returns
     * false. Close variants differ only in gating. PGD678FS needs support678FS_V1_01_30, while
     * PGD678FA01 is accepted on any version. Likewise, PGD228FN needs support228F_V1_00_41, while
     * PGD228FNC is accepted outright. Unlike in random mode, PGD679 and PGD679LZ carry no version
     * condition here, so they are accepted on every firmware the bean reports.
     */
    @JvmStatic
    fun isSupportSettingLockType(bluetoothBean: BluetoothBean): Boolean = bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_01_30() ||
            bluetoothBean.isPGD678FA01() ||
            bluetoothBean.isPGD228FN() && bluetoothBean.support228F_V1_00_41() ||
            bluetoothBean.isPGD679() ||
            bluetoothBean.isPGD698L() ||
            bluetoothBean.isPGD698D() ||
            bluetoothBean.isPGD228FNC() ||
            bluetoothBean.isPGD698LL() ||
            bluetoothBean.isPGK6SWH() ||
            bluetoothBean.isPGD673DA() ||
            bluetoothBean.isPGD679LZ() ||
            bluetoothBean.isPGD679LEW() ||
            bluetoothBean.isPGD698DL() ||
            bluetoothBean.isPGD679DZ() ||
            bluetoothBean.isPGD679LWE3() ||
            bluetoothBean.isPGD679DWE3()



    /**
     * Returns true when any term in the chain matches. Because || stops at the first true term,
     * later checks are skipped once one matches. Many older models are gated by helpers other than
     * those used for random mode. For example, PGD728 needs support728_V1_09_58 here but
     * support728_V1_09_27 there, and PGD829AF needs support829AF_V3_02_01 here but
     * support829AF_V2_02_33 there. Besides the model checks, isVirtualKeyboard() on its own
     * accepts a bean whatever its model. The parameter is a non-null Kotlin type, so a Java caller
     * passing null fails before any check runs.
     */
    @JvmStatic
    fun isSupportShortOneTimeOAC(bluetoothBean: BluetoothBean): Boolean {
        // PGD228FN is gated here by support688_V0_00_20, the helper shared with PGD688, PGD688F,
        // PGD688C and PGD688FN. In random mode it uses support688F_V0_00_12, and for lock-type
        // setting it uses support228F_V1_00_41. PGD7YFNM is the one term whose extra condition
        // comes from outside the bean: DeviceVersionManager.t(bluetoothBean) must also return
        // true. PGD798, PGD798C and PGD798NV share support798_V1_08_10, whereas PGD798D, PGD798UZ
        // and PGK798HK are accepted outright. PGD869FNHK and PGD869FNUS both need
        // support869HK_V2_02_80.
        return bluetoothBean.isPGD728() && bluetoothBean.support728_V1_09_58() ||

                bluetoothBean.isPGD728F() && bluetoothBean.support728F_V1_01_93() ||

                bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V3_02_01() ||

                bluetoothBean.isPGD628F() && bluetoothBean.support628F_V1_02_27() ||

                bluetoothBean.isPGD628() && bluetoothBean.support628_V1_01_04() ||

                bluetoothBean.isPGD688() && bluetoothBean.support688_V0_00_20() ||
                bluetoothBean.isPGD688F() && bluetoothBean.support688_V0_00_20() ||

                bluetoothBean.isPGD688C() && bluetoothBean.support688_V0_00_20() ||

                bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V0_00_30() ||

                bluetoothBean.isPGD688FC() && bluetoothBean.support688FC_V0_00_30() ||


                bluetoothBean.isPGD628A() && bluetoothBean.support628A_V1_01_10() ||

                bluetoothBean.isPGD628FN() && bluetoothBean.support628FN_V1_02_27() ||

                bluetoothBean.isPGD728FN() && bluetoothBean.support728FN_V1_01_96() ||

                bluetoothBean.isPGD829AFN() && bluetoothBean.support829AF_V3_02_01() ||

                bluetoothBean.isPGD829AFHK() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD869FNHK() && bluetoothBean.support869HK_V2_02_80() ||
                bluetoothBean.isPGD829KNF() && bluetoothBean.support829AF_V3_02_01() ||

                bluetoothBean.isPGD528F() && bluetoothBean.support528F_V1_02_33() ||

                bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_09_58() ||

                bluetoothBean.isPGD688FN() && bluetoothBean.support688_V0_00_20() ||

                bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V3_02_01() ||

                bluetoothBean.isPGD738F() && bluetoothBean.support738F_V0_00_65() ||

                bluetoothBean.isPGD798() && bluetoothBean.support798_V1_08_10() ||


                bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_09_58() ||
                bluetoothBean.isPGD6S() && bluetoothBean.support628_V1_01_04() ||

                bluetoothBean.isPGD688FA01() ||
                bluetoothBean.isPGD829FAB1() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD829KA01() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD778() ||
                bluetoothBean.isPGD778F() ||

                bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_01_96() ||

                bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_01_96() ||

                bluetoothBean.isPGD688FNC() ||

                bluetoothBean.isPGD668FN() ||
                bluetoothBean.isPGD668FNC() ||
                bluetoothBean.isPGI302FC() ||

                bluetoothBean.isPGD228FN() && bluetoothBean.support688_V0_00_20() ||
                bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_01_04() ||
                bluetoothBean.isPGI303FC() ||


                bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V3_02_01() ||

                bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD869FNUS() && bluetoothBean.support869HK_V2_02_80() ||
                bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_01_04() ||
                bluetoothBean.isPGI302W() ||
                bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V3_02_01() ||
                bluetoothBean.isPGD679() ||
                bluetoothBean.isPGD698L() ||

                bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_02() ||

                bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01() ||

                bluetoothBean.isPGD227FNC() ||

                bluetoothBean.isPGD698D() ||
                bluetoothBean.isPGD898() ||

                bluetoothBean.isPGD798C() && bluetoothBean.support798_V1_08_10() ||

                bluetoothBean.isPGD798NV() && bluetoothBean.support798_V1_08_10() ||
                bluetoothBean.isPGD228FNC() ||
                bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_01_96() ||
                bluetoothBean.isPGD238L() ||
                bluetoothBean.isPGD768FNPU() && bluetoothBean.support_V1_01_96() ||
                bluetoothBean.isPGD899() ||
                bluetoothBean.isPGD688NC() ||
                bluetoothBean.isPGD628FNC() ||
                bluetoothBean.isPGD728FNC() ||
                bluetoothBean.isPGD238T() ||
                bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_01_96() ||
                bluetoothBean.isPGD728FNG3() ||
                bluetoothBean.isPGD798D() ||
                bluetoothBean.isPGD698LL() ||
                bluetoothBean.isPGD698DL() ||
                bluetoothBean.isPGD898D() ||
                bluetoothBean.isPGD898S() ||
                bluetoothBean.isPGD679LZ() ||
                bluetoothBean.isPGD898X() ||
                bluetoothBean.isPGK7SWH() ||
                bluetoothBean.isPGK7SWHK() ||
                bluetoothBean.isPGK728WHK() ||
                bluetoothBean.isPGK728WRHK() ||
                bluetoothBean.isPGD829A() ||
                bluetoothBean.isPGD897D() ||
                bluetoothBean.isPGD728FN25() ||
                bluetoothBean.isPGD899X() ||
                bluetoothBean.isPGD899G() ||
                bluetoothBean.isPGK6SWH() ||
                bluetoothBean.isPGD7YFNE() ||
                bluetoothBean.isPGD679LEW() ||
                bluetoothBean.isPGD673DA() ||
                bluetoothBean.isPGD798UZ() ||
                bluetoothBean.isPGK628WH() ||
                bluetoothBean.isPGD679DZ() ||
                bluetoothBean.isPGK798HK() ||
                bluetoothBean.isVirtualKeyboard() ||
                bluetoothBean.isPGD768FNU() && bluetoothBean.support_V1_01_96() ||
                bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_01_96() ||
                bluetoothBean.isPGD7YFNM() && DeviceVersionManager.t(bluetoothBean) ||
                bluetoothBean.isPGD628FG25() ||
                bluetoothBean.isPGK728WKL() ||
                bluetoothBean.isPGD728FG25() ||
                bluetoothBean.isPGD728FNG25() ||
                bluetoothBean.isPGD728FN21() ||
                bluetoothBean.isPGD7SN() ||
                bluetoothBean.isPGD7AWG25() ||
                bluetoothBean.isPGD7YWG25() ||
                bluetoothBean.isPGD899GR() ||
                bluetoothBean.isPGD899BR() ||
                bluetoothBean.isPGD899B() ||
                bluetoothBean.isPGK728RWHK2() ||
                bluetoothBean.isPGD899F() ||
                bluetoothBean.isPGD898DS() ||
                bluetoothBean.isPGD679LWE3() ||
                bluetoothBean.isPGD679DWE3()
    }
}
