/*
 * Answers yes/no feature questions about a connected lock from the BluetoothBean that describes
 * it; the object holds no state of its own. Every public check runs inside run on the bean, so its
 * model predicates and version helpers read as plain calls. Each check then ORs one branch per
 * model, either the bare model test or the model test ANDed with firmware gates. The gates come in
 * three shapes: fixed support_ helpers, greaterEqualVersion or betweenVersion with literal version
 * strings, and, in isGatewayPairCmd, an extra integer the caller passes. No check calls another,
 * so callers may invoke them in any order.
 */
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

// Checks that decide which lock models support a given feature, based on the model flags
// and firmware versions of a BluetoothBean.
object BluetoothBeanManager {

    @JvmStatic
    fun isAllowLockInWelcomeMode(bluetoothBean: BluetoothBean): Boolean {
        // The short-circuiting OR stops at the first true branch, so branch order changes only
        // which helpers run, never the result. PGD798, PGD798C and PGD798D repeat the same
        // three-part gate, each part pairing a support_ check with the negation of a
        // higher-numbered one, and editing one copy leaves the other two unchanged. The K-series
        // branches pass mainBoardVersion as a second argument, while the rest use the one-argument
        // greaterEqualVersion. PGD688FNC and PGD679 are decided by the bean's own welcome-mode
        // predicates rather than by a model-and-version pair here.
        return bluetoothBean.run {
            (isPGD728F() && support_V1_05_06())
                    || (isPGD728FN() && support_V1_05_07())
                    || (isPGD798() && ((support_V2_00_71() && !support_V2_99_99()) ||
                    (support_V4_01_15() && !support_V5_00_00()) ||
                    (support_V6_00_01() && !support_V7_00_00())
                    ))
                    || (isPGD6S() && support_V4_00_10())
                    || (isPGD728FNP() && support_V1_05_00())
                    || isPGD688FNCAllowLockInWelcomeMode()
                    || isPGD679AllowLockInWelcomeMode()
                    || (isPGD698L() && greaterEqualVersion("3.11.01"))
                    || (isPGD698D() && greaterEqualVersion("3.11.01"))
                    || (isPGD688NC() && greaterEqualVersion("1.00.64"))
                    || (isPGD798C() && ((support_V2_00_71() && !support_V2_99_99()) ||
                    (support_V4_01_15() && !support_V5_00_00()) ||
                    (support_V6_00_01() && !support_V7_00_00())
                    ))
                    || (isPGD798NV() && support_V6_00_15() && !support_V7_00_00())
                    || (isPGD628FNC() && greaterEqualVersion("2.02.04"))
                    || (isPGD728FNC() && greaterEqualVersion("2.01.22"))
                    || (isPGD238T() && greaterEqualVersion("1.01.01"))
                    || (isPGD798D() && ((support_V2_00_71() && !support_V2_99_99()) ||
                    (support_V4_01_15() && !support_V5_00_00()) ||
                    (support_V6_00_01() && !support_V7_00_00())
                    ))
                    || (isPGD698LL() && greaterEqualVersion("1.02.01"))
                    || (isPGD698DL() && greaterEqualVersion("1.02.01"))
                    || (isPGK7SWH() && greaterEqualVersion("1.00.76", mainBoardVersion))
                    || (isPGK7SWHK() && greaterEqualVersion("1.00.76", mainBoardVersion))
                    || (isPGK728WHK() && greaterEqualVersion("1.00.76", mainBoardVersion))
                    || (isPGK728WRHK() && greaterEqualVersion("1.00.76", mainBoardVersion))
                    || (isPGD673DA() && support_V1_02_10())
                    || (isPGK798HK() && greaterEqualVersion("1.00.44"))
                    || isPGI301()
                    || isPGD728FG25()
                    || isPGD728FNG25()
                    || isPGD628FG25()
                    || (isPGD728FN21() && greaterEqualVersion("1.04.14"))
                    || isPGD7AWG25()
                    || isPGD7YWG25()
                    || isPGK728RWHK2()
                    || (isPGD679LWE3() && greaterEqualVersion("5.00.53"))
                    || (isPGD679DWE3() && greaterEqualVersion("5.00.53"))
        }
    }


