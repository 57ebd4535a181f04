/*
 * Decides, for one lock described by a BluetoothBean, whether the app should use four newer
 * features: the new OMK flow, the new OTA upgrade flow, the new password query command and the new
 * sensor command. Each check is a single boolean expression that ORs one clause per lock model. A
 * clause is either the model test alone or that test ANDed with a firmware check on the same bean,
 * and the sensor check also consults DeviceVersionManager. The methods keep no state and never
 * call each other, so callers may invoke them in any order and as often as they like, then branch
 * on the result.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

object BluetoothBeanManager {

    // Whether the lock model (and, for some models, its firmware version) supports the new OMK flow.
    @JvmStatic
    fun isSupportNewOMK(bluetoothBean: BluetoothBean): Boolean {
        // Because && binds tighter than ||, each line is one clause (model && version), and the
        // clauses are ORed. A new clause must keep that shape, or a stray || inside it will
        // regroup it with its neighbours. Evaluation stops at the first true clause, and a version
        // method runs only after its model test has passed. Example: a bean for which isPGD738()
        // is true returns true at once, whatever its firmware. A bean for which isPGD728() is true
        // but support728_V1_07_89() is false fails that clause and falls through, so it returns
        // true only if a later clause also holds for it.
        return bluetoothBean.isPGD728() && bluetoothBean.support728_V1_07_89() ||
                bluetoothBean.isPGD728F() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V1_02_27() ||
                bluetoothBean.isPGD628F() && bluetoothBean.support628F_V0_01_00() ||
                bluetoothBean.isPGD738() ||
                bluetoothBean.isPGD628() && bluetoothBean.support628_V0_00_47() ||
                bluetoothBean.isPGD688() ||
                bluetoothBean.isPGD688F() && bluetoothBean.support688F_V0_00_12() ||
                bluetoothBean.isPGD688C() || bluetoothBean.isPGD688FC() ||
                bluetoothBean.isPGD778() || bluetoothBean.isPGP1203() ||
                bluetoothBean.isPGD628FS() && bluetoothBean.support628F_V0_01_00() ||
                bluetoothBean.isPGD728FS() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD778F() ||
                bluetoothBean.isPGD728FC() || bluetoothBean.isPGS603S() ||
                bluetoothBean.isPGD829AFN() ||
                bluetoothBean.isPGD829AFHK() ||
                bluetoothBean.isPGD869FNHK() ||
                bluetoothBean.isPGD628FN() ||
                bluetoothBean.isPGD728FN() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD829KNF() ||
                bluetoothBean.isPGD628A() && bluetoothBean.support628A_V0_00_47() ||
                bluetoothBean.isPGD528F() ||
                bluetoothBean.isPGD628FC() ||
                bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_07_89() ||
                bluetoothBean.isPGD688FN() && bluetoothBean.support688F_V0_00_12() ||
                bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V1_02_27()
                || bluetoothBean.isPGD798() ||
                bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_07_89() ||
                bluetoothBean.isPGD6S() && bluetoothBean.support628_V0_00_47() ||
                bluetoothBean.isPGD728FA01() || bluetoothBean.isPGD628FA01() ||
                bluetoothBean.isPGD688FA01() ||bluetoothBean.isPGD829FAB1() && bluetoothBean.support829AF_V1_02_27()
                || bluetoothBean.isPGD829KA01() && bluetoothBean.support829AF_V1_02_27() ||
                bluetoothBean.isPGD728FNP() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD768FNP() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD688FNC() ||
                bluetoothBean.isPGD668FN() ||
                bluetoothBean.isPGD668FNC() ||
                bluetoothBean.isPGI302FC() ||
                bluetoothBean.isPGD228FN() && bluetoothBean.support688F_V0_00_12() ||
                bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_00_60() ||
                bluetoothBean.isPGI303FC() ||
                bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V1_02_27() ||
                bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V1_02_27() ||
                bluetoothBean.isPGD829FNUS7() ||
                bluetoothBean.isPGD708() && bluetoothBean.support728_V1_07_89() ||
                bluetoothBean.isPGD869FNUS() ||
                bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_00_60() ||
                bluetoothBean.isPGI302W() ||
                bluetoothBean.isPGD829FNHK7() ||
                bluetoothBean.isPGD829FNHK() ||
                bluetoothBean.isPGD679() ||
                bluetoothBean.isPGD698L() && bluetoothBean.support_V1_00_02() ||
                bluetoothBean.isPGV528() ||
                bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01() ||
                bluetoothBean.isPGD227FNC() ||
                bluetoothBean.isPGD698D() ||
                bluetoothBean.isPGD898() ||
                bluetoothBean.isPGD798C() ||
                bluetoothBean.isPGD798NV() ||
                bluetoothBean.isPGD228FNC() ||
                bluetoothBean.isPGD768NP() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD238L() ||
                bluetoothBean.isPGD768FNPU() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD899() ||
                bluetoothBean.isPGD688NC() ||
                bluetoothBean.isPGD628FNC() ||
                bluetoothBean.isPGD728FNC() ||
                bluetoothBean.isPGD238T() ||
                bluetoothBean.isPGD768NPU() && bluetoothBean.support728F_V1_00_59() ||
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
                bluetoothBean.isPGD768FNU() && bluetoothBean.support728F_V1_00_59() ||
                bluetoothBean.isPGD768NU() && bluetoothBean.support728F_V1_00_59() ||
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

    // Whether the lock model (and, for some models, its firmware version) supports the new OTA upgrade flow.
    @JvmStatic
    fun isSupportNewOta(bluetoothBean: BluetoothBean): Boolean {
        // Gating here differs from isSupportNewOMK even for the same model. PGD728F and PGD728FN
        // need support_V6_00_00() here but support728F_V1_00_59() there. PGD698L is ungated here
        // but needs support_V1_00_02() there, so one bean can qualify for one flow and not the
        // other. PGA349, PGA350 and PGI301 appear in this list but not in the OMK list. The first
        // clause defers entirely to the bean's own is628FNSupportNewOta() instead of pairing a
        // model test with a version test. Some version checks serve several models:
        // support_V1_02_45() gates PGD768NP, PGD768NPU, PGD768FNU and PGD768NU alike.
        return bluetoothBean.is628FNSupportNewOta() || bluetoothBean.isPGD728F() && bluetoothBean.support_V6_00_00() ||
                bluetoothBean.isPGD728FN() && bluetoothBean.support_V6_00_00() ||
                bluetoothBean.isPGD869FNHK()&&bluetoothBean.support869HK_V3_03_30() ||
                bluetoothBean.isPGD798() ||
                bluetoothBean.isPGD728FNP() && bluetoothBean.support_V6_00_00() ||
                bluetoothBean.isPGD768FNP() && bluetoothBean.support768FNP_V1_02_45() ||
                bluetoothBean.isPGD668FNC() || bluetoothBean.isPGI302FC() ||
                bluetoothBean.isPGD228FN() && bluetoothBean.support_V2_00_54() ||
                bluetoothBean.isPGI303FC() ||bluetoothBean.isPGD869FNUS() ||
                bluetoothBean.isPGI302W() || bluetoothBean.isPGD698L() ||
                bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_21() ||
                bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_02() ||
                bluetoothBean.isPGD227FNC() ||
                bluetoothBean.isPGD698D() ||
                bluetoothBean.isPGD238L() ||
                bluetoothBean.isPGD898() ||
                bluetoothBean.isPGD798C() ||
                bluetoothBean.isPGD798NV() ||
                bluetoothBean.isPGD228FNC() ||
                bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_02_45() ||
                bluetoothBean.isPGD768FNPU() && bluetoothBean.support768FNP_V1_02_45() ||
                bluetoothBean.isPGD899() ||
                bluetoothBean.isPGD628FNC() ||
                bluetoothBean.isPGD728FNC() ||
                bluetoothBean.isPGD238T() ||
                bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_02_45() ||
                bluetoothBean.isPGA349() ||
                bluetoothBean.isPGA350() ||
                bluetoothBean.isPGD798D() ||
                bluetoothBean.isPGD898D() ||
                bluetoothBean.isPGD898S() ||
                bluetoothBean.isPGD898X() ||
                bluetoothBean.isPGK7SWH() ||
                bluetoothBean.isPGK7SWHK() ||
                bluetoothBean.isPGK728WHK() ||
                bluetoothBean.isPGK728WRHK() ||
                bluetoothBean.isPGD897D() ||
                bluetoothBean.isPGD728FN25() ||
                bluetoothBean.isPGD899X() ||
                bluetoothBean.isPGD899G() ||
                bluetoothBean.isPGK6SWH() ||
                bluetoothBean.isPGD798UZ() ||
                bluetoothBean.isPGK628WH() ||
                bluetoothBean.isPGK798HK() ||
                bluetoothBean.isPGD768FNU() &&bluetoothBean.support_V1_02_45() ||
                bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_02_45() ||
                bluetoothBean.isPGD628FG25() ||
                bluetoothBean.isPGK728WKL() ||
                bluetoothBean.isPGD728FG25() ||
                bluetoothBean.isPGD728FNG25() ||
                bluetoothBean.isPGD728FN21() ||
                bluetoothBean.isPGI301() ||
                bluetoothBean.isPGD7AWG25() ||
                bluetoothBean.isPGD7YWG25()||
                bluetoothBean.isPGD899GR() ||
                bluetoothBean.isPGD899BR() ||
                bluetoothBean.isPGD899B() ||
                bluetoothBean.isPGK728RWHK2() ||
                bluetoothBean.isPGD899F() ||
                bluetoothBean.isPGD898DS()
    }

    // Whether the lock model (and, for some models, its firmware version) supports the new password query command.
    @JvmStatic
    fun isSupportNewQueryPwd(bluetoothBean: BluetoothBean): Boolean {
        // Most models in this list are accepted with no firmware check, including PGD728F, PGD628
        // and PGD688F, which need one in isSupportNewOMK. In four clauses the version call comes
        // before the model test. As a result, support728_V1_07_37() runs for every bean that
        // reaches those clauses, not only for PGD728, PGD728N, PGD7S and PGD708 beans, though the
        // result is the same either way. PGD679LZ and PGD679DZ must also satisfy
        // greaterEqualVersion("4.99.99"). A PGD679LZ bean for which that call returns false drops
        // through, and the method returns true only if another clause also holds for it.
        return bluetoothBean.isPGD829BF() ||
                (bluetoothBean.support728_V1_07_37()&&bluetoothBean.isPGD728()) || bluetoothBean.isPGD728F()||
                bluetoothBean.isPGD829AF()|| bluetoothBean.isPGD628F()||
                bluetoothBean.isPGD738()|| bluetoothBean.isPGD628() ||
                bluetoothBean.isPGD688()||bluetoothBean.isPGD688F()||
                bluetoothBean.isPGD688C()||bluetoothBean.isPGD688FC() ||bluetoothBean.isPGD778()||
                bluetoothBean.isPGP1203() ||bluetoothBean.isPGD628FS()||bluetoothBean.isPGD728FS() ||
                bluetoothBean.isPGD778F() ||bluetoothBean.isPGD738F() ||bluetoothBean.isPGD728FC() ||
                bluetoothBean.isPGS603S() ||bluetoothBean.isPGD829AFN() ||bluetoothBean.isPGD829AFHK() ||
                bluetoothBean.isPGD869FNHK() ||bluetoothBean.isPGD628FN() ||bluetoothBean.isPGD728FN() ||
                bluetoothBean.isPGD829KNF() ||bluetoothBean.isPGD628A() ||bluetoothBean.isPGD528F() ||
                bluetoothBean.isPGD628FC() ||(bluetoothBean.support728_V1_07_37()&&
                bluetoothBean.isPGD728N())||bluetoothBean.isPGD688FN()||bluetoothBean.isPGD829FNUS() ||
                bluetoothBean.isPGD798() ||(bluetoothBean.support728_V1_07_37()
                && bluetoothBean.isPGD7S()) ||bluetoothBean.isPGD6S() ||bluetoothBean.isPGD728FA01() ||
                bluetoothBean.isPGD829FAB1() ||bluetoothBean.isPGD829KA01() ||bluetoothBean.isPGD728FNP() ||
                bluetoothBean.isPGD768FNP() ||bluetoothBean.isPGD688FNC() ||bluetoothBean.isPGD668FN() ||
                bluetoothBean.isPGD668FNC() ||bluetoothBean.isPGI302FC() ||bluetoothBean.isPGD228FN() ||
                bluetoothBean.isPGD678FS() ||bluetoothBean.isPGI303FC() ||bluetoothBean.isPGD829K7F() ||
                bluetoothBean.isPGD829KHT() ||bluetoothBean.isPGD7Y() ||bluetoothBean.isPGD7A() ||
                bluetoothBean.isPGD829FNUS7() ||(bluetoothBean.support728_V1_07_37()
                && bluetoothBean.isPGD708()) ||bluetoothBean.isPGD869FNUS() ||
                bluetoothBean.isPGD678FA01() ||bluetoothBean.isPGI302W() ||bluetoothBean.isPGD829FNHK7() ||
                bluetoothBean.isPGD829FNHK() ||bluetoothBean.isPGD679() ||bluetoothBean.isPGD698L() ||
                bluetoothBean.isPGV528() ||bluetoothBean.isPGD728FNPU() ||bluetoothBean.isPGD227FNC() ||
                bluetoothBean.isPGD698D() ||bluetoothBean.isPGD7YA() ||bluetoothBean.isPGD898() ||
                bluetoothBean.isPGD798C() ||bluetoothBean.isPGD798NV() ||bluetoothBean.isPGD228FNC() ||
                bluetoothBean.isPGD768NP() ||bluetoothBean.isPGD238L() || bluetoothBean.isPGD768FNPU() ||
                bluetoothBean.isPGD899() ||bluetoothBean.isPGD688NC() ||bluetoothBean.isPGD628FNC() ||
                bluetoothBean.isPGD728FNC() ||bluetoothBean.isPGD628FA01() ||bluetoothBean.isPGD688FA01() ||
                bluetoothBean.isPGD238T() ||bluetoothBean.isPGD7YW() ||bluetoothBean.isPGD768NPU() ||
                bluetoothBean.isPGD728FNG3() ||bluetoothBean.isPGD798D() ||bluetoothBean.isPGD698LL() ||
                bluetoothBean.isPGD698DL() ||bluetoothBean.isPGD898D() ||bluetoothBean.isPGD898S() ||
                bluetoothBean.isPGD679LZ() &&bluetoothBean.greaterEqualVersion("4.99.99") ||
                bluetoothBean.isPGD898X()||bluetoothBean.isPGK7SWH()||bluetoothBean.isPGK7SWHK()||
                bluetoothBean.isPGK728WHK()|| bluetoothBean.isPGK728WRHK()||bluetoothBean.isPGD829A()||
                bluetoothBean.isPGD897D()||bluetoothBean.isPGD728FN25()||bluetoothBean.isPGD899X()||
                bluetoothBean.isPGD899G()||bluetoothBean.isPGK6SWH() ||bluetoothBean.isPGD7YFNE()||
                bluetoothBean.isPGD679LEW() ||bluetoothBean.isPGD673DA() ||bluetoothBean.isPGD798UZ() ||
                bluetoothBean.isPGK628WH() ||bluetoothBean.isPGD679DZ() &&bluetoothBean.greaterEqualVersion("4.99.99")||
                bluetoothBean.isPGK798HK() ||bluetoothBean.isPGD768FNU() ||bluetoothBean.isPGD768NU()||bluetoothBean.isPGD7YFNM()||
                bluetoothBean.isPGD628FG25() || bluetoothBean.isPGK728WKL() ||
                bluetoothBean.isPGD728FG25() ||bluetoothBean.isPGD728FNG25()||bluetoothBean.isPGD728FN21() ||bluetoothBean.isPGI301()||
                bluetoothBean.isPGD7SN()||bluetoothBean.isPGD7AWG25()||bluetoothBean.isPGD7YWG25() || bluetoothBean.isPGD899GR() ||
                bluetoothBean.isPGD899BR() || bluetoothBean.isPGD899B() ||bluetoothBean.isPGK728RWHK2() || bluetoothBean.isPGD899F() ||
                bluetoothBean.isPGD898DS() || bluetoothBean.isPGD679LWE3() || bluetoothBean.isPGD679DWE3()
    }

    // Whether the lock model (and, for some models, its firmware version) supports the new sensor command.
    @JvmStatic
    fun isSupportNewSensorCmd(bluetoothBean: BluetoothBean): Boolean {
        // One clause here bounds the firmware from both sides. PGD688FNC qualifies only when
        // support_V1_01_52() is true and support_V2_00_00() is false, so a bean passing both
        // checks is rejected by that clause. The parentheses around it and around the PGD829AFN
        // clause do not change the grouping, since && already binds first. PGD679LZ and PGD679DZ
        // defer to DeviceVersionManager.isNewSensorVersion(bean), which is reached only after
        // their model test passes. Example: a PGD829AFN bean is accepted when
        // greaterEqualVersion("6.03.54") returns true. Otherwise evaluation continues through the
        // remaining ungated models, such as PGD899 and PGD898DS.
        return bluetoothBean.isPGD728FN() && bluetoothBean.support_V1_05_00() ||
                bluetoothBean.isPGD798() && bluetoothBean.support_V2_00_14() ||
                bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_05_00() ||
                (bluetoothBean.isPGD688FNC() && bluetoothBean.support_V1_01_52() && !bluetoothBean.support_V2_00_00()) ||
                bluetoothBean.isPGD228FN() && bluetoothBean.greaterEqualVersion("3.01.03") ||
                bluetoothBean.isPGD7Y() && bluetoothBean.support_V2_02_21() ||bluetoothBean.isPGD7A() && bluetoothBean.support_V2_02_21() ||
                bluetoothBean.isPGD679() &&bluetoothBean.support_V3_09_12() ||
                bluetoothBean.isPGD698L() && bluetoothBean.support_V3_09_05() ||
                bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_32() ||
                bluetoothBean.isPGD698D() && bluetoothBean.support_V3_09_05() ||
                bluetoothBean.isPGD7YA() ||
                bluetoothBean.isPGD238L() && bluetoothBean.support_V3_00_64() ||
                bluetoothBean.isPGD898() ||
                bluetoothBean.isPGD798C() && bluetoothBean.support_V2_00_14() ||
                bluetoothBean.isPGD798NV() ||
                bluetoothBean.isPGD228FNC() && bluetoothBean.support_V1_00_14() ||
                bluetoothBean.isPGD899() ||
                bluetoothBean.isPGD7YW() ||
                bluetoothBean.isPGD728FNG3() && bluetoothBean.support_V1_05_00() ||
                bluetoothBean.isPGD798D() && bluetoothBean.support_V2_00_14() ||
                bluetoothBean.isPGD698LL() ||
                bluetoothBean.isPGD698DL() ||
                bluetoothBean.isPGD898D() ||
                bluetoothBean.isPGD898S() ||
                bluetoothBean.isPGD679LZ() &&  DeviceVersionManager.isNewSensorVersion(bluetoothBean) ||
                bluetoothBean.isPGD898X() ||
                bluetoothBean.isPGD897D() ||
                bluetoothBean.isPGD728FN25() ||
                bluetoothBean.isPGD899X() ||
                bluetoothBean.isPGD899G() ||
                bluetoothBean.isPGD673DA() ||
                bluetoothBean.isPGD7YFNE() ||
                bluetoothBean.isPGD679LEW() ||
                bluetoothBean.isPGD798UZ() ||
                bluetoothBean.isPGK628WH() ||
                bluetoothBean.isPGD679DZ() &&  DeviceVersionManager.isNewSensorVersion(bluetoothBean) ||
                bluetoothBean.isPGK798HK() ||
                bluetoothBean.isPGD7YFNM() ||
                (bluetoothBean.isPGD829AFN() &&  bluetoothBean.greaterEqualVersion("6.03.54")) ||
                bluetoothBean.isPGD899GR() ||
                bluetoothBean.isPGD899BR() ||
                bluetoothBean.isPGD899B() ||
                bluetoothBean.isPGD899F() ||
                bluetoothBean.isPGD898DS() ||
                bluetoothBean.isPGD679LWE3() ||
                bluetoothBean.isPGD679DWE3()

    }

}
