/*
 * Answers, for one BluetoothBean, whether its lock offers lap support, lock setting option 2, the
 * 120-entry device log or Matter. Each function is a predicate that calls the bean's model tests
 * and version tests and joins their answers with boolean operators. The object has no fields, so
 * calls can be made in any order and repeated. Most clauses pair a model test with a version test,
 * while some models qualify on the model test alone. The four lists are kept apart, so passing one
 * function does not mean passing another. @JvmStatic lets Java callers write
 * BluetoothBeanManager.isSupportLap(bean) instead of going through INSTANCE.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean

// Checks that decide which feature sets a Bluetooth device supports, such as lap, lock settings,
// logging and Matter.
object BluetoothBeanManager {
    /**
     * Returns true when the bean matches one listed model and, where its clause has one, that
     * model's version test also passes. Models written without a second test, such as PGD688FNC,
     * PGD899 or PGA349, qualify on the model test alone. Several models share one version test
     * rather than having their own: the PGD829 variants all use support829AF_V3_03_05, and the
     * PGD768 and PGD728FNP variants use support_V1_02_17. To add a model, append one more clause
     * here; none of the other three functions picks it up, so each list that should accept it
     * needs its own clause.
     */
    @JvmStatic
    fun isSupportLap(bluetoothBean: BluetoothBean): Boolean {
        // The || chain short-circuits: clauses run top to bottom, and the first that yields true
        // ends the evaluation, so later model and version methods are not called. Within a clause,
        // && also short-circuits, so a version test only runs for a bean whose model test passed.
        // Example: for a PGD728F bean whose support728F_V1_02_03 returns false, its own clause
        // gives false. The walk then goes on through the remaining clauses, and the result is
        // false unless some later model test also accepts that bean.
        return (bluetoothBean.isPGD728() && bluetoothBean.support728_V1_09_63())
                || (bluetoothBean.isPGD728F() && bluetoothBean.support728F_V1_02_03())
                || (bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD628F() && bluetoothBean.support628F_V1_02_37())
                || (bluetoothBean.isPGD628() && bluetoothBean.support628_V1_01_16())
                || (bluetoothBean.isPGD688() && bluetoothBean.support688_V0_00_16())
                || (bluetoothBean.isPGD688F() && bluetoothBean.support688F_V0_00_13())
                || (bluetoothBean.isPGD688C() && bluetoothBean.support688C_V0_00_17())
                || (bluetoothBean.isPGD688FC() && bluetoothBean.support688FC_V1_00_33())
                || (bluetoothBean.isPGD628A() && bluetoothBean.support628A_V1_01_16())
                || (bluetoothBean.isPGD628FN() && bluetoothBean.support628FN_V1_02_42())
                || (bluetoothBean.isPGD778F() && bluetoothBean.support_V1_02_17())
                || (bluetoothBean.isPGD728FN() && bluetoothBean.support_V1_02_17())
                || (bluetoothBean.isPGD829AFN() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD829AFHK() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD869FNHK() && bluetoothBean.support869HK_V3_03_02())
                || (bluetoothBean.isPGD829KNF() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V0_00_32())
                || (bluetoothBean.isPGD798() && bluetoothBean.support798_V1_08_50())
                || (bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD688FN() && bluetoothBean.support688FC_V1_00_33())
                || (bluetoothBean.isPGD7S() && bluetoothBean.support7S_V1_09_62())
                || (bluetoothBean.isPGD6S() && bluetoothBean.support6S_V1_01_18())
                || (bluetoothBean.isPGD628FA01() && bluetoothBean.support628FA01_V1_02_06())
                || (bluetoothBean.isPGD688FA01() && bluetoothBean.support688FA01_V1_02_06())
                || (bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_02_17())
                || (bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_02_17())
                || bluetoothBean.isPGD688FNC()
                || bluetoothBean.isPGD668FN()
                || bluetoothBean.isPGD668FNC()
                || bluetoothBean.isPGI302FC()
                || (bluetoothBean.isPGD228FN() && bluetoothBean.support688F_V0_00_13())
                || (bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_01_18())
                || bluetoothBean.isPGI303FC()
                || (bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V3_03_05())
                || bluetoothBean.isPGD7Y()
                || bluetoothBean.isPGD7A()
                || (bluetoothBean.isPGI302FC() && bluetoothBean.support302FC_v1_08_50())
                || (bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD869FNUS() && bluetoothBean.support869HK_V3_03_02())
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_01_18())
                || (bluetoothBean.isPGI302W() && bluetoothBean.support302FC_v1_08_50())
                || (bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V3_03_05())
                || (bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V3_03_05())
                || bluetoothBean.isPGD679()
                || bluetoothBean.isPGD698L()
                || (bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_02())
                || (bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC()
                || bluetoothBean.isPGD698D()
                || bluetoothBean.isPGD7YA()
                || bluetoothBean.isPGD898()
                || (bluetoothBean.isPGD798C() && bluetoothBean.support798_V1_08_50())
                || (bluetoothBean.isPGD798NV() && bluetoothBean.support798_V1_08_50())
                || bluetoothBean.isPGD228FNC()
                || (bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_02_17())
                || bluetoothBean.isPGD238L()
                || (bluetoothBean.isPGD768FNPU() && bluetoothBean.support_V1_02_17())
                || bluetoothBean.isPGD899()
                || bluetoothBean.isPGD688NC()
                || bluetoothBean.isPGD628FNC()
                || bluetoothBean.isPGD728FNC()
                || bluetoothBean.isPGA349()
                || bluetoothBean.isPGD238T()
                || bluetoothBean.isPGD7YW()
                || (bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_02_17())
                || bluetoothBean.isPGA350()
                || bluetoothBean.isPGD728FNG3()
                || bluetoothBean.isPGD798D()
                || bluetoothBean.isPGD698LL()
                || bluetoothBean.isPGD698DL()
                || bluetoothBean.isPGD898D()
                || bluetoothBean.isPGD898S()
                || bluetoothBean.isPGD679LZ()
                || bluetoothBean.isPGD898X()
                || bluetoothBean.isPGK7SWH()
                || bluetoothBean.isPGK7SWHK()
                || bluetoothBean.isPGK728WHK()
                || bluetoothBean.isPGK728WRHK()
                || bluetoothBean.isPGD829A()
                || bluetoothBean.isPGD897D()
                || bluetoothBean.isPGD728FN25()
                || bluetoothBean.isPGD899X()
                || bluetoothBean.isPGD899G()
                || bluetoothBean.isPGK6SWH()
                || bluetoothBean.isPGD7YFNE()
                || bluetoothBean.isPGD679LEW()
                || bluetoothBean.isPGD673DA()
                || bluetoothBean.isPGD798UZ()
                || bluetoothBean.isPGK628WH()
                || bluetoothBean.isPGD679DZ()
                || bluetoothBean.isPGK798HK()
                || (bluetoothBean.isPGD768FNU() && bluetoothBean.support_V1_02_17())
                || (bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_02_17())
                || bluetoothBean.isPGD7YFNM()
                || bluetoothBean.isPGD628FG25()
                || bluetoothBean.isPGK728WKL()
                || bluetoothBean.isPGD728FG25()
                || bluetoothBean.isPGD728FNG25()
                || bluetoothBean.isPGD728FN21()
                || bluetoothBean.isPGI301()
                || bluetoothBean.isPGD7SN()
                || bluetoothBean.isPGD7AWG25()
                || bluetoothBean.isPGD7YWG25()
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGK728RWHK2()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()
    }

    /**
     * 智能鎖設置選項2
     */
    @JvmStatic
    fun isSupportLockSetting2(bluetoothBean: BluetoothBean): Boolean {
        // Has the same OR-of-clauses shape as isSupportLap but its own model list and its own
        // version tests, so the two answers can differ for one bean. PGD728, for example, is gated
        // by support728_V1_09_38 here and by support728_V1_09_63 for lap. PGD738, PGS603S and
        // PGP1203 appear only here, while PGA349, PGA350 and PGI301 appear only in the lap list.
        // Some models reuse another model's test: PGD7S and PGD708 use support728_V1_09_38, PGD6S
        // uses support628_V1_00_92, and PGD228FN uses support688F_V0_00_12. Changing the gate for
        // one model therefore means changing only its clause here, not the shared method, since
        // other clauses still call that method.
        return (bluetoothBean.isPGD728() && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD728F() && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD628F() && bluetoothBean.support628F_V1_02_09())
                || bluetoothBean.isPGD738()
                || (bluetoothBean.isPGD628() && bluetoothBean.support628_V1_00_92())
                || (bluetoothBean.isPGD688F() && bluetoothBean.support688F_V0_00_12())
                || bluetoothBean.isPGD688C()
                || bluetoothBean.isPGD688FC()
                || (bluetoothBean.isPGD778() && bluetoothBean.support778_V1_09_38())
                || bluetoothBean.isPGD738F()
                || bluetoothBean.isPGD628FS()
                || (bluetoothBean.isPGD778F() && bluetoothBean.support778F_V1_01_51())
                || bluetoothBean.isPGD728FC()
                || bluetoothBean.isPGS603S()
                || bluetoothBean.isPGD829BF()
                || bluetoothBean.isPGP1203()
                || bluetoothBean.isPGD829AFN()
                || bluetoothBean.isPGD829AFHK()
                || bluetoothBean.isPGD869FNHK()
                || bluetoothBean.isPGD628FN()
                || (bluetoothBean.isPGD728FN() && bluetoothBean.support728FN_V1_01_51())
                || bluetoothBean.isPGD829KNF()
                || (bluetoothBean.isPGD628A() && bluetoothBean.support628A_V1_00_93())
                || (bluetoothBean.isPGD528F() && bluetoothBean.support528F_V1_02_33())
                || (bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V0_00_21())
                || (bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD688FN() && bluetoothBean.support688F_V0_00_12())
                || (bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V2_02_76())
                || bluetoothBean.isPGD798()
                || (bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD6S() && bluetoothBean.support628_V1_00_92())
                || bluetoothBean.isPGD728FA01()
                || bluetoothBean.isPGD688FA01()
                || (bluetoothBean.isPGD829FAB1() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD829KA01() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD688FNC()
                || bluetoothBean.isPGD668FN()
                || bluetoothBean.isPGD668FNC()
                || bluetoothBean.isPGI302FC()
                || (bluetoothBean.isPGD228FN() && bluetoothBean.support688F_V0_00_12())
                || (bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_00_93())
                || bluetoothBean.isPGI303FC()
                || (bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V2_02_76())
                || bluetoothBean.isPGD7Y()
                || bluetoothBean.isPGD7A()
                || (bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD708() && bluetoothBean.support728_V1_09_38())
                || bluetoothBean.isPGD869FNUS()
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_00_93())
                || bluetoothBean.isPGI302W()
                || (bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V2_02_76())
                || (bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V2_02_76())
                || bluetoothBean.isPGD679()
                || bluetoothBean.isPGD698L()
                || (bluetoothBean.isPGV528() && bluetoothBean.support_V1_00_02())
                || (bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC()
                || bluetoothBean.isPGD698D()
                || bluetoothBean.isPGD7YA()
                || bluetoothBean.isPGD898()
                || bluetoothBean.isPGD798C()
                || bluetoothBean.isPGD798NV()
                || bluetoothBean.isPGD228FNC()
                || (bluetoothBean.isPGD768NP() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD238L()
                || (bluetoothBean.isPGD768FNPU() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD899()
                || bluetoothBean.isPGD688NC()
                || bluetoothBean.isPGD628FNC()
                || bluetoothBean.isPGD728FNC()
                || bluetoothBean.isPGD238T()
                || bluetoothBean.isPGD7YW()
                || (bluetoothBean.isPGD768NPU() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD728FNG3()
                || bluetoothBean.isPGD798D()
                || bluetoothBean.isPGD698LL()
                || bluetoothBean.isPGD698DL()
                || bluetoothBean.isPGD898D()
                || bluetoothBean.isPGD898S()
                || bluetoothBean.isPGD679LZ()
                || bluetoothBean.isPGD898X()
                || bluetoothBean.isPGK7SWH()
                || bluetoothBean.isPGK7SWHK()
                || bluetoothBean.isPGK728WHK()
                || bluetoothBean.isPGK728WRHK()
                || bluetoothBean.isPGD829A()
                || bluetoothBean.isPGD897D()
                || bluetoothBean.isPGD728FN25()
                || bluetoothBean.isPGD899X()
                || bluetoothBean.isPGD899G()
                || bluetoothBean.isPGK6SWH()
                || bluetoothBean.isPGD679LEW()
                || bluetoothBean.isPGD673DA()
                || bluetoothBean.isPGD798UZ()
                || bluetoothBean.isPGK628WH()
                || bluetoothBean.isPGD679DZ()
                || bluetoothBean.isPGK798HK()
                || (bluetoothBean.isPGD768FNU() && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768NU() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD7YFNM()
                || bluetoothBean.isPGD628FG25()
                || bluetoothBean.isPGK728WKL()
                || bluetoothBean.isPGD728FG25()
                || bluetoothBean.isPGD728FNG25()
                || bluetoothBean.isPGD728FN21()
                || bluetoothBean.isPGD7SN()
                || bluetoothBean.isPGD7AWG25()
                || bluetoothBean.isPGD7YWG25()
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGK728RWHK2()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()
    }

    /**
     * 設備日志功能支持(120條)
     */
    @JvmStatic
    fun isSupportLog120(bluetoothBean: BluetoothBean): Boolean {
        // Kotlin's && binds tighter than ||, so unbracketed lines such as isPGD679() &&
        // support_V3_09_15() still act as one clause each. The PGD6S clause reads as
        // (support869HK_V3_03_01 && !support_V4_00_00) || support_V4_00_05. A bean that passes the
        // first test and fails the second qualifies. A bean that passes the second test but fails
        // the third does not, whatever the first says. Any bean that passes the third qualifies.
        // The PGD688FNC clause likewise needs support_V1_00_55 true and support_V1_01_52 false, so
        // a bean that passes both is rejected. PGD628FN, PGD688FN, PGD679LZ and PGD679DZ hand
        // their version decision to DeviceVersionManager, and the two PGD679 variants share
        // supportLog120Version679Z.
        return (bluetoothBean.isPGD628FN() && DeviceVersionManager.supportLog120Version628FN(bluetoothBean))
                || (bluetoothBean.isPGD688FN() && DeviceVersionManager.supportLog120Version688FN(bluetoothBean))
                || (bluetoothBean.isPGD6S() && (bluetoothBean.support869HK_V3_03_01() && !bluetoothBean.support_V4_00_00() || bluetoothBean.support_V4_00_05()))
                || bluetoothBean.isPGD688FNC() && (bluetoothBean.support_V1_00_55() && !bluetoothBean.support_V1_01_52())
                || bluetoothBean.isPGD679() && bluetoothBean.support_V3_09_15()
                || bluetoothBean.isPGD698L() && bluetoothBean.support_V3_09_05()
                || bluetoothBean.isPGD698D() && bluetoothBean.support_V3_09_05()
                || bluetoothBean.isPGD688NC() && bluetoothBean.support_V1_00_64()
                || bluetoothBean.isPGD238L() && bluetoothBean.support_V3_00_66()
                || bluetoothBean.isPGD898() && bluetoothBean.support_V2_01_52()
                || bluetoothBean.isPGD228FNC() && bluetoothBean.support_V1_01_08()
                || bluetoothBean.isPGD899()
                || bluetoothBean.isPGD238T()
                || bluetoothBean.isPGD698LL()
                || bluetoothBean.isPGD698DL()
                || bluetoothBean.isPGD898D()
                || bluetoothBean.isPGD898S()
                || bluetoothBean.isPGD679LZ() && DeviceVersionManager.supportLog120Version679Z(bluetoothBean)
                || bluetoothBean.isPGD898X()
                || bluetoothBean.isPGD897D()
                || bluetoothBean.isPGD679LEW()
                || bluetoothBean.isPGD899X()
                || bluetoothBean.isPGD899G()
                || bluetoothBean.isPGD673DA()
                || bluetoothBean.isPGD679DZ() && DeviceVersionManager.supportLog120Version679Z(bluetoothBean)
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()
    }

    /**
     * Matter是否支持
     */
    @JvmStatic
    fun isSupportMatter(bluetoothBean: BluetoothBean): Boolean {
        // Every branch of this when yields true, so it works as an OR of its conditions. They are
        // tried top to bottom until one holds, and else gives false. Most branches compare the
        // bean's version with a per-model string through greaterEqualVersion, so moving one
        // model's threshold is a one-line edit to its literal. PGD238L, PGD628FN and PGD679FN
        // instead hand the whole decision to their own methods on the bean, so their thresholds
        // are not visible here. This list is separate from the lap and lock-setting lists:
        // PGD679FN is checked here, for example, but neither of those functions checks it.
        return when {
            // PGD228FN
            bluetoothBean.isPGD228FN() && bluetoothBean.greaterEqualVersion("3.00.62") -> true
            //PGD228FNC
            bluetoothBean.isPGD228FNC() && bluetoothBean.greaterEqualVersion("1.04.02") -> true
            //PGD238L
            bluetoothBean.isPGD238LSupportMatter() -> true

            //PGD628FN
            bluetoothBean.isPGD628FNSupportMatter() -> true
            //PGD628FNC
            bluetoothBean.isPGD628FNC() && bluetoothBean.greaterEqualVersion("2.02.03") -> true
            //PGD679FN
            bluetoothBean.isPGD679FNSupportMatter() -> true

            //PGD678FS
            bluetoothBean.isPGD678FS() && bluetoothBean.greaterEqualVersion("4.01.38") -> true
            // PGD728FN
            bluetoothBean.isPGD728FN() && bluetoothBean.greaterEqualVersion("1.03.08") -> true
            //PGD728FNC
            bluetoothBean.isPGD728FNC() && bluetoothBean.greaterEqualVersion("2.01.22") -> true
            // PGD728FNPU
            bluetoothBean.isPGD728FNPU() && bluetoothBean.greaterEqualVersion("1.04.03") -> true
            //PGD728FNP
            bluetoothBean.isPGD728FNP() && bluetoothBean.greaterEqualVersion("1.05.05") -> true
            // PGD688FN
            bluetoothBean.isPGD688FN() && bluetoothBean.greaterEqualVersion("4.03.06") -> true
            //PGD688FNC
            bluetoothBean.isPGD688FNC() && bluetoothBean.greaterEqualVersion("1.00.53") -> true
            //PGD688NC
            bluetoothBean.isPGD688NC() && bluetoothBean.greaterEqualVersion("1.00.62") -> true
            //PGD6S
            bluetoothBean.isPGD6S() && bluetoothBean.greaterEqualVersion("4.00.07") -> true
            //PGD7S
            bluetoothBean.isPGD7S() && bluetoothBean.greaterEqualVersion("3.10.17") -> true
            // PGD7SN uses the same threshold string as PGD7S but has its own branch, so either
            // literal can be changed without touching the other model.
            bluetoothBean.isPGD7SN() && bluetoothBean.greaterEqualVersion("3.10.17") -> true

            //PGD7Y
            bluetoothBean.isPGD7Y() && bluetoothBean.greaterEqualVersion("2.02.72") -> true

            //PGD7YW
            bluetoothBean.isPGD7YW() && bluetoothBean.greaterEqualVersion("2.02.63") -> true

            //PGD7A
            bluetoothBean.isPGD7A() && bluetoothBean.greaterEqualVersion("2.02.73") -> true

            // Because every branch returns true, a new model's branch only has to come before
            // else. Where it sits among the others does not change which value a matching bean
            // gets.
            bluetoothBean.isPGD829AFN() && bluetoothBean.greaterEqualVersion("5.03.71") -> true  // PGD829AFN

            // PGD899F has no version condition, so any bean its model test accepts reports Matter
            // support whatever its version.
            bluetoothBean.isPGD899F() -> true

            else -> false
        }
    }
}
