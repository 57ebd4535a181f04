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
import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.config.LockerConfig

/*
 * Answers feature-support questions for a lock described by a BluetoothBean. Each function returns
 * true when the bean's model flag is one of a listed set, and often also needs a firmware version
 * check on the same bean. The functions keep no state and do not depend on each other. They read
 * only the bean, the Wi-Fi version stored in LockerConfig for its uuid, and DeviceVersionManager's
 * version checks, so they can be called in any order and any number of times. In every expression
 * && binds tighter than ||, so each model flag pairs only with the version calls that follow it,
 * up to the next ||.
 */
/*
 * Answers yes-or-no feature questions about a connected lock, each from a BluetoothBean alone,
 * with no state kept between calls. Every predicate runs inside bluetoothBean.run, so the model
 * checks (isPGD…, isPGK…, isPGI…, isPGA…, isPGS…, isPGV…) and the version checks (support…,
 * betweenVersion, greaterEqualVersion) are all calls on that same bean. Clauses are joined with
 * ||, so evaluation stops at the first clause that holds and returns true. If no clause holds, the
 * result is false. Because each clause pairs a model check with its own version check, a given
 * firmware version can give different answers for different models.
 */
/*
 * Turns a BluetoothBean's own model and firmware checks into yes-or-no answers about which device
 * features it supports. Each public method stands alone and reads only the bean it is given.
 * Inside with(bluetoothBean) the model tests run on the bean as receiver, and Kotlin stops each
 * chain at the first true term. A model paired with && is not enough on its own: its version test
 * must also pass. The methods share no state and need no call order, and @JvmStatic lets Java
 * callers reach them as static methods of BluetoothBeanManager.
 */
/*
 * Answers yes/no feature questions about a lock described by a BluetoothBean. Each method is a
 * single boolean expression that combines the bean's model flags (the isPG… properties) with its
 * version checks (support…() and betweenVersion). The object keeps no state that the methods read,
 * so they can be called in any order and any number of times; the answer depends only on the bean
 * passed in. Each feature keeps its own list of models, so a new model must be added separately to
 * every method that should report true for it.
 */
/*
 * Answers, for one BluetoothBean, whether its lock offers lap support, lock setting option 2, the
 * 120-entry device log or Matter. Each function is a predicate that calls the bean's model tests
 * and version tests and joins their answers with boolean operators. The object has no fields, so
 * calls can be made in any order and repeated. Most clauses pair a model test with a version test,
 * while some models qualify on the model test alone. The four lists are kept apart, so passing one
 * function does not mean passing another. @JvmStatic lets Java callers write
 * BluetoothBeanManager.isSupportLap(bean) instead of going through INSTANCE.
 */
/*
 * Decides, from a BluetoothBean's model flags and firmware version checks, whether the device
 * supports three features: the new e-badge, the new lock, and the new OAC. Each check is its own
 * pure Boolean expression over the bean. They share no state, call one another in no way, and may
 * run in any order. @JvmStatic lets Java callers use them as static methods on
 * BluetoothBeanManager. Each model's support is set per feature. For example, isPGD238T passes all
 * three checks with no version test, isPGD728 can pass the lock and OAC checks but not the e-badge
 * check, and isVirtualKeyboard passes only the OAC check.
 */
/*
 * Decides, for one lock described by a BluetoothBean, whether the app should use four newer
 * features: the new OMK flow, the new OTA upgrade flow, the new password query command and the new
 * sensor command. Each check is a single boolean expression that ORs one clause per lock model. A
 * clause is either the model test alone or that test ANDed with a firmware check on the same bean,
 * and the sensor check also consults DeviceVersionManager. The methods keep no state and never
 * call each other, so callers may invoke them in any order and as often as they like, then branch
 * on the result.
 */
/*
 * Answers yes-or-no capability questions about a lock described by a BluetoothBean, with one
 * function per feature. Each function is a single boolean expression that reads the bean's model
 * flags and, for some models, its firmware queries. The object holds no fields, so each result
 * depends only on what the bean reports. In every paired term the model flag comes first, so a
 * firmware query runs only for the model it is paired with. The model lists overlap but are not
 * the same, so a bean can pass one check and fail another; callers pick the feature by picking the
 * function.
 */
/*
 * Decides whether a lock has a feature by pairing the model tests on a BluetoothBean with firmware
 * version checks on the same bean. The object keeps no state. Each function is a single
 * short-circuiting OR chain, read left to right. It returns true at the first entry whose
 * condition holds and false when no entry matches. An entry is either a bare model test, which
 * admits every firmware of that model, or a model test joined by AND to a version check. The three
 * functions keep separate lists, so adding a model to one changes neither of the others.
 */
/*
 * Decides, for one BluetoothBean, whether a lock supports four features: random mode, reading lock
 * logs, setting the lock type, and short one-time OAC. Each method on the singleton object is a
 * single boolean expression that ORs together model checks. A model is either accepted outright or
 * accepted only when a version check on the same bean also passes. The methods share no state and
 * can be called in any order, and each reads only the bean it is given, plus DeviceVersionManager
 * in the short OAC check. The four lists are independent, so supporting a new model means adding
 * it to every list that should accept it.
 */
/*
 * Answers, for one BluetoothBean, whether each of four device capabilities is available. Each
 * answer is a single boolean expression over the bean's model flags and its firmware version
 * checks. The object holds no state of its own, so the result depends only on what the bean's
 * flags and version methods return, and the methods can be called in any order. Each method keeps
 * its own independent list. One model can therefore be allowed on its flag alone in one
 * capability, gated by a version check in another, and absent from a third. Callers pass a bean in
 * and branch on the returned flag.
 */
/*
 * Decides, for one BluetoothBean, whether the lock it describes supports a feature: the time zone
 * command, twelve fingerprints, unlock push, unrecognised fingerprint reporting or welcome mode.
 * Each check is one boolean expression inside bluetoothBean.run, so the model tests such as
 * isPGD899G() and the version tests such as support_V5_01_00() or greaterEqualVersion("1.04.00")
 * are all called on the bean itself. A clause either pairs a model with a version test, passes the
 * bean to a DeviceVersionManager check, or names the model alone when any firmware qualifies. The
 * clauses are joined by short-circuit OR, so the first match ends evaluation, and a bean that
 * matches no clause gets false.
 */
/*
 * Each function is a pure predicate that reads model flags and firmware-version checks from a
 * BluetoothBean, or takes a raw model string, and returns whether a feature applies. Nothing is
 * shared between calls, so callers may invoke them in any order and as often as they like. A model
 * flag on its own grants the feature, while a model flag joined by && to a version check grants it
 * only on firmware that the check accepts. Kotlin binds && tighter than ||, so each "model &&
 * version" pair forms one term whatever the parentheses, and evaluation stops at the first true
 * term. @JvmStatic exposes every function as a static method to Java callers.
 */
// Checks that decide which lock models support a given feature, based on the model flags
// and firmware versions of a BluetoothBean.
// Static checks that decide which device features a given Bluetooth bean supports,
// based on its model and firmware versions.
/**
 * Static checks that decide which features a Bluetooth device supports,
 * based on its model and firmware version.
 */
// Decides which device features a given BluetoothBean supports, such as auto lock, auto switch,
// battery settings, wired door sensor binding, calibration, copying fingerprints and door sensor
// detection while locked.
// Checks that decide which feature sets a Bluetooth device supports, such as lap, lock settings,
// logging and Matter.
// Feature checks that decide whether a given Bluetooth bean supports the
// newer e-badge, lock and OAC functions.
// Static checks that decide which feature sets a Bluetooth lock model supports (OAC, one-time access codes,
// fingerprint-only, RFID-only and PG flag). Each check only reads the model and firmware queries of a BluetoothBean.
// Checks, by lock model and firmware version, whether a lock supports periodic passwords,
// rain mode and the rain mode setting.
// Feature-support checks that decide whether a given Bluetooth device supports random mode,
// read lock logs, lock type settings, and short one-time OAC, based on the device model and
// its firmware version.
/**
 * Static checks that decide which Bluetooth device features a given BluetoothBean supports,
 * such as study handling, sub-admin, switch and sync lock record support.
 */