    @JvmStatic
    fun isForcedConfigWifi(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.run {
            // Lists the same models and the same PGD238T gate as isNeedReconnectBle, only in a
            // different order, so the two checks agree for every bean; adding a model to one list
            // without the other makes them diverge.
            isPGD628FG25()
                    || isPGD728FG25()
                    || isPGD679LEW()
                    || (isPGD238T() && greaterEqualVersion("1.01.01"))
                    || isPGD7AWG25()
                    || isPGD7YWG25()
                    || isPGK728RWHK2()
        }
    }

    @JvmStatic
    fun isNeedReconnectBle(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.run {
            // Mirrors isForcedConfigWifi model for model; the PGD238T branch is the only
            // version-gated entry in either list.
            isPGD679LEW()
                    || isPGD728FG25()
                    || isPGD628FG25()
                    || (isPGD238T() && greaterEqualVersion("1.01.01"))
                    || isPGD7AWG25()
                    || isPGD7YWG25()
                    || isPGK728RWHK2()
        }
    }

    @JvmStatic
    fun isLowPower20(bluetoothBean: BluetoothBean): Boolean {
        // Eight models are gated by firmware, with PGD7Y and PGD7A sharing support_V2_02_43 while
        // PGD7YA uses support_V2_02_46. PGD798, PGD768FNP and every model from PGD798C onward pass
        // on the model test alone.
        return bluetoothBean.run {
            (isPGD728F() && support_V1_02_93())
                    || (isPGD728FN() && support_V1_02_80())
                    || isPGD798()
                    || (isPGD7S() && support_V1_09_99())
                    || (isPGD728FNP() && support_V1_03_23())
                    || isPGD768FNP()
                    || (isPGD7Y() && support_V2_02_43())
                    || (isPGD7A() && support_V2_02_43())
                    || (isPGD728FNPU() && support_V1_00_10())
                    || (isPGD7YA() && support_V2_02_46())
                    || isPGD798C()
                    || isPGD798NV()
                    || isPGD768NP()
                    || isPGD768FNPU()
                    || isPGD728FNC()
                    || isPGD7YW()
                    || isPGD768NPU()
                    || isPGD728FNG3()
                    || isPGD798D()
                    || isPGD798UZ()
                    || isPGD7YFNE()
                    || isPGK798HK()
                    || isPGD768FNU()
                    || isPGD768NU()
                    || isPGD7YFNM()
                    || isPGD728FN21()
                    || isPGD7SN()
        }
    }

    @JvmStatic
    fun isSelfChecked(bluetoothBean: BluetoothBean): Boolean {
        // Gates use model-specific helpers: support798_V1_08_54 for PGD798, PGD798C and PGD798NV,
        // and support7Y_V2_02_40 for PGD7Y and PGD7A. The PGD728 and PGD768 variants share
        // support_V1_02_36, and PGD728FNPU alone uses support_V1_00_01. PGD798D, PGD7YA and the
        // PGK lines carry no gate and pass on the model test alone.
        return bluetoothBean.run {
            (isPGD728F() && support_V1_02_36())
                    || (isPGD728FN() && support_V1_02_36())
                    || (isPGD798() && support798_V1_08_54())
                    || (isPGD728FNP() && support_V1_02_36())
                    || (isPGD768FNP() && support_V1_02_36())
                    || (isPGD7Y() && support7Y_V2_02_40())
                    || (isPGD7A() && support7Y_V2_02_40())
                    || (isPGD728FNPU() && support_V1_00_01())
                    || (isPGD7YA())
                    || (isPGD798C() && support798_V1_08_54())
                    || (isPGD798NV() && support798_V1_08_54())
                    || (isPGD768NP() && support_V1_02_36())
                    || (isPGD768FNPU() && support_V1_02_36())
                    || (isPGD728FNC())
                    || (isPGD7YW())
                    || (isPGD768NPU() && support_V1_02_36())
                    || (isPGD728FNG3())
                    || isPGD798D()
                    || (isPGK7SWH())
                    || (isPGK7SWHK())
                    || (isPGK728WHK())
                    || isPGK728WRHK()
                    || isPGD728FN25()
                    || isPGD7YFNE()
                    || isPGD798UZ()
                    || isPGK798HK()
                    || (isPGD768FNU() && support_V1_02_36())
                    || (isPGD768NU() && support_V1_02_36())
                    || (isPGD7YFNM())
                    || (isPGK728WKL())
                    || (isPGD728FG25())
                    || (isPGD728FNG25())
                    || (isPGD728FN21())
                    || (isPGD7AWG25())
                    || (isPGD7YWG25())
                    || (isPGK728RWHK2())
        }
    }

