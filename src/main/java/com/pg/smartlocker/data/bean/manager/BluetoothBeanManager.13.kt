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
package com.pg.smartlocker.data.bean.manager

import com.pg.smartlocker.common.DeviceVersionManager
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlin.jvm.JvmStatic

object BluetoothBeanManager {
    /**
     * 是否支持时区命令
     */
    @JvmStatic
    fun isSupportTimeZoneCmd(bluetoothBean: BluetoothBean) =
        bluetoothBean.run {
            (isPGD628F() && DeviceVersionManager.c0(this)) || isPGD628FNSupportTimeZoneCmd()
                    || (isPGD628FC() && DeviceVersionManager.B(this)) || (isPGD798() && support_V1_08_17()) || (isPGD688FN() && support_V4_03_01()) || (isPGD6S() && support_V4_01_01())
                    || isPGD688FNCSupportTimeZoneCmd() || (isPGD228FN() && DeviceVersionManager.z(this)) || (isPGD678FS() && DeviceVersionManager.M(this)) || (isPGI303FC() && DeviceVersionManager.J(this)) || (isPGI302W() && support_V4_00_19()) || isPGD679SupportTimeZoneCmd() || isPGD698L() || isPGD698D() || (isPGD238L() && DeviceVersionManager.z(this) && !support_V4_00_00()) || (isPGD898() && support_V2_01_69()) || (isPGD798C() && (support_V1_08_17())) || (isPGD798NV() && (support_V1_08_17())) || (isPGD228FNC() && DeviceVersionManager.j(this)) || (isPGD899() && DeviceVersionManager.o(this)) || (isPGD628FNC() && DeviceVersionManager.s(this)) || (isPGD238T() && DeviceVersionManager.g(this)) || (isPGD7YW() && DeviceVersionManager.r(this)) || isPGD798D() || isPGD698LL() || isPGD698DL() || (isPGD898D() && support_V2_01_69()) || isPGD898S() || isPGD898X() || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD7YFNE() || (isPGD679LEW() && support_V1_01_01()) || (isPGD899X() && support_V2_01_69()) || (isPGD899G() && support_V2_01_69()) || (isPGD673DA() && DeviceVersionManager.g(this)) || (isPGD798UZ()) || (isPGK798HK()) || (isPGD768NU()) || (isPGI301()) || (isPGD7YFNM() && DeviceVersionManager.r(this)) || isPGD728FG25() || isPGD728FNG25() || isPGD628FG25() || isPGK728WKL() || (isPGD728FN21() && greaterEqualVersion("1.04.00")) || (isPGD899B() && support_V2_01_69()) || isPGD7AWG25() || isPGD7YWG25() || (isPGD899GR() && (support_V2_01_69())) || (isPGD899BR() && (support_V2_01_69())) || isPGK728RWHK2() || (isPGD899F() && (support_V2_01_69())) || (isPGD898DS() && (support_V2_01_69())) || (isPGD679LWE3() && support_V5_00_61()) || (isPGD679DWE3() && support_V5_00_61())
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
                    || (isPGD668FN()  && DeviceVersionManager.h(this)) || isPGI302FC() || isPGD228FN() || isPGD678FS() || isPGI303FC() || isPGD7Y() || isPGD7A()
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
                        || (isPGD7S() && DeviceVersionManager.u(this)) || (isPGD6S() && DeviceVersionManager.H(this))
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
                            || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S() || (isPGD679LZ() && DeviceVersionManager.D(this)) || isPGD898X()
                            || isPGK728WHK() || isPGK728WRHK() || isPGD897D() || isPGD728FN25() || isPGD899X() || isPGD899G() || isPGK6SWH()
                            || isPGD673DA() || isPGD7YFNE() || isPGD679LEW() || isPGD798UZ() || isPGK628WH() || (isPGD679DZ() && DeviceVersionManager.D(this))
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
}