// Static checks that decide, from a device's model and firmware version,
// which features a Bluetooth device supports.
@Suppress("unused")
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
        val wifiVersion = LockerConfig.getWifiVersion(bluetoothBean.uuid)
        // For example, a PGK728WHK whose Wi-Fi check passes but whose subBoardVersion check fails
        // loses its term, and no later term names that model, so the result is false. PGD628FG25
        // uses only the one-argument check with "1.00.06", and PGK728RWHK2 qualifies on model
        // alone.
        return ((bluetoothBean.isPGK7SWHK
                && bluetoothBean.greaterEqualVersion("1.02.66", wifiVersion) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion))
                || bluetoothBean.isPGK728WHK
                && bluetoothBean.greaterEqualVersion("1.02.66", wifiVersion) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion)
                || bluetoothBean.isPGK728WRHK
                && bluetoothBean.greaterEqualVersion("1.02.66", wifiVersion) // wifi版本固件
                && bluetoothBean.greaterEqualVersion("1.00.69", bluetoothBean.subBoardVersion)
                || bluetoothBean.isPGD728FG25
                && bluetoothBean.greaterEqualVersion("1.02.66", wifiVersion) // wifi版本固件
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
     * also needs DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware to pass for the same bean. isPGD679LZ(), isPGD673DA(),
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
                    (isPGD679DZ() && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean)) ||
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
                (isPGD628FN() && DeviceVersionManager.supportsCopyFingerprintFirmware(this) ||
                        isPGD728FN() && support_V1_05_00() ||
                        isPGD829AFN() && supportV6_03_54() ||
                        isPGD798() && support798_2_00_15() && isNot_V2_99_05() ||
                        isPGD728FNP() && greaterEqualVersion("1.06.00") ||
                        isPGD688FNC() && support_V1_01_52() && !support_V2_00_00() ||
                        isPGD228FN() && greaterEqualVersion("3.01.03") || isPGI303FC() && support_V4_00_00() || isPGD7Y() && support7Y_V2_02_17() || isPGD7A() && support7Y_V2_02_17()
                        || isPGI302W() && support_V2_00_70() || isPGD679() && support_V3_09_12() || isPGD698L() && support_V3_09_05() ||  isPGV528() && support_V1_00_32()
                        || isPGD698D() && support_V3_09_05() || isPGD7YA() || isPGD238L() && support_V3_00_64() || isPGD898() || (isPGD798C() && support798_2_00_15() && isNot_V2_99_05())
                        || (isPGD798NV() && support798_2_00_15() && isNot_V2_99_05())|| (isPGD228FNC()&&support_V1_00_14()) || isPGD899() || isPGD7YW() || (isPGD728FNG3()&&support_V1_05_00())  || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S() || (isPGD679LZ() && DeviceVersionManager.supportsCopyFingerprintFirmware(this))
                        || isPGD898X() || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD7YFNE() || isPGD899X() || isPGD899G()
                        || isPGD673DA() || isPGD679LEW() || isPGD798UZ() || isPGK628WH() || (isPGD679DZ() && DeviceVersionManager.supportsCopyFingerprintFirmware(this))
                        || isPGK798HK() || isPGD7YFNM() || (isPGD628FG25() && DeviceVersionManager.supportsCopyFingerprintFirmware(this)) ||(isPGK728WKL() && DeviceVersionManager.supportsCopyFingerprintFirmware(this))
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

    /**
     * Holds the simple class name, "BluetoothBeanManager", computed once when the object is
     * initialised.
     */
    private val TAG = BluetoothBeanManager::class.java.simpleName

    /**
     * 是否支持门磁
     */
    @JvmStatic
    fun isSupportDoorSensor(bluetoothBean: BluetoothBean): Boolean {
        // Because && binds tighter than ||, each line is one term: either a bare model flag, or a
        // model flag ANDed with a version check. The result is the OR of all terms, and evaluation
        // stops at the first true term. Several models share one version check: support_V1_00_72()
        // gates 728F, 728FS, 728FNP and the 768 variants, and support829AF_V1_02_99() gates the
        // 829 FNUS/FAB1/KA01/K7F/KHT/FNHK variants. PGD829AF itself is unconditional. Example: if
        // isPGD728 is true but support728_V1_09_02() is false, that term is false, and the method
        // returns false unless some other term holds.
        return bluetoothBean.isPGD829AF
                ||  bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD728
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD728F
                || bluetoothBean.support628_V1_00_68() && bluetoothBean.isPGD628
                || bluetoothBean.support628F_V1_01_53() && bluetoothBean.isPGD628F
                || bluetoothBean.support778_V1_09_19() && bluetoothBean.isPGD778
                || bluetoothBean.support778F_V1_01_14() && bluetoothBean.isPGD778F
                || bluetoothBean.support628F_V1_01_53() && bluetoothBean.isPGD628FS
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD728FS
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD738F
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                ||  bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_00_72()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_68()
                || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD728N
                || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD798
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD7S
                || bluetoothBean.support628_V1_00_68() && bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829FAB1
                || bluetoothBean.support829AF_V1_02_99() && bluetoothBean.isPGD829KA01
                || bluetoothBean.support_V1_00_72()&& bluetoothBean.isPGD728FNP
                || bluetoothBean.support_V1_00_72() && bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_68()
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.support728_V1_09_02() && bluetoothBean.isPGD708
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_68()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V1_02_99()
                
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V1_02_99()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01()
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU  && bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||bluetoothBean.isPGD679LZ
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGK7SWH
                ||bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGD829A
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768FNU &&  bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD768NU &&  bluetoothBean.support_V1_00_72()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                ||bluetoothBean.isPGK728RWHK2
                ||  bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3

    }

    /**
     * 是否支持激活
     */
    @JvmStatic
    fun isSupportEleActive(bluetoothBean: BluetoothBean): Boolean {
        // Has the same one-term-per-line shape as the door-sensor check, but the gates differ.
        // support728_V1_09_35() gates 728, 728N, 7S and 708, and support_V1_01_49() gates 728F,
        // 728FN, 728FNP and the 768 variants. PGD728FNPU is unconditional here but version-gated
        // in isSupportDoorSensor, so the same bean can get different answers from the two methods.
        // Example: a bean with only isPGD728FNPU true returns true here whatever its version.
        // PGV528 appears here and not in the door-sensor list.
        return bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD728
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728F
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728FN
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD728N
                || bluetoothBean.isPGD798
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD7S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD778F
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD728FNP
                || bluetoothBean.support_V1_01_49() && bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.support728_V1_09_35() && bluetoothBean.isPGD708
                || bluetoothBean.isPGV528
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD768NP  && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU  && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                ||bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD899X
                || bluetoothBean.isPGD899G
                ||bluetoothBean.isPGD798UZ
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_49()
                ||bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                ||bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7SN
                || bluetoothBean.isPGD7AWG25
                ||bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGK728RWHK2
                ||   bluetoothBean.isPGD899F
    }

    /**
     * 是否支持加密模式12
     */
    @JvmStatic
    fun isSupportEncryptionMode12(bluetoothBean: BluetoothBean): Boolean {
        // Most terms are bare model flags. Two are conditional: PGI302W also needs
        // support302FC_v1_08_90(), and PGV528 also needs DeviceVersionManager.supportsEleActiveFirmware(bean) to return
        // true; otherwise those models fall through to the remaining terms. Keep new gated terms
        // on one line with && (or in parentheses) so the gate applies only to its own model.
        // PGI301 appears only in this method.
        return bluetoothBean.isPGI302FC
                || bluetoothBean.isPGI303FC
                || (bluetoothBean.isPGI302W && bluetoothBean.support302FC_v1_08_90())
                || bluetoothBean.isPGV528 && DeviceVersionManager.supportsEleActiveFirmware(bluetoothBean)
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGI301
                || bluetoothBean.isPGD7AWG25
                ||bluetoothBean.isPGD7YWG25
                ||bluetoothBean.isPGK728RWHK2
    }

    /**
     * 是否支持FR
     */
    @JvmStatic
    fun isSupportFR(bluetoothBean: BluetoothBean): Boolean {
        // Every term is a bare model flag except PGD698L and PGD698D, which also need
        // support_V2_09_05(). Example: a bean with isPGD698D true and support_V2_09_05() false
        // gives false unless another flag is true, while isPGD698LL alone gives true with no
        // version check. The blank lines inside the expression do not end it: each continuation
        // line begins with ||, so Kotlin keeps reading the same return expression.
        return bluetoothBean.isPGD829AF
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD829FAB1
                || bluetoothBean.isPGD829KA01

                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F
                || bluetoothBean.isPGD829KHT
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7
                
                || bluetoothBean.isPGD829FNHK
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD698L && bluetoothBean.support_V2_09_05()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD698D && bluetoothBean.support_V2_09_05()
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||bluetoothBean.isPGD679LZ
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGD897D
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD673DA
                ||bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGD899GR
                || bluetoothBean.isPGD899BR
                || bluetoothBean.isPGD899B
                || bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3

    }

    /**
     * 是否支持指纹特殊版本升级
     */
    @JvmStatic
    fun isSupportFingerprintSpecialModel(bluetoothBean: BluetoothBean): Boolean {
        // The earlier terms pair each model with its own version check, usually a different one
        // per model, so a model's entry cannot be copied between lines without checking its gate.
        // PGD728FN and PGD829AFN use betweenVersion with explicit dotted bounds ("1.02.92" to
        // "1.03.00", and "3.03.54" to "6.99.99"); whether the bounds themselves count depends on
        // betweenVersion. PGD679LZ and PGD679DZ need DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bean) to be true. From
        // PGD899 on, most models are accepted without any version condition. The parentheses do
        // not change the grouping; they only make each term easier to read.
        return (bluetoothBean.isPGD728F && bluetoothBean.support_V1_02_95())
                || (bluetoothBean.isPGD829AF && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD628F && bluetoothBean.support_V3_02_49())
                || (bluetoothBean.isPGD688F && bluetoothBean.support_V3_00_54())
                || (bluetoothBean.isPGD628FN && bluetoothBean.support_V3_02_57())
                || (bluetoothBean.isPGD728FN && bluetoothBean.betweenVersion("1.02.92","1.03.00"))
                || (bluetoothBean.isPGD829AFN && bluetoothBean.betweenVersion("3.03.54","6.99.99"))
                || (bluetoothBean.isPGD829AFHK && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD829KNF && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD628FC && bluetoothBean.support_V3_00_42())
                || (bluetoothBean.isPGD798 && bluetoothBean.support_V2_00_34())
                || (bluetoothBean.isPGD829FNUS && bluetoothBean.support_V3_03_54())
                || (bluetoothBean.isPGD688FN && bluetoothBean.support_V3_00_54())
                || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_03_98())
                || (bluetoothBean.isPGD688FNC && bluetoothBean.support_V3_00_53())
                ||(bluetoothBean.isPGD678FS && bluetoothBean.support_V3_01_33() )
                || (bluetoothBean.isPGI303FC && bluetoothBean.support_V1_09_60())
                ||(bluetoothBean.isPGD829K7F && bluetoothBean.support_V3_03_54())
                ||(bluetoothBean.isPGD829KHT && bluetoothBean.support_V3_03_54())
                ||(bluetoothBean.isPGD678FA01 && bluetoothBean.support_V3_01_33())
                || (bluetoothBean.isPGI302W && bluetoothBean.support_V1_09_60())
                ||(bluetoothBean.isPGD679 && bluetoothBean.support_V3_09_12())
                ||(bluetoothBean.isPGD698L && bluetoothBean.support_V3_09_05())
                ||(bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_03_98())
                || (bluetoothBean.isPGD698D && bluetoothBean.support_V3_09_05())
                ||(bluetoothBean.isPGD238L && bluetoothBean.support_V3_00_61())
                ||(bluetoothBean.isPGD798C && bluetoothBean.support_V2_00_34())
                ||(bluetoothBean.isPGD798NV&& bluetoothBean.support_V2_00_34())
                ||(bluetoothBean.isPGD898 && bluetoothBean.support_V2_01_44())
                ||(bluetoothBean.isPGD899)
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD728FNG3
                ||bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                ||bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD898D
                || bluetoothBean.isPGD898S
                ||(bluetoothBean.isPGD679LZ && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean))
                ||bluetoothBean.isPGD898X
                ||bluetoothBean.isPGK7SWH
                ||bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGD829A
                ||bluetoothBean.isPGD897D
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD899X
                ||bluetoothBean.isPGD899G
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGD679LEW
                ||bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD798UZ
                ||(bluetoothBean.isPGD679DZ && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean))
                ||bluetoothBean.isPGK798HK
                ||  bluetoothBean.isPGD899GR
                ||  bluetoothBean.isPGD899BR
                ||  bluetoothBean.isPGD899B
                ||  bluetoothBean.isPGD899F
                || bluetoothBean.isPGD898DS
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3


    }

    /**
     * 是否支持IOS 的HomeKit
     */
    @JvmStatic
    fun isSupportHomeKit(bluetoothBean: BluetoothBean): Boolean {
        // Has no version gates, so any bean whose flag is among these ten gets true. It is the
        // shortest list, made up mostly of PGK models plus PGD628FG25. Being in this list does not
        // put a model in any other method's list. For example, PGK6SWH and PGK628WH are here but
        // not in isSupportEncryptionMode12.
        return bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                ||bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD628FG25
                ||bluetoothBean.isPGK728WKL
                ||bluetoothBean.isPGK728RWHK2
    }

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
                || (bluetoothBean.isPGD679LZ && DeviceVersionManager.supportsEbadgeManagerFirmware(
            bluetoothBean
        )) || bluetoothBean.isPGK7SWH || bluetoothBean.isPGK7SWHK || bluetoothBean.isPGK728WHK || bluetoothBean.isPGK728WRHK || bluetoothBean.isPGD728FN25 || bluetoothBean.isPGK6SWH || bluetoothBean.isPGD679LEW || bluetoothBean.isPGD899G || bluetoothBean.isPGD673DA || bluetoothBean.isPGD798UZ || bluetoothBean.isPGK628WH || bluetoothBean.isPGK798HK || bluetoothBean.isPGD679DZ && DeviceVersionManager.supportsEbadgeManagerFirmware(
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


    /**
     * 是否支持OAC-设置用户密码
     */
    @JvmStatic
    fun isSupportOAC(bluetoothBean: BluetoothBean): Boolean {
        // The || chain is scanned left to right and returns true at the first term that holds; an
        // unmatched model falls through to false. Plain model flags grant the feature outright,
        // while paired terms also need a firmware query: support728_V1_07_57 for PGD728, PGD728N,
        // PGD7S and PGD708; support_V1_00_26 for the 728F, 728FS, 728FN, 728FNP and 768 variants;
        // support829A_V0_01_80 for 829AF, 829FNUS, 829FAB1, 829KA01, 829K7F and 829KHT;
        // support628F_V0_00_78 for 628F and 628FS; and support628_V0_00_33 for 628 and 6S. The
        // first term has no parentheses, but && binds tighter than ||, so it groups the same way
        // as the others.
        return (
                bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_57()
                        || (bluetoothBean.isPGD728F && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD829AF && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD628F && bluetoothBean.support628F_V0_00_78())
                        || bluetoothBean.isPGD738
                        || (bluetoothBean.isPGD628 && bluetoothBean.support628_V0_00_33())
                        || bluetoothBean.isPGD688
                        || bluetoothBean.isPGD688F
                        || bluetoothBean.isPGD688C
                        || bluetoothBean.isPGD688FC
                        || bluetoothBean.isPGD778
                        || bluetoothBean.isPGP1203
                        || (bluetoothBean.isPGD628FS && bluetoothBean.support628F_V0_00_78())
                        || (bluetoothBean.isPGD728FS && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD778F
                        || bluetoothBean.isPGD728FC
                        || bluetoothBean.isPGS603S
                        || bluetoothBean.isPGD829AFN
                        || bluetoothBean.isPGD829AFHK
                        || bluetoothBean.isPGD869FNHK
                        || bluetoothBean.isPGD628FN
                        || (bluetoothBean.isPGD728FN && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD829KNF
                        || bluetoothBean.isPGD628A
                        || bluetoothBean.isPGD528F
                        || bluetoothBean.isPGD628FC
                        || (bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_57())
                        || (bluetoothBean.isPGD829FNUS && bluetoothBean.support829A_V0_01_80())
                        || bluetoothBean.isPGD688FN
                        || bluetoothBean.isPGD738F
                        || bluetoothBean.isPGD798
                        || (bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_57())
                        || (bluetoothBean.isPGD6S && bluetoothBean.support628_V0_00_33())
                        || bluetoothBean.isPGD728FA01
                        || bluetoothBean.isPGD628FA01
                        || bluetoothBean.isPGD688FA01
                        || (bluetoothBean.isPGD829FAB1 && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD829KA01 && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD688FNC
                        || bluetoothBean.isPGD668FN
                        || bluetoothBean.isPGD668FNC
                        || bluetoothBean.isPGI302FC
                        || bluetoothBean.isPGD228FN
                        || bluetoothBean.isPGD678FS
                        || bluetoothBean.isPGI303FC
                        || (bluetoothBean.isPGD829K7F && bluetoothBean.support829A_V0_01_80())
                        || (bluetoothBean.isPGD829KHT && bluetoothBean.support829A_V0_01_80())
                        || bluetoothBean.isPGD829FNUS7
                        || (bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_57())
                        || bluetoothBean.isPGD869FNUS
                        || bluetoothBean.isPGD678FA01
                        || bluetoothBean.isPGI302W
                        || bluetoothBean.isPGD829FNHK7
                        || bluetoothBean.isPGD829FNHK
                        || bluetoothBean.isPGD679
                        || bluetoothBean.isPGD698L
                        || bluetoothBean.isPGV528
                        || bluetoothBean.isPGD728FNPU
                        || bluetoothBean.isPGD227FNC
                        || bluetoothBean.isPGD698D
                        || bluetoothBean.isPGD898
                        || bluetoothBean.isPGD798C
                        || bluetoothBean.isPGD798NV
                        || bluetoothBean.isPGD228FNC
                        || (bluetoothBean.isPGD768NP && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD238L
                        || (bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD899
                        || bluetoothBean.isPGD688NC
                        || bluetoothBean.isPGD628FNC
                        || bluetoothBean.isPGD728FNC
                        || bluetoothBean.isPGD238T
                        || (bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_00_26())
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
                        || (bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_00_26())
                        || (bluetoothBean.isPGD768NU && bluetoothBean.support_V1_00_26())
                        || bluetoothBean.isPGD7YFNM
                        || bluetoothBean.isPGD628FG25
                        || bluetoothBean.isPGK728WKL
                        || bluetoothBean.isPGD728FG25
                        || bluetoothBean.isPGD728FNG25
                        || bluetoothBean.isPGD728FN21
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
                )
    }

    /**
     * 是否支持设置一次性临时密码
     */
    @JvmStatic
    fun isSupportOneTimeAccessCode(bluetoothBean: BluetoothBean): Boolean {
        // The only firmware query in this check is support728_V1_07_37, and it is used for PGD728,
        // PGD728N, PGD7S and PGD708. Several models that isSupportOAC gates by firmware pass here
        // on the model flag alone, including PGD728F, PGD728FN, PGD628, PGD6S, PGD829AF and
        // PGD628F. For example, a PGD628 bean whose support628_V0_00_33() returns false and which
        // matches no other flag gets true here but false from isSupportOAC. PGD829BF is accepted
        // here and is absent from isSupportOAC. isVirtualKeyboard, PGD7AWG25 and PGD7YWG25 are
        // accepted by isSupportOAC but are absent here, so this check returns false for them.
        return (
                bluetoothBean.isPGD829BF
                        || (bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD728F
                        || bluetoothBean.isPGD829AF
                        || bluetoothBean.isPGD628F
                        || bluetoothBean.isPGD738
                        || bluetoothBean.isPGD628
                        || bluetoothBean.isPGD688
                        || bluetoothBean.isPGD688F
                        || bluetoothBean.isPGD688C
                        || bluetoothBean.isPGD688FC
                        || bluetoothBean.isPGD778
                        || bluetoothBean.isPGP1203
                        || bluetoothBean.isPGD628FS
                        || bluetoothBean.isPGD728FS
                        || bluetoothBean.isPGD778F
                        || bluetoothBean.isPGD728FC
                        || bluetoothBean.isPGS603S
                        || bluetoothBean.isPGD829AFN
                        || bluetoothBean.isPGD829AFHK
                        || bluetoothBean.isPGD869FNHK
                        || bluetoothBean.isPGD628FN
                        || bluetoothBean.isPGD728FN
                        || bluetoothBean.isPGD829KNF
                        || bluetoothBean.isPGD628A
                        || bluetoothBean.isPGD528F
                        || bluetoothBean.isPGD628FC
                        || (bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD688FN
                        || bluetoothBean.isPGD829FNUS
                        || bluetoothBean.isPGD798
                        || (bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD6S
                        || bluetoothBean.isPGD728FA01
                        || bluetoothBean.isPGD628FA01
                        || bluetoothBean.isPGD688FA01
                        || bluetoothBean.isPGD829FAB1
                        || bluetoothBean.isPGD829KA01
                        || bluetoothBean.isPGD728FNP
                        || bluetoothBean.isPGD768FNP
                        || bluetoothBean.isPGD688FNC
                        || bluetoothBean.isPGD668FN
                        || bluetoothBean.isPGD668FNC
                        || bluetoothBean.isPGI302FC
                        || bluetoothBean.isPGD228FN
                        || bluetoothBean.isPGD678FS
                        || bluetoothBean.isPGI303FC
                        || bluetoothBean.isPGD829K7F
                        || bluetoothBean.isPGD829KHT
                        || bluetoothBean.isPGD829FNUS7
                        || (bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_37())
                        || bluetoothBean.isPGD869FNUS
                        || bluetoothBean.isPGD678FA01
                        || bluetoothBean.isPGI302W
                        || bluetoothBean.isPGD829FNHK7
                        || bluetoothBean.isPGD829FNHK
                        || bluetoothBean.isPGD679
                        || bluetoothBean.isPGD698L
                        || bluetoothBean.isPGV528
                        || bluetoothBean.isPGD728FNPU
                        || bluetoothBean.isPGD227FNC
                        || bluetoothBean.isPGD698D
                        || bluetoothBean.isPGD898
                        || bluetoothBean.isPGD798C
                        || bluetoothBean.isPGD798NV
                        || bluetoothBean.isPGD228FNC
                        || bluetoothBean.isPGD768NP
                        || bluetoothBean.isPGD238L
                        || bluetoothBean.isPGD768FNPU
                        || bluetoothBean.isPGD899
                        || bluetoothBean.isPGD688NC
                        || bluetoothBean.isPGD628FNC
                        || bluetoothBean.isPGD728FNC
                        || bluetoothBean.isPGD238T
                        || bluetoothBean.isPGD768NPU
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
                        || bluetoothBean.isPGD673DA
                        || bluetoothBean.isPGD679LEW
                        || bluetoothBean.isPGD798UZ
                        || bluetoothBean.isPGK628WH
                        || bluetoothBean.isPGD679DZ
                        || bluetoothBean.isPGK798HK
                        || bluetoothBean.isPGD768FNU
                        || bluetoothBean.isPGD768NU
                        || bluetoothBean.isPGD7YFNM
                        || bluetoothBean.isPGD628FG25
                        || bluetoothBean.isPGK728WKL
                        || bluetoothBean.isPGD728FG25
                        || bluetoothBean.isPGD728FNG25
                        || bluetoothBean.isPGD728FN21
                        || bluetoothBean.isPGD7SN
                        || bluetoothBean.isPGD899GR
                        || bluetoothBean.isPGD899BR
                        || bluetoothBean.isPGD899B
                        || bluetoothBean.isPGK728RWHK2
                        || bluetoothBean.isPGD899F
                        || bluetoothBean.isPGD898DS
                        || bluetoothBean.isPGD679LWE3
                        || bluetoothBean.isPGD679DWE3
                )
    }

    /**
     * 是否只支持指纹解锁
     */
    @JvmStatic
    fun isSupportOnlyFingerprint(bluetoothBean: BluetoothBean): Boolean {
        // This check uses model flags only and calls no firmware query, so its answer for a given
        // model does not change with the lock's firmware. PGD7Y, PGD7A, PGD7YA and PGD7YW appear
        // here but in neither access-code check. A fingerprint-only model can still pass those
        // checks. For example, a PGD728F bean returns true here and from
        // isSupportOneTimeAccessCode, and it also returns true from isSupportOAC when
        // support_V1_00_26() holds. No flag listed here also appears in isSupportOnlyRFID.
        return (bluetoothBean.isPGD728F
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD628F
                || bluetoothBean.isPGD688F
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD728FNP
                || bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD768FNPU
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU
                || bluetoothBean.isPGD728FNG3
                || bluetoothBean.isPGD798D
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGD728FN25
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD798UZ
                || bluetoothBean.isPGK798HK
                || bluetoothBean.isPGD768NU
                || bluetoothBean.isPGD768FNU
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || bluetoothBean.isPGD728FN21
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2)
    }

    /**
     * 是否只支持RFID
     */
    @JvmStatic
    fun isSupportOnlyRFID(bluetoothBean: BluetoothBean): Boolean {
        // This check reads eight model flags and calls no firmware query. PGA349, PGA350 and
        // PGI301 appear in no other check in this object, so for those beans every other function
        // here returns false. PGD688C, PGD688NC, PGD829A and PGK6SWH also pass both access-code
        // checks. PGD829BF passes isSupportOneTimeAccessCode but not isSupportOAC. Adding an
        // RFID-only model means adding one more || term here; it does not change the other lists.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGA349
                || bluetoothBean.isPGA350
                || bluetoothBean.isPGD829A
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGI301
    }

    /**
     * 是否支持PG flag
     */
    @JvmStatic
    fun isSupportPGFlag(bluetoothBean: BluetoothBean): Boolean {
        // This check mixes plain model flags with version-gated terms. greaterEqualVersion takes a
        // dotted version string: it is called with "1.01.02" for PGD238T and with "1.04.00" for
        // PGD728FN21. PGD238L uses a window, passing only when support_V3_04_01() is true and
        // support_V4_00_00() is false, so a bean for which both return true fails that term. For
        // example, a PGD728FN21 bean for which greaterEqualVersion("1.04.00") is false, and which
        // matches no other flag, returns false here even though isSupportOAC accepts that model
        // unconditionally. As elsewhere, evaluation stops at the first true term.
        return (bluetoothBean.isPGD238T && bluetoothBean.greaterEqualVersion("1.01.02"))
                || bluetoothBean.isPGK7SWH
                || bluetoothBean.isPGK7SWHK
                || bluetoothBean.isPGK728WHK
                || bluetoothBean.isPGK728WRHK
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGK628WH
                || bluetoothBean.isPGK798HK
                || (bluetoothBean.isPGD238L && (bluetoothBean.support_V3_04_01() && !bluetoothBean.support_V4_00_00()))
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
                || bluetoothBean.isPGD728FNG25
                || (bluetoothBean.isPGD728FN21 && bluetoothBean.greaterEqualVersion("1.04.00"))
                || (bluetoothBean.isPGD238T && bluetoothBean.greaterEqualVersion("1.01.02"))
                || bluetoothBean.isPGD7AWG25
                || bluetoothBean.isPGD7YWG25
                || bluetoothBean.isPGK728RWHK2
    }


    @JvmStatic
    fun isSupportPeriodicPwd(bluetoothBean: BluetoothBean)  =
        bluetoothBean.isPGD728() && bluetoothBean.support728_V1_09_38()
                || (bluetoothBean.isPGD728F() && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V2_02_67())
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
                || (bluetoothBean.isPGD628A() && bluetoothBean.support628A_V1_00_92())
                || (bluetoothBean.isPGD528F() && bluetoothBean.support528F_V1_02_33())
                || (bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V0_00_21())
                || (bluetoothBean.isPGD728N() && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD688FN() && bluetoothBean.support688F_V0_00_12())
                || (bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V2_02_67())
                || bluetoothBean.isPGD798()
                || (bluetoothBean.isPGD7S() && bluetoothBean.support728_V1_09_38())
                || (bluetoothBean.isPGD6S() && bluetoothBean.support628_V1_00_92())
                || bluetoothBean.isPGD688FA01()
                || (bluetoothBean.isPGD829FAB1() && bluetoothBean.support829AF_V2_02_67())
                || (bluetoothBean.isPGD829KA01() && bluetoothBean.support829AF_V2_02_67())
                || (bluetoothBean.isPGD728FNP() && bluetoothBean.support_V1_01_51())
                || (bluetoothBean.isPGD768FNP() && bluetoothBean.support_V1_01_51())
                || bluetoothBean.isPGD688FNC()
                || bluetoothBean.isPGD668FN()
                || bluetoothBean.isPGD668FNC()
                || bluetoothBean.isPGI302FC()
                || (bluetoothBean.isPGD228FN() && bluetoothBean.support688F_V0_00_12())
                || (bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_00_92())
                || bluetoothBean.isPGI303FC()
                || (bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V2_02_67())
                || (bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V2_02_67())
                || bluetoothBean.isPGD7Y()
                || bluetoothBean.isPGD7A()
                || (bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V2_02_67())
                || (bluetoothBean.isPGD708() && bluetoothBean.support728_V1_09_38())
                || bluetoothBean.isPGD869FNUS()
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_00_92())
                || bluetoothBean.isPGI302W()
                || (bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V2_02_67())
                || (bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V2_02_67())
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
                || bluetoothBean.isPGD7YFNE()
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
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGK728RWHK2()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()

    /**
     * Besides the per-model support methods, this chain passes literal version strings to
     * betweenVersion and greaterEqualVersion. The result for those models depends on how the bean
     * compares its own version string with them. For example, PGD728FN is checked against the pair
     * "1.02.53" and "1.05.00". PGK7SWHK, PGK728WHK and PGK728WRHK are checked against "0.00.00"
     * and "3.00.00". PGD628FG25 needs greaterEqualVersion("1.00.15"). The PGD688FNC entry depends
     * on isPGD688FNCSupportRainMode instead of a version method on the bean. Because || stops at
     * the first true term, version checks for later models never run once an earlier entry has
     * matched.
     */
    @JvmStatic
    fun isSupportRainMode(bluetoothBean: BluetoothBean) =
        (bluetoothBean.isPGD728F() && bluetoothBean.support728F_V1_02_43())
                || (bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD628F() && bluetoothBean.support628F_V1_02_41())
                || (bluetoothBean.isPGD628FN() && bluetoothBean.support628FN_V1_02_48())
                || (bluetoothBean.isPGD728FN() && bluetoothBean.betweenVersion("1.02.53", "1.05.00"))
                || (bluetoothBean.isPGD829AFN() && bluetoothBean.betweenVersion("3.03.23", "5.03.69"))
                || (bluetoothBean.isPGD829AFHK() && bluetoothBean.support829AFHK_V3_03_19())
                || (bluetoothBean.isPGD869FNHK() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD829KNF() && bluetoothBean.support829AFHK_V3_03_19())
                || (bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V1_00_36())
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_01_25())
                || (bluetoothBean.isPGD798() && bluetoothBean.support798_V1_08_81())
                || (bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD7S() && bluetoothBean.support7S_V1_09_68())
                || (bluetoothBean.isPGD6S() && bluetoothBean.support6S_V1_01_25())
                || (bluetoothBean.isPGD688FNC() && bluetoothBean.isPGD688FNCSupportRainMode())
                || (bluetoothBean.isPGD228FN() && bluetoothBean.support228F_V1_00_37())
                || (bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_01_25())
                || bluetoothBean.isPGD7Y()
                || (bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V3_03_23())
                || bluetoothBean.isPGD7A()
                || (bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD869FNUS() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_01_25())
                || (bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V3_03_23())
                || (bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V3_03_23())
                || bluetoothBean.isPGD679()
                || bluetoothBean.isPGD698L()
                || (bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC()
                || bluetoothBean.isPGD698D()
                || bluetoothBean.isPGD7YA()
                || bluetoothBean.isPGD898()
                || (bluetoothBean.isPGD798C() && bluetoothBean.support798_V1_08_81())
                || (bluetoothBean.isPGD798NV() && bluetoothBean.support798_V1_08_81())
                || bluetoothBean.isPGD228FNC()
                || bluetoothBean.isPGD238L()
                || bluetoothBean.isPGD768FNPU()
                || bluetoothBean.isPGD899()
                || bluetoothBean.isPGD688NC()
                || (bluetoothBean.isPGD688F() && bluetoothBean.support_V3_00_54())
                || bluetoothBean.isPGD628FNC()
                || bluetoothBean.isPGD238T()
                || bluetoothBean.isPGD7YW()
                || (bluetoothBean.isPGD768NPU())
                || (bluetoothBean.isPGD798D())
                || (bluetoothBean.isPGD698LL())
                || (bluetoothBean.isPGD698DL())
                || (bluetoothBean.isPGD898D())
                || (bluetoothBean.isPGD898S())
                || (bluetoothBean.isPGD679LZ())
                || (bluetoothBean.isPGD898X())
                || bluetoothBean.isPGK7SWH()
                || (bluetoothBean.isPGK7SWHK() && bluetoothBean.betweenVersion("0.00.00", "3.00.00"))
                || (bluetoothBean.isPGK728WHK() && bluetoothBean.betweenVersion("0.00.00", "3.00.00"))
                || (bluetoothBean.isPGK728WRHK() && bluetoothBean.betweenVersion("0.00.00", "3.00.00"))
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
                || bluetoothBean.isPGD768FNU()
                || bluetoothBean.isPGD768NU()
                || bluetoothBean.isPGD7YFNM()
                || bluetoothBean.isPGK728WKL()
                || bluetoothBean.isPGD728FG25()
                || bluetoothBean.isPGD728FNG25()
                || (bluetoothBean.isPGD628FG25() && bluetoothBean.greaterEqualVersion("1.00.15"))
                || (bluetoothBean.isPGD728FN21() && bluetoothBean.greaterEqualVersion("1.04.12"))
                || bluetoothBean.isPGD7SN()
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()
    /**
     * This is a separate list from isSupportRainMode, so a lock can pass one check and fail the
     * other. For example, PGD728F needs support728F_V1_02_69 here but support728F_V1_02_43 for
     * rain mode. PGD829AFN is checked with "3.03.34" and "5.03.69" here against "3.03.23" and
     * "5.03.69" there. PGD7Y and PGD7A are version-gated here but admitted for rain mode on any
     * firmware, while PGK7SWHK, PGK728WHK and PGK728WRHK are the reverse. PGD688FN, PGD728FNP,
     * PGD728FNC and PGD728FNG3 appear only here, and PGD688FNC appears only there. A maintainer
     * must update both lists separately.
     */
    @JvmStatic
    fun isSupportRainModeSetting(bluetoothBean: BluetoothBean) =
        (bluetoothBean.isPGD728F() && bluetoothBean.support728F_V1_02_69())
                || (bluetoothBean.isPGD829AF() && bluetoothBean.support829AF_V3_03_27())
                || (bluetoothBean.isPGD628F() && bluetoothBean.support_V1_02_45())
                || (bluetoothBean.isPGD628FN() && bluetoothBean.support628FN_V1_02_52())
                || (bluetoothBean.isPGD728FN() && bluetoothBean.betweenVersion("1.02.53", "1.05.00"))
                || (bluetoothBean.isPGD829AFN() && bluetoothBean.betweenVersion("3.03.34", "5.03.69"))
                || (bluetoothBean.isPGD829AFHK() && bluetoothBean.support829AF_V3_03_33())
                || (bluetoothBean.isPGD829KNF() && bluetoothBean.support829AF_V3_03_32())
                || (bluetoothBean.isPGD628FC() && bluetoothBean.support628FC_V1_00_39())
                || (bluetoothBean.isPGD798() && bluetoothBean.support798_V1_08_97())
                || (bluetoothBean.isPGD829FNUS() && bluetoothBean.support829AF_V3_03_34())
                || (bluetoothBean.isPGD688FN() && bluetoothBean.support688FN_V1_00_50())
                || (bluetoothBean.isPGD7S() && bluetoothBean.support7S_V1_09_80())
                || (bluetoothBean.isPGD6S() && bluetoothBean.support6S_V1_01_30())
                || (bluetoothBean.isPGD728FNP() && bluetoothBean.support728FNP_V1_02_88())
                || (bluetoothBean.isPGD228FN() && bluetoothBean.support228F_V1_00_41())
                || (bluetoothBean.isPGD678FS() && bluetoothBean.support678FS_V1_01_30())
                || (bluetoothBean.isPGD7Y() && bluetoothBean.support7Y_V2_01_02())
                || (bluetoothBean.isPGD829K7F() && bluetoothBean.support829AF_V3_03_34())
                || (bluetoothBean.isPGD829KHT() && bluetoothBean.support829AF_V3_03_17())
                || (bluetoothBean.isPGD7A() && bluetoothBean.support7Y_V2_01_02())
                || (bluetoothBean.isPGD829FNUS7() && bluetoothBean.support829AF_V3_03_31())
                || (bluetoothBean.isPGD869FNUS() && bluetoothBean.support829AF_V3_03_31())
                || (bluetoothBean.isPGD678FA01() && bluetoothBean.support678FS_V1_01_31())
                || (bluetoothBean.isPGD829FNHK7() && bluetoothBean.support829AF_V3_03_34())
                || (bluetoothBean.isPGD829FNHK() && bluetoothBean.support829AF_V3_03_34())
                || bluetoothBean.isPGD679()
                || bluetoothBean.isPGD698L()
                || (bluetoothBean.isPGD728FNPU() && bluetoothBean.support_V1_00_01())
                || bluetoothBean.isPGD227FNC()
                || bluetoothBean.isPGD698D()
                || bluetoothBean.isPGD7YA()
                || bluetoothBean.isPGD898()
                || (bluetoothBean.isPGD798C() && bluetoothBean.support798_V1_08_97())
                || (bluetoothBean.isPGD798NV() && bluetoothBean.support798_V1_08_97())
                || bluetoothBean.isPGD228FNC()
                || bluetoothBean.isPGD238L()
                || bluetoothBean.isPGD899()
                || bluetoothBean.isPGD688NC()
                || (bluetoothBean.isPGD688F() && bluetoothBean.support_V3_00_54())
                || bluetoothBean.isPGD628FNC()
                || bluetoothBean.isPGD728FNC()
                || bluetoothBean.isPGD768FNPU()
                || bluetoothBean.isPGD238T()
                || bluetoothBean.isPGD7YW()
                || (bluetoothBean.isPGD768NPU())
                || (bluetoothBean.isPGD728FNG3())
                || (bluetoothBean.isPGD798D())
                || (bluetoothBean.isPGD698LL())
                || (bluetoothBean.isPGD698DL())
                || (bluetoothBean.isPGD898D())
                || (bluetoothBean.isPGD898S())
                || (bluetoothBean.isPGD679LZ())
                || (bluetoothBean.isPGD898X())
                || bluetoothBean.isPGK7SWH()
                || bluetoothBean.isPGK7SWHK()
                || (bluetoothBean.isPGK728WHK())
                || (bluetoothBean.isPGK728WRHK())
                || (bluetoothBean.isPGD829A())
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
                || bluetoothBean.isPGD768FNU()
                || bluetoothBean.isPGD768NU()
                || bluetoothBean.isPGD7YFNM()
                || bluetoothBean.isPGK728WKL()
                || bluetoothBean.isPGD728FG25()
                || bluetoothBean.isPGD728FNG25()
                || (bluetoothBean.isPGD628FG25() && bluetoothBean.greaterEqualVersion("1.00.15"))
                || (bluetoothBean.isPGD728FN21() && bluetoothBean.greaterEqualVersion("1.04.12"))
                || bluetoothBean.isPGD7SN()
                || bluetoothBean.isPGD899GR()
                || bluetoothBean.isPGD899BR()
                || bluetoothBean.isPGD899B()
                || bluetoothBean.isPGD899F()
                || bluetoothBean.isPGD898DS()
                || bluetoothBean.isPGD679LWE3()
                || bluetoothBean.isPGD679DWE3()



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
        // comes from outside the bean: DeviceVersionManager.supportsShortOneTimeOacFirmware(bluetoothBean) must also return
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
                bluetoothBean.isPGD7YFNM() && DeviceVersionManager.supportsShortOneTimeOacFirmware(bluetoothBean) ||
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


    @JvmStatic
    fun isSupportStudyHandle(bluetoothBean: BluetoothBean): Boolean {
        // Kotlin binds && tighter than ||, so each isModel && supportVersion() pair forms one
        // term. The chain stops at the first true term. Example: for a PGD678FS bean whose
        // support678FS_V1_01_25() returns false, that term is false and evaluation moves on. The
        // result is then true only if newStartHandle(), isCmd97 or a later flag holds. Because the
        // two general checks come first, a bean that satisfies either one never reaches the model
        // flags or version methods. A new model can be appended anywhere, since the order of terms
        // does not change the result.
        return bluetoothBean.newStartHandle()
                || bluetoothBean.isCmd97
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_01_25()
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_01_25()
                || bluetoothBean.isPGD228FN && bluetoothBean.support228F_V1_00_41()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD698LL
                || bluetoothBean.isPGK6SWH
                || bluetoothBean.isPGD673DA
                || bluetoothBean.isPGD698DL
                || bluetoothBean.isPGD679LZ
                || bluetoothBean.isPGD679LEW
                || bluetoothBean.isPGD679DZ
                || bluetoothBean.isPGD679LWE3
                || bluetoothBean.isPGD679DWE3
    }

    /**
     * Returns true when the bean's model is in the sub-admin list. For many models the flag alone
     * is not enough and the named version method on the bean must also return true. Unlike the
     * switch check, this list includes isPGD829BF with no condition. It also gates models such as
     * PGD728, PGD628 and PGD829AF behind version checks that differ from those used by
     * isSupportSwitch and isSupportSyncLockRecord. A model can therefore report sync support while
     * being refused sub-admin. Each method must be edited on its own when a model's support
     * changes.
     */
    @JvmStatic
    fun isSupportSubAdmin(bluetoothBean: BluetoothBean): Boolean {
        // Several flags share one version method, so changing what that method accepts moves a
        // whole group at once. PGD829AF, PGD829FNUS, PGD829FAB1, PGD829KA01, PGD829K7F, PGD829KHT,
        // PGD829FNUS7, PGD829FNHK7 and PGD829FNHK all depend on support829AF_V2_02_35(). PGD728,
        // PGD728N, PGD7S and PGD708 all depend on support728_V1_09_35(). PGD628 and PGD6S share
        // support628_V1_00_88(), and the PGD728F, PGD728FNP and PGD768 variants share
        // support_V1_01_49(). PGD228FN depends on support688F_V0_00_10(), and PGD678FA01 on
        // support678FS_V1_00_88(). A version method is only called when its paired flag is true.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD688F && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS
                || bluetoothBean.isPGD728 && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD728F && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD628F && bluetoothBean.support628F_V1_01_93()
                || bluetoothBean.isPGD738 && bluetoothBean.support738_V0_00_30()
                || bluetoothBean.isPGD628 && bluetoothBean.support628_V1_00_88()
                || bluetoothBean.isPGD778 && bluetoothBean.support778_V1_09_35()
                || bluetoothBean.isPGD778F && bluetoothBean.support778F_V1_01_49()
                || bluetoothBean.isPGD738F && bluetoothBean.support738F_V0_00_30()
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_01_49()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A && bluetoothBean.support628A_V1_00_88()
                || bluetoothBean.isPGD528F && bluetoothBean.support528F_V1_02_33()
                || bluetoothBean.isPGD628FC && bluetoothBean.support628FC_V0_00_21()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD688FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD798 && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD6S && bluetoothBean.support628_V1_00_88()
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01 && bluetoothBean.support628FA01_V0_00_06()
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN && bluetoothBean.support688F_V0_00_10()
                || bluetoothBean.isPGD678FS && bluetoothBean.support678FS_V1_00_88()
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_09_35()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01 && bluetoothBean.support678FS_V1_00_88()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V2_02_35()
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU && bluetoothBean.support_V1_00_01()
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD798NV && bluetoothBean.support798_V1_08_50()
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_01_49()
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
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_01_49()
                || bluetoothBean.isPGD7YFNM
                || bluetoothBean.isPGD628FG25
                || bluetoothBean.isPGK728WKL
                || bluetoothBean.isPGD728FG25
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
     * Returns true when the bean's model is in the switch list. Most models pass on the flag
     * alone; only a few are gated by a version method. This list starts from isPGD728 and includes
     * isPGD688 with no condition. It leaves out isPGD829BF, which the sub-admin and sync checks
     * accept. A PGD829BF bean therefore gets false here unless some other listed flag also holds
     * for it. Like the other checks, it can be called from Java as a static method.
     */
    @JvmStatic
    fun isSupportSwitch(bluetoothBean: BluetoothBean): Boolean {
        // The version gates here use their own thresholds, not the sub-admin ones. The PGD829
        // family (AF, AFN, AFHK, KNF, FNUS, FAB1, KA01, K7F, KHT, FNHK7, FNHK) goes through
        // support829AF_V3_03_00(). PGD869FNHK and PGD869FNUS go through support869HK_V2_02_80().
        // PGD708, PGD728N and PGD7S go through support728_V1_07_55(), and PGV528 goes through
        // support_V1_00_02(). Example: a PGD728 bean makes the first term true at once, so no
        // version method is called for it. A PGD728N bean instead needs support728_V1_07_55() to
        // return true, unless a later flag holds.
        return bluetoothBean.isPGD728
                || bluetoothBean.isPGD728F
                || bluetoothBean.isPGD829AF && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD628F
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD628
                || bluetoothBean.isPGD688
                || bluetoothBean.isPGD688F
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD778
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD628A
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN
                || bluetoothBean.isPGD829AFN && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829AFHK && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD869FNHK && bluetoothBean.support869HK_V2_02_80()
                || bluetoothBean.isPGD829KNF && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD829FNUS && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_55()
                || bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829KA01 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD728FNP
                || bluetoothBean.isPGD768FNP
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD829K7F && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829KHT && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD869FNUS && bluetoothBean.support869HK_V2_02_80()
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGD829FNHK7 && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGD829FNHK && bluetoothBean.support829AF_V3_03_00()
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP
                || bluetoothBean.isPGD768FNPU
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YFNE
                || bluetoothBean.isPGD768NPU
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
                || bluetoothBean.isPGD768FNU
                || bluetoothBean.isPGD768NU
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
     * Returns true when the bean's model is in the lock-record sync list, with version gates on
     * some models. This is the widest of the model lists here. It accepts PGD829AF and its
     * variants on the flag alone, whereas sub-admin and switch require a version check for them.
     * PGD728 and its close variants stay gated. Since all four methods read the same bean
     * independently, a caller that needs several capabilities must call each method; no result is
     * cached.
     */
    @JvmStatic
    fun isSupportSyncLockRecord(bluetoothBean: BluetoothBean): Boolean {
        // Gates here mostly use lower version thresholds than sub-admin does. PGD728, PGD728N,
        // PGD7S and PGD708 use support728_V1_07_58(). PGD728F, PGD728FS, PGD728FNP and most PGD768
        // variants use support_V1_00_28(), while PGD728FN uses support728FN_V1_00_28() and PGV528
        // uses support_V1_00_02(). PGD768NU is the exception, using support_V1_00_06() rather than
        // the support_V1_00_28() used by its neighbour PGD768FNU. Example: a PGD768NU bean whose
        // support_V1_00_06() is true makes that term true and the chain returns true, even if
        // support_V1_00_28() would be false.
        return bluetoothBean.isPGD829BF
                || bluetoothBean.isPGD728 && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD728F && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD829AF
                || bluetoothBean.isPGD628F
                || bluetoothBean.isPGD738
                || bluetoothBean.isPGD628
                || bluetoothBean.isPGD688
                || bluetoothBean.isPGD688F
                || bluetoothBean.isPGD688C
                || bluetoothBean.isPGD688FC
                || bluetoothBean.isPGD778
                || bluetoothBean.isPGP1203
                || bluetoothBean.isPGD628FS
                || bluetoothBean.isPGD728FS && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD778F
                || bluetoothBean.isPGD738F
                || bluetoothBean.isPGD728FC
                || bluetoothBean.isPGS603S
                || bluetoothBean.isPGD829AFN
                || bluetoothBean.isPGD829AFHK
                || bluetoothBean.isPGD869FNHK
                || bluetoothBean.isPGD628FN
                || bluetoothBean.isPGD728FN && bluetoothBean.support728FN_V1_00_28()
                || bluetoothBean.isPGD829KNF
                || bluetoothBean.isPGD628A
                || bluetoothBean.isPGD528F
                || bluetoothBean.isPGD628FC
                || bluetoothBean.isPGD728N && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD688FN
                || bluetoothBean.isPGD829FNUS
                || bluetoothBean.isPGD798
                || bluetoothBean.isPGD7S && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD6S
                || bluetoothBean.isPGD728FA01
                || bluetoothBean.isPGD628FA01
                || bluetoothBean.isPGD688FA01
                || bluetoothBean.isPGD829FAB1
                || bluetoothBean.isPGD829KA01
                || bluetoothBean.isPGD728FNP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD768FNP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD688FNC
                || bluetoothBean.isPGD668FN
                || bluetoothBean.isPGD668FNC
                || bluetoothBean.isPGI302FC
                || bluetoothBean.isPGD228FN
                || bluetoothBean.isPGD678FS
                || bluetoothBean.isPGI303FC
                || bluetoothBean.isPGD829K7F
                || bluetoothBean.isPGD829KHT
                || bluetoothBean.isPGD7Y
                || bluetoothBean.isPGD7A
                || bluetoothBean.isPGD829FNUS7
                || bluetoothBean.isPGD708 && bluetoothBean.support728_V1_07_58()
                || bluetoothBean.isPGD869FNUS
                || bluetoothBean.isPGD678FA01
                || bluetoothBean.isPGI302W
                || bluetoothBean.isPGD829FNHK7
                || bluetoothBean.isPGD829FNHK
                || bluetoothBean.isPGD679
                || bluetoothBean.isPGD698L
                || bluetoothBean.isPGV528 && bluetoothBean.support_V1_00_02()
                || bluetoothBean.isPGD728FNPU
                || bluetoothBean.isPGD227FNC
                || bluetoothBean.isPGD698D
                || bluetoothBean.isPGD7YA
                || bluetoothBean.isPGD898
                || bluetoothBean.isPGD798C
                || bluetoothBean.isPGD798NV
                || bluetoothBean.isPGD228FNC
                || bluetoothBean.isPGD768NP && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD238L
                || bluetoothBean.isPGD768FNPU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD899
                || bluetoothBean.isPGD688NC
                || bluetoothBean.isPGD628FNC
                || bluetoothBean.isPGD728FNC
                || bluetoothBean.isPGD238T
                || bluetoothBean.isPGD7YW
                || bluetoothBean.isPGD768NPU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD728FNG3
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
                || bluetoothBean.isPGD768FNU && bluetoothBean.support_V1_00_28()
                || bluetoothBean.isPGD768NU && bluetoothBean.support_V1_00_06()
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
     * 是否支持时区命令
     */
    @JvmStatic
    fun isSupportTimeZoneCmd(bluetoothBean: BluetoothBean) =
        bluetoothBean.run {
            (isPGD628F() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || isPGD628FNSupportTimeZoneCmd()
                    || (isPGD628FC() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD798() && support_V1_08_17()) || (isPGD688FN() && support_V4_03_01()) || (isPGD6S() && support_V4_01_01())
                    || isPGD688FNCSupportTimeZoneCmd() || (isPGD228FN() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD678FS() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGI303FC() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGI302W() && support_V4_00_19()) || isPGD679SupportTimeZoneCmd() || isPGD698L() || isPGD698D() || (isPGD238L() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this) && !support_V4_00_00()) || (isPGD898() && support_V2_01_69()) || (isPGD798C() && (support_V1_08_17())) || (isPGD798NV() && (support_V1_08_17())) || (isPGD228FNC() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD899() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD628FNC() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD238T() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD7YW() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || isPGD798D() || isPGD698LL() || isPGD698DL() || (isPGD898D() && support_V2_01_69()) || isPGD898S() || isPGD898X() || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD7YFNE() || (isPGD679LEW() && support_V1_01_01()) || (isPGD899X() && support_V2_01_69()) || (isPGD899G() && support_V2_01_69()) || (isPGD673DA() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || (isPGD798UZ()) || (isPGK798HK()) || (isPGD768NU()) || (isPGI301()) || (isPGD7YFNM() && DeviceVersionManager.supportsTimeZoneCmdFirmware(this)) || isPGD728FG25() || isPGD728FNG25() || isPGD628FG25() || isPGK728WKL() || (isPGD728FN21() && greaterEqualVersion("1.04.00")) || (isPGD899B() && support_V2_01_69()) || isPGD7AWG25() || isPGD7YWG25() || (isPGD899GR() && (support_V2_01_69())) || (isPGD899BR() && (support_V2_01_69())) || isPGK728RWHK2() || (isPGD899F() && (support_V2_01_69())) || (isPGD898DS() && (support_V2_01_69())) || (isPGD679LWE3() && support_V5_00_61()) || (isPGD679DWE3() && support_V5_00_61())
        }

    /**
     * 是否支持12枚指纹
     */
    @JvmStatic
    fun isSupportTwelveFingerprint(bluetoothBean: BluetoothBean) = bluetoothBean.run {
        (isPGI303FC() && support_V4_00_02()) || (isPGD7Y() && support7Y_V2_02_29()) || (isPGD7A() && support7Y_V2_02_29())
                || (isPGI302W() && support_V4_00_02()) || (isPGV528() && support_V2_00_01()) || isPGD7YA()
                || (isPGD898() && support_V5_01_00()) || (isPGD7YW()) || (isPGK728WHK() && support_V1_00_00() && !support_V1_00_44()) || (isPGK728WRHK() && support_V1_00_00() && !support_V1_00_44()) || isPGD7YFNE()
                || (isPGD899X() && support_V5_01_00()) || (isPGD899G() && support_V5_01_00() && !support_V5_01_05()) || isPGK628WH() || (isPGK798HK() && support_V1_00_00() && !support_V1_00_19()) || isPGD7YFNM()
                || (isPGD899B() && support_V5_01_00() && !support_V5_01_05())
                || (isPGD899GR() && support_V5_01_00() && !support_V5_01_05())
                || (isPGD899BR() && support_V5_01_00() && !support_V5_01_05())
                || (isPGD899F() && support_V5_01_00() && !support_V5_01_05())
    }

    /**
     * 是否支持开锁推送
     */
    @JvmStatic
    fun isSupportUnLockPushWithVision(bluetoothBean: BluetoothBean) =
        bluetoothBean.run {
            (isPGD628FN() && support628FN_V1_02_39()) || (isPGD728FN() && support728FN_V1_01_99())
            || (isPGD829AFN() && support829AF_V3_03_02())|| (isPGD869FNHK() && support869FNHK_V2_02_87())  || isPGD798()
                    || (isPGD829FNUS() && support829AF_V3_03_02()) || (isPGD688FN() && (support688FN_V1_00_32()))
                    || (isPGD728FNP() && (support728FNP_V1_01_99())) || isPGD688FNC()
                    || (isPGD668FN()  && DeviceVersionManager.supportsUnlockPushFirmware(this)) || isPGI302FC() || isPGD228FN() || isPGD678FS() || isPGI303FC() || isPGD7Y() || isPGD7A()
                        || (isPGD829FNUS7() && support829AF_V3_03_02())
                        || (isPGD869FNUS() && support869FNHK_V2_02_87())
                        || (isPGD829FNHK7() && support829AF_V3_03_02())
                        || (isPGD829FNHK() && support829AF_V3_03_02())
                        || isPGI302W() || isPGD679() || isPGD698L() || (isPGV528() && support_V1_00_32())
                        || (isPGD728FNPU() && support_V1_00_01()) || isPGD227FNC() || isPGD698D() || isPGD7YA() || isPGD688NC()
                        || isPGD238L() || isPGD798C() || isPGD798NV() || isPGD228FNC() ||  isPGD728FNC() || isPGD238T() || isPGD7YW()
                        || isPGD728FNG3() || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD679LZ() || isPGD898X() || isPGD829A() || isPGD728FN25() || isPGK6SWH()
                        || isPGD679LEW() || isPGD673DA() || isPGD798UZ() || isPGK628WH() || isPGD679DZ() || isPGK798HK() ||
                        isPGD7YFNM() || isPGD728FNG25() || isPGD728FN21() || isPGI301()
                        || (isPGD7S() && DeviceVersionManager.supportsUnlockPushFirmware(this)) || (isPGD6S() && DeviceVersionManager.supportsUnlockPushFirmware(this))
                        || isPGD7SN()
                        || (isPGD628FNC() && greaterEqualVersion("2.02.01"))
                        || isPGD679LWE3() || isPGD679DWE3()
        }

    /**
     * 是否支持无法识别指纹
     */
    @JvmStatic
    fun isSupportUnableRecognizeFingerprint(bluetoothBean: BluetoothBean)=
        bluetoothBean.run {
            ((isPGD728F() && support_V1_02_93()) || (isPGD829AF() && support_V3_03_50()) || (isPGD628F() && support_V2_02_48())
                    || (isPGD628FN() && support_V2_02_56()) || (isPGD728FN() && support_V1_02_80()) || (isPGD829AFN() && support_V3_03_50())
                    || (isPGD829AFHK() && support_V3_03_50()) || (isPGD829KNF() && support_V3_03_50()) || (isPGD628FC() && support_V1_00_44())
                    || (isPGD798() && support_V2_00_08() && isNot_V2_99_05()) || (isPGD829FNUS() && support_V3_03_50()) || (isPGD688FN() && support_V2_00_54())
                    || (isPGD728FNP() && support_V1_03_23()) || (isPGD688FNC() && support_V2_00_54()) || (isPGD228FN() && support_V2_00_57())
                    || (isPGD678FS() && support_V2_01_35()) || (isPGI303FC() && support_V1_09_42()) || (isPGD7Y() && support_V2_02_20())
                    || (isPGD829K7F() && support_V3_03_50()) || (isPGD829KHT() && support_V3_03_50()) || (isPGD7A() && support_V2_02_20())
                    || (isPGD829FNHK7() && support_V3_03_50()) || (isPGD829FNHK() && support_V3_03_50()) || (isPGI302W() && support_V1_09_42()) || (isPGD679() && support_V3_09_12())
                    || (isPGD698L() && support_V3_09_05()) || (isPGD728FNPU() && support_V1_00_10()) || (isPGD698D() && support_V3_09_05()) || isPGD7YA() || isPGD898() || isPGD238L() || (isPGD798C() && support_V2_00_08() && isNot_V2_99_05())
                    || (isPGD798NV() && support_V2_00_08() && isNot_V2_99_05()) || isPGD228FNC() || isPGD899() || (isPGD688F() && support_V3_00_54())  || isPGD628FNC() || isPGD728FNC() || isPGD238T() || isPGD7YW() || isPGD728FNG3()
                            || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S() || (isPGD679LZ() && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(this)) || isPGD898X()
                            || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD899X() || isPGD899G() || isPGK6SWH()
                            || isPGD673DA() || isPGD7YFNE() || isPGD679LEW() || isPGD798UZ() || isPGK628WH() || (isPGD679DZ() && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(this))
                            || isPGK798HK() || isPGD7YFNM() || isPGD628FG25() || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25()
                            || isPGD728FN21() || isPGD7AWG25() || isPGD7YWG25() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGK728RWHK2() || isPGD899F() || isPGD898DS()
                            || isPGD679LWE3() || isPGD679DWE3()
                    )
        }

    /**
     * 是否支持迎宾模式
     */
    @JvmStatic
    fun isSupportWelcomeMode(bluetoothBean: BluetoothBean) =
        bluetoothBean.run {
            (isPGD829AF() && support829AF_V3_03_23()) || (isPGD829AFN() && support829AF_V3_03_23()) || (isPGD829AFHK() && support829AFHK_V3_03_19()) || (isPGD829KNF() && support829AFHK_V3_03_19()) ||
                    (isPGD829FNUS() && support829AF_V3_03_23()) || (isPGD678FS() && support678FS_V1_01_25()) || (isPGD829K7F() && support829AF_V3_03_23()) || (isPGD829KHT() && support829AFHK_V3_03_19()) || (isPGD228FN() && support228F_V1_00_37()) || isPGI302FC()
                            || (isPGD7S() && support7S_V1_09_70()) || (isPGD728FN() && support728FNP_V1_02_46()) || (isPGD628FC() && support628FC_V1_00_36()) || (isPGD728F() && support728FNP_V1_02_46()) || (isPGD728FNP() && support728FNP_V1_02_46()) || (isPGD6S() && (support678FS_V1_01_25()))
                            || (isPGD628F() && support628F_V1_02_41()) || (isPGD628FN() && support628FN_V1_02_48())
                            || (isPGD798() && support798_V1_08_87()) || (isPGD688FNC() && support688FC_V1_00_35())
                            || (isPGD869FNHK() && support869HK_V3_03_23()) || (isPGD869FNUS() && support869HK_V3_03_23())
                            || (isPGD668FN() && support668F_V1_02_52()) || (isPGD668FN() && support668F_V1_02_52()) || (isPGD7Y() && support7Y_V1_02_35()) ||
                            (isPGD7A() && support7Y_V1_02_35()) ||
                            (isPGD678FA01() && support678FS_V1_01_25()) ||
                            (isPGD688() && (support688_V1_00_38())) ||
                            (isPGD688F() && (support688_V1_00_38())) ||
                            (isPGD688C() && (support688_V1_00_38())) ||
                            (isPGD688FC() && (support688_V1_00_38())) ||
                            (isPGD688FN() && (support688_V1_00_38())) ||
                            (isPGD688FA01() && (support688_V1_00_38())) || isPGI302W()
                            || (isPGD829FNHK7() && support829AF_V3_03_23())
                            || (isPGD829FNHK() && support829AF_V3_03_23())
                            || isPGD679() || isPGD698L() || isPGI303FC() || (isPGD728FNPU() && support_V1_00_01()) || isPGD227FNC() || isPGD698D() || isPGD7YA() || isPGD898()
                            || (isPGD798C() && support798_V1_08_87()) || (isPGD798NV() && support798_V1_08_87()) || isPGD228FNC() || isPGD238L() || isPGD899() || isPGD688NC() ||  isPGD628FNC() || isPGD728FNC() || isPGD238T() || isPGD7YW()
                            || isPGD728FNG3() || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S() || isPGD679LZ() || isPGD898X() || isPGK7SWH()
                            || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD829A() || isPGD897D() || isPGD728FN25()
                            || isPGD899X() || isPGD899G() || isPGK6SWH() || isPGD7YFNE() || isPGD679LEW() || isPGD673DA() ||
                            isPGD798UZ() || isPGK628WH() || isPGD679DZ() || isPGK798HK() || isPGD768FNU() || isPGD768NU() ||
                            isPGD7YFNM() || isPGD628FG25() || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21() || isPGI301() || isPGD7SN()
                            || isPGD7AWG25() || isPGD7YWG25() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGK728RWHK2() || isPGD899F()
                            || isPGD898DS() || isPGD679LWE3() || isPGD679DWE3()
        }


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
        // both sides. PGD679LZ and PGD679DZ also require DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean) to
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
                || (bluetoothBean.isPGD679LZ && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean))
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
                || (bluetoothBean.isPGD679DZ && DeviceVersionManager.supportsAutoGenerateSensorCodeFirmware(bluetoothBean))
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
            "PGD898DS",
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