    @JvmStatic
    fun isAllowLockPgButtonInWelcomeMode(bluetoothBean: BluetoothBean): Boolean {
        // Three PGK models are bounded on both sides through betweenVersion with the same pair of
        // literals, whereas PGK798HK, PGD728FG25 and PGD238T have only a lower bound. The PGD238T
        // literal here, 1.01.02, differs from the 1.01.01 used for that model in the welcome-mode,
        // Wi-Fi and reconnect checks.
        return bluetoothBean.run {
            (isPGK7SWHK() && betweenVersion("1.00.78", "3.00.00"))
                    || (isPGK728WHK() && betweenVersion("1.00.78", "3.00.00"))
                    || (isPGK728WRHK() && betweenVersion("1.00.78", "3.00.00"))
                    || (isPGK798HK() && greaterEqualVersion("1.00.44"))
                    || (isPGD728FG25() && greaterEqualVersion("1.00.10"))
                    || (isPGD238T() && greaterEqualVersion("1.01.02"))
        }
    }

    @JvmStatic
    fun isCheckDeleteSensorSuccess(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.run {
            // Most entries are unconditional; only PGD728F, PGD728FN, PGD728FNP and the PGD768
            // variants are gated, all by the same support_V1_01_14 helper.
            isPGD728()
                    || (isPGD728F() && support_V1_01_14())
                    || isPGD738()
                    || isPGD778()
                    || isPGD778F()
                    || is8Model()
                    || is6Model()
                    || isPGP1203()
                    || isPGD738F()
                    || isPGD728FC()
                    || isPGS603S()
                    || (isPGD728FN() && support_V1_01_14())
                    || isPGD728N()
                    || isPGD798()
                    || isPGD7S()
                    || (isPGD728FNP() && support_V1_01_14())
                    || (isPGD768FNP() && support_V1_01_14())
                    || isPGD7Y()
                    || isPGD7A()
                    || isPGD708()
                    || isPGD7YA()
                    || isPGD798C()
                    || isPGD798NV()
                    || (isPGD768NP() && support_V1_01_14())
                    || (isPGD768FNPU() && support_V1_01_14())
                    || isPGD728FNC()
                    || isPGD7YW()
                    || (isPGD768NPU() && support_V1_01_14())
                    || isPGD728FNG3()
                    || isPGD798D()
                    || isPGK7SWH()
                    || isPGK7SWHK()
                    || isPGK728WHK()
                    || isPGK728WRHK()
                    || isPGD897D()
                    || isPGD728FN25()
                    || isPGD899X()
                    || isPGD899G()
                    || isPGD798UZ()
                    || isPGK6SWH()
                    || isPGK628WH()
                    || isPGK798HK()
                    || (isPGD768FNU() && support_V1_01_14())
                    || (isPGD768NU() && support_V1_01_14())
                    || isPGD7YFNM()
                    || isPGD899GR()
                    || isPGD899BR()
                    || isPGD899B()
                    || isPGD899F()
        }
    }

    /**
     * Always returns false when gwv is below 91, whatever the bean, because every branch requires
     * gwv of at least 91.
     */
    @JvmStatic
    fun isGatewayPairCmd(bluetoothBean: BluetoothBean, gwv: Int): Boolean {
        // gwv is compared with fixed integer thresholds that vary by model. For PGD798, PGD798C
        // and PGD798D it must be at least 213 together with support_V4_01_03, or fall in 91..99
        // together with the V2 window. So a gwv of 95 or 213 can pass, but 150 never does. For
        // PGD798NV the trailing gwv >= 121 applies to both firmware alternatives. PGD899 needs
        // only gwv >= 121, with no firmware gate.
        return bluetoothBean.run {
            (isPGD798() && ((support_V4_01_03() && gwv >= 213) ||
                    (support_V2_00_60() && !support_V2_99_99() && gwv >= 91 && gwv < 100)
                    ))
                    || (isPGI303FC() && (support_V4_03_13()) && gwv >= 213)
                    || (isPGD698L() && support_V3_10_12() && gwv >= 213)
                    || (isPGD698D() && support_V3_10_12() && gwv >= 213)
                    || (isPGD898() && (support_V2_01_88()) && gwv >= 213)
                    || (isPGD798C() && ((support_V4_01_03() && gwv >= 213) ||
                    (support_V2_00_60() && !support_V2_99_99() && gwv >= 91 && gwv < 100)
                    ))
                    || (isPGD798NV() && ((support_V4_01_50()) ||
                    (support_V2_01_80() && !support_V2_99_99())) && gwv >= 121
                    )
                    || (isPGD899() && gwv >= 121)
                    || (isPGD798D() && ((support_V4_01_03() && gwv >= 213) ||
                    (support_V2_00_60() && !support_V2_99_99() && gwv >= 91 && gwv < 100)
                    ))
                    || (isPGD898D() && support_V3_01_93() && gwv >= 121)
                    || (isPGD898S() && (support_V2_01_88()) && gwv >= 213)

        }
    }

    /**
     * Rain-mode support for PGD688FNC firmware is true inside the betweenVersion window of the two
     * literals, or whenever support_V2_00_00 holds. As a private extension on BluetoothBean, it
     * reads the bean's helpers directly without run and is visible only inside this object.
     */
    private fun BluetoothBean.isPGD688FNCSupportRainMode(): Boolean {
        return betweenVersion("1.00.35", "1.01.52") || support_V2_00_00()
    }

    @JvmStatic
    fun isSupport103OTA(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.run {
            // Membership alone decides the result; no branch checks firmware, so a listed model
            // qualifies at any version.
            isPGD679()
                    || isPGD698L()
                    || isPGD698D()
                    || isPGD898()
                    || isPGD899()
                    || isPGD698LL()
                    || isPGD698DL()
                    || isPGD898D()
                    || isPGD898S()
                    || isPGD679LZ()
                    || isPGD898X()
                    || isPGD897D()
                    || isPGD899X()
                    || isPGK6SWH()
                    || isPGD673DA()
                    || isPGD899G()
                    || isPGD679LEW()
                    || isPGK628WH()
                    || isPGD679DZ()
                    || isPGK798HK()
                    || isPGD728FNG25()
                    || isPGD728FG25()
                    || isPGK7SWHK()
                    || isPGK728WHK()
                    || isPGK728WRHK()
                    || isPGD899GR()
                    || isPGD899BR()
                    || isPGD899B()
                    || isPGD628FG25()
                    || isPGK728RWHK2()
                    || isPGD899F()
                    || isPGD898DS()
                    || (isPGD679LWE3() )
                    || (isPGD679DWE3())
        }
    }

    @JvmStatic
    fun isSupport146Cmd(bluetoothBean: BluetoothBean): Boolean {
        // PGI303FC and PGI302W share the support_V4_02_75 gate, PGV528 uses support_V2_02_91, and
        // PGI301 passes unconditionally. Compared with isSupport148Cmd, this list adds the three
        // PGI models and lacks PGD728FN21.
        return bluetoothBean.run {
            (isPGI303FC() && support_V4_02_75())
                    || (isPGI302W() && support_V4_02_75())
                    || (isPGV528() && support_V2_02_91())
                    || isPGK7SWH()
                    || isPGK7SWHK()
                    || isPGK728WHK()
                    || isPGK728WRHK()
                    || isPGK6SWH()
                    || isPGK628WH()
                    || isPGK798HK()
                    || isPGD899G()
                    || isPGD628FG25()
                    || isPGK728WKL()
                    || isPGD728FG25()
                    || isPGD728FNG25()
                    || isPGI301()
                    || isPGD7AWG25()
                    || isPGD7YWG25()
                    || isPGD899GR()
                    || isPGD899BR()
                    || isPGD899B()
                    || isPGK728RWHK2()
                    || isPGD899F()
        }
    }

    @JvmStatic
    fun isSupport148Cmd(bluetoothBean: BluetoothBean): Boolean {
        // PGV528 needs support_V2_03_01 here, a different helper from its support_V2_02_91 gate
        // for the 146 command, so the 146 and 148 answers for a PGV528 depend on different
        // helpers.
        return bluetoothBean.run {
            (isPGV528() && support_V2_03_01())
                    || isPGK7SWH()
                    || isPGK7SWHK()
                    || isPGK728WHK()
                    || isPGK728WRHK()
                    || isPGK6SWH()
                    || isPGK628WH()
                    || isPGK798HK()
                    || isPGD899G()
                    || isPGD628FG25()
                    || isPGK728WKL()
                    || isPGD728FG25()
                    || isPGD728FNG25()
                    || isPGD728FN21()

                    || isPGD7AWG25()
                    || isPGD7YWG25()
                    || isPGD899GR()
                    || isPGD899BR()
                    || isPGD899B()
                    || isPGK728RWHK2()
                    || isPGD899F()
        }
    }

    @JvmStatic
    fun isLockSupportMatter(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.run {
            // A model list with no firmware gate, so every listed model, PGD728FN and PGD7S
            // included, qualifies whatever its version.
            isPGD228FN() ||
                    isPGD228FNC() ||
                    isPGD238L() ||
                    isPGD628FN() ||
                    isPGD628FNC() ||
                    isPGD679() ||
                    isPGD678FS() ||
                    isPGD728FN() ||
                    isPGD728FNC() ||
                    isPGD728FNPU() ||
                    isPGD728FNP() ||
                    isPGD688FN() ||
                    isPGD688FNC() ||
                    isPGD688NC() ||
                    isPGD6S() ||
                    isPGD7S () ||
                    isPGD7SN()||
                    isPGD7Y () ||
                    isPGD7YW() ||
                    isPGD7A() ||
                    isPGD829AFN()
        }
    }

    /**
     * 是否支持锁内配网
     */
    @JvmStatic
    fun isPairGateway(bluetoothBean: BluetoothBean): Boolean {
        // Close to isGatewayPairCmd without the gwv argument, but not identical. PGD798, PGD798C
        // and PGD798D use greaterEqualVersion with a 4.01.03 literal instead of support_V4_01_03
        // and drop the V2 window. PGD798NV keeps only support_V4_01_50, PGD698LL and PGD898DS are
        // added, and PGD899 is absent. Edits to one of the two lists do not carry over to the
        // other.
        return bluetoothBean.run {
            (isPGD798() && greaterEqualVersion("4.01.03"))
                    || (isPGI303FC() && (support_V4_03_13()))
                    || (isPGD698L() && greaterEqualVersion("3.10.12"))
                    || (isPGD698D() && greaterEqualVersion("3.10.12"))
                    || (isPGD898() && (support_V2_01_88()))
                    || (isPGD798C() && greaterEqualVersion("4.01.03"))
                    || (isPGD798NV() && ((support_V4_01_50())))
                    || (isPGD798D() && greaterEqualVersion("4.01.03"))
                    || (isPGD698LL() && greaterEqualVersion("1.04.01"))
                    || (isPGD898D() && (support_V3_01_93()))
                    || (isPGD898S() && (support_V2_01_88()))
                    || (isPGD898DS() && (support_V3_01_93()))
        }
    }

}
